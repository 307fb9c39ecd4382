/*
 * Drives the end of a level and the pause window. end() sets the score, empties the time bar on
 * the GL thread and waits for the level to finish, and clear() calls stageClear directly. The
 * tests then tap the end window's buttons at fixed stage points and check the stored per-level
 * results in Settings.prefs ("stageN"). They also check the stars each window draws and which
 * screen comes next.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;

import org.junit.Test;

public class LevelEndTest extends GameTest {
	/** The score is set and the time bar emptied; the next frame ends the level. */
	private Window end(GameScreen game, int score) {
		phone.onGlThread(() -> {
			game.current_score = score;
			// Both values are set in one runnable on the GL thread, so no frame sees one without
			// the other.
			game.progress = 0;
			return null;
		});
		phone.until(() -> game.isFinished);
		// Two more frames let the end window be added before it is read.
		phone.frames(2);
		// A score equal to the target counts as a pass, as the first test checks with 1700.
		return score >= game.target_score ? game.passWindow : game.failedWindow;
	}

	@Test
	public void timeUpPassesAtTheTargetAndFailsBelowIt() {
		GameScreen game = level(3);
		assertEquals(1700, game.target_score);
		Window pass = end(game, 1700);
		assertEquals(game.frontstage, pass.getStage());
		assertTrue(shows(pass, "1700"));
		// Passing at exactly the target stores 1 for stage3, which shows no filled star.
		assertEquals(1, Settings.prefs.getInteger("stage3", 0));
		assertEquals(0, filledStars(pass));
		phone.tap(240, 200); // Next
		GameScreen next = await(GameScreen.class);
		assertEquals(4, next.current_level);
		settle(next);

		// 1799 stays below level 4's target. stage4 keeps the 1 stored when level 3 was passed.
		Window fail = end(next, 1799);
		assertEquals(next.frontstage, fail.getStage());
		assertNull(next.passWindow);
		assertTrue(shows(fail, "1799"));
		assertEquals(1, Settings.prefs.getInteger("stage4", 0));
		phone.tap(240, 430); // Restart
		GameScreen again = await(GameScreen.class);
		assertNotSame(next, again);
		assertEquals(4, again.current_level);
	}

	@Test
	public void starsFollowTheMarginAndOnlyBetterResultsAreStored() {
		GameScreen game = level(1);
		// The stored value is 1 plus the filled stars, and each step of 150 above 1650 adds one:
		// 1650 gives 1, 1651 and 1800 give 2, 1801 and 1950 give 3, and 1951 gives 4.
		int[][] starsForScore = {{1650, 1}, {1651, 2}, {1800, 2}, {1801, 3}, {1950, 3}, {1951, 4}};
		for (int[] expected : starsForScore) {
			Settings.prefs.putInteger("stage1", 0);
			Settings.prefs.flush();
			// stageClear is called directly on the GL thread, so the clock plays no part.
			clear(game, expected[0]);
			assertEquals("stars for " + expected[0], expected[1], Settings.prefs.getInteger("stage1", 0));
			assertEquals(expected[1] - 1, filledStars(game.passWindow));
		}
		// A worse result of 1500 after a 4 leaves the stored 4 in place.
		clear(game, 1500);
		assertEquals(4, Settings.prefs.getInteger("stage1", 0));

		// the next level is opened only while it is 0
		Settings.prefs.putInteger("stage2", 3);
		Settings.prefs.flush();
		// stage2 already holds 3, so clearing level 1 does not reset it to 1.
		clear(game, 1500);
		assertEquals(3, Settings.prefs.getInteger("stage2", 0));
	}

	private void clear(GameScreen game, int score) {
		phone.onGlThread(() -> {
			game.current_score = score;
			game.stageClear();
			return null;
		});
	}

	@Test
	public void passWindowButtonsAndNextAfterTheLastLevel() {
		GameScreen game = level(1);
		end(game, 1500);
		phone.tap(240, 380); // Retry
		GameScreen retried = await(GameScreen.class);
		assertNotSame(game, retried);
		assertEquals(1, retried.current_level);
		settle(retried);
		end(retried, 1500);
		phone.tap(240, 290); // Menu
		await(SelectScreen.class);

		phone.onGlThread(() -> {
			// Level 40 is opened directly rather than through the scrolling list.
			CandyLegend.game.setScreen(new GameScreen(CandyLegend.game, 40));
			return null;
		});
		GameScreen last = await(GameScreen.class);
		settle(last);
		end(last, 5400);
		phone.tap(240, 200); // Next
		phone.until(() -> screen() != last);
		// Next after the last level brings level 1.
		assertEquals(1, await(GameScreen.class).current_level);
	}

	@Test
	public void failWindowMenuGoesToLevelSelect() {
		GameScreen game = level(1);
		end(game, 0);
		phone.tap(240, 330); // Menu
		await(SelectScreen.class);
	}

	@Test
	public void pauseStopsTheClockAndTheBoard() {
		GameScreen game = level(1);
		// (445, 683) is the pause button.
		phone.tap(445, 683); // the pause button
		assertTrue(game.isGamePause);
		assertEquals(game.frontstage, game.pauseWindow.getStage());
		float progress = game.progress;
		// While paused, a touch on the board selects nothing and the bar stays where it was.
		phone.touch(MotionEvent.ACTION_DOWN, x(3), y(3));
		assertEquals(GameScreen.GameState.UNSELECTED, game.state.selected_count);
		phone.touch(MotionEvent.ACTION_UP, x(3), y(3));
		assertEquals(progress, game.progress, 0);

		phone.tap(240, 530); // Resume
		assertFalse(game.isGamePause);
		assertNull(game.pauseWindow.getStage());
		phone.frames(3);
		assertTrue(game.progress < progress);

		// Back while playing pauses the game, and Back again while paused leaves for level select.
		phone.back();
		assertTrue(game.isGamePause);
		phone.back();
		await(SelectScreen.class);
	}

	@Test
	public void pauseWindowMenuAndBackWhenFinishedGoToLevelSelect() {
		level(1);
		phone.tap(445, 683);
		phone.tap(240, 410); // Menu
		await(SelectScreen.class);

		tapLevel(1);
		GameScreen game = await(GameScreen.class);
		settle(game);
		end(game, 0);
		// Back on a finished level goes straight to level select.
		phone.back();
		await(SelectScreen.class);
	}

	private static boolean shows(Window window, String text) {
		return Arrays.stream(window.getChildren().toArray())
				.anyMatch(actor -> actor instanceof Label && text.equals(((Label) actor).getText().toString()));
	}

	private static long filledStars(Window window) {
		return Arrays.stream(window.getChildren().toArray()).filter(LevelEndTest::isFilledStar).count();
	}

	private static boolean isFilledStar(Actor actor) {
		// Filled stars are the images drawn from Assets.star1.
		return actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == Assets.star1;
	}
}
