/*
 * Holds an ordered list of sprites and draws them in list order, so sprites added later are
 * painted over earlier ones. Adding a sprite also points that sprite back at this layer, and the
 * layer records the scene that owns it. Most mutating methods lock on the list object. A Scene
 * calls draw while rendering, and it reads the list through getJmSprites to route touches, walking
 * from the end.
 */
package com.zaltetec.game.engine.layer;

import android.graphics.Canvas;

import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * 层:用于管理精灵的容器层
 */
public class EngineLayer {
	private Scene belongScene;  //所属场景
	private List sprites = null;  
	private boolean visible = true;	//	是否显示
	private boolean clickAble = true;  //	是否响应点击

	/**
	 * Every layer starts with an empty list, so add and draw have a list to work on.
	 */
	public EngineLayer() {
		if (sprites == null) {
			sprites = new ArrayList();
		}
	}

	/**
	 * 添加精灵到list
	 * @param sprite
	 */
	public void add(Sprite sprite) {
		if (sprites == null) {
			sprites = new ArrayList();
		}
		// The lock is the list instance itself, so after setJmSprites swaps the list, later
		// callers lock a different object.
		synchronized (sprites) {
			sprites.add(sprite);
			sprite.setBelongLayer(this);	//	把这个新增的精灵，设置进自己身上来
		}
	}

	/**
	 * 绘制层
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (visible) {
			// Index order is paint order: index 0 is drawn first and ends up underneath.
			for (int i = 0; i < sprites.size(); i++) {
				Sprite sprite = (Sprite) sprites.get(i);
				sprite.onDraw(canvas);
			}
		}
	}

	public Scene getBelongScene() {
		return belongScene;
	}

	public List getJmSprites() {
		return sprites;
	}

	public Sprite getSprite(int index) {
		Sprite sprite = null;
		// An out-of-range index returns null instead of throwing.
		if (sprites == null || index < 0 || index >= sprites.size()) {
			return sprite;
		}
		synchronized (sprites) {
			sprite = (Sprite) sprites.get(index);
		}
		return sprite;
	}

	/**
	 * 返回该层是否响应点击
	 */
	public boolean isClickAble() {
		return clickAble;
	}

	/**
	 * 返回该层是否可见
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 移除指定位置的精灵
	 * @param index
	 */
	public void remove(int index) {
		if (sprites == null) {
			return;
		}
		synchronized (sprites) {
			// The index is not range-checked here, so an out-of-range value reaches List.remove,
			// which throws IndexOutOfBoundsException.
			sprites.remove(index);
		}
	}

	/**
	 * 移除指定的精灵
	 * @param sprite
	 */
	public void remove(Sprite sprite) {
		if (sprites == null) {
			return;
		}
		synchronized (sprites) {
			// Removes only the first element equal to the argument.
			sprites.remove(sprite);
		}
	}

	/**
	 * 移除所有
	 */
	public void removeAll() {
		if (sprites == null) {
			return;
		}
		synchronized (sprites) {
			sprites.clear();
		}
	}

	/**
	 * 移除列表中的所有精灵
	 * @param list
	 */
	public void removeAll(List list) {
		if (sprites == null) {
			return;
		}
		synchronized (sprites) {
			// Every element equal to any item of the argument is removed, repeats included.
			sprites.removeAll(list);
		}
	}

	/**
	 * 设置精灵，首先检查有没有sprites这么一个list
	 * @param index
	 * @param sprite
	 */
	public void set(int index, Sprite sprite) {
		if (sprites == null) {
			return;
		}
		if (index >= sprites.size() || index < 0) {
			return;
		}
		synchronized (sprites) {
			sprites.set(index, sprite);
		}
	}

	public void setBelongScene(Scene belongScene) {
		this.belongScene = belongScene;
	}

	public void setClickAble(boolean clickAble) {
		this.clickAble = clickAble;
	}

	/**
	 * Replaces the list outright, without setting each sprite's back-reference to this layer as
	 * add does.
	 */
	public void setJmSprites(List list) {
		sprites = list;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int indexOf(Sprite sprite) {
		int index = -1;
		if (sprites != null) {
			synchronized (sprites) {
				index = sprites.indexOf(sprite);
			}
		}
		return index;
	}

	/**
	 * 交换两个精灵在list里的位置   i.e. 就是两个精灵互换一下
	 * @param oldSprite
	 * @param newSprite
	 * @return   交换是否成功
	 */
	public boolean swapSprite(Sprite oldSprite, Sprite newSprite) {
		boolean result = false;
		if (sprites == null) {
			return result;
		}
		// Both lookups find first occurrences; for [A,B,C], swapping A and C gives [C,B,A], while
		// passing the same sprite twice gives equal indices, leaves the list unchanged and still
		// returns true.
		int oldIndex = sprites.indexOf(oldSprite);
		int newIndex = sprites.indexOf(newSprite);

		if (oldIndex >= 0 && newIndex >= 0) {
			sprites.set(oldIndex, newSprite);
			sprites.set(newIndex, oldSprite);
			result = true;
		}
		return result;
	}
}
