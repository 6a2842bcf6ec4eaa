// Stand-in for the Flurry analytics SDK, which no registry here serves: there is no analytics service, so nothing is sent.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void init(Context context, String apiKey) {
	}
}
