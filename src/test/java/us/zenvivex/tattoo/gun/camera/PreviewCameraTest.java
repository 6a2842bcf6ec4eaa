/*
 * Robolectric tests for the PreviewCamera activity, plus the helpers that PorrasTest shares.
 * start() builds a fully set-up activity, idle() moves the main looper clock, photo() walks from
 * the splash to a saved picture, and hold() feeds a press to a control. Tests call surfaceCreated
 * and surfaceDestroyed themselves, then read the camera, storage, toasts and started intents back
 * through Robolectric shadows. They cover the splash and camera screens, the catalogue, the
 * overlay controls, saving and sharing, switching cameras and the back key.
 */
package us.zenvivex.tattoo.gun.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewCameraTest {

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so the
	 * layout, dialogs and ad loads begun there have run. Tasks those steps posted wait for idle().
	 */
	static PreviewCamera start() {
		return Robolectric.buildActivity(PreviewCamera.class).setup().get();
	}

	/**
	 * Moves the main looper clock forward by millis and runs each task that falls due. idle(0)
	 * runs only the tasks already due, such as the ad results posted from loadAd.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The splash button opens the camera screen, surfaceCreated opens the camera, and save_click
	 * takes and saves the picture. Callers read fileName and ll_saveDialog right away, so saving
	 * has to be finished without any idling.
	 */
	static PreviewCamera photo() {
		PreviewCamera a = start();
		a.splashButtonClick(null);
		a.surfaceCreated(a.surfaceHolder);
		a.save_click(null);
		return a;
	}

	/**
	 * The first event is ACTION_DOWN and each of the other steps−1 events is ACTION_MOVE, all at
	 * (0,0) and time 0. Each event counts as one step of the held control, so hold(v, 3) means
	 * three steps.
	 */
	static void hold(View control, int steps) {
		for (int i = 0; i < steps; i++)
			control.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, 0, 0));
	}

	@Test
	public void startOpensTheSplashWithBannerSlotWhileTheInterstitialIsCached() {
		PreviewCamera a = start();
		// Application resolves to the class in this package, because android.app.Application is
		// not imported here.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		assertEquals(View.VISIBLE, a.rl_splash.getVisibility());
		assertEquals(View.INVISIBLE, a.rl_game.getVisibility());
		assertTrue(a.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
		// The first dialog shown on start is the loading one, with its text in the message.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading. Please wait...", shadowOf((AlertDialog) loading).getMessage().toString());
	}

	@Test
	public void splashButtonShowsTheCameraTriesAnInterstitialAndAsksForARating() {
		PreviewCamera a = start();
		a.rl_splash.getChildAt(0).performClick();
		assertEquals(View.INVISIBLE, a.rl_splash.getVisibility());
		assertEquals(View.VISIBLE, a.rl_game.getVisibility());
		assertNotNull(a.porrasc.interstitial_fbook);
		// 15100 ms is just over 15 s after the click, and by then the rating dialog is expected to
		// be the latest dialog.
		idle(15100);
		assertEquals("SUCCESS!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void noRatingWhenShowRateIsOff() {
		// commit() writes synchronously, so show_rate is already false in MisPreferencias when
		// start() builds the activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", 0).edit().putBoolean("show_rate", false).commit();
		PreviewCamera a = start();
		a.splashButtonClick(null);
		assertNull(a.rateTimer);
	}

	@Test
	public void surfaceOpensTheBackCameraAndReleasesIt() {
		ActivityController<PreviewCamera> c = Robolectric.buildActivity(PreviewCamera.class).setup();
		PreviewCamera a = c.get();
		// Called by hand, since the test drives the surface callbacks itself.
		a.surfaceCreated(a.surfaceHolder);
		Camera first = a.camera;
		// By default the back camera is opened, and it previews on the activity's own holder.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isPreviewing());
		assertSame(a.surfaceHolder, shadowOf(first).getPreviewDisplay());
		a.surfaceDestroyed(a.surfaceHolder);
		assertTrue(shadowOf(first).isReleased());
		a.surfaceCreated(a.surfaceHolder);
		Camera second = a.camera;
		// The second camera is released by the lifecycle alone, with no surfaceDestroyed call.
		c.pause().stop().destroy();
		assertTrue(shadowOf(second).isReleased());
	}

	@Test
	public void arrowsPageThroughTheCatalogueAndWrap() {
		PreviewCamera a = start();
		// Each page shows four images. The first page starts at t001, and one step right starts at
		// t005.
		assertEquals(R.drawable.t001, shadowOf(a.iv_tattooPreview1.getDrawable()).getCreatedFromResId());
		a.arrowRight_click(null);
		assertEquals(R.drawable.t005, shadowOf(a.iv_tattooPreview1.getDrawable()).getCreatedFromResId());
		// Two steps left from page two wrap past the first page to the last one. The values fit
		// first image = (tattoo_state − 1) × 4 + 1, so state 15 gives t057, with t060 in the
		// fourth slot.
		a.arrowLeft_click(null);
		a.arrowLeft_click(null);
		assertEquals(15, a.tattoo_state);
		assertEquals(R.drawable.t057, shadowOf(a.iv_tattooPreview1.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.t060, shadowOf(a.iv_tattooPreview4.getDrawable()).getCreatedFromResId());
		// One step right from the last page wraps back to t001.
		a.arrowRight_click(null);
		assertEquals(R.drawable.t001, shadowOf(a.iv_tattooPreview1.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void touchingAPreviewPutsItOnTheOverlay() {
		PreviewCamera a = start();
		a.iv_tattooPreview3.performClick();
		// The overlay gets the same Drawable instance as the touched preview.
		assertSame(a.iv_tattooPreview3.getDrawable(), a.iv_tattoo.getDrawable());
	}

	@Test
	public void heldControlsTurnSizeAndFadeTheOverlayWithinBounds() {
		PreviewCamera a = start();
		ImageView t = a.iv_tattoo;
		// One event turns the overlay left by 2°, so three events to the right go from −2 to −2 +
		// 3 × 2 = 4.
		hold(a.iv_rotateLeft, 1);
		assertEquals(-2f, t.getRotation(), 0);
		hold(a.iv_rotateRight, 3);
		assertEquals(4f, t.getRotation(), 0);
		// After 200 and 300 events the checks expect the caps: scale stays between 0.15 and 2 and
		// alpha between 0 and 1, with scale X and Y moving together.
		hold(a.iv_zoomIn, 200);
		assertEquals(2f, t.getScaleX(), 0.011);
		assertEquals(t.getScaleX(), t.getScaleY(), 0);
		hold(a.iv_zoomOut, 300);
		assertEquals(0.15f, t.getScaleY(), 0.011);
		hold(a.iv_alpha0, 200);
		assertEquals(0f, t.getAlpha(), 0.011);
		hold(a.iv_alpha1, 200);
		assertEquals(1f, t.getAlpha(), 0.011);
		// An ACTION_UP is not a step, so the scale stays at the lower cap left by zoomOut.
		a.iv_zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(0.15f, t.getScaleX(), 0.011);
	}

	@Test
	public void photoAtLargestSizeIsShownAndSavedAndTouchingItOpensTheSaveDialog() {
		PreviewCamera a = photo();
		Camera.Parameters p = a.camera.getParameters();
		// The chosen picture size is at least as wide as every supported one, so it is the widest.
		for (Camera.Size size : p.getSupportedPictureSizes())
			assertTrue(p.getPictureSize().width >= size.width);
		assertEquals(View.VISIBLE, a.iv_screenshot.getVisibility());
		assertNotNull(a.iv_screenshot.getDrawable());
		// fileName is "image", ten digits and ".jpg", and the file under Tattoo on external
		// storage is not empty.
		assertTrue(a.fileName.matches("image\\d{10}\\.jpg"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Tattoo/" + a.fileName).length() > 0);
		a.iv_screenshot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, a.ll_saveDialog.getVisibility());
	}

	@Test
	public void photoThatCannotBeWrittenIsToldAndOffersOnlyANewPhoto() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		// mkdirs runs first so the blocking file can be created. createNewFile returns false if
		// the file already exists, and the assert catches that.
		storage.mkdirs();
		assertTrue(new File(storage, "Tattoo").createNewFile()); //a file where the folder goes
		PreviewCamera a = photo();
		assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
		// With nothing saved, the first two save-dialog children (view and share) are gone, which
		// leaves only the third.
		assertEquals(View.GONE, a.ll_saveDialog.getChildAt(0).getVisibility());
		assertEquals(View.GONE, a.ll_saveDialog.getChildAt(1).getVisibility());
	}

	@Test
	public void saveDialogViewsSharesOrStartsANewPhoto() {
		PreviewCamera a = photo();
		assertEquals(View.VISIBLE, a.ll_saveDialog.getChildAt(0).getVisibility());
		Uri saved = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Tattoo/" + a.fileName));
		a.ll_saveDialog.getChildAt(0).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(saved, view.getData());
		assertEquals("image/*", view.getType());
		a.ll_saveDialog.getChildAt(1).performClick();
		// Child 1 starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT. It
		// carries the saved Uri as EXTRA_STREAM and a store link to the app in its text.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=us.zenvivex.tattoo.gun.camera"));
		// The camera is kept before the click so the test can check it is released once the third
		// child finishes the activity and starts its own intent again.
		Camera camera = a.camera;
		a.ll_saveDialog.getChildAt(2).performClick();
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(a.getIntent(), shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void changeCameraRestartsOnTheCameraScreenWithTheOtherCamera() {
		PreviewCamera a = start();
		a.changeCamera_click(null);
		assertTrue(a.isFinishing());
		Intent front = shadowOf(a).getNextStartedActivity();
		// -1 is the default, so a missing usedCamera extra fails the check.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, front.getIntExtra("usedCamera", -1));
		// The activity built from that intent opens straight on the camera screen and skips the
		// splash.
		PreviewCamera b = Robolectric.buildActivity(PreviewCamera.class, front).setup().get();
		assertEquals(View.VISIBLE, b.rl_game.getVisibility());
		b.surfaceCreated(b.surfaceHolder);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		b.changeCamera_click(null);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, shadowOf(b).getNextStartedActivity().getIntExtra("usedCamera", -1));
	}

	@Test
	public void backKeyGoesToSaveDialogThenSplashThenExitDialog() {
		PreviewCamera a = photo();
		// After a photo, the first back shows the save dialog and the second returns to the camera
		// screen.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.ll_saveDialog.getVisibility());
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.rl_game.getVisibility());

		// On the camera screen with no photo, back returns to the splash. Back on the splash
		// brings up the exit dialog only after the looper runs 600 ms, and an interstitial has
		// been started by then.
		a = start();
		a.splashButtonClick(null);
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.rl_splash.getVisibility());
		a.onBackPressed();
		idle(600);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		assertNotNull(a.porrasc.interstitial_fbook);
		// The neutral button opens the publisher's search page on the store.
		exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertEquals(Uri.parse("market://search?q=pub:sampledev"), shadowOf(a).getNextStartedActivity().getData());
	}

	@Test
	public void helpersRotateDateAndTellUserApps() {
		// Turning a 10×20 bitmap by 90° gives 20×10.
		Bitmap turned = PreviewCamera.rotateBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 90);
		assertEquals(20, turned.getWidth());
		assertEquals(10, turned.getHeight());
		PreviewCamera a = start();
		// The date reads as weekday, three-letter month, day of month and current year, each name
		// capitalised.
		assertTrue(a.giveDate().matches("[A-Z][a-z]+day, [A-Z][a-z]{2} \\d{1,2}, " + Calendar.getInstance().get(Calendar.YEAR)));
		ApplicationInfo info = new ApplicationInfo();
		// No flags gives a user app, while FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP alone makes it a
		// system app.
		assertTrue(a.isUserApp(info));
		info.flags = ApplicationInfo.FLAG_SYSTEM;
		assertFalse(a.isUserApp(info));
		info.flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
		assertFalse(a.isUserApp(info));
	}
}
