// Stand-in for the Facebook Audience Network SDK's interstitial, which no registry here serves: there is no ad
// network, so every load ends in AdError.NO_FILL, told to the listener later on the main thread, and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onError(InterstitialAd.this, AdError.NO_FILL);
			}
		});
	}

	public boolean show() {
		return false;
	}
}
