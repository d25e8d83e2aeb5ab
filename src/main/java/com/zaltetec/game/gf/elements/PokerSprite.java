/*
 * A playing-card sprite that draws either its face image or a back image centred on the card's
 * bounds, and can slide to a target point over successive frames. moveTo sets the target, the
 * direction flags and the per-frame steps. onDraw moves the card one step on each draw, clamps at
 * the target and stops once both axes arrive; if moveDismiss is set, it then hides the card and
 * turns off clicks. Cards start face down: setShowBack(false) turns them face up and reset turns
 * them face down again. The movement fields also have setters, so callers can drive or stop a move
 * directly.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.data.Poker;

/**
 * 扑克精灵类
 *
 */
public class PokerSprite extends Sprite {

    /**
     * 增加
     */
    public static final int LOCATION_ADD = 1;

    /**
     * 减少
     */
    public static final int LOCATION_REDUCE = 2;

    /**
     * 扑克
     */
    private Poker poker;

    /**
     * 背面图片
     */
    private EngineImage backImage;

    /**
     * 是否显示背面
     */
    private boolean showBack = true;

    /**
     * 移动到的x位置
     */
    private int endX = 0;

    /**
     * 移动到的y位置
     */
    private int endY = 0;

    /**
     * 移动步长x
     */
    private int stepX = 0;

    /**
     * 移动步长y
     */
    private int stepY = 0;

    /**
     * 是否移动
     */
    private boolean moveFlag = false;

    /**
     * x方向变化
     */
    private int xDirection = 0;

    /**
     * y方向变化
     */
    private int yDirection = 0;

    /**
     * 是否移动消失
     */
    private boolean moveDismiss = false;

    /**
     * 构造函数
     *
     * @param context
     * @param x
     * @param y
     * @param frontImage
     * @param backImage
     * @param number
     */
    public PokerSprite(Context context, int x, int y, EngineImage frontImage, EngineImage backImage, int number) {
        // The face image becomes the base sprite's image and is used when the card is face up. The
        // back image is held in this class.
        super(context, x, y, frontImage, null);
        this.backImage = backImage;
        // The card value is wrapped in a Poker built from number.
        poker = new Poker(number);
    }

    /**
     * 获取扑克背面图片
     *
     * @return
     */
    public EngineImage getBackImage() {
        return backImage;
    }

    /**
     * 获取移动到的x位置
     *
     * @return
     */
    public int getEndX() {
        return endX;
    }

    /**
     * 获取移动到的y位置
     *
     * @return
     */
    public int getEndY() {
        return endY;
    }

    /**
     * 获取扑克
     *
     * @return
     */
    public Poker getPoker() {
        // Creates an empty Poker when the field is null, so callers never get null, even after
        // setPoker(null).
        if (poker == null) {
            poker = new Poker();
        }

        return poker;
    }

    /**
     * 获取移动步长x
     *
     * @return
     */
    public int getStepX() {
        return stepX;
    }

    /**
     * 获取移动步长y
     *
     * @return
     */
    public int getStepY() {
        return stepY;
    }

    /**
     * 获取X趋势
     *
     * @return
     */
    public int getXDirection() {
        return xDirection;
    }

    /**
     * 获取Y趋势
     *
     * @return
     */
    public int getYDirection() {
        return yDirection;
    }

    /**
     * 是否移动删除
     *
     * @return
     */
    public boolean isMoveDismiss() {
        return moveDismiss;
    }

    /**
     * 是否在移动
     *
     * @return
     */
    public boolean isMoveFlag() {
        return moveFlag;
    }

    /**
     * 是否显示背面
     *
     * @return
     */
    public boolean isShowBack() {
        return showBack;
    }

