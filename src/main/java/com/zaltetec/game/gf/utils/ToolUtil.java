/*
 * Asset and sound helpers plus a card re-layout routine. The looping background player is made
 * once by playBackgroundMusic and kept in a static field; playMusic, pauseMusic and setMusicVolume
 * act only once it exists. Each effect sound gets a fresh player that MusicCompletionListener
 * stops and releases at its end. Volume settings are multiplied by 0.1, so a setting of 10 gives
 * MediaPlayer's full 1.0.
 */
package com.zaltetec.game.gf.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.elements.PokerSprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ToolUtil {
	private static MediaPlayer backgroundMusic;
	private static MediaPlayer outCoinSound;

	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab"; any failure returns null.
	 */
	public static String getStrFromAssets(Context context, String fileName) {
		String result = null;
		try (InputStream is = context.getResources().getAssets().open(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			String line = "";
			result = "";
			while ((line = br.readLine()) != null) {
				result = result + line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/*播放背景音乐*/
	public static void playBackgroundMusic(Context context) {
		// Once the field is set, later calls do nothing. If createMediaPlayer returned null,
		// setVolume's NullPointerException falls into the last catch and the null field lets a
		// later call retry.
		if(backgroundMusic == null) {
			backgroundMusic = createMediaPlayer(context, "audio/background.ogg", true, false);
			
			try {
				backgroundMusic.setVolume(GameConfig.gMusicVolume * 0.1f,
						GameConfig.gMusicVolume * 0.1f);
				backgroundMusic.prepare();
				backgroundMusic.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void playMusic() {
		if(backgroundMusic != null && !backgroundMusic.isPlaying()) {
			try {
				backgroundMusic.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void pauseMusic() {
		if (backgroundMusic != null) {
			try {
				backgroundMusic.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looping players get no completion listener; one-shot ones do. Returns null if the asset
	 * cannot be opened.
	 */
	private static MediaPlayer createMediaPlayer(Context context, String path,
                                                 boolean isLoop, boolean isReleaseWhenComplete) {
		MediaPlayer player = new MediaPlayer();
		player.setLooping(isLoop);
		if (!isLoop) {
			player.setOnCompletionListener(new MusicCompletionListener(
					isReleaseWhenComplete));
		}
		try {
			AssetFileDescriptor fileDescriptor = context.getAssets()
					.openFd(path);
			player.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
		} catch (IOException e) {
			player = null;
			e.printStackTrace();
		}

		return player;
	}

	/*发牌音乐*/
	public static void playDealPokerSound(Context context) {
		MediaPlayer dealPoker = createMediaPlayer(context,
				"audio/deal_poker.ogg", false, true);

		if (dealPoker != null) {
			try {
				dealPoker.setVolume(GameConfig.gSoundVolume * 0.1f,
						GameConfig.gSoundVolume * 0.1f);
				dealPoker.prepare();
				dealPoker.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*下注音乐*/
	public static void playOutCoinSound(Context context) {
				// Builds a new player on every call, released when it finishes; the field holds only
				// the latest one.
				outCoinSound = createMediaPlayer(context, "audio/out_coin.ogg",
						false, true);
				// A null player from createMediaPlayer throws at setVolume and ends in the final
				// catch.
				try {
					outCoinSound.setVolume(GameConfig.gSoundVolume * 0.1f,
							GameConfig.gSoundVolume * 0.1f);
					outCoinSound.prepare();
					outCoinSound.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Only the background player changes; effect sounds read gSoundVolume when each is created.
	 */
	public static void setMusicVolume(int volume) {
		if (backgroundMusic != null) {
			try {
				backgroundMusic.setVolume(volume * 0.1f, volume * 0.1f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Typeface getTypeface(Context context) {
		Typeface typeface = null;
		return typeface;
	}

	/**
	 * Accepts an optional sign and digits with an optional fraction, or a leading-dot fraction:
	 * "-3.5" and ".5" match, "5." and "1e3" do not. A null str throws.
	 */
	public static boolean isNum(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

	/**
	 * Same layout as PokerUtil.sortPokers but with no null check on player.
	 */
	public static void sortPoker(Player player, EngineLayer gameLayer) {
		List<PokerSprite> pokerSprites = player.getPokerSprites();
		Collections.sort(pokerSprites, new PokerComparator(1));
		int count = pokerSprites.size();
		for (PokerSprite sprite : pokerSprites) {
			gameLayer.remove(sprite);
		}
		for (int i = 0; i < count; i++) {
			PokerSprite sprite = pokerSprites.get(i);
			Point point = player.getPokerLocation();
			sprite.setLocationInReality((int) (point.x * SystemUtil.scaleX
					+ sprite.getWidth() * i / 2), (int) (point.y * SystemUtil.scaleY));
			gameLayer.add(sprite);
		}
	}
	
	public static String getSystemTime() {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// output is 24-hour in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		
		return sdf.format(new Date());
	}
}
