/*
 * Sends the user to the system image picker and, when a photo comes back, turns its content URI
 * into a file path and starts FramesPage with it. The button click and onActivityResult are linked
 * only by RESULT_LOAD_IMAGE, which tags the request and is checked on the way back.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Lets the user pick the photo to frame from the system gallery, then hands its file path to
 * FramesPage as the "picturePath" extra.
 */
public class ButtonsPage extends Activity
{
	private static final int RESULT_LOAD_IMAGE = 1;
	Button gallery;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buttonspage);

		gallery = findViewById(R.id.gallery);
		gallery.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, falls through and starts nothing; ButtonsPageTest
		// checks the cancelled case.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Asks the content resolver for the single DATA column of the picked item, reads it
			// from the first row, and closes the cursor before leaving.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
			String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();

			Intent i = new Intent(ButtonsPage.this, FramesPage.class);
			i.putExtra("picturePath", picturePath);
			startActivity(i);
		}
	}
}
