/*
 * Drives AlbumPage the way a user reaches it, from FramesPage's folder button, over photos written
 * straight into the album folder. It then follows a tapped thumbnail into SharePage and its share
 * button.
 */
package com.fenrario.peacockphotoframes.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPageTest {
    /**
     * The two names differ only in the last digit, so a name sort puts first before second.
     */
    private final File first = new File(FramesPageTest.albumDir(), "1700000000000.jpg");
    private final File second = new File(FramesPageTest.albumDir(), "1700000000001.jpg");

    /** Opens the album from FramesPage's folder button. */
    private static AlbumPage openAlbum() throws IOException {
        FramesPage page = FramesPageTest.openPhoto();
        page.findViewById(R.id.folder).performClick();
        // The album is built from the very intent FramesPage started, so it gets whatever extras
        // that button sends.
        Intent album = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumPage.class, album).setup().get();
    }

    /** Taps the second of two saved photos in the album. */
    private Intent tapSecondSavedPhoto() throws IOException {
        // Written second-then-first, and with swapped sizes, so the later checks show that
        // AlbumPage orders by name rather than by write order, and that the photo shown is the
        // tapped one.
        FramesPageTest.writeJpeg(second, 300, 200);
        FramesPageTest.writeJpeg(first, 200, 300);
        AlbumPage album = openAlbum();
        LinearLayout cells = album.findViewById(R.id.album);
        assertEquals(2, cells.getChildCount());
        cells.getChildAt(1).findViewById(R.id.ItemIcon).performClick();
        return shadowOf(album).getNextStartedActivity();
    }

    @Test
    public void tappedThumbnailOpensSharePageWithTheAlbum() throws IOException {
        Intent share = tapSecondSavedPhoto();
        assertEquals(SharePage.class.getName(), share.getComponent().getClassName());
        // Index 1 is the tapped cell; both arrays come in name order, the same order the cells
        // were laid out in.
        assertEquals(1, share.getIntExtra("position", -1));
        assertArrayEquals(new String[] { first.getAbsolutePath(), second.getAbsolutePath() },
            share.getStringArrayExtra("filepath"));
        assertArrayEquals(new String[] { first.getName(), second.getName() }, share.getStringArrayExtra("filename"));
    }

    @Test
    public void emptyAlbumShowsNoCells() throws IOException {
        // Only DCIM/photo.jpg exists here, so the album folder is missing and AlbumPage lists
        // nothing.
        LinearLayout cells = openAlbum().findViewById(R.id.album);
        assertEquals(0, cells.getChildCount());
    }

    @Test
    public void sharePageShowsAndSharesTheSavedPhoto() throws Exception {
        FramesPageTest.forgetProviderRoots();
        Activity page = Robolectric.buildActivity(SharePage.class, tapSecondSavedPhoto()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.full_image_view)).getDrawable()).getBitmap();
        // Only the second photo is 300 wide, so this width shows that SharePage displays the
        // tapped entry.
        assertEquals(300, shown.getWidth());

        page.findViewById(R.id.share).performClick();
        // The share button starts a chooser; the send intent inside it carries a FileProvider
        // content URI whose path keeps the folder's space as %20.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.fenrario.peacockphotoframes.hd.provider/external/Photo%20Frames/1700000000001.jpg"),
            send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
