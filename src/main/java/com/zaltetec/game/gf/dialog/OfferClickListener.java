/*
 * On click, closes the no-coin dialog, runs scene 0 when where is WHERE_LEVEL, and then calls
 * GameDialog.showOfferDialog; in that case context must be an EngineActivity.
 */
package com.zaltetec.game.gf.dialog;

import android.content.Context;
import android.view.View;

import com.zaltetec.game.engine.EngineActivity;

//没有金币对话框中积分墙按钮点击监听
final class OfferClickListener implements View.OnClickListener {
	private final int where;
	private final Context context; 
	
	//构造函数
	OfferClickListener(int where,Context context){
		this.where=where;
		this.context=context;
	}
	
	@Override
	public final void onClick(View v){
		if(GameDialog.noCoinDialog!=null)
			GameDialog.noCoinDialog.dismiss();
		if(where==GameDialog.WHERE_LEVEL)
			((EngineActivity)context).runScene(0);
		GameDialog.showOfferDialog(context);
	}
}
