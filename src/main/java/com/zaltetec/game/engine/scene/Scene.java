/*
 * Owns a stack of layers, paints a screen from them and routes touch input to their sprites.
 * createUI stretches the optional background bitmap over the adapted screen size, then draws the
 * layers in list order. onTouchEvent records the down position and calls the overridable
 * onTouchDown, onTouchUp and onTouchMove hooks. It then always hands the event to doClick, which
 * walks layers and sprites from last to first, so the topmost visible, clickable sprite under the
 * finger gets the event. The context given must be an EngineActivity, because it is cast to one.
 */
package com.zaltetec.game.engine.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaltetec.game.engine.EngineActivity;
import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.utils.GraphicsUtils;
import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Scene {
	private Context context;	//	上下文，用于读取图片资源
	private Canvas canvas = null; 		//	画布
	private Bitmap backGround = null;  	//	背景图片
	private Paint paint = null;
	private List layers = null;
	private boolean landscape = true;// 默认为横屏
	private boolean fullScreen = true;// 默认为全屏
	public EngineActivity activity;

	/**
	 * The down position is kept between events so later move events can be measured against it;
	 * touchX and touchY hold the latest event's coordinates.
	 */
	private int downX, downY, moveX, moveY, touchX, touchY;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public Scene(Context context) {
		this.context = context;
		// This cast throws ClassCastException if the context is not an EngineActivity.
		activity = (EngineActivity) context;
		layers = new ArrayList();
		paint = new Paint();
	}

	/**
	 * 批量添加层
	 * 
	 * @param list
	 */
	public void addAll(List list) {
		if (layers == null) {
			layers = new ArrayList();
		}
		// Unlike addLayer, layers added in bulk do not get their owning scene set.
		synchronized (layers) {
			layers.addAll(list);
		}
	}

	/**
	 * 添加层
	 * 
	 * @param layer
	 */
	public void addLayer(EngineLayer layer) {
		if (layers == null) {
			layers = new ArrayList();
		}
		synchronized (layers) {
			layers.add(layer);
			layer.setBelongScene(this); // 当前层属于本对象
		}
	}

	/**
	 * 创建场景UI
	 * 
	 * @param canvas
	 */
	public void createUI(Canvas canvas) {
		// Keeps the canvas most recently drawn to.
		this.canvas = canvas;
		if (backGround != null) {
			// 绘制背景，拉伸至整个屏幕
			canvas.drawBitmap(backGround, null, new Rect(0, 0, SystemUtil.MAX_SCREEN_WIDTH,// 这里的值是经过适配后的屏幕
																							// 宽和高
					SystemUtil.MAX_SCREEN_HEIGHT),
					paint);
		}
		// Layers later in the list are drawn later and so sit on top; doClick walks the list in
		// reverse, so hit order matches what is visible.
		Iterator iterator = layers.iterator();
		while (iterator.hasNext()) {
			EngineLayer layer = (EngineLayer) iterator.next();
			layer.draw(canvas);
		}
	}

	/**
	 * 响应点击
	 */
	public boolean onClick(Sprite sprite, MotionEvent ev) {
		boolean flag = false;
		if (sprite != null) {
			if (sprite.isVisible() && sprite.isClickAble() // 可见，并且可以点击
					) {
				Rect touchRectBox = sprite.getRectBox(); // 获取精灵边框

				// The hit test uses the sprite's stored box in screen pixels, with the event
				// coordinates truncated to int; a sprite whose box is null never counts as hit.
				if (touchRectBox != null
						&& touchRectBox.contains((int) ev.getX(), (int) ev
								.getY())) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * The key hooks report keys as not consumed unless a subclass overrides them.
	 */
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	public boolean onKeyUp(int keyCode) {
		return false;
	}

	/**
	 * 触摸事件 MotionEvent.ACTION_DOWN 手指或鼠标按下
	 * 
	 * @param motionEvent
	 */
	public void onTouchDown(MotionEvent motionEvent) {
	}

	/**
	 * 触摸事件 MotionEvent.ACTION_UP 手指或鼠标放开
	 * 
	 * @param motionEvent
	 */
	public void onTouchUp(MotionEvent motionEvent) {
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {

		int eventCode = motionEvent.getAction();
		touchX = (int) motionEvent.getX();
		touchY = (int) motionEvent.getY();
		// Actions are compared unmasked, so multi-touch variants such as pointer-down match no
		// hook here but still reach doClick.
		switch (eventCode) {
		case MotionEvent.ACTION_DOWN:
			downX = touchX;
			downY = touchY;
			onTouchDown(motionEvent);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(motionEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = touchX;
			moveY = touchY;
			int offsetX = Math.abs(moveX - downX);
			int offsetY = Math.abs(moveY - downY);
			// The move hook fires only once the finger strays past MOVE_OFFSET on either axis from
			// the down point; for example, a down at (100,100) and a move at (105,120) give
			// offsets 5 and 20, so it fires when MOVE_OFFSET is below 20.
			if ((offsetX > SystemUtil.MOVE_OFFSET)
					|| (offsetY > SystemUtil.MOVE_OFFSET)) {
				onTouchMove(motionEvent);
			}
			break;
		}
		// This runs for every action, including ones that matched no case above, and its result
		// becomes this method's result.
		return doClick(eventCode, motionEvent);
	}

	/**
	 * 滑动事件 MotionEvent.ACTION_MOVE 手指或鼠标移动
	 * 
	 * @param motionEvent
	 */
	public void onTouchMove(MotionEvent motionEvent) {
	}

	/**
	 * 移除指定位置层
	 * 
	 * @param index
	 */
	public void remove(int index) {
		if (layers == null) {
			return;
		}
		synchronized (layers) {
			int size = this.layers.size();
			// An out-of-range index is ignored.
			if ((index >= 0) && (index < size)) {
				this.layers.remove(index);
			}
		}
	}

	/**
	 * 移除某个层
	 * 
	 * @param layer
	 */
	public void remove(EngineLayer layer) {
		if (layers == null) {
			return;
		}
		synchronized (layers) {
			this.layers.remove(layer);
		}
	}

	/**
	 * 移除全部
	 */
	public void removeAll() {
		if (layers == null) {
			return;
		}
		synchronized (layers) {
			this.layers.clear();
		}
	}

	/**
	 * 按指定位置，设置精灵层
	 * 
	 * @param index
	 * @param layer
	 */
	public void set(int index, EngineLayer layer) {
		if (layers == null) {
			return;
		}
		synchronized (layers) {
			int size = this.layers.size();
			if ((index >= 0) && (index < size)) {
				this.layers.set(index, layer);
			}
		}
	}

	public void setBackGround(EngineImage engineImage) {
		if (engineImage != null) {
			backGround = engineImage.getBitmap();
		}
	}

	/**
	 * 设置场景背景
	 * 
	 * @param backgroundImgID
	 */
	public void setBackGround(int backgroundImgID) {
		// 指定背景图
		backGround = BitmapFactory.decodeResource(context.getResources(),
				backgroundImgID);
	}

	public void setBackGround(String ImgName, boolean isTransparent) {
		EngineImage engineImage = GraphicsUtils.loadImage(context, ImgName,
				false, isTransparent);
		if (engineImage != null) {
			backGround = engineImage.getBitmap();
		}
	}

	public void setBackGroundByPart(String texturefilepath,
			boolean isTransparent) {

		EngineImage image = GraphicsUtils.loadImage(context, texturefilepath,
				false, isTransparent);
		int width = image == null ? 0 : image.getWidth();
		int height = image == null ? 0 : image.getHeight();
		// The ratios map the image size to the adapted screen size; a 400x240 image on an 800x480
		// screen gives 2.0 on both axes. With no image the divisor is zero and the ratios are
		// infinite, which is why resizing waits for the size check below.
		float ratioX = SystemUtil.MAX_SCREEN_WIDTH / (width * 1.00f);
		float ratioY = SystemUtil.MAX_SCREEN_HEIGHT / (height * 1.00f);

		if (width != 0 && height != 0) {
			image = GraphicsUtils.resize(image, ratioX, ratioY);
		}
		if (image != null) {
			setBackGround(image);
		}
	}

	public void setContext(Context context) {
		this.context = context;
		activity = (EngineActivity) context;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	/**
	 * Replaces the list outright; the layers' owning-scene reference is not updated here.
	 */
	public void setLayers(List layers) {
		this.layers = layers;
	}

	public List getLayers() {
		return layers;
	}

	/**
	 * 响应点击事件
	 * 
	 * @param action
	 *            事件类型
	 * 
	 * @param motionEvent
	 *            事件参数
	 */
	public boolean doClick(int action, MotionEvent motionEvent) {
		// 获得当前layer集合大小
		if (layers != null) {
			EngineLayer layer = null;
			// The walk starts at the layer added last, the one drawn on top.
			for (int layerIndex = layers.size() - 1; layerIndex >= 0; layerIndex--) {
				// 取得指定层
				layer = (EngineLayer) layers.get(layerIndex);
				// 若层可见可点击
				if (layer != null && layer.isClickAble() && layer.isVisible()) {
					Sprite sprite = null;
					// 遍历层的精灵集合
					List sprites = layer.getJmSprites();
					if (sprites != null) {
						// Within a layer, the sprite drawn last is tested first.
						for (int spriteIndex = sprites.size() - 1; spriteIndex >= 0; spriteIndex--) {
							sprite = (Sprite) sprites.get(spriteIndex);
							if (sprite != null) {
								// 每个精灵都会收到滑动事件
								sprite.onTouchMove(motionEvent);
								// The first hit ends the whole walk, so sprites after it in the
								// walk never see this event, not even the move callback.
								if (onClick(sprite, motionEvent)) {
									// 点击精灵范围
									switch (action) {
									case MotionEvent.ACTION_DOWN:
										sprite.onDownClick(motionEvent);
										return true;
									case MotionEvent.ACTION_UP:
										sprite.onUpClick(motionEvent);
										return true;
									case MotionEvent.ACTION_CANCEL:
										sprite.onUpClick(motionEvent);
										return true;
									case MotionEvent.ACTION_OUTSIDE:
										sprite.onUpClick(motionEvent);
										return true;
									// ACTION_MOVE and any other action not listed above are
									// treated as a click.
									default:
										sprite.onClick(motionEvent);
										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		// Reports the event as handled even when no sprite was hit.
		return true;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public Context getContext() {
		return context;
	}

	public List getAllLayers() {
		return layers;
	}
}
