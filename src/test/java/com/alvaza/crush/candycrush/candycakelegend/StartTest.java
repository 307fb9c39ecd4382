/*
 * Starts the app from nothing and checks the start-up path: the full-screen ad request, the
 * loading screen's parts, the banner request, the levels opened at start and the music being
 * loaded.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {
	@Test
	public void loadsShowsTheSplashOpensLevelsOneToFiveAndShowsTheMenu() {
		assumeFalse(Phone.NO_GDX_NATIVES_REASON, Phone.NO_GDX_NATIVES);
		// a level played before keeps its stars
		RuntimeEnvironment.getApplication().getSharedPreferences("Candy", Context.MODE_PRIVATE)
				.edit().putInt("stage2", 3).commit();
		phone = Phone.create();
		// The full-screen ad is requested while the activity is created, before any frame is
		// drawn.
		assertTrue(sdkCalls().contains("showFullScreen"));
		phone.startFrames();
		LoadingScreen[] loading = new LoadingScreen[1];
		// The loading screen is caught while it is current, since it is gone by the time the menu
		// shows.
		phone.until(() -> {
			if (screen() instanceof LoadingScreen) loading[0] = (LoadingScreen) screen();
			return screen() instanceof MenuScreen;
		});
		assertNotNull(loading[0].welcome);
		assertNotNull(loading[0].title);
		assertNotNull(loading[0].loading);
		assertTrue(sdkCalls().contains("requestAd CENTER_BOTTOM"));
		// Levels 1 to 5 open with 1, level 2 keeps its 3, and level 6 stays locked at 0.
		assertEquals(1, Settings.prefs.getInteger("stage1", 0));
		assertEquals(3, Settings.prefs.getInteger("stage2", 0));
		assertEquals(1, Settings.prefs.getInteger("stage5", 0));
		assertEquals(0, Settings.prefs.getInteger("stage6", 0));
		assertNotNull(Assets.bgMusic);
	}
}
