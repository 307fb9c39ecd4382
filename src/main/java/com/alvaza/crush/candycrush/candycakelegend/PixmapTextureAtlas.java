/*
 * Loads an atlas page image into a Pixmap once, then copies single regions out of it on demand as
 * new Pixmaps in the page's format.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Holds an atlas page image as a Pixmap, so single regions of the atlas can be copied out of it.
 */
public class PixmapTextureAtlas {
	private final Pixmap page;

	/**
	 * page is the image file of the atlas page that atlas cuts its regions from.
	 */
	public PixmapTextureAtlas(FileHandle page, TextureAtlas atlas) {
		this.page = new Pixmap(page);
	}

	/**
	 * Returns a new Pixmap holding the region's pixels.
	 */
	public Pixmap createPixmap(TextureAtlas.AtlasRegion region) {
		Pixmap pixmap = new Pixmap(region.getRegionWidth(), region.getRegionHeight(), page.getFormat());
		// Region x and y are pixel offsets from the page's top-left corner, the same origin Pixmap
		// uses, so the rectangle lands at (0, 0) of the new Pixmap. The caller owns the result.
		pixmap.drawPixmap(page, 0, 0, region.getRegionX(), region.getRegionY(),
				region.getRegionWidth(), region.getRegionHeight());
		return pixmap;
	}
}
