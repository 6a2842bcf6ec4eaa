/*
 * Robolectric tests for Porras_c that drive a real PreviewCamera built by
 * PreviewCameraTest.start() and advance the paused main looper with idle(). They cover the rating
 * dialog and its stored answer, the first-run cookie notice, the EU check from network, SIM and
 * time zone, and how banners and interstitials behave when every ad load reports no fill. Ad
 * results reach the code only as tasks posted to the main looper. Each test therefore runs idle
 * before it checks what those results changed.
 */
package us.zenvivex.tattoo.gun.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static us.zenvivex.tattoo.gun.camera.PreviewCameraTest.idle;
import static us.zenvivex.tattoo.gun.camera.PreviewCameraTest.start;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;

import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PorrasTest {

	@Test
	public void rateDialogTriesAnInterstitialOnNoAndOpensTheStoreOnYes() {
		PreviewCamera a = start();
		Porras_c porrasc = new Porras_c(a, R.id.relativeLayout_main);
		// A fresh install starts unrated.
		assertFalse(porrasc.isRated());
		porrasc.rateApp(2);
		// The dialog is read only after the looper has run 2 ms, which the test needs for it to be
		// up.
		idle(2);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SUCCESS!", shadowOf(rate).getTitle().toString());
		assertEquals(a.getString(R.string.rate_text), shadowOf(rate).getMessage().toString());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the tasks posted after the No click, after which the Facebook interstitial field is
		// expected to be set.
		idle(0);
		assertNotNull(porrasc.interstitial_fbook);
		porrasc.rateApp(2);
		idle(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
		// Yes stores rate=false in MisPreferencias, and a new Porras_c still reports rated, so the
		// answer lives in the preference and not in the instance.
		assertFalse(a.getSharedPreferences("MisPreferencias", 0).getBoolean("rate", true));
		assertTrue(new Porras_c(a, R.id.relativeLayout_main).isRated());
	}

	@Test
	public void cookieNoticeShowsOnAFirstRunUntilOk() {
		PreviewCamera a = start();
		AlertDialog cookies = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies", shadowOf(cookies).getTitle().toString());
		assertEquals(a.getString(R.string.cookies_msg), ((TextView) shadowOf(cookies).getView()).getText().toString());
		cookies.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		// isFirstRun lives in localPreferences, a different file from the rating flags. The second
		// start() reads the same file, so its latest dialog is the loading ProgressDialog instead
		// of the notice.
		assertFalse(a.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
		start();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void isEuBySimNetworkOrTimeZone() {
		PreviewCamera a = start();
		Porras_c p = a.porrasc;
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			// New York with no country on the network or SIM gives false.
			assertFalse(p.isEU(a));
			phone.setNetworkCountryIso("de");
			assertTrue(p.isEU(a));
			// On a CDMA phone the network country "de" no longer counts, and it does not count
			// with no phone type either.
			phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
			assertFalse(p.isEU(a));
			phone.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
			assertFalse(p.isEU(a));
			phone.setSimCountryIso("fr");
			assertTrue(p.isEU(a));
			phone.setSimCountryIso("us");
			// With the SIM back to "us", the European zone alone makes the answer true, and
			// Etc/UTC is counted as EU too.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
			assertTrue(p.isEU(a));
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
			assertTrue(p.isEU(a));
		} finally {
			// Restores a fixed default zone even when an assertion fails, because the default is
			// JVM-wide and later tests would inherit it.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
		}
	}

	@Test
	public void adsFallBackToTheLastBannerAndInterstitialsWaitForTheForeground() {
		PreviewCamera a = start();
		// idle(0) runs the no-fill results that the ad classes post from loadAd. The loading
		// dialog, the first one shown on start, is then expected to be closed.
		idle(0);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		RelativeLayout main = a.findViewById(R.id.relativeLayout_main);
		// The last two children of the main layout are expected to be the Facebook AdView and then
		// the AppBrainBanner, which is the banner left after the earlier ones report no fill and
		// is pinned to the parent's bottom.
		int n = main.getChildCount();
		assertTrue(main.getChildAt(n - 2) instanceof com.facebook.ads.AdView);
		assertTrue(main.getChildAt(n - 1) instanceof AppBrainBanner);
		RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) main.getChildAt(n - 1).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// With no running processes listed, the app is not seen in the foreground, and
		// ads_interstitial is expected to create no Facebook interstitial.
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
		a.porrasc.ads_interstitial(false, 1);
		assertNull(a.porrasc.interstitial_fbook);
	}
}
