/*
 * Base for the game tests: it starts the app on a Phone, drives it with taps, drags and Back as a
 * player would, and waits on the game's state. level() goes menu → level select → level and waits
 * until every candy has landed. board() sets each cell's kind by feeding chosen numbers to
 * MathUtils.random before each candy's init(). x() and y() turn a cell into stage coordinates for
 * touches. The After hook stops the frame thread so that no test's frames run into the next.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assume.assumeFalse;

import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game on the phone stand-in, and what the tests do to it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	Phone phone;

	/** The game up to its menu; skipped where libGDX has no native library. */
	Phone menu() {
		// assumeFalse marks the test as skipped, not failed, on such hosts.
		assumeFalse(Phone.NO_GDX_NATIVES_REASON, Phone.NO_GDX_NATIVES);
		phone = Phone.toMenu();
		return phone;
	}

	/** Level select, then the level, with every candy landed. */
	GameScreen level(int level) {
		menu();
		// (240, 390) is the menu's Play button, as MenuTest checks.
		phone.tap(240, 390);
		await(SelectScreen.class);
		tapLevel(level);
		GameScreen game = await(GameScreen.class);
		settle(game);
		return game;
	}

	/** Waits until every candy has landed. */
	void settle(GameScreen game) {
		phone.until(() -> Arrays.stream(game.candyArray).flatMap(Arrays::stream)
				.allMatch(candy -> candy != null && candy.getActions().size == 0));
	}

	/** Waits until the screen is of this type and has been shown. */
	<T> T await(Class<T> type) {
		phone.until(() -> type.isInstance(screen()));
		// The screen is set before its show() runs, so two more frames pass before it is used.
		phone.frames(2);
		return type.cast(screen());
	}

	void tapLevel(int level) {
		Vector2 centre = centre(level);
		phone.tap(centre.x, centre.y);
	}

	/** Where the level's button on the select screen has its centre now. */
	static Vector2 centre(int level) {
		SelectScreen select = (SelectScreen) screen();
		// The level buttons are the scroll pane widget's children in level order, so level n is
		// child n - 1.
		Actor button = ((Group) select.scrollPane.getWidget()).getChildren().get(level - 1);
		return button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
	}

	@After
	public void stopFrames() {
		if (phone != null) phone.stopFrames();
	}

	static Screen screen() {
		return CandyLegend.game == null ? null : CandyLegend.game.getScreen();
	}

	/** Textures not yet disposed, over every app that this JVM has run. */
	static int textures() {
		// Sums every number in libGDX's managed-texture status text, so the count is only
		// meaningful when compared before and after.
		return Pattern.compile("\\d+").matcher(Texture.getManagedStatus()).results()
				.mapToInt(number -> Integer.parseInt(number.group())).sum();
	}

	/** What the ad SDK stand-in was asked, in order. */
	static String sdkCalls() {
		return ShadowLog.getLogsForTag("SDK").stream().map(log -> log.msg).collect(Collectors.joining(","));
	}

	/** Drags a chain through the cells {x, y}, {x, y}, ... and lets go on the last one. */
	void chain(int[]... cells) {
		phone.touch(MotionEvent.ACTION_DOWN, x(cells[0][0]), y(cells[0][1]));
		for (int i = 1; i < cells.length; i++)
			phone.touch(MotionEvent.ACTION_MOVE, x(cells[i][0]), y(cells[i][1]));
		int[] last = cells[cells.length - 1];
		phone.touch(MotionEvent.ACTION_UP, x(last[0]), y(last[1]));
	}

	static float x(int column) {
		// Centre of a cell in stage units: column 2 gives 2.5 × slotWidth. The y value adds
		// BOTTOM_MARGIN, and row 0 is the bottom row.
		return GameScreen.slotWidth * column + GameScreen.slotWidth / 2f;
	}

	static float y(int row) {
		return GameScreen.slotHeight * row + Settings.BOTTOM_MARGIN + GameScreen.slotHeight / 2f;
	}

	/**
	 * Gives every landed candy a new kind through its own init(): rows as they show, top row first,
	 * one digit a candy.
	 */
	void board(GameScreen game, String... rows) {
		// Waiting first makes sure every cell holds a candy with no running action before init()
		// replaces its kind.
		settle(game);
		phone.onGlThread(() -> {
			for (int j = 0; j < GameScreen.ROWS; j++)
				for (int i = 0; i < GameScreen.COLUMNS; i++) {
					// Row j counts up from the bottom, so it is read from string ROWS - 1 - j.
					// Digit d queues the number d - 1 for init() to draw.
					MathUtils.random = rolls(rows[GameScreen.ROWS - 1 - j].charAt(i) - '1');
					game.candyArray[i][j].init();
				}
			// A fresh Random is put back so that later draws are random again.
			MathUtils.random = new Random();
			return null;
		});
	}

	/** A Random whose nextInt gives these numbers first. */
	static Random rolls(int... numbers) {
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		for (int n : numbers) queue.add(n);
		return new Random() {
			@Override
			public int nextInt(int bound) {
				// Queued numbers are returned whatever the bound; once the queue is empty,
				// ordinary random draws take over.
				return queue.isEmpty() ? super.nextInt(bound) : queue.poll();
			}
		};
	}
}
