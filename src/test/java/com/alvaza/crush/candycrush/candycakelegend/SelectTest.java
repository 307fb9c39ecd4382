/*
 * Checks the level select screen: how each of the 40 level buttons shows its stored state, which
 * taps and drags open a level, and that leaving a screen gives back the buffers and textures it
 * made.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.SnapshotArray;

import org.junit.Test;

public class SelectTest extends GameTest {
	@Test
	public void levelButtonsShowTheirStateAndOpenLevels() {
		menu();
		// Set before the list is opened, so level 7's button is built with STAR3.
		Settings.prefs.putInteger("stage7", SelectScreen.STAR3);
		Settings.prefs.flush();
		phone.tap(240, 390);
		SelectScreen select = await(SelectScreen.class);
		SnapshotArray<Actor> buttons = ((Table) select.scrollPane.getWidget()).getChildren();
		assertEquals(40, buttons.size);
		// The first and third buttons share a height and the fourth sits lower.
		assertEquals(buttons.get(0).getY(), buttons.get(2).getY(), 0);
		assertTrue(buttons.get(3).getY() < buttons.get(2).getY());
		assertShows(buttons.get(0), Assets.xing0, "1");
		// Level 6 is still locked: it shows suo and has no number label.
		assertShows(buttons.get(5), Assets.suo, null);
		assertShows(buttons.get(6), Assets.xing3, "7");

		// a locked level does nothing
		tapLevel(6);
		// Five frames pass after the tap on the locked button, and the screen stays the same.
		phone.frames(5);
		assertSame(select, screen());

		tapLevel(2);
		assertEquals(2, await(GameScreen.class).current_level);
	}

	private static void assertShows(Actor button, Object region, String number) {
		SelectScreen.LevelButton level = (SelectScreen.LevelButton) button;
		assertSame(region, ((TextureRegionDrawable) level.getStyle().up).getRegion());
		// A locked button has no children, so its label is taken as null.
		Label label = level.getChildren().size == 0 ? null : (Label) level.getChildren().get(0);
		assertEquals(number, label == null ? null : label.getText().toString());
	}

	@Test
	public void aDragFromAnOpenLevelScrollsTheList() {
		menu();
		phone.tap(240, 390);
		SelectScreen select = await(SelectScreen.class);
		Vector2 centre = centre(1);
		// The drag starts on an open level and moves 200 up in steps of 50. It scrolls the list
		// instead of opening the level.
		phone.touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
		for (int step = 1; step <= 4; step++)
			phone.touch(MotionEvent.ACTION_MOVE, centre.x, centre.y + 50 * step);
		phone.touch(MotionEvent.ACTION_UP, centre.x, centre.y + 200);
		assertSame(select, screen());
		assertTrue(select.scrollPane.getScrollY() > 0);
	}

	/** Each screen is built anew on each visit, and gives back its batches and textures when left. */
	@Test
	public void leavingAScreenReleasesItsBuffers() {
		menu();
		int menuBuffers = BufferUtils.getAllocatedBytesUnsafe();
		phone.tap(240, 390);
		await(SelectScreen.class);
		int selectBuffers = BufferUtils.getAllocatedBytesUnsafe();
		int textures = textures();
		tapLevel(1);
		await(GameScreen.class);
		// The first Back pauses the game and the second leaves it.
		phone.back();
		phone.back();
		await(SelectScreen.class);
		// Buffers and textures are back to what level select had, so the game screen gave back
		// everything it made.
		assertEquals(selectBuffers, BufferUtils.getAllocatedBytesUnsafe());
		assertEquals(textures, textures());
		phone.back();
		await(MenuScreen.class);
		// Once level select too is left, the buffer count matches the menu's.
		assertEquals(menuBuffers, BufferUtils.getAllocatedBytesUnsafe());
	}

	@Test
	public void backReturnsToTheMenu() {
		menu();
		phone.tap(240, 390);
		await(SelectScreen.class);
		phone.back();
		await(MenuScreen.class);
	}
}
