/*
 * Shows a photo, decoded at reduced size from the path in the "picturePath" extra, under a frame
 * that becomes the background of a second ImageView when a thumbnail in the gallery is tapped. The
 * Frame button and the thumbnail taps share isFrameEnable to show and hide the gallery, and a null
 * frame background blocks both Save and Share. Save asks for confirmation, waits four seconds
 * behind a progress dialog, then either shows the interstitial, whose close callback writes the
 * image, or writes it at once. Either way the frameLayout drawing cache goes to a timestamped JPEG
 * in an app-named folder on external storage, while Share writes the preview layout to temp.jpg
 * and sends it through FileProvider.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FramesPage extends Activity implements OnTouchListener
{
	/**
	 * view holds the photo and is moved by ZoomPage touches, while frameImages shows the chosen
	 * frame as its background, not as its image.
	 */
	ImageView view, frameImages;
	Button folder, mSave, mShare, mframes;
	LinearLayout buttonBar, frameGallery;
	private View cell;
	RelativeLayout lout;
	public String selectedImagePath;
	FrameLayout frameLayout;
	int count = 0;
	final Context context = this;
	File myImage;
	String imageName;
	/**
	 * True means the next Frame button press opens the gallery; false means it closes it.
	 */
	boolean isFrameEnable = true;
	private InterstitialAd mInterstitialAd;
	// frame thumbnails and the frames they apply
	Integer[] imageId = { R.drawable.iplay1, R.drawable.iplay2, R.drawable.iplay3, R.drawable.iplay4,
		R.drawable.iplay5, R.drawable.iplay6, R.drawable.iplay7, R.drawable.iplay8, R.drawable.iplay9,
		R.drawable.iplay10, R.drawable.iplay11 };

	/**
	 * Read with the same index as imageId by each thumbnail's click listener, so both arrays must
	 * keep the same length and order.
	 */
	Integer[] imageFrames = { R.drawable.iplay1, R.drawable.iplay2, R.drawable.iplay3, R.drawable.iplay4,
		R.drawable.iplay5, R.drawable.iplay6, R.drawable.iplay7, R.drawable.iplay8, R.drawable.iplay9,
		R.drawable.iplay10, R.drawable.iplay11 };

	private InterstitialAd createNewIntAd(){
		InterstitialAd intAd = new InterstitialAd(this);
		intAd.setAdUnitId(getString(R.string.app_AD_intrestialid));
		return intAd;
	}
	private void loadIntAd(){
		// Loads whatever instance mInterstitialAd holds at call time, so the field must be
		// assigned first.
		AdRequest intAdRequest = new AdRequest.Builder().addTestDevice("9505F9398ECBEAA4030F151C69D5D9A9").build();
		mInterstitialAd.loadAd(intAdRequest);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framespage);
		// intersitital ads code
		mInterstitialAd = new InterstitialAd(FramesPage.this);
		mInterstitialAd.setAdUnitId(getString(R.string.app_AD_intrestialid));
		// The field ends up holding this instance, which is the one loaded here and later shown
		// from Save.
		mInterstitialAd = createNewIntAd();
		loadIntAd();

		frameGallery = findViewById(R.id.linearLayoutStyleFrameButtons);
		buttonBar = findViewById(R.id.linear1);
		view = findViewById(R.id.imageView);
		frameImages = findViewById(R.id.imageView2);
		frameLayout = findViewById(R.id.frames);

		// Only ZoomPage's onTouch is used, applying pan, pinch-zoom and rotation to the photo
		// through its image matrix.
		view.setOnTouchListener(new ZoomPage());
		view.setVisibility(View.VISIBLE);

		mframes = findViewById(R.id.frame);
		mSave = findViewById(R.id.save);
		mShare = findViewById(R.id.share);
		folder = findViewById(R.id.folder);

		// loading frame thumbnails into the gallery

		for (int position = 0; position < imageId.length; position++)
		{
			// Each thumbnail gets its own inflated cell; the cell field keeps only the last one.
			cell = getLayoutInflater().inflate(R.layout.gridpage2, null);
			ImageView imageView = cell.findViewById(R.id.ItemIcon);

			// The anonymous listener needs a final copy of the loop index to know which frame it
			// applies.
			final int pos = position;
			imageView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					view.setVisibility(View.VISIBLE);
					// A non-null background here is what Save and Share test for to decide that a
					// frame has been chosen.
					frameImages.setBackgroundResource(imageFrames[pos]);
					frameGallery.setVisibility(View.GONE);

					// The gallery was just hidden, so the next Frame press must open it again.
					isFrameEnable = true;
				}
			});
			// Tags count from one, so position 0 is tagged "Image#1".
			imageView.setTag("Image#" + (position + 1));
			imageView.setImageResource(imageId[position]);
			frameGallery.addView(cell);

		}
		// Show Albums button click
		folder.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Intent i = new Intent(FramesPage.this, AlbumPage.class);
				startActivity(i);

			}
		});
		// Share Button click

		mShare.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// Share renders the preview layout, while Save renders frameLayout.
				FrameLayout preview = findViewById(R.id.preview);
				if (frameImages.getBackground() != null)
				{

					Bitmap bitmap = convertToBitmap(preview);

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Shared images use JPEG quality 100; saved ones use 80.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					// A fixed name, so each share overwrites the previous temp.jpg.
					File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
					try
					{
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_LONG).show();
						// Returning here keeps the chooser from opening on a file that was not
						// written.
						return;
					}

					// FileProvider throws if this authority does not match a provider declared for
					// the app.
					share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FramesPage.this,
						"com.fenrario.peacockphotoframes.hd.provider", f));

					startActivity(Intent.createChooser(share, "Share Image"));

				}
				else
				{

					Toast toast = Toast.makeText(getApplicationContext(), "Please Choose Frame", Toast.LENGTH_LONG);
					toast.show();

				}
			}
		});

		// Save button click
		mSave.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				//Intrestitital Ads Code
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int i) {

					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClosed() {


						loadIntAd();
						view.setVisibility(View.VISIBLE);
						// The button bar and gallery are hidden before reading the drawing cache so
						// they stay out of the saved image; buttonBar comes back at the end.
						frameLayout.setDrawingCacheEnabled(true);
						buttonBar.setVisibility(View.GONE);
						frameGallery.setVisibility(View.GONE);

						Bitmap tempBitmap = frameLayout.getDrawingCache();
						try
						{
							File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");

							myDir.mkdirs();

							// The name is the current time in milliseconds plus ".jpg".
							imageName = Long.toString(System.currentTimeMillis()) + ".jpg";

							 myImage = new File(myDir, imageName);
							FileOutputStream out = new FileOutputStream(myImage);

							tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

							out.flush();
							out.close();
							Toast toast = Toast.makeText(getApplicationContext(), "Image Saved in " + getResources().getString(R.string.app_name),
									Toast.LENGTH_SHORT);
							toast.show();
						}
						catch (IOException e)
						{
							// After a failure the steps below still run, so the cache is released
							// and the button bar comes back.
							Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
						}
						// Turning the cache off discards it, so the next save captures the current
						// layout again.
						frameLayout.setDrawingCacheEnabled(false);

						// Only the button bar is restored; the frame gallery stays hidden.
						buttonBar.setVisibility(View.VISIBLE);
					}
				});

				// check if a frame has been chosen
				if (frameImages.getBackground() != null)
				{
					// alert dilog for save code
					AlertDialog.Builder alert = new AlertDialog.Builder(FramesPage.this);
					alert.setMessage("Save Image");
					alert.setCancelable(true);
					alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int yes) {
							// show a loading dialog before the ad or the save
							final ProgressDialog pDialog = ProgressDialog.show(context, "", "please wait loading...", false, false);
							// The worker thread only sleeps; all view and ad work is posted back
							// with runOnUiThread, because views must be touched on the UI thread.
							Thread saveThread = new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(4000);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									runOnUiThread(new Runnable() {
										public void run() {
											if (pDialog != null)
												pDialog.cancel();

											//Intrestitital Ads Code
											if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
												mInterstitialAd.show();
											} else {

												// Repeats the onAdClosed save steps, so a change to
												// one path must be made in the other too.
												view.setVisibility(View.VISIBLE);
												frameLayout.setDrawingCacheEnabled(true);
												buttonBar.setVisibility(View.GONE);
												frameGallery.setVisibility(View.GONE);

												Bitmap tempBitmap = frameLayout.getDrawingCache();
												try
												{
													File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");

													myDir.mkdirs();

													imageName = Long.toString(System.currentTimeMillis()) + ".jpg";

													myImage = new File(myDir, imageName);
													FileOutputStream out = new FileOutputStream(myImage);

													tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

													out.flush();
													out.close();
													Toast toast = Toast.makeText(getApplicationContext(), "Image Saved in " + getResources().getString(R.string.app_name),
															Toast.LENGTH_SHORT);
													toast.show();
												}
												catch (IOException e)
												{
													Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
												}
												frameLayout.setDrawingCacheEnabled(false);

												buttonBar.setVisibility(View.VISIBLE);
											}

										}
									});
								}
							});
							saveThread.start();


						}
					});
					alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int no) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();

				}
				else
				{

					Toast toast = Toast.makeText(getApplicationContext(), "Please Choose Frame", Toast.LENGTH_LONG);
					toast.show();

				}
			}
		});

		// Frame button click
		mframes.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				if (count == 0)
				{
					count++;
				}

				// Toggles the gallery and flips the flag on each press.
				if (isFrameEnable == true)
				{

					frameGallery.setVisibility(View.VISIBLE);
					isFrameEnable = false;
				}
				else
				{
					frameGallery.setVisibility(View.GONE);
					isFrameEnable = true;
				}

			}
		});

		selectedImagePath = getIntent().getStringExtra("picturePath");

		Bitmap bitmap = decodeFile(selectedImagePath);

		view.setImageBitmap(bitmap);

	}

	/**
	 * Captures the view's current drawing cache and returns a Bitmap created from it before the
	 * cache is turned off.
	 */
	protected Bitmap convertToBitmap(View currentImageLayout)
	{
		currentImageLayout.buildDrawingCache();
		currentImageLayout.setDrawingCacheEnabled(true);
		Bitmap imageBitmap = Bitmap.createBitmap(currentImageLayout.getDrawingCache());
		currentImageLayout.setDrawingCacheEnabled(false);
		return imageBitmap;
	}

	/**
	 * Decodes in two passes: bounds only, then at a power-of-two sample size. The scale doubles
	 * while both halved dimensions stay at least 400; for 3000×2000 it gives 1500×1000, then
	 * 750×500, then stops at scale 4, decoding about 750×500. Images under 800 px on either side
	 * decode at scale 1, and any Throwable, out-of-memory errors included, yields null.
	 */
	public static Bitmap decodeFile(String path)
	{// you can provide file path here
		try
		{
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 400;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true)
			{
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE)
				{
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeFile(path, o2);

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returning false leaves the event unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
}
