/*
 * Displays one randomly chosen special candy as a scene2d Image. The constructor sizes it from
 * GameScreen's candy dimensions, picks a type, and setBackground sets the matching texture and
 * scale around the center, starting an endless spin for fire, time and thunder. setExplode plays a
 * short three-frame explosion, but only for the freeze type; other code reads the chosen type
 * through getType.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SuperCandyCube extends Image {
    int type;

    public SuperCandyCube(){
        // Size must be set before setBackground, whose centered origin is computed from getWidth
        // and getHeight.
        setWidth(GameScreen.candyWidth);
        setHeight(GameScreen.candyHeight);
        // MathUtils.random is inclusive at both ends, so the type is 1 to 4 and never
        // NORMAL_CANDY; every value matches a case below.
        type = MathUtils.random(Settings.FREEZE_CANDY, Settings.THUNDER_CANDY);
        setBackground(type);


    }
    /**
     * Centering the origin makes the 1.2 or 1.7 scale grow the image around its middle instead of
     * from the bottom-left corner.
     */
    private void setBackground(int type){
        switch (type){
            case Settings.FREEZE_CANDY: {
                setDrawable(new TextureRegionDrawable(Assets.bingdong));
                setOrigin(getWidth()/2, getHeight()/2);
                setScale(1.2f);
                break;
            }
            case Settings.FIRE_CANDY: {
                setDrawable(new TextureRegionDrawable(Assets.zadanzouwei));
                setOrigin(getWidth()/2, getHeight()/2);
                setScale(1.7f);
                startAnimation();
                break;
            }
            case Settings.TIME_CANDY: {
                setDrawable(new TextureRegionDrawable(Assets.time));
                setOrigin(getWidth()/2, getHeight()/2);
                setScale(1.2f);
                startAnimation();
                break;
            }
            case Settings.THUNDER_CANDY: {
                setDrawable(new TextureRegionDrawable(Assets.zadanheng));
                setOrigin(getWidth()/2, getHeight()/2);
                setScale(1.7f);
                startAnimation();
                break;
            }
        }
    }
    /**
     * Frames appear at 0.03 s, 0.06 s and 0.09 s; the last frame stays shown because nothing
     * removes or resets it.
     */
    public void startExplodeAnimation(){
        final SequenceAction sequenceAction = new SequenceAction();
        setOrigin(getWidth() / 2, getHeight() / 2);
        float percent = 0.03f;
        Action action1 = Actions.delay(percent);
        Action action2 = new Action() {
            @Override
            public boolean act(float delta) {
                setDrawable(Assets.baopo[0]);
                return true;
            }
        };
        Action action3 = Actions.delay(percent);
        Action action4 = new Action() {
            @Override
            public boolean act(float delta) {
                setDrawable(Assets.baopo[1]);
                return true;
            }
        };
        Action action5 = Actions.delay(percent);
        Action action6 = new Action() {
            @Override
            public boolean act(float delta) {
                setDrawable(Assets.baopo[2]);
                return true;
            }
        };

        sequenceAction.addAction(action1);
        sequenceAction.addAction(action2);
        sequenceAction.addAction(action3);
        sequenceAction.addAction(action4);
        sequenceAction.addAction(action5);
        sequenceAction.addAction(action6);
        addAction(sequenceAction);

    }

    private void startAnimation(){
        final SequenceAction sequenceAction = new SequenceAction();
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Turns 20 degrees per 0.1 s, so the looping sequence spins about 200 degrees per second.
        Action action1 = Actions.rotateBy(20, 0.1f);
        // restarts the sequence so the rotation keeps going
        Action action2 = new Action() {
            @Override
            public boolean act(float delta) {
                sequenceAction.restart();
                // Returning false keeps the sequence from ever finishing, so the actor never drops
                // it.
                return false;
            }
        };

        sequenceAction.addAction(action1);
        sequenceAction.addAction(action2);
        addAction(sequenceAction);
    }

    public int getType() {
        return type;
    }

    /**
     * Only the freeze type explodes; fire, time and thunder do nothing here.
     */
    public void setExplode(){
        switch (type){
            case Settings.FREEZE_CANDY:{
                startExplodeAnimation();
                break;
            }
        }
    }



}
