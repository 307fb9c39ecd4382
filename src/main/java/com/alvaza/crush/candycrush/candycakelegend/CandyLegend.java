/*
 * Root libGDX game: keeps itself and the platform handler in static fields, catches the back key,
 * asks the handler to show ads and opens LoadingScreen; dispose also disposes the current screen
 * and empties the shared asset manager.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;

public class CandyLegend extends Game {
    public static CandyLegend game;
    public static IActivityRequestHandler myRequestHandler;

    /**
     * Stored statically so every screen can reach the platform.
     */
    public CandyLegend(IActivityRequestHandler handler) {
        myRequestHandler = handler;
    }

    @Override
    public void create() {
        game = this;
        Gdx.input.setCatchBackKey(true);

        Gdx.app.log("guojs--Candy", "oncreate");
        myRequestHandler.showAds(true);
        setScreen(new LoadingScreen(this));
    }

    FPSLogger fps;
    boolean firstTimeCreate = true;

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
        getScreen().dispose();
        Assets.assetManager.clear();
        Gdx.app.log("guojs---candy", "dispose");
    }
}
