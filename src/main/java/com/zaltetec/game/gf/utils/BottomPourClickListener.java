/*
 * Relays a released tap on a text sprite to the scene by passing that sprite's index to
 * bottomPour.
 */
package com.zaltetec.game.gf.utils;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.elements.GFTextSprite;
import com.zaltetec.game.gf.scene.GameScene;

final class BottomPourClickListener implements SpriteClickListener.UpClickListener {

    private final GameScene scene;

    BottomPourClickListener(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        // The cast requires the listener to be attached to a GFTextSprite; any other sprite throws
        // ClassCastException here.
        GFTextSprite textSprite = (GFTextSprite) sprite;
        scene.bottomPour(textSprite.getIndex());
    }
}
