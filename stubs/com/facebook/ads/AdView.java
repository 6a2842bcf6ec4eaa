// Stand-in for the Facebook Audience Network SDK's banner, which no registry here serves: there is no ad network,
// so the view stays empty and every load ends in AdError.NO_FILL, told to the listener later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

	AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onError(AdView.this, AdError.NO_FILL);
			}
		});
	}
}
