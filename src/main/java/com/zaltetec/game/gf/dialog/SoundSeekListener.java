/*
 * Stores every progress change of the sound seek bar as the sound volume, whether it comes from
 * the user or from setProgress; touch start and stop are ignored.
 */
package com.zaltetec.game.gf.dialog;

import android.content.Context;
import android.widget.SeekBar;

import com.zaltetec.game.gf.config.GameConfig;

//设置游戏声音大小
final class SoundSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final Context context;

	//构造函数
	SoundSeekListener(Context context){
		this.context=context;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		GameConfig.setSoundVolume(context,progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
