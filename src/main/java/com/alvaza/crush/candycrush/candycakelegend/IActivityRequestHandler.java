/*
 * Calls the game makes into the host platform: ads, pause and resume, rating, exit.
 */
package com.alvaza.crush.candycrush.candycakelegend;

public interface IActivityRequestHandler {
    public void showAds(boolean show);

    public void gameResume();

    public void gamePause(int number);

    public void rate();

    public void exit();
}
