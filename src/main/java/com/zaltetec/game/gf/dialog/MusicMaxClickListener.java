/*
 * On click, sets the music seek bar and the stored music volume to 5.
 */
package com.zaltetec.game.gf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.zaltetec.game.gf.config.GameConfig;

//将游戏音乐设为最大
final class MusicMaxClickListener implements View.OnClickListener {
	private final SeekBar seekBar;
	private final Context context;
	
	//构造函数
	MusicMaxClickListener(SeekBar seekBar,Context context){
		this.seekBar=seekBar;
		this.context=context;
	}
	
	@Override
	public final void onClick(View v) {
		seekBar.setProgress(5);
		seekBar.invalidate();
		// The volume is also stored directly, because the seek listener is not called when the bar
		// is already at 5.
		GameConfig.setMusicVolume(context,5);
	}

}
