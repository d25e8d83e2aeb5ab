/*
 * Holds global screen metrics, scale factors and a shared EngineHandler as static fields. Other
 * code reads these to turn positions in an 800x480 design space into screen pixels. setMaxScreen
 * derives the scale factors from the real screen size. Until it runs, every scale is 1.
 */
package com.zaltetec.game.engine.utils;

import com.zaltetec.game.engine.Engine2DView;
import com.zaltetec.game.engine.EngineActivity;
import com.zaltetec.game.engine.EngineHandler;

public class SystemUtil {
	
  public final static int NO_TITLE = 1;
  public final static int FULL_SCREEN = 1024;
  
  public final static int ORIENTATION_LANDSCAPE = 0;
  public final static int ORIENTATION_PORTRAIT = 1;
	
  private static EngineHandler engineHandler = null;
  
  public static int DEFAULT_SCREEN_WIDTH = 800;
  public static int DEFAULT_SCREEN_HEIGHT = 480;
  public static int MAX_SCREEN_WIDTH = 800;
  public static int MAX_SCREEN_HEIGHT = 480;
  
  public static float scale = 1.0f;
  public static float scaleX = 1.0f;
  public static float scaleY = 1.0f;

  public static int MOVE_OFFSET = 5;
  
  public static EngineHandler getJmGameHandler() {
    return engineHandler;
  }
  
  public static void setMaxScreen(int width, int height) {
    MAX_SCREEN_WIDTH = width;
    MAX_SCREEN_HEIGHT = height;
    // A 1280x720 screen gives scaleX 1.6 and scaleY 1.5. The uniform scale takes the smaller, 1.5,
    // so uniformly scaled content fits both axes.
    scaleX = 1.0f * width / DEFAULT_SCREEN_WIDTH;
    scaleY = 1.0f * height / DEFAULT_SCREEN_HEIGHT;
    scale = (scaleX < scaleY) ? scaleX : scaleY;
  }
  
  public static void setMoveOffset(int moveOffset) {
    MOVE_OFFSET = moveOffset;
  }
  
  /**
   * getJmGameHandler returns null until this has run.
   */
  public static void setupHandler(EngineActivity activity, Engine2DView view) {
    engineHandler = new EngineHandler(activity, view);
  }
}
