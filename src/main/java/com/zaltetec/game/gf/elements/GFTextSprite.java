/*
 * A text sprite that switches between a pressed and a released image on touch and can glide to a
 * target point over successive frames. moveTo works out the target, the direction on each axis and
 * the per-frame steps. onDraw then moves x and y by those steps on every draw, clamps at the
 * target and stops once both axes arrive. With moveDismiss set, arriving also hides the sprite and
 * turns off clicks. The index is only stored for callers to read back.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.utils.ToolUtil;

public class GFTextSprite extends TextSprite {

	/**
     * 增加
     */
    public static final int LOCATION_ADD = 1;

    /**
     * 减少
     */
    public static final int LOCATION_REDUCE = 2;

	/**
	 * 按钮点击图片
	 */
	private EngineImage downImage2 = null;
			
	/**
	 * 弹起图片
	 */
	private EngineImage upImage = null;
	
	/**
	 * 索引值（唯一）
	 */
	private int index2 = 1;
	
	/**
     * 移动到的x位置
     */
    private int targetX = 0;
    
    /**
     * 移动到的y位置
     */
    private int targetY = 0;

    /**
     * 移动步长x
     */
    private int stepX = 0;
    
    /**
     * 移动步长y
     */
    private int stepY = 0;
    
    /**
     * 是否在移动
     */
    private boolean moving = false;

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

	public GFTextSprite(Context context, int x, int y, int width, int height,
			EngineImage normalImage, EngineImage downImage, String text) {
		super(context, x, y, width, height, normalImage, downImage, text);
		downImage2 = downImage;
        upImage = normalImage;
		
		// The typeface is set before updateLineHeight, so the line height is recomputed after the
		// font change.
		Typeface font = ToolUtil.getTypeface(context);    
        paint2.setTypeface(font);
		this.updateLineHeight();
	}
	
	/**
     * 获取索引值（唯一）
     * @return
     */
    public int getIndex() {
        return index2;
    }
    
    public boolean isMoveDismiss() {
        return moveDismiss;
    }

    /**
     * 移动到目标位置
     * @param x
     * @param y
     * @param step 步长
     */
    public void moveTo(int x, int y, int step) {
        moving = true;
        
        // Target coordinates are converted with the screen scale factors before they are compared
        // with the current position.
        targetX = (int) (x * SystemUtil.scaleX);
        targetY = (int) (y * SystemUtil.scaleY);
        // A target equal to the current coordinate counts as REDUCE, so onDraw clamps on the first
        // step because x <= target already holds.
        if(targetX > this.x) {
            xDirection = LOCATION_ADD;
        } else {
            xDirection = LOCATION_REDUCE;
        }
        if(targetY > this.y) {
            yDirection = LOCATION_ADD;
        } else {
            yDirection = LOCATION_REDUCE;
        }
        
        // Distance is the straight-line length, at least 1 so a zero-length move does not divide
        // by zero. Example at scale 1: from (0,0) to (300,400) with step 10, total is 500, stepX
        // is 300*10/500 = 6 and stepY is 8, so each frame moves 10 pixels along the line.
        int total = Math.max(1, (int) Math.sqrt(Math.pow(targetX - this.x, 2) + Math.pow(targetY - this.y, 2)));
        // The integer division happens before the scale factor is applied, so a short axis can
        // round to 0. For a move of 3 by 400 with step 10, stepX is 30/400 = 0, and onDraw relies
        // on its stepX == 0 test to finish.
        stepX = (int) ((targetX - this.x) * step / (total) * SystemUtil.scaleX);
        stepY = (int) ((targetY - this.y) * step / (total) * SystemUtil.scaleY);
    }
	
	@Override
	public void onDownClick(MotionEvent event) {
	    // Puts in the pressed image before the base handler runs. With no pressed image, the
	    // current image stays.
	    if(downImage2 != null) {
            engineImage = downImage2;
        }
		super.onDownClick(event);
	}
	
	@Override
	public void onDraw(Canvas c) {
	    // Each draw call advances one step, so the move speed follows the frame rate.
	    if(moving) {
            //移动位置
            x += stepX;
            if(xDirection == LOCATION_ADD) {
                if(x >= targetX) {
                    x = targetX;
                }
            } else {
                if(x <= targetX) {
                    x = targetX;
                }
            }
            y += stepY;
            
            if(yDirection == LOCATION_ADD) {
                if(y >= targetY) {
                    y = targetY;
                }
            } else {
                if(y <= targetY) {
                    y = targetY;
                }
            }
            
            // An axis is done when it has reached its target or never moves. Both axes are then
            // set to the target, so an axis with a zero step still ends at the exact point.
            if((x == targetX || stepX == 0) && (y == targetY || stepY == 0)) {
                x = targetX;
                y = targetY;
                moving = false;
                if(moveDismiss) {
                    clickAble = false;
                    visible = false;
                }
            }
        }
	    
		super.onDraw(c);
	}

	@Override
	public void onUpClick(MotionEvent event) {
	    // Restores the released image kept from the constructor.
	    if(upImage != null) {
            engineImage = upImage;
        }
		super.onUpClick(event);
	}
	
	/**
	 * 设置索引值，唯一
	 * @param index
	 */
	public void setIndex(int index) {
	    this.index2 = index;
	}
	
	public void setMoveDismiss(boolean moveDismiss) {
        this.moveDismiss = moveDismiss;
    }
	
}
