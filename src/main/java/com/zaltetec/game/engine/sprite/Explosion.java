/*
 * Keeps a fixed pool of particles around one point. update moves each particle by its velocity
 * plus wind and respawns it there once its life is spent. draw paints each particle as a gold dot
 * that fades with age.
 */
package com.zaltetec.game.engine.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.Random;

/**
 * 粒子效果:一组在(x, y)附近飘散、渐隐并不断重生的金色粒子
 */
public class Explosion {
	private final Particle[] particles;
	private final int x, y;
	private final Random random = new Random();
	private final Paint paint = new Paint();
	private float wind;

	public Explosion(int count, int x, int y) {
		this.x = x;
		this.y = y;
		particles = new Particle[count];
		for (int i = 0; i < count; i++) {
			particles[i] = new Particle();
			respawn(particles[i]);
		}
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(255, 215, 0));
	}

	public void setWind(float wind) {
		this.wind = wind;
	}

	public void update() {
		for (Particle p : particles) {
			p.age++;
			// Wind adds a hundredth of itself per step, so a wind of 50 drifts every particle 0.5
			// px to the right.
			p.x += p.vx + wind / 100;
			p.y += p.vy;
			if (p.age >= p.life) {
				respawn(p);
			}
		}
	}

	public void draw(Canvas canvas) {
		float radius = 3 * SystemUtil.scale;
		for (Particle p : particles) {
			// After update, age stays below life, so alpha falls from 255; with life 20 and age 10
			// it is 255 - 127 = 128.
			paint.setAlpha(255 - 255 * p.age / p.life);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
	}

	private void respawn(Particle p) {
		float speed = 2 * SystemUtil.scale;
		p.x = x;
		p.y = y;
		p.vx = (random.nextFloat() * 2 - 1) * speed;
		p.vy = (random.nextFloat() * 2 - 1) * speed;
		p.age = 0;
		p.life = 20 + random.nextInt(31);
	}
}
