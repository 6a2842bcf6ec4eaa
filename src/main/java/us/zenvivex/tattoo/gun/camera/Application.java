/*
 * Starts Flurry analytics when the application process is created, after base setup.
 */
package us.zenvivex.tattoo.gun.camera;

import com.flurry.android.FlurryAgent;

public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
			// configure Flurry
			   FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			
		}

}
