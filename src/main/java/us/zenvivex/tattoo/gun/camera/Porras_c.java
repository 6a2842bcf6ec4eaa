/*
 * Ad, rating and consent helper tied to one activity and the id of a RelativeLayout. The
 * constructor starts caching an AdMob interstitial, so it must run before ads_interstitial.
 * ads_interstitial and ads_banner each run a fallback chain: first AdMob, then Facebook, then (for
 * interstitials) Appnext, and AppBrain last. Fallback banners are added at the bottom of that
 * layout. rateApp schedules a one-shot rating prompt; isRated reads the flag it stores, and finish
 * cancels the pending timer. showCookies shows a consent notice on first run when isEU guesses an
 * EU user.
 */
package us.zenvivex.tattoo.gun.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Porras_c {

	public enum PORRASC {
		Banner, Interstitial, Transparent, Loading_ad
	};

	boolean porrasc_interstitial_isVisible = false;

	boolean porrasc_banner_isVisible = false;

	/**
	 * Set by rateApp as soon as the timer is scheduled, so isRated returns true for the rest of
	 * this object's life even before the prompt appears.
	 */
	boolean rated_today = false;

	/**
	 * showExitDialog builds a dialog only while this is false.
	 */
	boolean bang_showing = false;

	Activity activity;
	/**
	 * Id of the RelativeLayout that fallback banners are appended to at its bottom edge.
	 */
	int layout;
	AdRequest adRequest;
	AdView banner_fbook;
	public com.facebook.ads.InterstitialAd interstitial_fbook;
	/**
	 * Created by ads_cacheInterstitial; ads_interstitial dereferences it, which is why the
	 * constructor sets it up first.
	 */
	InterstitialAd interstitial;

	CountDownTimer rateTimer;

	/**
	 * Read by the exit dialog's NEW APP button; while both links stay empty, that button opens a
	 * store search instead.
	 */
	String porrasc_interstitial_link = "";

	String porrasc_banner_link = "";

	int layout_id;

	/**
	 * Caching here makes interstitial non-null for ads_interstitial. It also puts a modal progress
	 * dialog on screen until the first load succeeds or fails.
	 */
	public Porras_c(Activity pActivity, int pLayout) {
		this.activity = pActivity;
		this.layout = pLayout;
		// LOAD INTERSTITIAL
		ads_cacheInterstitial();
		
		// Both fallback chains end in AppBrain calls, so AppBrain is initialized up front.
		AppBrain.init(this.activity);

	}

	/**
	 * Neither parameter is read. The method acts only when this app's process is in the
	 * foreground. It then either shows the ready AdMob ad or starts a new fallback chain.
	 */
	public void ads_interstitial(boolean onExit, int offsetTime) {

		if (isAppOnForeground(activity)) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else {

				// A new Facebook interstitial is built on every call that finds AdMob not loaded,
				// replacing the public field.
				interstitial_fbook = new com.facebook.ads.InterstitialAd(activity,
						"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

				interstitial_fbook
						.setAdListener(new com.facebook.ads.InterstitialAdListener() {

							// On Facebook failure, an Appnext interstitial is loaded and shown as
							// soon as it arrives. If Appnext reports an error, AppBrain shows its
							// own interstitial as the last step.
							public void onError(Ad arg0, AdError arg1) {
								
															
								final Interstitial interstitialAppnext = new Interstitial(
										activity, "YOUR_APPNEXT_PLACEMENT_ID");
								interstitialAppnext.loadAd();
								interstitialAppnext
										.setOnAdLoadedCallback(new OnAdLoaded() {

											@Override
											public void adLoaded() {
												interstitialAppnext.showAd();

											}
										});

								interstitialAppnext
										.setOnAdErrorCallback(new OnAdError() {

											@Override
											public void adError(String arg0) {
												AppBrain.getAds().showInterstitial(
														activity);

											}
											
										});

							}

							// The Facebook ad is shown the moment it loads, so it appears
							// asynchronously after ads_interstitial has returned.
							public void onAdLoaded(Ad ad) {
								Log.d("CRACK", "2");

								interstitial_fbook.show();
							}

							@Override
							public void onAdClicked(Ad arg0) {

							}

							@Override
							public void onInterstitialDismissed(Ad arg0) {

							}

							@Override
							public void onInterstitialDisplayed(Ad arg0) {

							}

						});

				// Loading starts only after the listener is attached, so both the loaded and the
				// error callbacks reach it.
				interstitial_fbook.loadAd();
				Log.d("CRACK", "0");

			}
		}

	}

	/**
	 * Replaces the AdMob interstitial and keeps it refilled: each close requests another ad, so
	 * the next ads_interstitial call usually finds one loaded.
	 */
	public void ads_cacheInterstitial() {
		// The indeterminate dialog covers the screen until the first load or failure callback
		// dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(activity, "",
				"Loading. Please wait...", true);

		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		requestNewInterstitial();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading on close keeps one ad ready for the next show.
				requestNewInterstitial();
			}

			@Override
			public void onAdLoaded() {

				if (dialog != null)
					dialog.dismiss();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	/**
	 * Stores a fresh request in the adRequest field, then loads it into the current interstitial.
	 */
	private void requestNewInterstitial() {
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

	}

	// EXIT DIALOG
	public void showExitDialog(int offsetTime) {
		// offsetTime delays the dialog in milliseconds; for example, 500 shows it half a second
		// after the call.
		if (bang_showing == false) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
			alert.setMessage("Are you sure you want to exit?");
			alert.setCancelable(true);
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Yes ends the whole process through System.exit rather than finishing the
					// activity.
					System.exit(0);
				}
			});
			alert.setNeutralButton("NEW APP", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Target order: the interstitial link, then the banner link, then a store
					// search for the publisher.
					if (!porrasc_interstitial_link.equals(""))
						intent.setData(Uri.parse(porrasc_interstitial_link));
					else if (!porrasc_banner_link.equals(""))
						intent.setData(Uri.parse(porrasc_banner_link));
					else intent.setData(Uri.parse("market://search?q=pub:sampledev"));
					activity.startActivity(intent);
				}
			});
			// No has no listener, so it only dismisses the dialog.
			alert.setNegativeButton("No", null);
			
			final AlertDialog dialog = alert.create();
			
			// The Handler binds to the calling thread's looper, so this method must be called from
			// the UI thread for the delayed show to work.
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
			    @Override
			    public void run() {
			    	dialog.show();
					// getButton returns buttons only after show(), which is why the styling comes
					// after it.
					Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					positive.setBackgroundColor(0x646464);
					negative.setBackgroundColor(0x646464);
			    }
			};
			handler.postDelayed(runnable, offsetTime);
		}
	}

	/**
	 * pLayoutId must name an AdMob AdView already in the activity's layout, since the result is
	 * cast and used directly.
	 */
	public void ads_banner(int pLayoutId) {
		com.google.android.gms.ads.AdView adView_admob = (com.google.android.gms.ads.AdView) activity
				.findViewById(pLayoutId);
		AdRequest adRequest = new AdRequest.Builder()
		
				.build();
		adView_admob.loadAd(adRequest);
		adView_admob.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Only an AdMob failure brings in the Facebook banner; a successful AdMob load
				// adds nothing.
				Log.d("CRACK", "banner_fb");

				banner_fbook = new AdView(activity,
						"YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

				// Find the Ad Container

				RelativeLayout relativelayout = (RelativeLayout) activity
						.findViewById(layout);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The fallback banner is pinned to the bottom of the layout view, so that id must
				// resolve to a RelativeLayout.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				relativelayout.addView(banner_fbook, params);

				// Set the AdListener
				banner_fbook.setAdListener(new com.facebook.ads.AdListener() {

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError error) {

						// Load Appbrain banner
						AppBrainBanner bannerAppbrain = new AppBrainBanner(
								activity);
						// On Facebook failure, an AppBrain banner is added at the same bottom
						// position; the Facebook view stays in the layout.
						RelativeLayout relativelayout = (RelativeLayout) activity
								.findViewById(layout);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						relativelayout.addView(bannerAppbrain, params);

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

				});

				// Request an ad
				banner_fbook.loadAd();

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLoaded() {

			}

		});
	}

	/**
	 * pMilliseconds is both the total time and the tick interval, so onFinish fires once after
	 * that delay; for example, 30000 shows the prompt after 30 seconds.
	 */
	public void rateApp(int pMilliseconds) {

		// This is the same preferences file that isRated reads.
		final SharedPreferences sharedPreferences = activity
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		rateTimer = new CountDownTimer(pMilliseconds, pMilliseconds) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.rate_text)
						.setCancelable(false)
						.setTitle("SUCCESS!")
						.setPositiveButton(R.string.rate_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setData(Uri
												.parse("market://details?id=us.sampledev.volumebooster"));
										activity.startActivity(intent);
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										// Storing rate=false makes isRated return true on every
										// later run.
										editor.putBoolean("rate", false);
										editor.commit();
									}
								})
						.setNegativeButton(R.string.rate_no,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									
										// Declining records nothing in preferences and shows an
										// interstitial instead.
										ads_interstitial(
												false, 1);
									}

								});

				AlertDialog alert = builder.create();
				alert.show();
				Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
				Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
				positive.setTextColor(Color.BLACK);

				negative.setBackgroundColor(0x646464);

			}
		}.start();

		// The flag is set when the timer starts, not when the user answers.
		rated_today = true;

	}

	// TRUE ONLY IF APP IS ON FOREGROUND
	private boolean isAppOnForeground(Context context) {
		// Scans running processes for one named after this package with foreground importance. A
		// null process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels a pending rate prompt; otherwise onFinish would still build a dialog on this
	 * activity.
	 */
	public void finish() {

		if (rateTimer != null)
			rateTimer.cancel();
	}

	/**
	 * True if the rate button was tapped on any earlier run (stored rate=false, default true) or
	 * if rateApp ran during this object's life.
	 */
	public boolean isRated() {
		final SharedPreferences sharedPreferences = activity
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		return !sharedPreferences.getBoolean("rate", true) || rated_today;
	}

	/**
	 * Two-letter codes matched case-insensitively by contains; both GB and UK are listed, and EL
	 * is listed alongside GR.
	 */
	static private enum EUCountry {
		AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB,

		// french overseas territories
		GF, PF, TF,

		// other
		EL, // greek
		UK, // united kingdom
		ME, // montenegro
		IS, // iceland
		AL, // albania
		RS, // serbia
		TR, // turkey
		MK; // macedonia

		/**
		 * Linear scan over every constant. Unknown or null input returns false, because
		 * equalsIgnoreCase is false for null.
		 */
		public static boolean contains(String pCountry) {
			for (EUCountry c : values())
				if (c.name().equalsIgnoreCase(pCountry))
					return true;
			return false;
		}
	}

	/**
	 * Checks three signals in order and returns true at the first EU hit: SIM country, then
	 * network country, then a time zone id containing euro. With no hit, the result is true only
	 * if a lookup threw or the zone id was under 10 characters. For example, Europe/Paris gives
	 * true, while America/New_York with readable SIM data gives false.
	 */
	public boolean isEU(Activity pActivity) {
		boolean isCookiePolitics = true;
		boolean fatalError = false;

		// get simCountryIso
		try {
			TelephonyManager tm = (TelephonyManager) pActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2)
				if (EUCountry.contains(simCountry.toUpperCase()))
					return true;
		} catch (Exception e) {
			fatalError = true;
		}

		// get networkCountryIso
		try {
			TelephonyManager tm = (TelephonyManager) pActivity
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Network country is read only on phones that are neither CDMA nor without a radio;
			// the others skip it without counting as an error.
			boolean is_no_cdma = (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA);
			boolean has_phone   = (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);

			if((is_no_cdma) && (has_phone)) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2)
					if (EUCountry.contains(networkCountry.toUpperCase()))
						return true;
			}
		} catch (Exception e) {
			fatalError = true;
		}

		// get TimeZone
		try {
			String timeZoneId = java.util.TimeZone.getDefault().getID().toLowerCase();
			// Ids under 10 characters, such as UTC, are treated like a failed lookup.
			if (timeZoneId.length() < 10)
				fatalError = true;
			else {
				if (timeZoneId.contains("euro"))
					return true;
			}
		} catch (Exception e) {
			fatalError = true;
		}

		// on any lookup error, assume the user may be in the EU
		if (!fatalError)
			isCookiePolitics = false;

		return isCookiePolitics;

	}

	/**
	 * Shows only on first run and only when isEU is true. The dialog can't be cancelled, and only
	 * OK clears the flag, so the notice returns on each call until OK is tapped.
	 */
	public void showCookies() {
		final SharedPreferences settings = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

		boolean isFirstRun = settings.getBoolean("isFirstRun", true);

		if (isFirstRun && isEU(activity)) {
			TextView tv = new TextView(activity);
			tv.setText(R.string.cookies_msg);
			// LinkMovementMethod makes links in cookies_msg clickable.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			new AlertDialog.Builder(activity).setCancelable(false).setTitle("Cookies").setView(tv).setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// commit writes synchronously, so the flag is persisted before the click
					// handler returns.
					settings.edit().putBoolean("isFirstRun", false).commit();
				}
			}).show();
		}
	}

}
