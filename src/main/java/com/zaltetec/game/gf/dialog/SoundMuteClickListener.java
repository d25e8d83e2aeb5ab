/*
 * On click, sets the sound seek bar and the stored sound volume to 0.
 */
package com.zaltetec.game.gf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.zaltetec.game.gf.config.GameConfig;

//将游戏声音设为静音
final class SoundMuteClickListener implements View.OnClickListener {
	private final SeekBar seekBar;
	private final Context context;
	
	//构造函数
	SoundMuteClickListener(SeekBar seekBar,Context context){
		this.seekBar=seekBar;
		this.context=context;
	}
	
	@Override
	public final void onClick(View v) {
		seekBar.setProgress(0);
		seekBar.invalidate();
		// The volume is also stored directly, because the seek listener is not called when the bar
		// is already at 0.
		GameConfig.setSoundVolume(context,0);
	}

}
