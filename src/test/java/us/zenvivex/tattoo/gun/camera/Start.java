/*
 * Boots the app as a launcher would under Robolectric and prints what a user would first see, with
 * no assertions. The activity class comes from the manifest's launch intent, so it follows
 * whatever is declared there. The main looper is drained before the screen is read, so ad results
 * and dialogs posted at start have run.
 */
package us.zenvivex.tattoo.gun.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's part, not a test: Robolectric is the phone. Run it with: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends android.app.Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
		android.app.Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// idle() runs every task due now without moving the clock, so delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("application: " + app.getClass().getName());
		// The screen is judged by rl_splash alone, and anything but VISIBLE counts as the camera
		// screen.
		System.out.println("screen: " + (activity.findViewById(R.id.rl_splash).getVisibility() == View.VISIBLE ? "splash" : "camera"));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in getShownDialogs, so only those still showing are printed.
			if (!dialog.isShowing()) continue;
			ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
			View view = shown.getView();
			// A dialog with a custom TextView view, like the cookie notice, keeps its text there
			// and not in the message.
			CharSequence text = view instanceof TextView ? ((TextView) view).getText() : shown.getMessage();
			System.out.println("dialog: " + shown.getTitle() + ": " + text);
		}
	}
}
