/*
 * Hands the engine activity's package-private current scene to tests in other packages.
 */
package com.zaltetec.game.engine;

import com.zaltetec.game.engine.scene.Scene;

/** Reads an activity's current scene (the field is package-private) for the tests and the start runner. */
public final class EngineAccess {
	private EngineAccess() {
	}

	public static Scene scene(EngineActivity activity) {
		return activity.scene;
	}
}
