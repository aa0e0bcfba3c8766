/*
 * Exercises FramesPage from a 1000x900 photo: how it shrinks and frames the photo, how touch moves
 * and scales it, and how save and share write the framed result. Its static helpers also serve
 * AlbumPageTest, which reaches the album through openPhoto and writes its files with writeJpeg
 * into albumDir. Save finishes on a worker thread, so saveYes polls the main looper until a toast
 * appears.
 */
package com.fenrario.peacockphotoframes.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesPageTest {

    /**
     * Creates parent folders first, then stores a solid blue JPEG at quality 90; callers pick
     * distinct sizes so each file can be told apart after decoding.
     */
    static void writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** FramesPage as ButtonsPage starts it, with a 1000x900 photo. */
    static FramesPage openPhoto() throws IOException {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        writeJpeg(photo, 1000, 900);
        // This is the same extra ButtonsPage sends; setup runs create, start and resume, so the
        // photo is already on screen.
        Intent intent = new Intent().putExtra("picturePath", photo.getAbsolutePath());
        return Robolectric.buildActivity(FramesPage.class, intent).setup().get();
    }

    static void chooseFrame(FramesPage page, int index) {
        // The frame button opens the thumbnail strip; tapping a thumbnail both sets the frame and,
        // as the first test shows, hides the strip again.
        page.findViewById(R.id.frame).performClick();
        LinearLayout gallery = page.findViewById(R.id.linearLayoutStyleFrameButtons);
        gallery.getChildAt(index).findViewById(R.id.ItemIcon).performClick();
    }

    /**
     * FileProvider caches each authority's roots in a static map, and every test gets its own
     * external storage folder: the roots of an earlier test are dropped before sharing.
     */
    static void forgetProviderRoots() throws ReflectiveOperationException {
        // The field is private, so it is read through reflection; clearing the whole map drops
        // every authority's cached roots, not only this app's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File albumDir() {
        // Must match the folder FramesPage saves into and AlbumPage reads, which AlbumPage builds
        // from the app_name string.
        return new File(Environment.getExternalStorageDirectory(), "Photo Frames");
    }

    @Test
    public void photoIsDownsampledAndThumbnailSetsItsFrame() throws IOException {
        FramesPage page = openPhoto();
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The 1000x900 photo comes back halved, at 500x450.
        assertEquals(500, shown.getWidth());
        assertEquals(450, shown.getHeight());

        View gallery = page.findViewById(R.id.linearLayoutStyleFrameButtons);
        assertEquals(View.GONE, gallery.getVisibility());
        // Each tap on the frame button flips the strip between gone and visible; when open, it
        // holds 11 thumbnails.
        page.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(11, ((LinearLayout) gallery).getChildCount());
        page.findViewById(R.id.frame).performClick();
        assertEquals(View.GONE, gallery.getVisibility());

        chooseFrame(page, 4);
        assertEquals(View.GONE, gallery.getVisibility());
        View frame = page.findViewById(R.id.imageView2);
        // Index 4 is the fifth thumbnail, and its frame background is iplay5.
        assertEquals(R.drawable.iplay5, shadowOf(frame.getBackground()).getCreatedFromResId());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Each x,y pair becomes one pointer with ids 0, 1 and so on; a single pair gives a
        // one-finger event.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchScalesThePhoto() throws IOException {
        ImageView photo = openPhoto().findViewById(R.id.imageView);
        float[] values = new float[9];

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A drag from 100,100 to 150,130 should leave the image matrix translated by 50 and 30.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        photo.getImageMatrix().getValues(values);
        assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down at pointer index 1, encoded in the action's high bits, 100
        // pixels from the first.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The fingers move apart from 100 to 200 pixels, a ratio of 2, which is the expected scale
        // on both axes.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
    }

    private static AlertDialog askToSave(FramesPage page) {
        // A frame is chosen first, because without one save only shows a toast and opens no
        // dialog.
        chooseFrame(page, 0);
        page.findViewById(R.id.save).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers Yes and waits for the toast that ends the save, after its 4-second wait on a worker thread. */
    private static void saveYes(FramesPage page) throws InterruptedException {
        askToSave(page).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 15 seconds in 100 ms steps, idling the main looper each time so the toast
        // the worker posts gets shown.
        long deadline = System.currentTimeMillis() + 15000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void saveYesWritesTheFramedPhotoToTheAlbum() throws Exception {
        FramesPage page = openPhoto();
        saveYes(page);
        String[] saved = albumDir().list();
        assertEquals(1, saved.length);
        // The saved name is only digits plus .jpg.
        assertTrue(saved[0].matches("\\d+\\.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(albumDir(), saved[0]).getPath(), bounds);
        // Read with inJustDecodeBounds, so only the size is decoded; its width equals the frames
        // view, the part of the page that gets saved.
        assertEquals(page.findViewById(R.id.frames).getWidth(), bounds.outWidth);
        assertEquals("Image Saved in Photo Frames", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear1).getVisibility());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndRestoresThePage() throws Exception {
        FramesPage page = openPhoto();
        assertTrue(albumDir().createNewFile()); // a file stands where the album folder goes
        saveYes(page);
        // With the album path taken by a plain file the save fails, yet it still turns off the
        // frames drawing cache and shows linear1 again.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.frames).isDrawingCacheEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear1).getVisibility());
    }

    @Test
    public void saveNoWritesNothing() throws IOException {
        FramesPage page = openPhoto();
        AlertDialog dialog = askToSave(page);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Answering No leaves the album folder uncreated.
        assertFalse(albumDir().exists());
    }

    @Test
    public void withoutFrameSaveAndShareAskForOne() throws IOException {
        FramesPage page = openPhoto();
        page.findViewById(R.id.save).performClick();
        assertEquals("Please Choose Frame", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The toast is reset so the second check sees only the share button's toast.
        ShadowToast.reset();
        page.findViewById(R.id.share).performClick();
        assertEquals("Please Choose Frame", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheFramedPhotoThroughTheFileProvider() throws Exception {
        // Roots are cleared first, since each test has its own external storage folder.
        forgetProviderRoots();
        FramesPage page = openPhoto();
        chooseFrame(page, 2);
        page.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Sharing writes temp.jpg at the storage root and sends it as image/jpeg through a chooser
        // wrapping ACTION_SEND.
        assertEquals(Uri.parse("content://com.fenrario.peacockphotoframes.hd.provider/external/temp.jpg"),
            send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0);
    }
}
