/*
 * Queues the game's atlases, fonts, music and sound effects into one shared AssetManager through
 * load(), and later copies the finished assets into public static fields that the rest of the game
 * reads. The four get methods call AssetManager.get, which throws for an asset that has not
 * finished loading, so each must run only after the manager has completed the matching paths.
 * getGameAtlas also builds the candy and ice-break drawable arrays and five standalone line
 * textures cut from the game atlas image.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Assets {
    /**
     * Created by getGameAtlas and used there only to copy atlas regions into pixmaps.
     */
    private static PixmapTextureAtlas pixmapTextureAtlas;

    /**
     * Indexes 0 to 4 hold the "xian" regions 1 to 5, filled by getGameAtlas.
     */
    public static Texture[] lineTextures = new Texture[5];
    /**
     * Drawables for the three "bingdongbaopo" regions, in index order 1 to 3.
     */
    static TextureRegionDrawable[] baopo = new TextureRegionDrawable[3];

    /**
     * Owns every asset queued here; CandyLegend.dispose clears it.
     */
    public static AssetManager assetManager = new AssetManager();

    public static TextureAtlas tupian1; // 主界面
    public static TextureAtlas tupian2; // 游戏界面
    public static TextureAtlas game_items;

    public static TextureAtlas.AtlasRegion title, play, rate, sound, soundoff, suo, xing0, xing1, xing2, xing3;
    public static TextureAtlas.AtlasRegion welcome, winbk, xuanguanbk;
    public static TextureAtlas.AtlasRegion candy1, candy2, candy3, candy4, candy5, candy_selected1,
            candy_selected2, candy_selected3, candy_selected4, candy_selected5;
    /**
     * Slot 0 stays null; 1 to 5 hold the normal candies and 6 to 10 the selected versions.
     * CandyCube reads CANDY[value] and CANDY[value + Settings.CANDY_KIND], so candy 3 uses slots 3
     * and 8 when that constant is 5.
     */
    public static TextureRegionDrawable[] CANDY = new TextureRegionDrawable[11];
    public static TextureAtlas.AtlasRegion restart, help, next, zadanheng, clock,
            zadanzouwei, jindutiao, bingdong, star0, star1, bingdongbaopo1, bingdongbaopo2,
            bingdongbaopo3, loading, time, yourscore,
            pause, resume, retry, gamebk, kuangxian, fen5, fen10, fen20, fen100,
            fen200, jianfen5, complete, menu, exit, zanting, game_over, scoreboard, kuang;
    public static BitmapFont font;
    public static BitmapFont bigfont;

    // audio
    // background music
    public static Music bgMusic;
    // sound effects
    public static Sound click, xuanguan, pass, fail, select, clear, supercandy, wonderful,
            unfreeze, fire, addtime, thunder;

    /**
     * Only queues the files; nothing can be read until the manager finishes, for example through
     * update() returning true or finishLoading().
     */
    public static void load() {
        assetManager.load("tupian1.txt", TextureAtlas.class);
        assetManager.load("tupian2.txt", TextureAtlas.class);
        assetManager.load("fonts/font.fnt", BitmapFont.class);
        assetManager.load("fonts/big.fnt", BitmapFont.class);
        loadMusic();
    }

    /**
     * Background music is queued as streamed Music; the short effects are queued as Sound, which
     * libGDX loads fully into memory.
     */
    public static void loadMusic() {
        assetManager.load("sound/bgmusic.mp3", Music.class);
        assetManager.load("sound/click.mp3", Sound.class);
        assetManager.load("sound/xuanguan.mp3", Sound.class);
        assetManager.load("sound/pass.mp3", Sound.class);
        assetManager.load("sound/fail.mp3", Sound.class);
        assetManager.load("sound/select.mp3", Sound.class);
        assetManager.load("sound/clear.mp3", Sound.class);
        assetManager.load("sound/supercandy.mp3", Sound.class);
        assetManager.load("sound/wonderful.mp3", Sound.class);
        assetManager.load("sound/unfreeze.mp3", Sound.class);
        assetManager.load("sound/fire.mp3", Sound.class);
        assetManager.load("sound/addtime.mp3", Sound.class);
        assetManager.load("sound/thunder.mp3", Sound.class);
    }

    /**
     * Requires tupian1.txt to be loaded; findRegion returns null for a name missing from the
     * atlas, which would leave that field null.
     */
    public static void getMainAtlas() {
        tupian1 = assetManager.get("tupian1.txt");

        welcome = tupian1.findRegion("bgmain");
        loading = tupian1.findRegion("loading");
        // Both fields point at the same region, so the two screens share one background.
        xuanguanbk = welcome;
        play = tupian1.findRegion("play");
        rate = tupian1.findRegion("rate");
        sound = tupian1.findRegion("button_sound_enable");
        soundoff = tupian1.findRegion("button_sound_disable");
        title = tupian1.findRegion("title");
        suo = tupian1.findRegion("suo");

        // The indexed lookup matches an atlas entry with this name and that index number.
        xing0 = tupian1.findRegion("xing", 0);
        xing1 = tupian1.findRegion("xing", 1);
        xing2 = tupian1.findRegion("xing", 2);
        xing3 = tupian1.findRegion("xing", 3);

    }

    /**
     * Requires tupian2.txt to be loaded; every call builds new drawables and textures rather than
     * reusing earlier ones.
     */
    public static void getGameAtlas() {
        tupian2 = assetManager.get("tupian2.txt");

        candy1 = tupian2.findRegion("candy", 1);
        candy2 = tupian2.findRegion("candy", 2);
        candy3 = tupian2.findRegion("candy", 3);
        candy4 = tupian2.findRegion("candy", 4);
        candy5 = tupian2.findRegion("candy", 5);

        candy_selected1 = tupian2.findRegion("candy_selected", 1);
        candy_selected2 = tupian2.findRegion("candy_selected", 2);
        candy_selected3 = tupian2.findRegion("candy_selected", 3);
        candy_selected4 = tupian2.findRegion("candy_selected", 4);
        candy_selected5 = tupian2.findRegion("candy_selected", 5);

        CANDY[1] = new TextureRegionDrawable(candy1);
        CANDY[2] = new TextureRegionDrawable(candy2);
        CANDY[3] = new TextureRegionDrawable(candy3);
        CANDY[4] = new TextureRegionDrawable(candy4);
        CANDY[5] = new TextureRegionDrawable(candy5);

        // Each selected variant sits exactly five slots after its normal candy.
        CANDY[6] = new TextureRegionDrawable(candy_selected1);
        CANDY[7] = new TextureRegionDrawable(candy_selected2);
        CANDY[8] = new TextureRegionDrawable(candy_selected3);
        CANDY[9] = new TextureRegionDrawable(candy_selected4);
        CANDY[10] = new TextureRegionDrawable(candy_selected5);

        gamebk = tupian2.findRegion("maingame");
        scoreboard = tupian2.findRegion("scoreboard");
        winbk = tupian2.findRegion("winbk");
        kuangxian = tupian2.findRegion("kuangxian");
        kuang = tupian2.findRegion("kuang");
        jindutiao = tupian2.findRegion("jindutiao");
        next = tupian2.findRegion("next");
        restart = tupian2.findRegion("restart");
        resume = tupian2.findRegion("resume");
        retry = tupian2.findRegion("retry");
        menu = tupian2.findRegion("menu");
        exit = tupian2.findRegion("exit");
        help = tupian2.findRegion("help");
        pause = tupian2.findRegion("pause");
        complete = tupian2.findRegion("complete");
        game_over = tupian2.findRegion("gameover");
        zanting = tupian2.findRegion("zanting");

        star0 = tupian2.findRegion("star", 0);
        star1 = tupian2.findRegion("star", 1);

        bingdong = tupian2.findRegion("bingdong");
        bingdongbaopo1 = tupian2.findRegion("bingdongbaopo", 1);
        bingdongbaopo2 = tupian2.findRegion("bingdongbaopo", 2);
        bingdongbaopo3 = tupian2.findRegion("bingdongbaopo", 3);

        time = tupian2.findRegion("time");
        clock = tupian2.findRegion("clock");
        zadanheng = tupian2.findRegion("zadanheng");
        zadanzouwei = tupian2.findRegion("zadanzouwei");
        fen5 = tupian2.findRegion("fen", 5);
        fen10 = tupian2.findRegion("fen", 10);
        fen20 = tupian2.findRegion("fen", 20);
        fen100 = tupian2.findRegion("fen", 100);
        fen200 = tupian2.findRegion("fen", 200);

        jianfen5 = tupian2.findRegion("jianfen", 5);
        yourscore = tupian2.findRegion("yourscore");

        baopo[0] = new TextureRegionDrawable(bingdongbaopo1);
        baopo[1] = new TextureRegionDrawable(bingdongbaopo2);
        baopo[2] = new TextureRegionDrawable(bingdongbaopo3);

        // Reads tupian2.png a second time as its own file, apart from the atlas the manager
        // loaded, so region pixels can be copied into separate pixmaps.
        pixmapTextureAtlas = new PixmapTextureAtlas(
                Gdx.files.internal("tupian2.png"), tupian2);

        // These textures are created directly rather than through the AssetManager, so clearing
        // the manager does not dispose them.
        lineTextures[0] = new Texture(
                pixmapTextureAtlas.createPixmap(tupian2.findRegion("xian", 1)));
        lineTextures[1] = new Texture(
                pixmapTextureAtlas.createPixmap(tupian2.findRegion("xian", 2)));
        lineTextures[2] = new Texture(
                pixmapTextureAtlas.createPixmap(tupian2.findRegion("xian", 3)));
        lineTextures[3] = new Texture(
                pixmapTextureAtlas.createPixmap(tupian2.findRegion("xian", 4)));
        lineTextures[4] = new Texture(
                pixmapTextureAtlas.createPixmap(tupian2.findRegion("xian", 5)));
    }

    /**
     * The generic get infers the asset type from the field being assigned.
     */
    public static void getMusic() {
        bgMusic = assetManager.get("sound/bgmusic.mp3");
        click = assetManager.get("sound/click.mp3");
        xuanguan = assetManager.get("sound/xuanguan.mp3");
        pass = assetManager.get("sound/pass.mp3");
        fail = assetManager.get("sound/fail.mp3");
        select = assetManager.get("sound/select.mp3");
        clear = assetManager.get("sound/clear.mp3");
        supercandy = assetManager.get("sound/supercandy.mp3");
        wonderful = assetManager.get("sound/wonderful.mp3");
        unfreeze = assetManager.get("sound/unfreeze.mp3");
        fire = assetManager.get("sound/fire.mp3");
        addtime = assetManager.get("sound/addtime.mp3");
        thunder = assetManager.get("sound/thunder.mp3");
    }

    public static void getFont() {
        font = assetManager.get("fonts/font.fnt", BitmapFont.class);
        bigfont = assetManager.get("fonts/big.fnt", BitmapFont.class);
    }

    public static ParticleEffect pe;
}
