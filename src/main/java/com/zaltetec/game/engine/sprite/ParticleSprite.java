/*
 * Draws a particle Explosion at the sprite's position and advances it by one update on each
 * visible draw, so its pace follows the draw rate.
 */
package com.zaltetec.game.engine.sprite;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 粒子精灵
 */
public class ParticleSprite extends Sprite {

	private Explosion explosion = null;
	private Particle particle = null;

	public ParticleSprite(Context context, int x, int y, int type) {
		super(context, x, y);
		explosion=new Explosion(type, x, y);
		explosion.setWind(100.0f);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			explosion.update();
			explosion.draw(canvas);
		}
	}

	public void setWind(int wind) {
		explosion.setWind(wind);
	}

}
