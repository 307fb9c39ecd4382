/*
 * Taps the menu's buttons at fixed stage points and checks what each does: opening level select,
 * starting a view intent, flipping the stored sound setting along with the music and icon, and
 * Back asking the SDK to exit.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MenuTest extends GameTest {
	@Test
	public void playOpensLevelSelect() {
		menu();
		phone.tap(240, 390);
		await(SelectScreen.class);
	}

	@Test
	public void rateOpensTheStorePage() {
		menu();
		// (240, 270) is the rate button. The intent is started through the main looper, so the
		// test polls for it.
		phone.tap(240, 270);
		Intent[] intent = new Intent[1];
		phone.until(() -> (intent[0] = shadowOf(phone.activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, intent[0].getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.alvaza.crush.candycrush.candycakelegend",
				intent[0].getDataString());
	}

	@Test
	public void soundButtonFlipsTheStoredSettingTheMusicAndWhatItShows() {
		menu();
		MenuScreen menu = (MenuScreen) screen();
		phone.until(() -> Assets.bgMusic.isPlaying());
		phone.tap(320, 190);
		// Sound defaults to on, so the first tap stores false and stops the music.
		assertFalse(Settings.prefs.getBoolean("sound_on", true));
		phone.until(() -> !Assets.bgMusic.isPlaying());
		assertShows(menu.music_control, Assets.soundoff);
		phone.tap(320, 190);
		// The next three taps flip the setting to true, false and true again, ending with sound on
		// and the music looping.
		phone.tap(320, 190);
		phone.tap(320, 190);
		assertTrue(Settings.prefs.getBoolean("sound_on", false));
		phone.until(() -> Assets.bgMusic.isPlaying());
		assertTrue(Assets.bgMusic.isLooping());
		assertShows(menu.music_control, Assets.sound);
	}

	/** What Button draws when it is not pressed: the checked image while checked, else up. */
	private static void assertShows(MenuButton button, TextureRegion region) {
		Button.ButtonStyle style = button.getStyle();
		SpriteDrawable shown = (SpriteDrawable) (button.isChecked() ? style.checked : style.up);
		// The drawable holds its own Sprite, so the shown image is compared by texture and region
		// origin.
		assertSame(region.getTexture(), shown.getSprite().getTexture());
		assertEquals(region.getRegionX(), shown.getSprite().getRegionX());
		assertEquals(region.getRegionY(), shown.getSprite().getRegionY());
	}

	@Test
	public void backAsksTheSdkToExitAndTheProcessEnds() {
		menu();
		// Back on the menu asks the SDK to exit and kills the process, but leaves the activity
		// unfinished.
		phone.back();
		phone.idle();
		assertTrue(sdkCalls().contains("exit"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(phone.activity.isFinishing());
	}
}
