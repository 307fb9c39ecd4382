/*
 * Holds game-wide constants: screen size, candy type codes, score and time deltas, game state
 * codes, board margins, sound setting keys and one shared Preferences store.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    public static final float STAR_ONE = 1.1f;
    public static final float STAR_TWO = 1.2f;
    public static final float STAR_THREE = 1.3f;
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    /**
     * Type codes; SuperCandyCube picks a random value from FREEZE_CANDY to THUNDER_CANDY, so those
     * four must stay consecutive integers.
     */
    public static final int NORMAL_CANDY = 0;
    public static final int FREEZE_CANDY = 1;
    public static final int FIRE_CANDY = 2;
    public static final int TIME_CANDY = 3;
    public static final int THUNDER_CANDY = 4;
    public static final int ADD20 = 20;
    public static final int ADD10 = 10;
    public static final int MINUS5 = -5;
    public static final int BANNER_HEIGHT = 95;
    public static final int GAME_PAUSE = 0;
    public static final int GAME_PASS = 1;
    public static final int GAME_FAIL = 2;
    public static final int GAME_TIME = 90;
    public static final int SUPER_NUM = 6;
    public static final int INIT_LEVEL = 5;
    /**
     * Initialized when the class first loads and calls Gdx.app, so Settings must not be touched
     * before the libGDX application exists.
     */
    public static Preferences prefs = Gdx.app.getPreferences("Candy");

    public static final int CANDY_KIND = 5;
    public static int CANDY_PADDING = 5;
    public static int HORIZONTAL_MARGIN = 0;
    public static int TOP_MARGIN = 10;
    /**
     * Banner height plus 15, i.e. 110.
     */
    public static int BOTTOM_MARGIN = BANNER_HEIGHT + 15;
    public static int LINE_WIDTH = 6;


    public static final String MUSIC_ON = "music_on";
    public static final String SOUND_ON = "sound_on";


}
