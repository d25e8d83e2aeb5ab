/*
 * Draws a player's head image with one line of text, and overlays the round result on it: a win or
 * lose animation with its badge, a banker badge above the head and an optional outline. setWinLose
 * sets the result and the losing streak. Once a win or loss is set, the normal head and text from
 * the base class are no longer drawn and the animation takes their place. A streak of three or
 * more picks the long losing animation instead of the ordinary one. Drawing a result whose badge
 * image is present also clears the banker flag, so the banker badge disappears.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.AnimationSprite;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.utils.AssetUtil;

/**
 * 头像类
 * 
 */
public class HeadSprite extends TextSprite {
    /**
     * 无结果
     */
    public static final int RESULT_NO = 0;

    /**
     * 胜利
     */
    public static final int RESULT_WIN = 1;

    /**
     * 失败
     */
    public static final int RESULT_LOSE = 2;

    /**
     * 是否为庄
     */
    private boolean banker = false;
    
    /**
     * 输赢：0---无，1---赢，2---输
     */
    private int winLose = 0;
    
    /**
     * 庄家图片
     */
    private EngineImage bankerImage = null;
    
    /**
     * 赢图片
     */
    private EngineImage winImage = null;
    
    /**
     * 输图片
     */
    private EngineImage loseImage = null;
    
    private boolean drawRect = false;
    private Paint paint3 = null;
    
    /**
     * 连输动画
     */
    private AnimationSprite loseLongAnimation = null;
    
    /**
     * 输动画
     */
    private AnimationSprite loseAnimation = null;
    
    /**
     * 赢动画
     */
    private AnimationSprite winAnimation = null;

    /**
     * 是否显示结果
     */
    private boolean resultShown = false;
    
    /**
	 * 连输次数
	 */
	private int streak = 0;

    /**
     * 图片方式创建精灵类
     * @param context
     * @param x
     * @param y
     * @param width
     * @param height
     * @param normalImage
     * @param loseLongImages
     * @param loseImages
     * @param winImages
     * @param text
     */
    public HeadSprite(Context context, int x, int y, int width, int height,
                      EngineImage normalImage, EngineImage[] loseLongImages, EngineImage[] loseImages, EngineImage[] winImages,
                      String text) {
        super(context, x, y, width, height, normalImage, null, text);
        // Centres the text horizontally under the head and puts it one line height below the
        // bottom edge. For example, a 100-pixel-wide head with 60-pixel text gives textX = x + 20.
        textX = (int) (this.x + (this.getWidth() - paint2.measureText(this.text)) / 2);
        textY = this.y + this.getHeight() + lineHeight;
        singleLine = true;
        
        // The win and lose badges come from shared assets. The three animations use the frame
        // arrays passed in, each sized to the head.
        winImage = AssetUtil.gGameWinImage;
        loseImage = AssetUtil.gGameLoseImage;
        
        loseLongAnimation = new AnimationSprite(context, width, height, loseLongImages);
        loseAnimation = new AnimationSprite(context, width, height, loseImages);
        winAnimation = new AnimationSprite(context, width, height, winImages);
    }

    /**
     * 获取输赢
     * @return
     */
    public int getWinLose() {
        return winLose;
    }

    public EngineImage getZhuangImage() {
        return bankerImage;
    }

    /**
     * 是否为庄
     * @return
     */
    public boolean isZhuang() {
        return banker;
    }

    @Override
    public void onDraw(Canvas c) {
        // While a result is shown, the base image and text are skipped so the animations replace
        // them.
        if(!this.resultShown) {
            super.onDraw(c);
        }

        // The overlays are drawn only for a visible sprite.
        if(!visible) {
            return;
        }
        
        switch(winLose) {
        case RESULT_WIN://赢
            //如果有庄，则庄家图标消失
            
            //画赢动画
            if(winAnimation != null) {
            	// The animation is moved to the head's position on every frame, so it follows the
            	// head if the head moves.
            	winAnimation.setLocationInReality(x, y);
            	winAnimation.onDraw(c);
            }
            
            if(winImage != null) {
                Bitmap bitmap = winImage.getBitmap();
                if(bitmap!=null) {
                	c.drawBitmap(bitmap, x, y, paint2);
                }
                // Clearing banker here makes the banker check below skip its badge in this frame
                // and in every later one, until setZhuang sets it again.
                banker = false;
            }
            break;
        case RESULT_LOSE://输
            //如果有庄，则庄家图标消失
            
            //画输动画
			if(streak >= 3) {//连输三次，播放连输动画
				if(loseLongAnimation != null) {
	            	loseLongAnimation.setLocationInReality(x, y);
	            	loseLongAnimation.onDraw(c);
	            }
			} else {
				if(loseAnimation != null) {
	            	loseAnimation.setLocationInReality(x, y);
	            	loseAnimation.onDraw(c);
	            }
			}
            
            if(loseImage != null) {
                Bitmap bitmap = loseImage.getBitmap();
                if(bitmap!=null) {
                    c.drawBitmap(bitmap, x, y, paint2);
                }
                banker = false;
            }
            break;
        case RESULT_NO: 
            
            break;
        }
        
        // The banker badge sits 30 scaled pixels above the top edge of the head.
        if(bankerImage != null && banker) {
            Bitmap bitmap = bankerImage.getBitmap();
            if(bitmap != null) {
                c.drawBitmap(bitmap, x, y - 30 * SystemUtil.scaleY, paint2);
            }
        }

        // paint3 is built only by setDrawRect, which is also the only place that sets drawRect.
        if(this.drawRect) {
            c.drawRect(x, y, x + getWidth(), y + getHeight(), paint3);
        }
    }

    public void setDrawRect(boolean draw, int color) {
        this.drawRect = draw;
        // The outline paint is built once with a 5-pixel stroke and reused. Later calls only
        // change its colour.
        if(paint3 == null) {
            paint3 = new Paint();
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setStrokeWidth(5);
        }
        paint3.setColor(color);
    }

    /**
     * 设置输赢
     * @param winLose 0---无，1---赢，2---输
     */
    public void setWinLose(int winLose, int type) {
    	// type is stored as the losing streak that onDraw compares with 3.
    	this.winLose = winLose;
		// 连输次数
		this.streak = type;
        // Any value other than win or lose, including RESULT_NO, hides the result and brings back
        // the normal head and text.
        if(winLose == RESULT_LOSE || winLose == RESULT_WIN) {
            this.resultShown = true;//显示结果
        } else {
            this.resultShown = false;
        }
    }

    /**
     * 文字显示在右下方
     */
    public void setWordInRight() {
        // Moves the text to the right of the head, with its baseline one line height above the
        // bottom edge. This replaces the placement below the head set in the constructor.
        this.textX = this.x + this.getWidth();
        this.textY = this.y + this.getHeight() - lineHeight;
    }

    /**
     * 设置是否为庄
     * @param banker
     */
    public void setZhuang(boolean banker) {
        this.banker = banker;
    }

    public void setZhuangImage(EngineImage bankerImage) {
        this.bankerImage = bankerImage;
    }
}
