/*
 * Plays the board as a player would and checks how chains are built, scored and cleared, and how
 * super candies act. Each test opens a level through GameTest, sets every cell's kind with
 * board(), then drags chains with chain() or raw touches. It checks the score, selection state,
 * particle effects and labels, and buffer and texture counts. Super candies are made by calling
 * the game's own generateSuperCandy with queued random numbers.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.BufferUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

public class BoardTest extends GameTest {
	/** No two neighbours alike, but for the cells the tests set. */
	static final String[] NO_CHAINS = {
			"3451234",
			"1234512",
			"4512345",
			"2345123",
			"5123451",
			"3451234",
			"1234512"};
	/** Twelve 1s in a row: the bottom row, then back along the next. */
	static final String[] SNAKE = {
			"3451234",
			"1234512",
			"4512345",
			"2345123",
			"5123451",
			"3411111",
			"1111111"};

	@Test
	public void touchAndDragBuildChains() {
		GameScreen game = level(1);
		// Read bottom-up, rows 0 to 2 put 1s at (0,0), (1,1) and (2,2) and a 5 at (2,1), so a
		// diagonal chain of 1s passes next to a different kind.
		board(game,
				"3451234",
				"1234512",
				"4512345",
				"2345123",
				"5113451",
				"3151234",
				"1234512");
		// Buffer bytes are taken before any line exists, so the later equality shows that every
		// line buffer made during the drag was released.
		int buffers = BufferUtils.getAllocatedBytesUnsafe();
		phone.touch(MotionEvent.ACTION_DOWN, x(0), y(0));
		assertEquals(1, game.state.selected_count);
		// A selected 1 is expected to report 6; (2,2) reports 1 again once it is dropped from the
		// chain below.
		assertEquals(6, game.candyArray[0][0].value());
		phone.touch(MotionEvent.ACTION_MOVE, x(1), y(1));
		assertEquals(2, game.state.selected_count);
		assertEquals(1, game.state.lines.size());
		assertSame(Assets.lineTextures[0], game.state.lineTexture);
		// another kind is not added
		phone.touch(MotionEvent.ACTION_MOVE, x(2), y(1));
		assertEquals(2, game.state.selected_count);
		phone.touch(MotionEvent.ACTION_MOVE, x(2), y(2));
		assertEquals(3, game.state.selected_count);
		// back onto the chain shortens it
		phone.touch(MotionEvent.ACTION_MOVE, x(1), y(1));
		assertEquals(2, game.state.selected_count);
		assertEquals(1, game.state.lines.size());
		assertEquals(1, game.candyArray[2][2].value());
		// a jump ends it: two candies at -5 each
		phone.touch(MotionEvent.ACTION_MOVE, x(4), y(4));
		assertEquals(GameScreen.GameState.UNSELECTED, game.state.selected_count);
		assertEquals(-10, game.current_score);
		// the lines taken back and the lines of the ended chain are given back
		assertEquals(buffers, BufferUtils.getAllocatedBytesUnsafe());
		phone.touch(MotionEvent.ACTION_UP, x(4), y(4));

		// a chain of one is undone
		settle(game);
		int kind = game.candyArray[6][6].value();
		// A down and up on the same cell makes a one-candy chain, which keeps its kind and leaves
		// the score at -10.
		chain(new int[] {6, 6});
		assertEquals(kind, game.candyArray[6][6].value());
		assertEquals(-10, game.current_score);
	}

	@Test
	public void aClearedChainScoresBurstsAndTheColumnClosesUp() {
		GameScreen game = level(1);
		board(game,
				"3451234",
				"1234512",
				"4512345",
				"3345123",
				"5323451",
				"3451234",
				"1234512");
		CandyCube[] column = game.candyArray[0].clone();
		int textures = textures();
		// Read bottom-up, (0,1), (1,2) and (0,3) all hold 3 and touch diagonally, so three candies
		// clear for 3 × 10 = 30, with one burst and one +10 label each.
		chain(new int[] {0, 1}, new int[] {1, 2}, new int[] {0, 3});
		assertEquals(30, game.current_score);
		assertEquals(3, game.particleEffects.size());
		assertEquals(3, Arrays.stream(game.frontstage.getActors().toArray())
				.filter(actor -> actor instanceof Label && "+10".equals(((Label) actor).getText().toString())).count());
		// rows A, X, B, X, C, D, E become A, B, C, D, E, X, X, and the Xs fall in again
		assertEquals(Arrays.asList(column[0], column[2], column[4], column[5], column[6]),
				Arrays.asList(game.candyArray[0]).subList(0, 5));
		// B moved down from row 2 to row 1 once the X below it was removed.
		assertEquals(1, column[2].getPosY());
		assertTrue(Arrays.asList(game.candyArray[0]).containsAll(Arrays.asList(column[1], column[3])));
		assertTrue(Arrays.stream(game.candyArray).flatMap(Arrays::stream).noneMatch(CandyCube::isExplode));
		phone.until(() -> game.current_display_score == 30);
		// a burst gives back its texture when it ends, and the new candies load theirs
		phone.until(() -> game.particleEffects.isEmpty());
		assertEquals(textures, textures());
	}

	@Test
	public void scoreDependsOnTheChainsLength() {
		GameScreen game = level(1);
		// The path walks the twelve 1s of SNAKE: right along row 0, then back left along row 1
		// from column 6 to column 2.
		int[][] path = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {5, 0}, {6, 0}, {6, 1}, {5, 1}, {4, 1}, {3, 1}, {2, 1}};
		// Indexed by length - 1, and only the loop's lengths are read: 2 gives -10, 3 gives 30, 6
		// gives 220, 11 gives 320 and 12 gives 440. From length 6 on, one super candy is expected.
		int[] scores = {0, -10, 30, 40, 50, 220, 240, 260, 280, 300, 320, 440};
		for (int length : new int[] {2, 3, 6, 11, 12}) {
			// The board is reset each round, so every length starts from the same twelve 1s.
			board(game, SNAKE);
			int before = game.current_score;
			chain(Arrays.copyOf(path, length));
			assertEquals("chain of " + length, scores[length - 1], game.current_score - before);
			assertEquals("super candies after a chain of " + length, length >= 6 ? 1 : 0, superCandies(game));
		}
	}

	@Test
	public void superCandiesWorkInChainsOfThreeOrMore() {
		GameScreen game = level(1);
		// freeze: the ice breaks, the candy stays
		CandyCube frozen = superCandy(game, Settings.FREEZE_CANDY);
		// The chain (0,0), (1,0), (2,0) runs through the super candy at (1,0). Freeze leaves that
		// candy in place, so only two score: 2 × 10 = 20.
		assertEquals(20, scoreOfChain(game, 3));
		assertSame(frozen, game.candyArray[1][0]);
		assertFalse(frozen.isExplode());
		// The frozen candy stops being super only some frames later, so the test waits for that
		// before the next board.
		phone.until(() -> !frozen.isSuperCandy());
		// fire: the 3x3 block around it, clipped to the board
		superCandy(game, Settings.FIRE_CANDY);
		// The 3x3 block around (1,0) holds 6 board cells once row -1 is clipped: 6 × 10 = 60.
		assertEquals(60, scoreOfChain(game, 3));
		// thunder: its row
		superCandy(game, Settings.THUNDER_CANDY);
		// Row 0 has 7 cells: 7 × 10 = 70.
		assertEquals(70, scoreOfChain(game, 3));
		// time: 1/18 of the bar
		superCandy(game, Settings.TIME_CANDY);
		float progress = game.progress;
		assertEquals(30, scoreOfChain(game, 3));
		// The chain scores 30 for its three candies, and 1/18 of the bar is about 0.0556, so the
		// bar must rise by more than 0.05.
		assertTrue(game.progress > progress + 0.05f);
		// in a chain of two a super candy is left as it was
		CandyCube fire = superCandy(game, Settings.FIRE_CANDY);
		// A two-candy chain through the fire candy is expected to score -5 and to leave the candy
		// super and of kind 1.
		assertEquals(-5, scoreOfChain(game, 2));
		assertTrue(fire.isSuperCandy());
		assertEquals(1, fire.value());
	}

	private int scoreOfChain(GameScreen game, int length) {
		int before = game.current_score;
		// Takes the first length cells of the row-0 path, so a length of 2 leaves out (2,0).
		chain(Arrays.copyOf(new int[][] {{0, 0}, {1, 0}, {2, 0}}, length));
		return game.current_score - before;
	}

	/** The game's own generateSuperCandy, landing on cell (1, 0) with the given type. */
	private CandyCube superCandy(GameScreen game, int type) {
		board(game, SNAKE);
		// generateSuperCandy is private, so it is called by reflection on the GL thread. Its
		// random draws take the queued 1, 0 and type - 1 in that order, and the test relies on
		// these placing it at (1,0) with the wanted type.
		return phone.onGlThread(() -> {
			Method generate = GameScreen.class.getDeclaredMethod("generateSuperCandy");
			generate.setAccessible(true);
			MathUtils.random = rolls(1, 0, type - 1);
			generate.invoke(game);
			return game.candyArray[1][0];
		});
	}

	private static long superCandies(GameScreen game) {
		return Arrays.stream(game.candyArray).flatMap(Arrays::stream).filter(CandyCube::isSuperCandy).count();
	}

	@Test
	public void aSelectedCandyMatchesItsKindAndAnExplodedOneNothing() {
		GameScreen game = level(1);
		board(game, NO_CHAINS);
		// Row 0 of NO_CHAINS reads 1234512, so (0,0) and (5,0) are both 1 and (1,0) is 2.
		CandyCube a = game.candyArray[0][0];
		CandyCube b = game.candyArray[5][0];
		CandyCube other = game.candyArray[1][0];
		phone.onGlThread(() -> {
			a.setSelected();
			assertTrue(a.isEqual(b));
			assertTrue(b.isEqual(a));
			assertFalse(a.isEqual(other));
			b.explode();
			assertFalse(a.isEqual(b));
			// An exploded candy is not equal even to itself.
			assertFalse(b.isEqual(b));
			return null;
		});
	}

	@Test
	public void eachChainLineIsCutFromItsOwnRegion() {
		menu();
		// The page is loaded separately so the copied pixels can be compared against their source.
		Pixmap page = new Pixmap(Gdx.files.internal("tupian2.png"));
		PixmapTextureAtlas atlas = new PixmapTextureAtlas(Gdx.files.internal("tupian2.png"), Assets.tupian2);
		for (int kind = 1; kind <= 5; kind++) {
			TextureAtlas.AtlasRegion region = Assets.tupian2.findRegion("xian", kind);
			Pixmap line = atlas.createPixmap(region);
			// Each line texture is expected to be as wide as its own region, so each is built from
			// that region alone.
			assertEquals(region.getRegionWidth(), Assets.lineTextures[kind - 1].getWidth());
			assertEquals(region.getRegionHeight(), line.getHeight());
			for (int x = 0; x < line.getWidth(); x++)
				for (int y = 0; y < line.getHeight(); y++)
					assertEquals(page.getPixel(region.getRegionX() + x, region.getRegionY() + y), line.getPixel(x, y));
		}
	}
}
