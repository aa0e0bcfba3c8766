/*
 * Shows one saved image full size, chosen by the "position" index into the "filepath" array extra,
 * with a banner ad, and shares that same file through FileProvider. The banner is paused, resumed
 * and destroyed along with the activity.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SharePage extends Activity
{
	RelativeLayout lout;
	ImageView more,share ;
	 ImageView imageview;
	 TextView text ;
	 private AdView mAdView;
	 AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharepage);

		mAdView = findViewById(R.id.ad_view);
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("9505F9398ECBEAA4030F151C69D5D9A9")
				.addTestDevice("")
				.addTestDevice("")
				.build();
		mAdView.loadAd(adRequest);
		share = findViewById(R.id.share);
		Intent i = getIntent();
		// getExtras() must be non-null, and position must be a valid index into filepath.
		int position = i.getExtras().getInt("position");
		final String filepath[] = i.getStringArrayExtra("filepath");
		i.getStringArrayExtra("filename");

		imageview = findViewById(R.id.full_image_view);

		// Decodes at full resolution, with no sampling, unlike FramesPage.decodeFile.
		Bitmap b = BitmapFactory.decodeFile(filepath[position]);

		imageview.setImageBitmap(b);

		// share click code
		share.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				Intent share = new Intent(Intent.ACTION_SEND);

				share.setType("image/jpeg");

				File f = new File(filepath[position]);

				// Uses the same provider authority as FramesPage, so the file must lie in a path
				// that provider exposes.
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SharePage.this,
					"com.fenrario.peacockphotoframes.hd.provider", f));

				startActivity(Intent.createChooser(share, "Share Image"));

			}
		});

	}
	@Override
	public void onPause() {
		// The null checks guard against the banner not being found in the layout.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
