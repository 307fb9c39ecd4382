/*
 * One candy on the board, drawn as a scene2d Image: init rolls a random kind from 1 to 5, picks
 * its normal and selected drawables and loads a particle effect for that kind. value carries the
 * state: the kind while idle, the kind plus Settings.CANDY_KIND while selected, and 0 once
 * exploded, and isEqual compares kinds across these states. The grid slot (posx, posy) is turned
 * into pixels by setVirtualPosition, and start, reGain and changeTo queue drop-and-bounce actions
 * toward that slot. An optional SuperCandyCube overlay follows the same falls and is removed on
 * explode or after unfreeze. explode enables the particle for the caller to draw until
 * particleOver turns it off.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CandyCube extends Image {
    /**
     * 0 after explode, 1 to 5 for the kind, or the kind plus Settings.CANDY_KIND while selected.
     */
    private int value;
    /**
     * Grid column and row; setVirtualPosition maps them to pixels.
     */
    private int posx, posy;
    private boolean isSelected;
    private boolean isSuperCandy;
    private boolean unfreezing;
    /**
     * Set to true by setPause; no method of this class sets it back to false.
     */
    private boolean forPause = false;
    private TextureRegionDrawable normal;
    private TextureRegionDrawable selected;
    private SuperCandyCube superCandy;

    /**
     * The size must be set before init so scale actions act on a candy-sized image.
     */
    public CandyCube() {
        isSelected = false;

        setWidth(GameScreen.candyWidth);
        setHeight(GameScreen.candyHeight);
        init();
    }

    /**
     * Used both for new cubes and for refilling through reGain; clearing actions first stops a
     * leftover selection pulse or fall from running on the new candy.
     */
    public void init() {
        this.clearActions();

        isSelected = false;
        unfreezing = false;
        isSuperCandy = false;
        this.addAction(Actions.scaleTo(1, 1));
        // MathUtils.random(4) gives 0 to 4 inclusive, so value is 1 to 5; a roll of 2 gives value
        // 3, normal drawable CANDY[3] and selected CANDY[3 + CANDY_KIND].
        value = MathUtils.random(4) + 1;
        // Keeps the unselected kind so reset can restore value after selection.
        mValue = value;
        normal = Assets.CANDY[value];
        selected = Assets.CANDY[value + Settings.CANDY_KIND];
        this.setDrawable(normal);

        particleEnable = false;
        particle = new ParticleEffect();
        // The effect file follows the kind, e.g. particle/candy3.pl, with its images looked up in
        // the particle/ folder.
        particle.load(Gdx.files.internal("particle/candy" + value + ".pl"), Gdx.files.internal("particle/"));
        particle.start();
    }

    int mValue = 0;

    /**
     * Does nothing for a cube that is already selected, exploded or mid-unfreeze, so value is
     * raised at most once.
     */
    public void setSelected() {
        if (isSelected == false && value != 0 && unfreezing == false) {
            // Adding 5 still lets isEqual() match this cube with cubes of the same kind.
            value += Settings.CANDY_KIND;
            isSelected = true;
            this.setDrawable(selected);
            this.addAction(selectedAction());
        }
    }

    /**
     * Scales to 1.1 and back over 0.6 s; the last action restarts the sequence while the cube is
     * still selected, looping the pulse. It returns false, so the sequence never ends by itself
     * and stays until reset clears the actions.
     */
    private SequenceAction selectedAction() {
        final SequenceAction sequenceAction = new SequenceAction();
        Action scaleBig = Actions.scaleTo(1.1f, 1.1f, 0.3f);
        Action scaleSmall = Actions.scaleTo(1f, 1f, 0.3f);

        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                if (isSelected == true) {
                    sequenceAction.restart();
                }
                return false;
            }
        };

        sequenceAction.addAction(scaleBig);
        sequenceAction.addAction(scaleSmall);
        sequenceAction.addAction(action);
        return sequenceAction;
    }

    /**
     * reset drops any selection and running actions before the shake; unfreezing blocks
     * setSelected until the shake's end action clears it.
     */
    public void unfreeze() {
        unfreezing = true;
        this.reset();

        this.addAction(shakeQuickAction());
    }

    /**
     * Ten pairs of 0.01 s moves, each a random offset of up to half a candy and then back, so the
     * cube ends where it began after 0.2 s. The end action expects a super candy overlay, since
     * getSuperCandy returns null otherwise; the overlay is removed 0.2 s after its explode
     * animation starts.
     */
    private SequenceAction shakeQuickAction() {
        SequenceAction sequenceAction = new SequenceAction();
        for (int index = 0; index < 10; index++) {
            float moveX = (float) Math.random() * GameScreen.candyWidth / 2;
            float moveY = (float) Math.random() * GameScreen.candyHeight / 2;
            Action action1 = Actions.moveBy(moveX, moveY, 0.01f);
            Action action2 = Actions.moveBy(-moveX, -moveY, 0.01f);
            sequenceAction.addAction(action1);
            sequenceAction.addAction(action2);
        }

        Action overAction = new Action() {

            @Override
            public boolean act(float delta) {
                Gdx.app.log("guojs", "unfreezing ...");
                CandyCube.this.getSuperCandy().startExplodeAnimation();
                unfreezing = false;
                return true;
            }
        };
        DelayAction delayAction = Actions.delay(0.2f, new Action() {

            @Override
            public boolean act(float delta) {

                CandyCube.this.getSuperCandy().remove();
                isSuperCandy = false;
                return true;
            }
        });

        sequenceAction.addAction(overAction);
        sequenceAction.addAction(delayAction);
        return sequenceAction;
    }

    /**
     * Leaves unfreezing untouched; only the selection state, drawable and actions are restored.
     */
    public void reset() {
        value = mValue;
        isSelected = false;
        this.setDrawable(normal);
        this.clearActions();
        this.addAction(Actions.scaleTo(1, 1));
    }

    public void setPos(int x, int y) {
        this.posx = x;
        this.posy = y;
    }

    public int getPosX() {
        return posx;
    }

    public int getPosY() {
        return this.posy;
    }

    /**
     * Re-rolls the candy and places it one row above the visible rows, then drops it to posy. With
     * HEIGHT / slotHeight = 10 (integer division) and posy 2, it starts at row 11 and falls 9
     * rows.
     */
    public void reGain(float d) {
        init();
        setVirtualPosition(posx, Settings.HEIGHT / GameScreen.slotHeight + 1);
        this.addAction(resetTrembleAction(Settings.HEIGHT / GameScreen.slotHeight + 1 - posy, d));
    }

    /**
     * Starts HEIGHT / slotHeight + 2 rows above its own row and falls that many rows, ending at
     * posy; with 10 visible rows and posy 3 it starts at row 15. d staggers the start.
     */
    public void start(float d) {
        setVirtualPosition(posx, posy + 2 + Settings.HEIGHT / GameScreen.slotHeight);
        this.addAction(trembleAction(Settings.HEIGHT / GameScreen.slotHeight + 2, d));

    }

    /**
     * A higher target row only updates posy with no animation; an equal or lower row plays a fall
     * of the difference, e.g. row 5 to 2 falls 3 slots. The overlay gets the same fall so it stays
     * over the cube.
     */
    public void changeTo(int _posy) {
        if (_posy > posy) {
            posy = _posy;
        } else {
            this.addAction(littleTrembleAction(posy - _posy, 0));
            if (isSuperCandy)
                superCandy.addAction(littleTrembleAction(posy - _posy, 0));
            posy = _posy;
        }
    }

    public boolean isSuperCandy() {
        return isSuperCandy;
    }

    public void setSuperCandy(SuperCandyCube superCandyCube) {
        isSuperCandy = true;
        superCandy = superCandyCube;
        // The overlay is placed at the cube's current pixel position and moves afterwards only
        // through changeTo.
        superCandy.setPosition(this.getX(), this.getY());
    }

    public SuperCandyCube getSuperCandy() {
        if (isSuperCandy == true) {
            return superCandy;
        } else {
            return null;
        }
    }

    /**
     * Falls amounty slots in 1.2 s, then bounces up and back by amounty / 6 and by amounty / 26
     * slots, so the net move is exactly amounty slots down; for 12 slots the bounces are 2 and
     * about 0.46 slots.
     */
    private SequenceAction trembleAction(float amounty, float d) {
        Interpolation firstinterp = Interpolation.sineIn;
        Interpolation secondinterp = Interpolation.sineOut;

        DelayAction delay = new DelayAction(d);

        Action startAction = Actions.moveBy(0, -amounty * GameScreen.slotHeight, 1.2f, firstinterp);

        Action secondAction = Actions.moveBy(0, amounty / 6 * GameScreen.slotHeight, 0.2f, secondinterp);

        Action thirdAction = Actions.moveBy(0, -amounty / 6 * GameScreen.slotHeight, 0.2f, firstinterp);

        Action fourthAction = Actions.moveBy(0, amounty / 26 * GameScreen.slotHeight, 0.1f, secondinterp);

        Action fifthAction = Actions.moveBy(0, -amounty / 26 * GameScreen.slotHeight, 0.1f, firstinterp);

        SequenceAction sAction = new SequenceAction();
        sAction.addAction(delay);
        sAction.addAction(startAction);
        sAction.addAction(secondAction);
        sAction.addAction(thirdAction);
        sAction.addAction(fourthAction);
        sAction.addAction(fifthAction);
        return sAction;
    }

    /**
     * Unlike trembleAction, the bounce heights are fixed at 0.5 and 0.125 slots whatever the fall;
     * the whole sequence takes 0.6 s after the delay.
     */
    private SequenceAction littleTrembleAction(float amounty, float d) {
        Interpolation firstinterp = Interpolation.sineIn;
        Interpolation secondinterp = Interpolation.sineOut;

        DelayAction delay = new DelayAction(d);

        Action startAction = Actions.moveBy(0, -amounty * GameScreen.slotHeight, 0.3f, firstinterp);

        Action secondAction = Actions.moveBy(0, 0.5f * GameScreen.slotHeight,
                0.1f, secondinterp);

        Action thirdAction = Actions.moveBy(0, -0.5f * GameScreen.slotHeight,
                0.1f, firstinterp);

        Action fourthAction = Actions.moveBy(0, 0.125f * GameScreen.slotHeight,
                0.05f, secondinterp);

        Action fifthAction = Actions
                .moveBy(0, -0.125f * GameScreen.slotHeight, 0.05f, firstinterp);

        SequenceAction sAction = new SequenceAction();
        sAction.addAction(delay);
        sAction.addAction(startAction);
        sAction.addAction(secondAction);
        sAction.addAction(thirdAction);
        sAction.addAction(fourthAction);
        sAction.addAction(fifthAction);
        return sAction;
    }

    /**
     * Bounces 1.5 and then 0.0625 slots after a 0.3 s fall; each bounce returns, so the net move
     * is amounty slots down.
     */
    private SequenceAction resetTrembleAction(float amounty, float d) {
        Interpolation firstinterp = Interpolation.sineIn;
        Interpolation secondinterp = Interpolation.sineOut;

        DelayAction delay = new DelayAction(d);

        Action startAction = Actions.moveBy(0, -amounty * GameScreen.slotHeight,
                0.3f, firstinterp);

        Action secondAction = Actions.moveBy(0, 1.5f * GameScreen.slotHeight,
                0.1f, secondinterp);

        Action thirdAction = Actions.moveBy(0, -1.5f * GameScreen.slotHeight,
                0.1f, firstinterp);

        Action fourthAction = Actions.moveBy(0,
                0.0625f * GameScreen.slotHeight, 0.05f, secondinterp);

        Action fifthAction = Actions.moveBy(0, -0.0625f
                * GameScreen.slotHeight, 0.05f, firstinterp);

        SequenceAction sAction = new SequenceAction();
        sAction.addAction(delay);
        sAction.addAction(startAction);
        sAction.addAction(secondAction);
        sAction.addAction(thirdAction);
        sAction.addAction(fourthAction);
        sAction.addAction(fifthAction);
        return sAction;
    }

    private float sqrt(float number) {
        return (float) Math.sqrt(number);
    }

    /**
     * Row 0 sits at the bottom margin; e.g. column 2 lands at slotWidth * 2 + HORIZONTAL_MARGIN +
     * CANDY_PADDING pixels.
     */
    private void setVirtualPosition(int posx, int posy) {
        this.setPosition(GameScreen.slotWidth * posx
                + Settings.HORIZONTAL_MARGIN + Settings.CANDY_PADDING,
                GameScreen.slotHeight * posy + Settings.BOTTOM_MARGIN
                        + Settings.CANDY_PADDING);
    }

    /**
     * Bounds include all four edges and use the unscaled actor box, so the 1.1 selection pulse
     * does not widen the hit area.
     */
    public boolean isTouched(float x, float y) {
        return x >= this.getX() && x <= this.getRight() && y >= this.getY()
                && y <= this.getTop();
    }

    public int value() {
        return value;
    }

    /**
     * An exploded cube never matches. Equal values match, and a difference of exactly CANDY_KIND
     * matches a selected cube with an unselected one of the same kind, e.g. 3 and 8 when that
     * constant is 5.
     */
    public boolean isEqual(CandyCube candyCube) {
        return (value != 0
                && candyCube.value() != 0
                && ((value == candyCube.value()) || Math
                .abs(value - candyCube.value()) == Settings.CANDY_KIND));
    }

    public boolean isExplode() {
        return value == 0;
    }

    private ParticleEffect particle;
    private boolean particleEnable = false;

    /**
     * Null unless explode has run and particleOver has not been called since.
     */
    public ParticleEffect getParticleEffect() {
        if (particleEnable == true) {
            return particle;
        } else {
            return null;
        }
    }

    public boolean isParticleEnable() {
        return particleEnable;
    }

    public void particleOver() {
        if (particleEnable == true) {
            particleEnable = !particleEnable;
        }
    }

    /**
     * Removes any overlay, sets the effect duration to 300 ms and nudges x 20 pixels inward near
     * the edges (x = 30 becomes 50). The position is scaled from stage to screen units by ratioX
     * and ratioY and lifted 20. value becomes 0, so isEqual and setSelected ignore the cube from
     * then on.
     */
    public ParticleEffect explode() {
        if (isSuperCandy == true) {
            getSuperCandy().remove();
            isSuperCandy = false;
        }
        particleEnable = true;
        particle.setDuration(300);
        // keep the particle away from the screen edges
        float x = getX();
        if (x < 50)
            x += 20;
        if (x > Settings.WIDTH - 20)
            x -= 20;
        particle.setPosition(x * GameScreen.ratioX, getY() * GameScreen.ratioY + 20);
        value = 0;
        return particle;
    }

    public void setPause() {
        forPause = true;
    }

    public boolean isPause() {
        return forPause;
    }

    /** Gives back the textures of the particle effect that init() loaded. */
    public void dispose() {
        particle.dispose();
    }
}
