/*
 * Walks the app from the splash screen into ButtonsPage, then checks the picker request it starts
 * and what it does with a cancelled and a successful result. A registered test provider answers
 * the media-store query.
 */
package com.fenrario.peacockphotoframes.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ButtonsPageTest {
    static final String PICKED = "/sdcard/DCIM/picked.jpg";

    /** Plays the device's media store: every image it is asked about lives at PICKED. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the one value lands in whatever column
            // ButtonsPage asked for; this holds only because it asks for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { PICKED });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedImagePathGoesToFramesPage() {
        // Registered under the media authority that MediaStore content URIs use, so ButtonsPage's
        // query reaches this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity splash = Robolectric.buildActivity(Startpage.class).setup().get();
        // Five seconds lets the splash start ButtonsPage, whose start intent is then used to build
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity buttons = Robolectric.buildActivity(ButtonsPage.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(buttons);

        buttons.findViewById(R.id.gallery).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());

        // No FramesPage start is expected after a cancel, even though the same picker request is
        // answered.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The provider ignores the URI, so any image URI under the external content root yields
        // PICKED.
        shadow.receiveResult(picker, Activity.RESULT_OK,
            new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent frames = shadow.getNextStartedActivity();
        assertEquals(FramesPage.class.getName(), frames.getComponent().getClassName());
        assertEquals(PICKED, frames.getStringExtra("picturePath"));
    }
}
