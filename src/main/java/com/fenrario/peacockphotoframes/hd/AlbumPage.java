package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the framed photos that FramesPage saved as thumbnails; tapping one opens it in SharePage.
 */
public class AlbumPage extends Activity
{
	LinearLayout album;
	String[] filepath, filename;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumpage);
		album = findViewById(R.id.album);

		// The same folder FramesPage saves into; it is missing until the first save.
		File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
		File[] files = myDir.listFiles();
		// listFiles gives null when the folder is missing or is not a folder; the empty array then
		// gives zero cells instead of a crash in the loop.
		if (files == null)
		{
			files = new File[0];
		}
		// Sorted by name, so the millisecond names put the saves in the order they were made.
		Arrays.sort(files);
		filepath = new String[files.length];
		filename = new String[files.length];

		for (int position = 0; position < files.length; position++)
		{
			filepath[position] = files[position].getAbsolutePath();
			filename[position] = files[position].getName();

			View cell = getLayoutInflater().inflate(R.layout.gridpage2, null);
			ImageView imageView = cell.findViewById(R.id.ItemIcon);
			// The listener needs a final copy, and each cell keeps its own index.
			final int pos = position;
			imageView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					Intent i = new Intent(AlbumPage.this, SharePage.class);
					// Every cell sends the whole sorted path and name arrays with its own index,
					// so index 1 means the second file by name.
					i.putExtra("position", pos);
					i.putExtra("filepath", filepath);
					i.putExtra("filename", filename);
					startActivity(i);
				}
			});
			imageView.setImageBitmap(FramesPage.decodeFile(filepath[position]));
			album.addView(cell);
		}
	}
}
