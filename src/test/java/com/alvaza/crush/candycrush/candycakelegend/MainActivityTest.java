/*
 * Checks what MainActivity asks of the ad SDK, read back from the "SDK" log tag in call order, and
 * how its wake lock and the game follow the activity's lifecycle.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends GameTest {
	@Before
	public void countFromZero() {
		// The counters are static, so they are zeroed before each test to keep counts from
		// carrying over between tests.
		MainActivity.pause_count = 0;
		MainActivity.pass_count = 0;
		MainActivity.fail_count = 0;
	}

	@Test
	public void fullAdsEverySecondPauseThirdPassAndSecondFail() {
		phone = Phone.create();
		ShadowLog.clear();
		for (int i = 0; i < 2; i++) phone.activity.gamePause(0);
		for (int i = 0; i < 3; i++) phone.activity.gamePause(1);
		for (int i = 0; i < 2; i++) phone.activity.gamePause(2);
		// Each call logs one entry, and the counted call shows a full ad instead of gamePause. So
		// the 2nd pause, the 3rd pass and the 2nd fail give showFullAd.
		assertEquals("gamePause,showFullAd,gamePause,gamePause,showFullAd,gamePause,showFullAd", sdkCalls());
	}

	@Test
	public void screensResumeTheSdkAndPausesShowAds() {
		GameScreen game = level(1);
		// at the start and by the menu
		assertEquals(2, count("requestAd CENTER_BOTTOM"));
		// the menu, level select, the game
		assertEquals(3, count("gameAgain"));
		ShadowLog.clear();
		phone.tap(445, 683);
		phone.tap(240, 530);
		phone.tap(445, 683);
		assertTrue(game.isGamePause);
		// Pause, resume, pause: the second pause is the second counted, so it logs showFullAd, and
		// the resume between them logs gameAgain.
		assertEquals("gamePause,gameAgain,showFullAd", sdkCalls());
	}

	private static long count(String call) {
		return ShadowLog.getLogsForTag("SDK").stream().filter(log -> log.msg.equals(call)).count();
	}

	@Test
	public void theWakeLockAndTheSdkFollowTheActivity() {
		phone = Phone.create();
		assertTrue(phone.activity.mWakeLock.isHeld());
		phone.controller.pause();
		assertFalse(phone.activity.mWakeLock.isHeld());
		phone.controller.resume();
		assertTrue(phone.activity.mWakeLock.isHeld());
		assertTrue(sdkCalls().endsWith("onResume,onPause,onResume"));
		phone.activity.onBackPressed();
		// Back on the activity itself does not finish it.
		assertFalse(phone.activity.isFinishing());
	}

	@Test
	public void disposingTheGameDisposesItsScreenAndClearsTheAssets() {
		menu();
		phone.activity.finish();
		phone.controller.pause();
		// Finishing and then pausing the activity disposes the game. The test waits until the
		// asset manager holds nothing and the menu screen has logged its dispose.
		phone.until(() -> Assets.assetManager.getLoadedAssets() == 0);
		assertTrue(ShadowLog.getLogsForTag("devlog---menuscreen").stream().anyMatch(log -> log.msg.equals("dispose")));
	}
}
