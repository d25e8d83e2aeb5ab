/*
 * Test game: onMain counts its calls, records SystemUtil.scale at that moment and installs an
 * empty scene for tests to fill.
 */
package com.zaltetec.game.engine;

import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.utils.SystemUtil;

/** A small game for the engine tests: onMain sets a plain scene and notes what it saw. */
public class TestEngineActivity extends EngineActivity {
	int mainCalls;
	float scaleSeen;
	Scene testScene;

	@Override
	public void onMain() {
		mainCalls++;
		scaleSeen = SystemUtil.scale;
		testScene = new Scene(this);
		setScene(testScene);
	}

	Scene current() {
		return scene;
	}
}
