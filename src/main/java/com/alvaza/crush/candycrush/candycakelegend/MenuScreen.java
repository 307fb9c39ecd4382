/*
 * Builds the main menu each time it is shown: a background, a title, play and rate buttons and a
 * sound toggle, all on a MyGameStage that also takes input. show() asks the activity for ads and
 * for the SDK's resume call. Play switches to SelectScreen, while rate and Back go to the
 * activity's rate() and exit(). Every render() call also brings the background music in line with
 * the sound preference.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public  class MenuScreen implements Screen {
	Game game;
	MyGameStage stage; 
	OrthographicCamera Cam;
	NormalButton btn_play;
	NormalButton btn_rate;
	MenuButton music_control;
	int delay=0;
	public int BTN_HEIGHT = 120;
	public int FIRST_BUTTON_Y = 470;
	boolean BackHasTouched = false;
	
	public  MenuScreen (Game game){
		this.game = game;
		Cam = new OrthographicCamera(Settings.WIDTH, Settings.HEIGHT);
		Cam.position.set(Settings.WIDTH / 2, Settings.HEIGHT / 2, 0);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); 
	}
	
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Because this check runs every frame, a change to SOUND_ON takes effect on the next
		// frame; a missing preference counts as on.
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true)) {
			// The isPlaying guard keeps play() from restarting the track on every frame.
			if (!Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.setLooping(true);
				Assets.bgMusic.setVolume(1);
				Assets.bgMusic.play();
			}
		}else {
			if (Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.pause();
				Assets.bgMusic.stop(); 
				
			}
		}
		stage.act();
		stage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void show() {
		CandyLegend.myRequestHandler.showAds(true);
		CandyLegend.myRequestHandler.gameResume();
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGHT, false);
		
		Image welcome = new Image(Assets.welcome);
		welcome.setX(0);
		welcome.setY(0);
		Image title = new Image(Assets.title);
		title.setPosition((Settings.WIDTH-Assets.title.originalWidth)/2+50, 500 );
		btn_play = new NormalButton(Assets.play, new Action() { 
			  @Override
			  public boolean act(float arg0) {
				  game.setScreen(new SelectScreen(game));
				  return true;
			  }
		});
		
		btn_rate = new NormalButton(Assets.rate, new Action() {
			  @Override
			  public boolean act(float arg0) {
				  CandyLegend.myRequestHandler.rate();
				  return true;
			  }
		});
		
		// The buttons are centred and stacked downward from FIRST_BUTTON_Y in steps of BTN_HEIGHT:
		// with 470 and 120, play sits at y 350 and rate at y 230.
		btn_play.setPosition((Settings.WIDTH-btn_play.getWidth())/2, FIRST_BUTTON_Y-BTN_HEIGHT);
		btn_rate.setPosition((Settings.WIDTH-btn_rate.getWidth())/2, FIRST_BUTTON_Y-BTN_HEIGHT*2);
		Sprite enableSprite=new Sprite(Assets.sound);
		SpriteDrawable enableSpriteDrawable=new SpriteDrawable(enableSprite);
		Sprite disableSprite = new Sprite(Assets.soundoff);
		SpriteDrawable disableSpriteDrawable = new SpriteDrawable(disableSprite);
		Button.ButtonStyle enableButtonStyle = new Button.ButtonStyle(
				enableSpriteDrawable, enableSpriteDrawable,
				enableSpriteDrawable);
		// ButtonStyle takes the up, down and checked drawables in that order, so both styles show
		// the sound-on image when checked.
		Button.ButtonStyle disableButtonStyle = new Button.ButtonStyle(
				disableSpriteDrawable, disableSpriteDrawable,
				enableSpriteDrawable);
		music_control = new MenuButton(enableButtonStyle, disableButtonStyle,
				Settings.SOUND_ON);
		music_control.setWidth(enableSprite.getWidth());
		music_control.setHeight(enableSprite.getHeight());
		// A fixed position, unlike the centred buttons, so it does not follow changes to
		// Settings.WIDTH.
		music_control.setPosition(280, 150);
		// Without this the stage would get no touches or keys, so neither the buttons nor the Back
		// handler would respond.
		Gdx.input.setInputProcessor(stage); 
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keycode) {
				if (keycode== Keys.BACK) {
					CandyLegend.myRequestHandler.exit();
				}
				
			}
		});
		// Actors are drawn in the order they are added, so the welcome background goes first and
		// the buttons come last, drawn on top of it.
		stage.addActor(welcome);
		stage.addActor(title);
		stage.addActor(music_control);
		
		stage.addActor(btn_play);
		
		stage.addActor(btn_rate);
		
	}
	
	@Override
	public void hide() {
		Gdx.app.log("devlog---menuscreen", "hide");
		// A new MenuScreen is made for each visit, so this one is done with its stage.
		stage.dispose();
	}

	@Override
	public void pause() {
		Gdx.app.log("devlog---menuscreen", "pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("devlog---menuscreen", "resume");
	}

	@Override
	public void dispose() {
		
		Gdx.app.log("devlog---menuscreen", "dispose");
	}
	
}
