/*
 * Builds the level-select screen. show() creates a fresh stage each time with a background image
 * and a scroll pane holding a table of 40 level buttons, three per row. Each button's look and
 * clickability come from an integer stored in Settings.prefs under "stage" plus the level number.
 * Clicking an unlocked level opens a GameScreen for it, and the Back key returns to a new
 * MenuScreen. render() draws the stage that show() builds, so show() must run first.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SelectScreen implements Screen {
	public static final int LOCK = 0;
	public static final int STAR0 = 1;
	public static final int STAR1 = 2;
	public static final int STAR2 = 3;
	public static final int STAR3 = 4;
	
	Game game;
	OrthographicCamera Cam;
	GameScreen gameScreen;
	MyGameStage stage;
	ScrollPane scrollPane;
	
	/**
	 * Order must match the LOCK..STAR3 constants (0..4), since a stored level state indexes this
	 * array directly.
	 */
	private final TextureRegionDrawable[] LEVEL_BG = new TextureRegionDrawable[] {
		new TextureRegionDrawable(Assets.suo),
		new TextureRegionDrawable(Assets.xing0),
		new TextureRegionDrawable(Assets.xing1),
		new TextureRegionDrawable(Assets.xing2),
		new TextureRegionDrawable(Assets.xing3)
	};
	
	int delay = 0;
	boolean BackHasTouched = false;
	
	public SelectScreen(Game game) {
		this.game = game;
		
		Cam = new OrthographicCamera(Settings.WIDTH, Settings.HEIGHT);
		Cam.position.set(240, 400, 0);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());	
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f,0f,0f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {
		CandyLegend.myRequestHandler.gameResume();
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGHT, false);
		
		Image xuanguanbk = new Image(Assets.welcome);
		xuanguanbk.setX(0);
		xuanguanbk.setY(0);
		
		Table table = new Table();
		
		// Levels run 1 to 40, read from keys "stage1" to "stage40". A level with no stored value
		// counts as LOCK. Any stored value outside 0..4 would overrun LEVEL_BG.
		for (int i = 1; i < 41; ++i)
		{
			int bgtype = Settings.prefs.getInteger("stage" + i, LOCK);
			// setLevel must come before setBGType, because setBGType builds the number label from
			// stage_level. In the reverse order, every label would read 0.
			final LevelButton levelButton = new LevelButton(LEVEL_BG[bgtype],game);
			levelButton.setLevel(i);
			levelButton.setBGType(bgtype);
			
			table.add(levelButton).pad(20f, 20f, 20f, 20f); 
			
			// A row breaks after levels 3, 6, ..., 39, giving 13 full rows; level 40 sits alone on
			// the last row.
			if(i % 3 == 0)
			{
				table.row();
			}
		}
			
		// All-null style parts mean the pane draws no background and no scroll bars.
		scrollPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle(null, null, null, null, null));	
		
		scrollPane.setWidth(Settings.WIDTH);
		scrollPane.setHeight(705);
		// The pane starts just above the banner strip and shows 705 units of the table.
		scrollPane.setPosition(0,Settings.BANNER_HEIGHT);
		scrollPane.setFlickScroll(true);
		// Key presses and touches reach the stage only after this, including the Back handling
		// below.
		Gdx.input.setInputProcessor(stage);
		
		stage.setMyKeyAction(new MyGameStage.MyKeyAction(){
			@Override
			public void keyDownAction(int keycode) {
				if (keycode == Keys.BACK) {
					game.setScreen(new MenuScreen(game));
				}
			}
		});
		
		stage.addActor(xuanguanbk);
		stage.addActor(scrollPane);
	}
	
	/**
	 * Level tile whose drawable is chosen by the caller; setBGType decides whether it also gets a
	 * number and a click action.
	 */
	public class LevelButton extends Button {

		int bgtype;
		int stage_level;
		
		Game game;
		
		public LevelButton(Drawable bg, Game game) {
			super(bg);
			
			this.game = game;
		}

		public void setLevel(int level)
		{
			stage_level = level;
		}
		
		public void setBGType(int type)
		{
			bgtype = type;
			// Locked levels get neither a label nor a listener, so tapping them does nothing.
			if (bgtype != LOCK)
			{
				Label levelLabel = new Label("" + stage_level, new Label.LabelStyle(Assets.font, Color.CYAN));
				// Centres the number across the button and places it a third of the way up its
				// preferred height.
				levelLabel.setPosition((getPrefWidth() - levelLabel.getWidth()) / 2, getPrefHeight() / 3);
				
				addActor(levelLabel);
				
				// Opens on a click, not on touch-down, so a drag that starts here scrolls the list.
				addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The sound plays unless the player has turned it off; if the setting is
						// unset, it counts as on.
						if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
							Assets.xuanguan.play(1);
						
						game.setScreen(new GameScreen(game, stage_level));
					
					}
				});
			}
		}
		
	}
	
	
	@Override
	public void hide() {
		Gdx.app.log("guojs---menuscreen", "hide");
		// A new SelectScreen is made for each visit, so this one is done with its stage.
		stage.dispose();
	}

	@Override
	public void pause() {
		Gdx.app.log("guojs---menuscreen", "pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("guojs---menuscreen", "resume");
	}

	@Override
	public void dispose() {
		Gdx.app.log("guojs---menuscreen", "dispose");
	}
}
