/*
 * A Stage that handles each key-down as usual and then passes the key code to an optional
 * callback; MenuScreen uses it to catch Back.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class MyGameStage extends Stage {
	private MyKeyAction myKeyAction;

	public MyGameStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	public void setMyKeyAction(MyKeyAction myKeyAction) {
		this.myKeyAction = myKeyAction;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// The stage handles the key first and its result is returned unchanged, whatever the
		// callback does.
		boolean result = super.keyDown(keyCode);
		if (null != myKeyAction) {
			myKeyAction.keyDownAction(keyCode);
		}
		return result;
	}

	interface MyKeyAction {
		void keyDownAction(int keyCode);
	}
}
