/*
 * Shows the image NewActivity just saved, reading its static `bm` bitmap and `_url` path, and
 * offers buttons to share, go home or go back. Every tap builds a send intent carrying the app's
 * store link and a FileProvider content URI for the saved file. Each share button aims that intent
 * at one app's package, while `more` offers a system chooser. An AdMob interstitial is created and
 * loaded when the screen opens.
 */
package telmelix.stylistnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SaveImage extends Activity implements View.OnClickListener {

	Intent shareIntent;
	ImageView imageView2, whatsapp, facebook, instagram, hike, more, home,back;
	TextView tv1;
	private InterstitialAd mInterstitialAdMob;
	/**
	 * Static flag set to true when home is tapped.
	 */
	public static boolean fb1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveimage);

		mInterstitialAdMob = createAdmobFullAd();
		loadAdmobAd();


		shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(NewActivity._url)));




		imageView2 = findViewById(R.id.imageView2);
		imageView2.setImageBitmap(NewActivity.bm);

		whatsapp = findViewById(R.id.whatsapp);
		whatsapp.setOnClickListener(this);
		facebook = findViewById(R.id.facebook);
		facebook.setOnClickListener(this);
		instagram = findViewById(R.id.instagram);
		instagram.setOnClickListener(this);
		hike = findViewById(R.id.hike);
		hike.setOnClickListener(this);


		more = findViewById(R.id.more);
		more.setOnClickListener(this);

		home = findViewById(R.id.home);
		home.setOnClickListener(this);

		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		tv1 = findViewById(R.id.tv1);
		tv1.setText(NewActivity._url);


		// The zoominout animation plays on the home button when the screen opens.
		final Animation an1 = AnimationUtils.loadAnimation(SaveImage.this,
				R.anim.zoominout);

		home.startAnimation(an1);
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");


		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=telmelix.stylistnamemaker&hl=en");

		// The authority must match a FileProvider declared for the app, or getUriForFile throws
		// IllegalArgumentException. This runs for every button, including home and back.
		Uri uri= FileProvider.getUriForFile(this, "telmelix.stylistnamemaker.provider", new File(NewActivity._url));

		share.putExtra(Intent.EXTRA_STREAM, uri);

		switch (v.getId()) {


			case R.id.home:


				fb1=true;


				Intent intent = new Intent(SaveImage.this, My_Creation.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
				// from My_Creation returns to neither this screen nor the editor.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;

			case R.id.whatsapp:
				try {
					// setPackage limits the intent to one app. If that app is not installed,
					// startActivity throws ActivityNotFoundException, which the catch turns into a
					// toast. The other share cases follow the same pattern.
					share.setPackage("com.whatsapp");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(this, "WhatsApp doesn't installed",
							Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.facebook:
				try {
					share.setPackage("com.facebook.katana");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(this, "Facebook doesn't installed",
							Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.instagram:
				try {
					share.setPackage("com.instagram.android");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(this, "Instagram doesn't installed",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.hike:
				try {
					share.setPackage("com.bsb.hike");
					startActivity(share);
				} catch (Exception e) {
					Toast.makeText(this, "Hike doesn't installed",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.more:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);

				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,uri);

				String shareBody = "https://play.google.com/store/apps/details?id=telmelix.stylistnamemaker&hl=en";
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				// The chooser lets the user pick any app that accepts an image send.
				startActivity(Intent.createChooser(shareIntent, "Share Image using"));


				break;
			case R.id.back:
				finish();
				break;

		}
	}

	private InterstitialAd createAdmobFullAd() {
		InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {

			}

			@Override
			public void onAdClosed() {
				// Reloading after each close keeps an ad ready.
				loadAdmobAd();

			}

			@Override
			public void onAdOpened() {

			}
		});

		return interstitial;
	}

	private void loadAdmobAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}

	private void showAdmobInterstitial() {
		// Show the ad if it's ready
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}


}
