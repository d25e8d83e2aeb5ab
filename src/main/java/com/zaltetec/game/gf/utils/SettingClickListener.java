package com.zaltetec.game.gf.utils;

import android.content.Context;
import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.dialog.GameDialog;

final class SettingClickListener implements SpriteClickListener.UpClickListener {
    private final Context context;

    SettingClickListener(Context context) {
        this.context = context;
    }

    /**
     * Opens the settings dialog on every release; the sprite is left clickable and visible.
     */
    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        GameDialog.showGameSettingDialog(context);
    }
}
