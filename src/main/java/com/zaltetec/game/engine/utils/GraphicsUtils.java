/*
 * Loads asset images into bitmaps, optionally scaled by SystemUtil.scale, and derives new images
 * by resizing a bitmap or cutting a sheet into equal cells. Every path that scales goes through
 * scaled. A null image or bitmap as input gives null back.
 */
package com.zaltetec.game.engine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltetec.game.engine.image.EngineImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具:从assets读取图片、缩放、切割
 */
public class GraphicsUtils {

	/**
	 * 读取assets下的PNG，scale为真时按SystemUtil.scale缩放；文件缺失或无法解码时返回null
	 */
	public static Bitmap loadBitmap(Context context, String assetPath,
			boolean scale, boolean transparent) {
		if (assetPath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Opaque images decode as RGB_565, which uses two bytes per pixel instead of four.
		options.inPreferredConfig = transparent ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap;
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("GraphicsUtils", "no image " + assetPath);
			return null;
		}
		// Skipped when decoding gave null, so undecodable data also returns null.
		if (bitmap != null && scale && SystemUtil.scale != 1) {
			bitmap = scaled(bitmap, SystemUtil.scale, SystemUtil.scale);
		}
		return bitmap;
	}

	public static EngineImage loadImage(Context context, String assetPath,
			boolean scale, boolean transparent) {
		Bitmap bitmap = loadBitmap(context, assetPath, scale, transparent);
		// Unlike the EngineImage asset constructor, this gives null instead of an image with no
		// bitmap.
		return bitmap == null ? null : new EngineImage(bitmap, transparent);
	}

	public static EngineImage resize(EngineImage image, float ratioX,
			float ratioY) {
		if (image == null || image.getBitmap() == null) {
			return null;
		}
		return new EngineImage(scaled(image.getBitmap(), ratioX, ratioY), true);
	}

	/**
	 * 按行列平均切割图片，结果按行排列:下标 = 行 × cols + 列
	 */
	public static EngineImage[] getSplitAveImage(EngineImage sheet, int rows,
			int cols, boolean scale) {
		if (sheet == null || sheet.getBitmap() == null) {
			return null;
		}
		Bitmap bitmap = sheet.getBitmap();
		// Integer division drops leftover pixels: 100 px over 3 columns gives 33 px cells and
		// leaves the last pixel column unused. Zero rows or columns throw ArithmeticException.
		int cellW = bitmap.getWidth() / cols;
		int cellH = bitmap.getHeight() / rows;
		EngineImage[] images = new EngineImage[rows * cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Bitmap cell = Bitmap.createBitmap(bitmap, c * cellW, r * cellH,
						cellW, cellH);
				if (scale && SystemUtil.scale != 1) {
					cell = scaled(cell, SystemUtil.scale, SystemUtil.scale);
				}
				images[r * cols + c] = new EngineImage(cell, true);
			}
		}
		return images;
	}

	private static Bitmap scaled(Bitmap bitmap, float ratioX, float ratioY) {
		// The size is rounded and at least 1: 45 px at 1.5 gives 68, and 1 px at 0.3 gives 1
		// instead of 0.
		int w = Math.max(1, Math.round(bitmap.getWidth() * ratioX));
		int h = Math.max(1, Math.round(bitmap.getHeight() * ratioY));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
