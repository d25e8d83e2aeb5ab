/*
 * The basic drawable and touchable unit: it stores a position, a size and an image, draws the
 * image at its position, and keeps rectBox as the hit area that Scene.doClick tests touches
 * against. The constructors, setLocation and setRectBox scale positions from design coordinates by
 * SystemUtil.scaleX and scaleY. setX, setY and setLocationInReality take screen pixels as they
 * are. Most setters that change position or size call getRect to rebuild the hit box. A press
 * swaps to the down image and a release back to the normal image, and each then forwards to its
 * listener if one is set.
 */
package com.zaltetec.game.engine.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.utils.GraphicsUtils;
import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.List;

/**
 * 精灵:最基本的控件单位
 */
public class Sprite {

    protected int x = 0; // 精灵的x位置

    protected int y = 0; // 精灵的y位置

    /**
     * getRect rebuilds this from x, y, width and height whenever those change, so a box set
     * through setRectBox(Rect) lasts only until the next such change.
     */
    private Rect rectBox; // 精灵对应的边框，用于记录其区域

    // 该精灵所属的精灵层
    private EngineLayer belongLayer; // belongs Layer

    // 是否可见
    protected boolean visible = true;

    // 是否可响应点击事件
    protected boolean clickAble = true;

    /**
     * Press and release switch this between normalImage and downImage, and drawing always uses
     * this field.
     */
    protected EngineImage engineImage; // 精灵当前显示的image

    private EngineImage normalImage; // 普通状态EngineImage

    private EngineImage downImage; // 按下状态EngineImage

    private int width; // 精灵的宽度

    private int height; // 精灵的高度

    // 单击事件监听
    private SpriteClickListener.ClickListener clickListener;
    // 点按事件监听
    private SpriteClickListener.DownClickListener downClickListener;
    // 放抬事件监听
    private SpriteClickListener.UpClickListener upClickListener;
    // 滑动事件监听
    private SpriteClickListener.TouchMoveListener touchMoveListener;

    private int limitLeft = -10000;

    private int limitTop = -10000;

    private int limitRight = -10000;

    private int limitBottom = -10000;

    private int dragThreshold = 10;

    private int rotation = 0;
    private double angle = 0;

    private int index = -1;

    private List children = null;

    private int tag = 0;

    /**
     *  画笔
     */
    protected Paint paint = new Paint();

    private boolean touchEnabled = true;

    private Context context;

    /**
	 *  构造方法1
	 * @param context
	 * @param normalImage
	 * @param downImage
	 */
	public Sprite(Context context, int x, int y,
			EngineImage normalImage, EngineImage downImage) {
		this.context = context;
		// Example: with scaleX 1.5, a design x of 100 becomes screen x 150; the cast truncates.
		this.x = (int) (x * SystemUtil.scaleX); // 精灵在屏幕位置
		this.y = (int) (y * SystemUtil.scaleY);
		this.normalImage = normalImage;
		this.downImage = downImage;
		engineImage = this.normalImage;
		paint.setAntiAlias(true);
		if (engineImage != null) {
			// The size comes straight from the image and is not scaled, unlike in setWidth and
			// setHeight.
			this.width = engineImage.getWidth();
			this.height = engineImage.getHeight();
		}
		getRect();
	}

	public Sprite(Context context, int x, int y, String normalImgName,
			String downImgName, boolean isTransparent) {
		this.context = context;
		this.x = (int) (x * SystemUtil.scaleX); // 精灵在屏幕位置
		this.y = (int) (y * SystemUtil.scaleY);
		// Both images load with the same transparency flag.
		normalImage = GraphicsUtils.loadImage(context, normalImgName, true,
				isTransparent);
		downImage = GraphicsUtils.loadImage(context, downImgName, true,
				isTransparent);
		paint.setAntiAlias(true);
		this.engineImage = normalImage;
		if (engineImage != null) {
			this.width = engineImage.getWidth();
			this.height = engineImage.getHeight();
		}
		getRect();

	}

	/**
	 *  构造方法3
	 * @param context
	 * @param x
	 * @param y
	 */
	public Sprite(Context context, int x, int y) {
		this.context = context;
		this.x = (int) (x * SystemUtil.scaleX); // 精灵在屏幕位置
		this.y = (int) (y * SystemUtil.scaleY);
		paint.setAntiAlias(true);
		// With no image, width and height stay 0, so the hit box is empty until a size or image is
		// set.
		getRect();
	}

	/**
	 * @return 返回精灵可点击标志
	 */
	public boolean isClickAble() {
		return clickAble;
	}

	/**
	 * @return 返回精灵可见标志
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 单击事件
	 * @param motionEvent
	 */
	public void onClick(MotionEvent motionEvent) {
		if (clickListener != null) {
			clickListener.onClick(this, motionEvent);
		}
	}

	/**
	 * 点按事件
	 * @param motionEvent
	 */
	public void onDownClick(MotionEvent motionEvent) {
		if (downImage != null) {
			// The pressed image is shown only when one exists; width, height and the hit box stay
			// as they were.
			engineImage = downImage;
		}
		if (downClickListener != null) {
			downClickListener.onDownClick(this, motionEvent);
		}
	}

	/**
	 * 绘制方法
	 * @param canvas
	 */
	public void onDraw(Canvas canvas) {
		if (visible) {
			if (engineImage == null) { // 若图片为空，则直接返回
				return;
			}
			Bitmap bitmap = engineImage.getBitmap();
			if (bitmap != null) {
				// The bitmap is drawn at its own size with its top-left corner at x, y.
				canvas.drawBitmap(bitmap, x, y, paint);
			}
		}
	}

