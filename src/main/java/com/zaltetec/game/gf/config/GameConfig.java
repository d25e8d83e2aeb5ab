/*
 * Keeps the game's shared state in static fields and saves player coin balances and audio volumes
 * to the "game_data" SharedPreferences. Each balance is stored as a string under "player" plus the
 * player's index, passed through EncaptyUtil.encrypt on write and decrypt on read. A missing entry
 * starts at the first escort coin amount. init loads the user's balance, gives a top-up when it is
 * low, and reads the volumes. initPlayers picks seats for 3 to 5 players, and updatePlayerCoin
 * applies gains and losses. The methods that read or write preferences open them themselves if
 * needed, so they do not depend on being called in a set order.
 */
package com.zaltetec.game.gf.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zaltetec.game.engine.EngineActivity;
import com.zaltetec.game.gf.data.CoinData;
import com.zaltetec.game.gf.data.DecodeTool;
import com.zaltetec.game.gf.data.LevelData;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.scene.StartScene;
import com.zaltetec.game.gf.utils.EncaptyUtil;
import com.zaltetec.game.gf.utils.RandUtil;
import com.zaltetec.game.gf.utils.ToolUtil;

import java.util.List;

public class GameConfig {
  public static final String DATA_NAME = "game_data";
  public static final String KEY_PLAYER_COIN = "player";
  public static final String KEY_PLAYER_COUNT = "player_count";
  public static final String KEY_AUDIO_SOUND = "sound_volume";
  public static final String KEY_AUDIO_MUSIC = "music_volume";

  public static final int mColorYellow = 0xFFF9F900;

  public static List gLevelDatas;

  public static boolean gOpenOffer = false;
  public static boolean gRecommand = false;
  public static boolean gFeedback = false;
  public static GameListener gListener = null;
  
  /**
   * Each pattern lists seat positions. Player index i takes the i-th position, and seat 0, used by
   * the user at index 0, is in every pattern.
   */
  private static final String[] threePlayerSeats = { 
    "0,1,4", "0,2,3" 
  };

  private static final String[] fourPlayerSeats = { 
    "0,1,2,3", "0,1,2,4", "0,2,3,4" 
  };

  public static Player[] gPlayers;

  public static long gUserCoin = 0;

  public static LevelData gGameLevelData = new LevelData();
  public static CoinData gCoinData = new CoinData();
  public static SharedPreferences mPreferences = null;

  /**
   * initPlayers keeps this between 3 and 5.
   */
  public static int gPlayerCount = 5;

  public static int gMusicVolume = 3;
  public static int gSoundVolume = 8;

  /**
   * Applies the change to the user's balance, which is player index 0.
   */
  public static void addPlayerCoin(Activity activity, int coin) {
    updatePlayerCoin(activity, coin, 0);
  }

  /**
   * Reads the balance and writes it straight back. A player with no stored entry therefore gets
   * the first escort coin amount persisted. A decrypted value that is not a long throws
   * NumberFormatException.
   */
  public static long getPlayerCoin(Context context, int playerIndex) {
    long result = 0;

    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(DATA_NAME, 
          Activity.MODE_PRIVATE);
    }

    String strValue = mPreferences.getString(KEY_PLAYER_COIN + playerIndex, 
        null);
    if (strValue == null) {
      strValue = String.valueOf(gCoinData.getFirstEscortCoin());
    } else {
      strValue = new String(EncaptyUtil.decrypt(strValue));
    }

    result = Long.parseLong(strValue);

    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString(KEY_PLAYER_COIN + playerIndex, EncaptyUtil.encrypt(String .valueOf(result)));
    editor.commit();

