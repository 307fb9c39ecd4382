/*
 * A two-state button whose look follows a boolean stored in Settings.prefs. The constructor picks
 * the style from that value, and each click inverts the value, flushes it and switches the style
 * to match.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows the on style while the stored boolean key is true (default true) and the off style while
 * it is false. Each tap flips and flushes the stored value.
 */
public class MenuButton extends Button {
	public MenuButton(ButtonStyle on, ButtonStyle off, String key) {
		super(Settings.prefs.getBoolean(key, true) ? on : off);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The value is read back from prefs on every click rather than kept in the button,
				// so the stored setting alone decides the next state.
				boolean value = !Settings.prefs.getBoolean(key, true);
				Settings.prefs.putBoolean(key, value);
				Settings.prefs.flush();
				setStyle(value ? on : off);
				// Button toggles its checked state on every click; the stored value alone decides
				// what is shown, so the checked state is dropped again.
				setChecked(false);
			}
		});
	}
}
