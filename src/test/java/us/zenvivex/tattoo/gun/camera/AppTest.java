package us.zenvivex.tattoo.gun.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startOpensOnSplash() {
		PreviewCamera activity = Robolectric.setupActivity(PreviewCamera.class);
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		assertEquals(View.VISIBLE, activity.rl_splash.getVisibility());
		assertEquals(View.INVISIBLE, activity.rl_game.getVisibility());
	}
}
