/*
 * Shows a splash screen while the asset manager loads in the background, then hands over to the
 * menu. The constructor starts loading through Assets.load(), show() builds the stage and seeds
 * the level preferences, and each render() call moves loading one step on. When the asset named
 * tupian1.txt is in, the welcome, title and loading images are added. When everything is in, the
 * game assets are fetched and a MenuScreen replaces this screen.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public  class LoadingScreen implements Screen {
	Game game;
	Stage stage; 
	OrthographicCamera Cam;
	SpriteBatch batch;
	Image welcome ;
	Image loading;
	Image title;
    public  LoadingScreen (Game game){
    	this.game = game;
    	Cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Cam.position.set(Settings.WIDTH / 2, Settings.HEIGHT / 2, 0);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); 
		batch = new SpriteBatch();
		Assets.load();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// AssetManager.update() does one slice of loading per call and returns true only when
		// every queued asset has finished.
		if (Assets.assetManager.update()) {
			Gdx.app.log("devlog--loadingscreen", "update----");
			Assets.getGameAtlas();
			Assets.getMusic();
			Assets.getFont();
			game.setScreen(new MenuScreen(game)); 
			// hide() has disposed the stage.
			return;
		}else{
			if (Assets.assetManager.isLoaded("tupian1.txt")) {
				Assets.getMainAtlas();
				// The null checks mean each image is built and added only once; without them a new
				// actor would pile onto the stage on every frame of loading.
				if (welcome == null) {
					welcome = new Image(Assets.welcome);
					welcome.setPosition(0, 0);
					stage.addActor(welcome);
				}
				
				if (title == null) {
					title = new Image(Assets.title);
					title.setPosition((Settings.WIDTH-title.getWidth())/2, 350); 
					stage.addActor(title);
				}
				if (loading == null) {
						loading = new Image(Assets.loading);
						loading.setPosition((Settings.WIDTH-Assets.loading.originalWidth)/2, 250 );
						stage.addActor(loading);
				}
				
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
		// Game.setScreen calls show() before the first render(), and render() needs this stage to
		// be set.
		stage = new Stage(Settings.WIDTH, Settings.HEIGHT, false);
		// A level from 1 to INIT_LEVEL whose key is missing or 0 is set to 1, and any other value
		// is kept: with INIT_LEVEL 3 and stage2 at 4, stage1 and stage3 become 1. Flushing once
		// after the loop writes them all.
		for (int i=1;i<=Settings.INIT_LEVEL;i++){
			if ( Settings.prefs.getInteger("stage"+i, 0) ==0 ) {
				Settings.prefs.putInteger("stage"+i, 1);
			}
		}
		Settings.prefs.flush();
		Gdx.app.log("devlog---loading", "show");
	}

	@Override
	public void hide() {
		Gdx.app.log("devlog---loading", "hide");
		stage.dispose();
		batch.dispose();
	}

	@Override
	public void pause() {
		Gdx.app.log("devlog---loading", "pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("devlog---loading", "resume");
	}

	@Override
	public void dispose() {
		Gdx.app.log("devlog---loading", "dispose");
	}
}
