/*
 * Host-app callbacks for setup, offers and feedback; initGame stores the instance in
 * GameConfig.gListener.
 */
package com.zaltetec.game.gf.config;

import android.app.Activity;
import android.content.Context;

public interface GameListener {
  public void init(Activity activity);
  public void openOffer(Activity activity);
  public void openFeedback(Context context);
}
