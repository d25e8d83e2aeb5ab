package com.zaltetec.game.gf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltetec.game.gf.R;

//游戏设置对话框菜单项点击监听
final class GameItemClickListener implements AdapterView.OnItemClickListener {
	private final Context context;
	
	GameItemClickListener(Context context){
		this.context=context;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The grid dialog closes before the chosen action runs.
		GameDialog.gameSettingDialog.dismiss();
		TextView tv=(TextView)view.findViewById(R.id.item_id);
		// The item ID is read back from the R.id.item_id text of the clicked cell, so that text must be
		// a decimal integer.
		int id_result=Integer.parseInt(tv.getText().toString());
		GameDialog.onItemSelected(context, id_result);
	}

}