    return result;
  }

  /**
   * Shortens amounts for display. For example, 2500 gives "2.5K", 3000 gives "3K", 20000 gives
   * "2W" and 25000 gives "2.5W". Values of 100000 or more return null.
   */
  public static String getPourStr(int index) {
    String strPour = null;
    if (index < 1000) {
      strPour = String.valueOf(index);
    } else if (index < 10000) {
      if (index % 1000 == 0) {
        strPour = String.valueOf(index / 1000) + "K";
      } else {
        strPour = String.valueOf(index / 1000.0) + "K";
      }
    } else if (index < 100000) {
      if (index % 10000 == 0) {
        strPour = String.valueOf(index / 10000) + "W";
      } else {
        strPour = String.valueOf(index / 10000.0) + "W";
      }
    }

    return strPour;
  }

  /**
   * Result is the level multiple times a factor set by the winner count: 2 gives x2, 3 gives x4, 4
   * gives x10, and any other count x1. With multiple 5 and 3 winners the result is 20; with no
   * level data it is 1.
   */
  public static int getZhu(int winnerCount) {
    int result = 1;

    if (gGameLevelData != null) {
      result = gGameLevelData.getMultiple();

      switch (winnerCount) {
      case 2:
        result *= 2;
        break;
      case 3:
        result *= 4;
        break;
      case 4:
        result *= 10;
        break;
      default:
        break;
      }
    }

    return result;
  }

  public static void init(Context context) {
    // The config is decoded first; the coin checks below read gLevelDatas and gCoinData
    // afterwards.
    DecodeTool.decodeConfig(context, "txt/config");

    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(DATA_NAME,
          Activity.MODE_PRIVATE);
    }

    if (gCoinData == null) {
      gCoinData = new CoinData();
    }

    String strValue = mPreferences.getString(KEY_PLAYER_COIN + 0, null);
    if (strValue == null) {
      gUserCoin = gCoinData.getFirstEscortCoin();
    } else {
      strValue = new String(EncaptyUtil.decrypt(strValue));
      gUserCoin = Long.parseLong(strValue);
    }

    // If the user's balance is at or below the first level's required coins, the escort coin
    // amount is added. For example, a need of 1000, a balance of 800 and an escort of 500 give
    // 1300.
    if (gLevelDatas != null && gLevelDatas.size() > 0) {
      LevelData levelData = (LevelData) gLevelDatas.get(0);
      if (gUserCoin <= levelData.getNeedCoin()) {
        gUserCoin += gCoinData.getEscortCoin();
      }
    }

    try {
      // The balance, possibly topped up, is stored again so the next launch starts from it; a
      // failure is printed and ignored.
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putString(KEY_PLAYER_COIN + 0, EncaptyUtil.encrypt(String.valueOf(gUserCoin)));
      editor.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(DATA_NAME, 
          Activity.MODE_PRIVATE);
    }
    // Stored volumes win; without them the current field values, 8 and 3 by default, are kept.
    gSoundVolume = mPreferences.getInt(KEY_AUDIO_SOUND, gSoundVolume);
    gMusicVolume = mPreferences.getInt(KEY_AUDIO_MUSIC, gMusicVolume);
  }

  /**
   * Stores the feature flags and the host listener before showing StartScene, so the scene can
   * read them.
   */
  public static void initGame(EngineActivity activity, boolean openOffer, 
      boolean recommand, boolean feedback, GameListener listener) {
    gOpenOffer = openOffer;
    gRecommand = recommand;
    gFeedback = feedback;
    gListener = listener;
    activity.setScene(new StartScene(activity));
  }

  public static void initPlayers(Context context) {
    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(DATA_NAME, 
          Activity.MODE_PRIVATE);
    }

    gPlayerCount = mPreferences.getInt(KEY_PLAYER_COUNT, 5);
    // A stored count outside 3 to 5 is replaced with RandUtil.getRandNumber(3) + 3.
    if (gPlayerCount < 3 || gPlayerCount > 5) {
      gPlayerCount = RandUtil.getRandNumber(3) + 3;
    }

    String posStr = null;

    switch (gPlayerCount) {
    case 5:
      posStr = "0,1,2,3,4";
      break;
    case 4:
      int randNumber4 = RandUtil.getRandNumber(3);
      posStr = fourPlayerSeats[randNumber4];
      break;
    case 3:
      int randNumber3 = RandUtil.getRandNumber(2);
      posStr = threePlayerSeats[randNumber3];
      break;
    default:
      break;
    }

    // The array is sized from the count before the split. Each of the seat patterns has exactly
    // that many entries, so the later count update leaves it unchanged.
    gPlayers = new Player[gPlayerCount];

    if (posStr != null) {
      String[] positions = posStr.split(",");
      if (positions != null) {
        gPlayerCount = positions.length;
        try {
          // playerIndex is the slot in gPlayers, while the parsed number is the table seat given
          // to the Player.
          for (int playerIndex = 0; playerIndex < positions.length; playerIndex++) {
            int position = Integer.parseInt(positions[playerIndex]);
            Player newPlayer = new Player(context, playerIndex, position);
            gPlayers[playerIndex] = newPlayer;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void pauseMusic() {
    ToolUtil.pauseMusic();
  }

  public static void playMusic() {
    ToolUtil.playMusic();
  }

  public static void setMusicVolume(Context context, int volume) {
    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(GameConfig.DATA_NAME,
          Activity.MODE_PRIVATE);
    }
    gMusicVolume = volume;
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putInt(KEY_AUDIO_MUSIC, gMusicVolume);
    editor.commit();

    ToolUtil.setMusicVolume(volume);
  }

  public static void setSoundVolume(Context context, int volume) {
    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(GameConfig.DATA_NAME,
          Activity.MODE_PRIVATE);
    }
    gSoundVolume = volume;
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putInt(KEY_AUDIO_SOUND, gSoundVolume);
    editor.commit();
  }

  public static void submitScore() {
  }

  /**
   * Reads the stored balance, adds coin, which may be negative, and handles a result of zero or
   * less. The new value is then saved under the same key and returned.
   */
  public static long updatePlayerCoin(Context context, long coin, int playerIndex) {
    long result = 0;

    if (mPreferences == null) {
      mPreferences = context.getSharedPreferences(DATA_NAME, 
          Activity.MODE_PRIVATE);
    }

    String strValue = mPreferences.getString(KEY_PLAYER_COIN + playerIndex, 
        null);
    if (strValue == null) {
      strValue = String.valueOf(gCoinData.getFirstEscortCoin());
    } else {
      strValue = new String(EncaptyUtil.decrypt(strValue));
    }

    result = Long.parseLong(strValue);
    result = result + coin;
    if (result <= 0) {
      // The user stops at 0. A computer player instead receives random refills until its balance
      // exceeds the current level's required coins.
      if (playerIndex != 0) {
        // Computer players are refilled until they have more than the needed coins.
        int needCoin;
        int maxCoin = gCoinData.getFirstEscortCoin();
        if (gGameLevelData != null) {
          needCoin = gGameLevelData.getNeedCoin();
          maxCoin = gGameLevelData.getMaxCoin();
          // Each pass adds RandUtil.getRandNum(needCoin, maxCoin), repeating until the balance is
          // above needCoin.
          while (result <= needCoin) {
            final int escortCoin = RandUtil.getRandNum(needCoin, maxCoin);
            result += escortCoin;
          }
        } else {
          // Without level data, the refill target is 100 and the upper bound is the first escort
          // coin amount.
          needCoin = 100;
          while (result <= needCoin) {
            final int escortCoin = RandUtil.getRandNum(needCoin, maxCoin);
            result += escortCoin;
          }
        }
      } else {
        result = 0;
      }
    }

    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString(KEY_PLAYER_COIN + playerIndex, EncaptyUtil.encrypt(String.valueOf(result)));
    editor.commit();

    // Keeps gUserCoin in step with the saved balance so readers of the field see the new value.
    if (playerIndex == 0) {
      gUserCoin = result;
    }
    return result;
  }
}
