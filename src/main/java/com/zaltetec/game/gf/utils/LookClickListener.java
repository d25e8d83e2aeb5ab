/*
 * Handles a released tap on the look control by hiding and disabling it, marking the stored player
 * as having looked, then telling the scene to show cards.
 */
package com.zaltetec.game.gf.utils;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.scene.GameScene;

final class LookClickListener implements SpriteClickListener.UpClickListener {
    private final Player player;
    private final GameScene scene;

    LookClickListener(Player player, GameScene scene) {
        this.player = player;
        this.scene = scene;
    }

    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        sprite.setClickAble(false);
        sprite.setVisible(false);
        // setLook runs before lookPoker, so the scene already sees the player's look flag set.
        player.setLook(true);
        scene.lookPoker();
    }
}
