/*
 * Opens the offer dialog with the Context held from construction whenever the sprite it is
 * attached to gets a released tap.
 */
package com.zaltetec.game.gf.utils;

import android.content.Context;
import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.dialog.GameDialog;

final class OfferClickListener implements SpriteClickListener.UpClickListener {
    private final Context context;

    OfferClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        // The tapped sprite stays visible and clickable, so the dialog can be opened again.
        GameDialog.showOfferDialog(context);
    }
}
