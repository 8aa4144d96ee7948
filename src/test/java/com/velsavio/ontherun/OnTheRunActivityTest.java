/*
 * Robolectric tests of the static entry points of GameActivity and OnTheRunActivity, each reached
 * through a freshly set-up PayActivity. They cover the immersive flags, the version name, player
 * control and focus, back-press handling and the Android id.
 */
package com.velsavio.ontherun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import com.elrevan.huansusaiche.migu.activity.PayActivity;
import com.velsavio.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnTheRunActivityTest
{
	@Test
	public void immersiveFlagsComeBackOnResume()
	{
		ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();
		View decorView = controller.get().getWindow().getDecorView();
		int immersive = decorView.getSystemUiVisibility();
		// The cleared flags must be restored by the pause and resume cycle alone.
		decorView.setSystemUiVisibility(0);

		controller.pause().resume();

		assertEquals(immersive, decorView.getSystemUiVisibility());
	}

	@Test
	public void versionNameIsTheManifests() throws Exception
	{
		Robolectric.buildActivity(PayActivity.class).setup();

		// The value comes from the manifest's versionName.
		assertEquals("1.0", GameActivity.getVersionName());
	}

	@Test
	public void playerControlReachesTheActivitysPlayer()
	{
		Robolectric.buildActivity(PayActivity.class).setup();

		GameActivity.unityPause();
		GameActivity.unityResume();
		GameActivity.unityQuit();

		// UnityPlayer logs each call under "Unity", so this list proves the calls reached it in
		// order.
		assertEquals(List.of("UnityPlayer.pause()", "UnityPlayer.resume()", "UnityPlayer.quit()"),
				ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList());
	}

	@Test
	public void unityHasFocusOnlyWithWindowFocus()
	{
		ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();

		// The focus query follows the most recent window-focus change.
		controller.windowFocusChanged(false);
		assertFalse(GameActivity.unityHasFocus());

		controller.windowFocusChanged(true);
		assertTrue(GameActivity.unityHasFocus());
	}

	@Test
	public void backPressPassesOnUnlessAnInterstitialIsOnTop()
	{
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

		OnTheRunActivity.unitySetIngame(true);
		// unitySetIngame sets the public isInGame field of the current activity.
		assertTrue(activity.isInGame);
		assertTrue(OnTheRunActivity.unityBackPressed());

		// With an interstitial flagged on top, the back press is not passed on and the call
		// returns false.
		activity.interOnTop = true;
		assertFalse(OnTheRunActivity.unityBackPressed());
	}

	@Test
	public void androidIdIsTheSecureSetting()
	{
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
		// Written to the shadow secure settings so that getAndroidId reads it back.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9c01a7b3d846");

		assertEquals("5f2e9c01a7b3d846", OnTheRunActivity.getAndroidId());
	}
}
