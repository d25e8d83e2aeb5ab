/*
 * Handles a released tap on the compare control by disabling and hiding the tapped sprite, then
 * asking the scene to compare cards for the player given at construction.
 */
package com.zaltetec.game.gf.utils;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.scene.GameScene;

final class ComparePokerClickListener implements SpriteClickListener.UpClickListener {

    private final GameScene scene;
    private final Player player;

    ComparePokerClickListener(GameScene scene, Player player) {
        this.scene = scene;
        this.player = player;
    }

    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        // The control is switched off before the scene call, so it is already off while
        // comparePoker runs.
        sprite.setClickAble(false);
        sprite.setVisible(false);
        scene.comparePoker(player);
    }
}