    /**
     * 移动到目标位置
     *
     * @param x
     * @param y
     * @param step 步长
     */
    public void moveTo(int x, int y, int step) {
        moveFlag = true;

        // Targets are scaled into screen pixels before they are compared with the current
        // position.
        endX = (int) (x * SystemUtil.scaleX);
        endY = (int) (y * SystemUtil.scaleY);
        // A target equal to the current coordinate counts as REDUCE, so onDraw clamps at once.
        if (endX > this.x) {
            xDirection = LOCATION_ADD;
        } else {
            xDirection = LOCATION_REDUCE;
        }
        if (endY > this.y) {
            yDirection = LOCATION_ADD;
        } else {
            yDirection = LOCATION_REDUCE;
        }
        // Distance is the straight-line length, at least 1 so a zero-length move does not divide
        // by zero. Example at scale 1: from (100,100) to (160,180) with step 20, total is 100,
        // stepX is 60*20/100 = 12 and stepY is 16.
        int total = Math.max(1, (int) Math.sqrt(Math.pow(endX - this.x, 2)
                + Math.pow(endY - this.y, 2)));
        // The product is divided as integers before scaling, so a short axis can get a step of 0.
        // onDraw treats a zero step as finished for that axis.
        stepX = (int) ((endX - this.x) * step / (total) * SystemUtil.scaleX);
        stepY = (int) ((endY - this.y) * step / (total) * SystemUtil.scaleY);
    }

    @Override
    public void onDraw(Canvas c) {
        // One step is taken per draw call, so the move speed depends on the frame rate.
        if (moveFlag) {
            //移动位置
            x += stepX;
            if (xDirection == LOCATION_ADD) {
                if (x >= endX) {
                    x = endX;
                }
            } else {
                if (x <= endX) {
                    x = endX;
                }
            }

            y += stepY;
            if (yDirection == LOCATION_ADD) {
                if (y >= endY) {
                    y = endY;
                }
            } else {
                if (y <= endY) {
                    y = endY;
                }
            }

            // When both axes are finished, the card is set exactly to the target and stops moving.
            // For an axis with a zero step, this is what moves it to the target.
            if ((x == endX || stepX == 0) && (y == endY || stepY == 0)) {
                x = endX;
                y = endY;
                moveFlag = false;
                if (moveDismiss) {
                    clickAble = false;
                    visible = false;
                }
            }
        }

        // Checked after the movement, so a card that has just arrived with moveDismiss set is
        // already hidden in this frame.
        if (!visible) {
            return;
        }

        if (!showBack) {
            if (engineImage != null) {
                Bitmap bitmap = engineImage.getBitmap();
                if (bitmap != null) {
                    c.drawBitmap(bitmap, x, y, paint);
                }
            }

        } else {
            if (backImage != null) {
                // Centres the back image on the card's own size. For example, a 90-wide card with
                // an 80-wide back draws it at x + 5.
                int xx = x + (getWidth() - backImage.getWidth()) / 2;
                int yy = y + (getHeight() - backImage.getHeight()) / 2;

                Bitmap bitmap = backImage.getBitmap();
                if (bitmap != null) {
                    c.drawBitmap(bitmap, xx, yy, paint);
                }
            }
        }

    }

    /**
     * 重置，显示背面
     */
    public void reset() {
        // Only turns the card face down. Position and movement are left as they are.
        this.showBack = true;
    }

    /**
     * 设置背面图片
     *
     * @param backImage
     */
    public void setBackImage(EngineImage backImage) {
        this.backImage = backImage;
    }

    /**
     * 设置移动到的x位置
     *
     * @param endX
     */
    public void setEndX(int endX) {
        this.endX = endX;
    }

    /**
     * 设置移动到的y位置
     *
     * @param endY
     */
    public void setEndY(int endY) {
        this.endY = endY;
    }

    /**
     * 设置移动删除
     *
     * @param moveDismiss
     */
    public void setMoveDismiss(boolean moveDismiss) {
        this.moveDismiss = moveDismiss;
    }

    /**
     * 设置移动
     *
     * @param moveFlag
     */
    public void setMoveFlag(boolean moveFlag) {
        // Setting this to true without calling moveTo reuses the last target and steps.
        this.moveFlag = moveFlag;
    }

    /**
     * 设置扑克
     *
     * @param poker
     */
    public void setPoker(Poker poker) {
        this.poker = poker;
    }

    /**
     * 设置是否显示背面
     *
     * @param showBack
     */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * 设置移动步长x
     *
     * @param stepX
     */
    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    /**
     * 设置移动步长y
     *
     * @param stepY
     */
    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    /**
     * 设置X趋势
     *
     * @param direction
     */
    public void setXDirection(int direction) {
        this.xDirection = direction;
    }

    /**
     * 设置Y趋势
     *
     * @param direction
     */
    public void setYDirection(int direction) {
        this.yDirection = direction;
    }
}
