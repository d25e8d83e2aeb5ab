/*
 * Handles a released tap on the give-up control by disabling and hiding the tapped sprite and then
 * telling the scene to fold.
 */
package com.zaltetec.game.gf.utils;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.scene.GameScene;

final class GiveUpClickListener implements SpriteClickListener.UpClickListener {
    private final GameScene scene;

    GiveUpClickListener(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        // Turning the sprite off first leaves it off while giveUpPoker runs.
        sprite.setClickAble(false);
        sprite.setVisible(false);
        scene.giveUpPoker();
    }
}
