/*
 * Mutable state for one particle, changed in place by Explosion.
 */
package com.zaltetec.game.engine.sprite;

/**
 * 单个粒子的位置、速度、年龄与寿命
 */
class Particle {
	float x, y;
	float vx, vy;
	int age;
	int life;
}
