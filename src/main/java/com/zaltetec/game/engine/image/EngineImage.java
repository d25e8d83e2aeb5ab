/*
 * Wraps a bitmap that may be null, together with a transparency flag. The size getters give 0 for
 * a null bitmap, and the asset constructor keeps the null that GraphicsUtils.loadBitmap returns
 * for a missing or undecodable file.
 */
package com.zaltetec.game.engine.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltetec.game.engine.utils.GraphicsUtils;

/**
 * 图片:包装一张Bitmap，图片缺失时为空
 */
public class EngineImage {
	private final Bitmap bitmap;
	private final boolean transparent;

	public EngineImage(Bitmap bitmap, boolean transparent) {
		this.bitmap = bitmap;
		this.transparent = transparent;
	}

	public EngineImage(Context context, String assetPath, boolean scale,
			boolean transparent) {
		this(GraphicsUtils.loadBitmap(context, assetPath, scale, transparent),
				transparent);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