	/**
	 * 滑动事件
	 * @param motionEvent
	 */
	public void onTouchMove(MotionEvent motionEvent) {
		if (touchMoveListener != null) {
			touchMoveListener.onTouchMove(this, motionEvent);
		}
	}

	/**
	 * 放抬事件
	 * @param motionEvent
	 */
	public void onUpClick(MotionEvent motionEvent) {
		if (normalImage != null) {
			this.engineImage = normalImage;
		}
		if (upClickListener != null) {
			upClickListener.onUpClick(this, motionEvent);
		}
	}

	/**
	 * 设置精灵所属层
	 * 
	 * @param belongLayer
	 */
	public void setBelongLayer(EngineLayer belongLayer) {
		this.belongLayer = belongLayer;
	}

	/**
	 * 设置精灵可点击标志
	 * 
	 * @param clickAble
	 */
	public void setClickAble(boolean clickAble) {
		this.clickAble = clickAble;
	}

	public void setEngineImage(Bitmap bitmap) {
		if (bitmap != null) {
			// When a null bitmap clears the image, the previous width and height are kept in the
			// rebuilt box.
			this.engineImage = new EngineImage(bitmap, true);
		} else {
			this.engineImage = null;
		}
		if (engineImage != null) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}
		getRect();
	}

	public void setEngineImage(EngineImage engineImage) {
		this.engineImage = engineImage;
		if (this.engineImage != null) {
			this.width = this.engineImage.getWidth();
			this.height = this.engineImage.getHeight();
		}
		getRect();
	}

	public void setEngineImage(String ImgName, boolean isTransparent) {
		this.engineImage = new EngineImage(context, ImgName, true, isTransparent);
		if (engineImage != null) {
			this.width = this.engineImage.getWidth();
			this.height = this.engineImage.getHeight();
		}
		getRect();
	}

	public void setHeight(int height) {
		// Scaled by the single SystemUtil.scale factor rather than the per-axis factors used for
		// position.
		this.height = (int) (height * SystemUtil.scale);
		getRect();
	}

	/**
	 * 设置精灵位置,此位置为以屏幕为分辨率进行计算
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y) {
		this.x = (int) (x * SystemUtil.scaleX);// 精灵在屏幕位置,经过运算得到实际位置
		this.y = (int) (y * SystemUtil.scaleY);
		getRect();
	}

	/**
	 * 设置精灵真实位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocationInReality(int x, int y) {
		this.x = x; // 直接使用实际位置，不再缩放
		this.y = y;
		getRect();
	}

	/**
	 * 设置精灵的单击监听
	 * 
	 * @param clickListener
	 */
	public void setOnClickListener(SpriteClickListener.ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 设置精灵的点按监听
	 * 
	 * @param mOnDownClickListener
	 */
	public void setOnDownClickListener(SpriteClickListener.DownClickListener mOnDownClickListener) {
		this.downClickListener = mOnDownClickListener;
	}



	/**
	 * 设置精灵的滑动监听
	 * @param mOnTouchMoverListener
	 */
	public void setOnTouchMove(SpriteClickListener.TouchMoveListener mOnTouchMoverListener) {
		this.touchMoveListener = mOnTouchMoverListener;
	}

	/**
	 * 设置精灵的放抬监听
	 * @param mOnUpClickListener
	 */
	public void setOnUpClickListener(SpriteClickListener.UpClickListener mOnUpClickListener) {
		this.upClickListener = mOnUpClickListener;
	}

	/**
	 * 设置精灵用的画笔
	 * @param paint
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		// Anti-aliasing is switched on in the caller's own Paint object.
		this.paint.setAntiAlias(true);
	}

	/**
	 * 设置精灵的边框
	 * @param x 精灵x位置
	 * @param y 精灵y位置
	 * @param width 精灵的宽度
	 * @param height 精灵的高度
	 */
	public void setRectBox(int x, int y, int width, int height) {
		// Overwrites position and size as well as the box, with the same scaling as setLocation
		// and setWidth/setHeight; a scale of 2.0 turns a width of 50 into 100.
		this.x = (int) (x * SystemUtil.scaleX); // 精灵在屏幕位置
		this.y = (int) (y * SystemUtil.scaleY);
		this.width = (int) (width * SystemUtil.scale);
		this.height = (int) (height * SystemUtil.scale);
		rectBox = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
	}

	public void setRectBox(Rect rect) {
		rectBox = rect;
	}

	/**
	 * 设置精灵是否可见
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 设置精灵的宽度
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = (int) (width * SystemUtil.scale);
		getRect();
	}

	/**
	 * 设置精灵的x坐标
	 * 
	 * @param x
	 */
	public void setX(int x) {
		// Taken as screen pixels, unlike setLocation.
		this.x = x;
		getRect();
	}

	/**
	 * 设置精灵的y坐标
	 * 
	 * @param y
	 */
	public void setY(int y) {
		this.y = y;
		getRect();
	}
	// 获得精灵所属层
	public EngineLayer getBelongLayer() {
		return belongLayer;
	}

	// 获取精灵上的图像
	public EngineImage getEngineimage() {
		return engineImage;
	}

	public int getHeight() {
		return height;
	}

	// 获取精灵的画笔
	public Paint getPaint() {
		return paint;
	}

	/**
	 * 根据位置和尺寸更新精灵的边框
	 */
	public void getRect() {
		// Rect.contains excludes the right and bottom edges, so a 100x50 sprite at (10,20) covers
		// x 10 to 109 and y 20 to 69.
		rectBox = new Rect(x, y, x + width, y + height);

	}

	// 获得精灵的边框
	public Rect getRectBox() {
		return rectBox;
	}

	public int getWidth() {
		return width;
	}

	// 获得精灵的x位置
	public int getX() {
		return x;
	}

	// 获得精灵的y位置
	public int getY() {
		return y;
	}

}
