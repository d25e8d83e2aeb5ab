package com.zaltetec.game.gf.utils;

import android.content.Context;
import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.dialog.GameDialog;
import com.zaltetec.game.gf.scene.GameScene;

final class StartGameClickListener implements SpriteClickListener.UpClickListener {
    private final GameScene scene;
    private final Context context;

    StartGameClickListener(GameScene scene, Context context) {
        this.scene = scene;
        this.context = context;
    }

    /**
     * The sprite is hidden when the round starts. A round needs coins of at least twice
     * the level multiple, e.g. multiple 50 needs 100; otherwise the dialog shows that amount.
     */
    @Override
    public void onUpClick(Sprite sprite, MotionEvent motionEvent) {
        if (GameConfig.gUserCoin >= GameConfig.gGameLevelData.getMultiple() * 2) {
            sprite.setClickAble(false);
            sprite.setVisible(false);
            scene.startGame();
        } else {
            GameDialog.showNoCoinDialog(context, GameConfig.gGameLevelData.getMultiple() * 2, 2);
        }
    }
}
