// Stand-in for the Appnext SDK, which no registry here serves: there is no ad network, so every load ends in
// "No Ads", told to the error callback later on the main thread.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

	OnAdError onAdError;

	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (onAdError != null) onAdError.adError("No Ads");
			}
		});
	}

	public void showAd() {
	}

	public void setOnAdLoadedCallback(OnAdLoaded callback) {
	}

	public void setOnAdErrorCallback(OnAdError callback) {
		onAdError = callback;
	}
}
