// Stand-in for the AppBrain SDK, which no registry here serves: there is no ad network, so no interstitial is shown.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	public static class Ads {
		public boolean showInterstitial(Context context) {
			return false;
		}
	}

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return new Ads();
	}
}
