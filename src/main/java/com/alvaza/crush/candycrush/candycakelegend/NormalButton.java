/*
 * An image that acts as a button: each click plays the click sound if sound is on, then steps the
 * given action once.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows the region at its own size and runs the action on each tap, with the click sound when
 * "sound_on" is true.
 */
public class NormalButton extends Image {
	public NormalButton(TextureRegion region, Action action) {
		super(region);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
					Assets.click.play(1);
				// The action is stepped directly with a delta of 0 instead of being added to the
				// actor, and its finished result is ignored.
				action.act(0);
			}
		});
	}
}
