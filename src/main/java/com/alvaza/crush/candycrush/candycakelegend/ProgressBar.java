/*
 * Draws a frame with a fill bar inside it whose width is the full bar width times progress, so a
 * 200 px bar at 0.25 is drawn 50 px wide.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class ProgressBar extends Actor implements Disposable {
	TextureRegion kuang = Assets.kuang;
	/**
	 * A copy of the region, so trimming its width in draw() leaves Assets.jindutiao whole.
	 */
	TextureRegion jindutiao = new TextureRegion(Assets.jindutiao);
	float height;
	float width; 
	/**
	 * These hide Actor's own position: only setPos sets them, and draw() uses them in place of
	 * getX() and getY().
	 */
	float x;
	float y;
	float progress;

	@Override
	public void draw(SpriteBatch spriteBatch, float arg1) { 
		jindutiao.setRegionWidth((int) (width * progress));
		spriteBatch.draw(kuang, this.x, this.y);
		spriteBatch.draw(jindutiao, this.x + 20, this.y + 5, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
	}

	public ProgressBar() {
		// Records the full fill width before any trimming; progress is taken as a fraction of this
		// width.
		setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
	}

	public void setPos(float x,float y) {
		this.x = x;
		this.y = y;
	}
 
	public void setBounds(float w, float h) {
		Gdx.app.log("progress", "w=,h="+w+"  "+h);
		this.width = w;
		this.height = h;
	}

	public void setProgress(float p) {
		this.progress = p;
	}

	@Override
	public void dispose() {

	}
}
