/*
 * A level-selection tile that shows the level's image and, while the level is not open, a lock
 * image centred on top of it. The tile text is taken from the level's name when the sprite is
 * built. onDraw paints only the two images and never draws that text.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.gf.data.LevelData;

/**
 * 级别精灵类
 * 
 */
public class LevelItemSprite extends TextSprite {
    /**
     * 级别
     */
    private LevelData levelData = null;

    /**
     * 级别锁定图片
     */
    private EngineImage lockImage = null;

    /**
     * 是否打开
     */
    private boolean open = false;

    /**
     * 图片方式创建精灵类
     * @param context
     * @param x
     * @param y
     * @param width
     * @param height
     * @param normalImage
     * @param lockImage
     * @param level
     */
    public LevelItemSprite(Context context, int x, int y, int width,
            int height, EngineImage normalImage, EngineImage lockImage,
            LevelData level) {
        // The base sprite gets no pressed image and no text. The text is filled in below from the
        // level.
        super(context, x, y, width, height, normalImage, null, null);
        this.levelData = level;
        this.lockImage = lockImage;
        // With a null level, the text stays as passed to super, which is null.
        if(this.levelData != null) {
            this.text = this.levelData.getName();
        }
    }

    /**
     * 获取关卡数据
     * @return
     */
    public LevelData getLevelData() {
        return levelData;
    }

    public EngineImage getLevelLockImage() {
        return lockImage;
    }

    /**
     * 是否已经打开
     * @return
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public void onDraw(Canvas c) {
        if(!this.visible) {
            return;
        }

        // Draws without calling the base onDraw, so only the tile image and the lock are painted.
        if(engineImage != null) {
            Bitmap bitmap = engineImage.getBitmap();
            if(bitmap!=null) {
                c.drawBitmap(bitmap, x, y, paint2);
            }
        }

        //画锁定图片
        if(lockImage != null && !open) {
            Bitmap bitmap = lockImage.getBitmap();
            if(bitmap != null) {
                // Centres the lock within the tile. For example, a 120-wide tile with an 80-wide
                // lock draws it at x + 20.
                int xx = x + (getWidth() - bitmap.getWidth()) / 2;
                int yy = y + (getHeight() - bitmap.getHeight()) / 2;
                c.drawBitmap(bitmap, xx, yy, paint2);
            }
        }
    }

    /**
     * 设置当前关卡
     * 
     * @param level
     */
    public void setLevelData(LevelData level) {
        // Only the stored level changes. The text taken from the earlier level's name stays.
        this.levelData = level;
    }

    public void setLevelLockImage(EngineImage lockImage) {
        this.lockImage = lockImage;
    }

    /**
     * 设置是否为打开状态
     * @param open
     */
    public void setOpen(boolean open) {
        this.open = open;
    }

}
