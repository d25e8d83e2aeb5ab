/*
 * Describes one menu entry of the grid dialogs: an ID, a name, two picture names and a visibility
 * flag. DecodeTool.decodeItems fills it from the JSON keys named by the KEY_ constants.
 */
package com.zaltetec.game.gf.data;

//菜单项类
public class ItemData {
	//ID
	public final static String KEY_ID="id";
	//名称
	public final static String KEY_NAME="name";
	//按下图片
	public final static String KEY_DOWN_PIC="down_pic";
	//正常图片
	public final static String KEY_UP_PIC="up_pic";
	//是否可见
	public final static String KEY_VISIBLE="visible";
	
	//ID
	private int id;
	
	//显示名称
	private String name;
	//按下时图片
	private String downPic;
	//正常时图片
	private String upPic;
	//是否可见
	private boolean visible=true;
	
	//get函数
	public String getDownPic() {
		return downPic;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getUpPic() {
		return upPic;
	}
	/**
	 * decodeItems sets this flag with optBoolean, which gives false when the key is missing, and
	 * GameDialog.filterItems drops any item where this is false.
	 */
	public boolean isVisible() {
		return visible;
	}
	
	//set函数
	public void setDownPic(String downPic) {
		this.downPic = downPic;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setUpPic(String upPic) {
		this.upPic = upPic;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
