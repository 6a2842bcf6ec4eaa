// Stand-in for the AppBrain SDK's banner, which no registry here serves: an empty view, as there is no ad network.
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

	public AppBrainBanner(Context context) {
		super(context);
	}
}
