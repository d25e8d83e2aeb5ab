/*
 * Runs one round-based betting table: it builds three layers (base sprites, chips, buttons), deals
 * on a separate thread and schedules a repeating GameTimerTask, while playController handles one
 * turn step for the seat at currentIndex. The user is players[0] and acts through bottomPour,
 * comparePoker and giveUpPoker; the other seats act on their own through PokerUtil decisions
 * inside playController. Every bet goes through AssetUtil.initPourSprite, whose returned amount is
 * added to totalCoin, and each chip sprite is kept in pourInfoSprites so settle can fly the chips
 * to the winner and pay out the pot. currentZhu, currentIndex, countdown and gameStarted are
 * package-visible and are also changed by the static helpers at the end.
 */
package com.zaltetec.game.gf.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.gf.R;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.elements.GFTextSprite;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.elements.PokerSprite;
import com.zaltetec.game.gf.elements.PourInfoSprite;
import com.zaltetec.game.gf.utils.AssetUtil;
import com.zaltetec.game.gf.utils.PokerUtil;
import com.zaltetec.game.gf.utils.RandUtil;
import com.zaltetec.game.gf.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class GameScene extends Scene {
	private EngineLayer baseLayer = null;//各精灵基础显示层
	private EngineLayer buttonLayer;//按钮显示层(...buttonSprites、havePourSprites)
	EngineLayer pourLayer = null;//筹码显示层
	/**
	 * Keyed "pour0" to "pour3"; setPourButtons expects all four keys to be present.
	 */
	private HashMap havePourSprites;//下注按钮(pour0~pour3)
	/**
	 * Keyed "start", "look" plus a seat number, and "giveup" plus a seat number; seat numbers come
	 * from Player.getSeatNumber, not from array indexes.
	 */
	private HashMap buttonSprites;//开始、看牌、弃牌等按钮
	HashMap staticSprites = null;//静态精灵(get_coin、pokers_box、pour_info等)
	/**
	 * Holds GFTextSprite chips (settle casts each one); endGame clears it along with the chip
	 * layer.
	 */
	List pourInfoSprites = new ArrayList();//本局下注的筹码精灵
	Player[] players;//所有玩家，0号为自己
	/**
	 * Set by settle to the winner's getPosition and used by startGame as an index into players,
	 * guarded by the length check there.
	 */
	int zhuangPosition = 0;//庄家位置
	/**
	 * nextPlayer and beginRound set this to 0 and onCountdownEnd puts it back to 10.
	 */
	int countdown = 10;//倒计时
	/**
	 * Stays within 0 to players.length - 1; nextPlayer wraps it back to 0 past the last seat.
	 */
	int currentIndex = 0;//控制轮询的当前玩家索引
	/**
	 * Changed only through updateTotalCoin and zeroed by endGame, so the pour_info label always
	 * matches it.
	 */
	private int totalCoin = 0;//本局总下注额
	/**
	 * The stake in zhu units, turned into coins by GameConfig.getZhu; blind bets of n raise it to
	 * n + 1, and the raise branch in playController caps it at 4.
	 */
	int currentZhu = 1;//当前注数
	/**
	 * initPlayController cancels any previous timer before making a new one, and clearTable
	 * cancels it and sets it to null.
	 */
	private Timer playTimer;//轮询定时器
	boolean gameStarted = false;//游戏进行中为true，决定返回键的响应方式
	Dialog exitDialog = null;//游戏中按返回键时的退出确认框

	/**
	 * startGame replaces this list with a fresh one at the start of each round.
	 */
	List<PokerSprite> pokers;//本局的牌

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文Activity
	 */
	public GameScene(Activity activity) {
		super(activity);
		// The background is set before initScene adds the layers and sprites.
		this.setBackGround("img/game_background.png", true);
		this.initScene();
	}

	private void initScene() {
		baseLayer = new EngineLayer();
		this.addLayer(baseLayer);

		pourLayer = new EngineLayer();
		this.addLayer(pourLayer);

		buttonLayer = new EngineLayer();
		this.addLayer(buttonLayer);

		// get_coin follows GameConfig.gOpenOffer here, and createUI applies the same rule again on
		// every draw.
		staticSprites = AssetUtil.initStaticSprites(this.activity, baseLayer);
		if(GameConfig.gOpenOffer) {
			((TextSprite) staticSprites.get("get_coin")).setClickAble(true);
			((TextSprite) staticSprites.get("get_coin")).setVisible(true);
		} else {
			((TextSprite) staticSprites.get("get_coin")).setClickAble(false);
			((TextSprite) staticSprites.get("get_coin")).setVisible(false);
		}
		// totalCoin is still 0 here, so this only writes the initial pot label; it needs
		// staticSprites loaded first.
		this.updateTotalCoin(0);

		// The scene uses the same array object as GameConfig.gPlayers, so seat state changed here
		// is also seen through GameConfig.
		players = GameConfig.gPlayers;
		if(players != null) {
			int length = players.length;
			for (int i = 0; i < length; i++) {
				players[i].setEngineLayer(activity, baseLayer);
			}
		}

		// Both button sets are built after players is assigned, because initButtonSprites is given
		// the players array and this scene.
		this.havePourSprites = AssetUtil.initHavePourSprite(this.activity, this, buttonLayer);
		this.buttonSprites = AssetUtil.initButtonSprites(this.activity, this.buttonLayer, players, this);

		// The turn timer starts as soon as the scene is built, before any round has started.
		initPlayController();
	}

	/**
	 * 结算本局：指定玩家获胜，筹码移向其头像，并获得全部下注金币
	 * 
	 * @param player
	 *            获胜玩家
	 */
	private void settle(Player player) {
		// Clears the compare marks before the result is shown.
		this.resetCompare();
		// A null winner skips the payout, but the pokers box is still hidden and the start button
		// is still shown again.
		if (player != null) {
			player.setResult(1);
			// A user who won without looking has their cards revealed first; the sleep blocks the
			// calling thread for one second.
			if(player.getSeatNumber() == 0 && !player.isLook()) {
				player.setLook(true);
				SystemClock.sleep(1000);
			}
			Point headLocation = player.getHeadLocation();
			// Each chip moves to the winner's head (the 40 is passed straight to moveTo) and is
			// set to dismiss when its move ends.
			for(Iterator iterator = pourInfoSprites.iterator(); iterator.hasNext();) {
				GFTextSprite sprite = (GFTextSprite) iterator.next();
				sprite.moveTo(headLocation.x, headLocation.y, 40);
				sprite.setMoveDismiss(true);
			}
			// Bonus: the loop starts at index 1, so players[0] never pays; with four players,
			// multiple 10 and a winner at index 2 whose seat number differs from the others,
			// indices 1 and 3 each lose 10 and the winner gains 20.
			if(PokerUtil.judgeXijin(player)) {//喜金
				int multiple = GameConfig.gGameLevelData.getMultiple();
				if(this.players != null) {
					int length = players.length;
					for(int i = 1; i < length; i++) {
						Player p = this.players[i];
						if(p.getSeatNumber() != player.getSeatNumber()) {
							p.updateCoin(-multiple);
							player.updateCoin(multiple);
						}
					}
				}
			}
			// The winner becomes the next dealer; totalCoin is paid out but not reset here, since
			// endGame zeroes it when the next round starts.
			this.zhuangPosition = player.getPosition();
			player.updateCoin(this.totalCoin);
		}
		
		((TextSprite) staticSprites.get("pokers_box")).setVisible(false);
		((TextSprite) buttonSprites.get("start")).setVisible(true);
		((TextSprite) buttonSprites.get("start")).setClickAble(true);
		// With gameStarted false, the back key leaves the table directly instead of asking first.
		gameStarted = false;
	}

	/**
	 * 将简单设置下注按钮是否可点击、是否可见单独抽取出来
	 * 
	 * @param ableNVisible
	 *            是或否
	 */
	private void setPourButtons(boolean ableNVisible) {
		for (int i = 0; i < 4; i++) {
			((TextSprite) havePourSprites.get("pour" + i)).setClickAble(ableNVisible);
			((TextSprite) havePourSprites.get("pour" + i)).setVisible(ableNVisible);
		}
	}

	/**
	 * 设置轮询位置：轮到下一个未弃牌的玩家
	 */
	final void nextPlayer() {
		this.resetCompare();//循环开始前，把所有可能比牌的人都去掉标识
		if(players != null) {
			int playerCount = this.players.length;
			// For example, with 4 players and currentIndex 3 this wraps to 0; if seat 0 has
			// folded, the loop below moves on to 1.
			if (this.currentIndex + 1 >= playerCount) {//索引后移，越界则回到0
				this.currentIndex = 0;
			} else {
				this.currentIndex++;
			}
			
			while(this.players[this.currentIndex].isGiveUp()) {//跳过已弃牌的玩家
				if (this.currentIndex + 1 >= playerCount) {
					this.currentIndex = 0;
				} else {
					this.currentIndex++;
				}
			}
			// Waits a random RandUtil.getRandNum(300, 1000) time before the next seat acts, which
			// blocks the calling thread.
			if(!this.players[this.currentIndex].isGiveUp()) {
				SystemClock.sleep(RandUtil.getRandNum(300, 1000));
			}
			this.countdown = 0;
		}
	}

	/**
	 * 设置自己的看牌、弃牌按钮是否可点击、可见
	 * 
	 * @param ableNVisible
	 *            是或否
	 */
	final void setPlayerButtons(boolean ableNVisible) {
		// When showing, the look button appears only if the user has not looked yet; when hiding,
		// it is hidden in any state, and give-up always follows the flag.
		if(this.players != null && this.players.length > 0) {
			Player player = this.players[0];
			if(ableNVisible) {
				if(!player.isLook()) {
					GFTextSprite look = (GFTextSprite) this.buttonSprites.get("look" + player.getSeatNumber());
					if(look != null) {
						look.setClickAble(true);
						look.setVisible(true);
					}
				}
			} else {
				GFTextSprite look = (GFTextSprite) this.buttonSprites.get("look" + player.getSeatNumber());
				if(look != null) {
					look.setClickAble(false);
					look.setVisible(false);
				}
			}
			GFTextSprite giveUp = (GFTextSprite) this.buttonSprites.get("giveup" + player.getSeatNumber());
			if(giveUp != null) {
				giveUp.setClickAble(ableNVisible);
				giveUp.setVisible(ableNVisible);
			}
		}
	}
	
	/**
	 * 重置每个玩家是否比过牌标识
	 */
	private void resetCompare() {
		if(this.players != null) {
			int length = this.players.length;
			for(int i = 0; i < length; i++) {
				this.players[i].setCompare(false);
			}
		}
	}
	
	/**
	 * 设置其他玩家座位上的比牌按钮是否可见、可点击，显示时跳过已弃牌的玩家
	 * 
	 * @param ableNVisible
	 *            是或否
	 */
	private void setOtherLookButtons(boolean ableNVisible) {
		// The other seats' "look" buttons serve as compare buttons; showing skips seats that have
		// folded, while hiding covers every seat from index 1.
		if(this.players != null && this.players.length > 0) {
			int length = this.players.length;
			for(int i = 1; i < length; i++) {
				Player player = this.players[i];
				if(ableNVisible) {
					if(!player.isGiveUp()) {
						GFTextSprite look = (GFTextSprite) this.buttonSprites.get("look" + player.getSeatNumber());
						if(look != null) {
							look.setVisible(ableNVisible);
							look.setClickAble(ableNVisible);
						}
					}
				} else {
					GFTextSprite look = (GFTextSprite) this.buttonSprites.get("look" + player.getSeatNumber());
					if(look != null) {
						look.setVisible(ableNVisible);
						look.setClickAble(ableNVisible);
					}
				}
			}
		}
	}

	/**
	 * 除自己外的其他玩家是否都已弃牌
	 * 
	 * @return 都已弃牌或没有玩家时为true
	 */
	private boolean allOthersGiveUp() {
		// Starts at index 1, so the user's own fold state is ignored.
		if(this.players != null) {
			int length = this.players.length;
			for(int i = 1; i < length; i++) {
				if (!this.players[i].isGiveUp()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 自己下注：看牌后不能低于当前注；未看牌时可比当前注少一注，且最多3注
	 * 
	 * @param zhu
	 *            下注的注数
	 */
	public void bottomPour(int zhu) {
		// Example: if the user has looked and currentZhu is 2, zhu 1 is refused and zhu 2 is
		// accepted with currentZhu staying 2; if the user is blind and currentZhu is 3, min is 2,
		// zhu 2 is accepted and currentZhu becomes 3, so a blind bet counts one level higher.
		if(this.players != null && this.players.length > 0) {
			long coin = this.players[0].getCoin();
			Resources resources = this.activity.getResources();
			if(this.players[0].isLook()) {//已看牌
				if(zhu < this.currentZhu) {
					Toast.makeText(this.activity, resources.getString(R.string.professional_dialog_game_bottom_pour_notice_min)
							+ GameConfig.getZhu(this.currentZhu), Toast.LENGTH_SHORT).show();
				} else {
					// The balance is checked against the coin value of the chosen level, not
					// against the level number.
					if(coin >= GameConfig.getZhu(zhu)) {
						this.currentZhu = zhu;
						// After a bet is accepted, every user button is hidden before nextPlayer,
						// so the user cannot act twice in one turn.
						int coins = AssetUtil.initPourSprite(this.activity, this.players[0], zhu, pourLayer, pourInfoSprites);
						this.updateTotalCoin(coins);
						setPourButtons(false);
						setOtherLookButtons(false);
						setPlayerButtons(false);
						nextPlayer();
					} else {
						Toast.makeText(this.activity, resources.getString(R.string.professional_dialog_game_bottom_pour_notice_left), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				int min = this.currentZhu - 1;
				if(min <= 1) {
					min = 1;
				}
				if(zhu >= 4) {
					Toast.makeText(this.activity, resources.getString(R.string.professional_dialog_game_bottom_pour_notice_max)
							+ GameConfig.getZhu(3), Toast.LENGTH_SHORT).show();
				} else {
					if(zhu < min) {
						Toast.makeText(this.activity, resources.getString(R.string.professional_dialog_game_bottom_pour_notice_min)
								+ GameConfig.getZhu(min), Toast.LENGTH_SHORT).show();
					} else {
						if(coin >= GameConfig.getZhu(zhu)) {
							this.currentZhu = zhu + 1;
							int coins = AssetUtil.initPourSprite(this.activity, this.players[0], zhu, pourLayer, pourInfoSprites);
							this.updateTotalCoin(coins);
							setPourButtons(false);
							setOtherLookButtons(false);
							setPlayerButtons(false);
							nextPlayer();
						} else {
							Toast.makeText(this.activity, resources.getString(R.string.professional_dialog_game_bottom_pour_notice_left), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	/**
	 * 自己与指定玩家比牌：赢则对方弃牌，输则自己弃牌
	 * 
	 * @param opponent
	 *            比牌的对手
	 */
	public void comparePoker(Player opponent) {
		// Buttons are hidden first so no second tap can arrive while the comparison and its sleeps
		// run.
		if(this.players != null && this.players.length > 0) {
			this.setPourButtons(false);
			this.setOtherLookButtons(false);
			this.setPlayerButtons(false);
			
			Player me = this.players[0];
			// In this method a result of 2 means the user won; any other value goes to the losing
			// branch.
			int k = PokerUtil.comparePoker(me, opponent, true, false, this);
			if(me.isLook()) {
				me.compare();
				opponent.compare();
			}
			// On a win the opponent folds, and the round ends at once if nobody else is left.
			if(k == 2) {
				opponent.setGiveUp(true);
				if(this.allOthersGiveUp()) {
					this.settle(me);
				} else {
					this.nextPlayer();
				}
			} else {
				// On a loss both players are marked as compared and shown for one second, then
				// giveUpPoker folds the user and settles among the rest.
				me.compare();
				opponent.compare();
				
				SystemClock.sleep(1000);
				
				giveUpPoker();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zaltetec.game.engine.scene.Scene#createUI(android.graphics.Canvas) 
	 */
	@Override
	public void createUI(Canvas canvas) {
		// Applying this on every draw means a change to gOpenOffer shows up without rebuilding the
		// scene.
		if(staticSprites.get("get_coin") != null) {
			if(GameConfig.gOpenOffer) {
				((TextSprite) staticSprites.get("get_coin")).setClickAble(true);
				((TextSprite) staticSprites.get("get_coin")).setVisible(true);
			} else {
				((TextSprite) staticSprites.get("get_coin")).setClickAble(false);
				((TextSprite) staticSprites.get("get_coin")).setVisible(false);
			}
		}
		super.createUI(canvas);
	}

	/**
	 * 清空下注筹码、总下注额和玩家状态
	 */
	public void endGame() {
		// Removes the chips from the screen, zeroes the pot and refreshes its label, then resets
		// each player; startGame calls this first.
		this.pourLayer.removeAll();
		
		this.totalCoin = 0;
		this.updateTotalCoin(0);

		this.pourInfoSprites.clear();
		if(this.players != null) {
			int length = this.players.length;
			for(int i = 0; i < length; i++) {
				this.players[i].clear();
			}
		}
	}

	/**
	 * 自己弃牌，其余未弃牌的玩家依次比牌，最后的赢家结算
	 */
	public void giveUpPoker() {
		// The user folds, then the remaining seats are played off against each other and the last
		// one standing is settled as winner.
		this.resetCompare();//循环开始前，把所有可能比牌的人都去掉标识
		if(this.players != null && this.players.length > 0) {
			Player me = this.players[0];
			me.compare();
			SystemClock.sleep(1000);
			me.setGiveUp(true);
			this.setOtherLookButtons(false);
			this.setPlayerButtons(false);
			this.setPourButtons(false);
			Player max = null;
			int length = this.players.length;
			
			if(length > 0) {
				// Knockout starting from players[1]: a folded max is replaced by the next live
				// seat, otherwise a result of 1 folds max and keeps the challenger, and any other
				// result folds the challenger; for example, with seat 1 folded and seats 2 and 3
				// live, max becomes seat 2 and is then compared with seat 3.
				max = this.players[1];
				for(int i = 2; i < length; i++) {
					Player player = this.players[i];
					if(max.isGiveUp()) {
						if(!player.isGiveUp()) {
							max = player;
						}
					} else {
						if(!player.isGiveUp()) {
							int k = PokerUtil.comparePoker(max, player, true, true, this);
							if(k == 1) {
								max.setGiveUp(true);
								max = player;
							} else {
								player.setGiveUp(true);
							}
						}
					}
				}
				this.settle(max);
			}
		}
	}

	/**
	 * 启动轮询定时器：100毫秒后开始，每500毫秒执行一次
	 */
	public void initPlayController() {
		// Cancelling the old timer keeps two timers from running turns on the same scene at once.
		if(this.playTimer != null) {
			this.playTimer.cancel();
			this.playTimer = null;
		}
		this.playTimer = new Timer();
		GameTimerTask gameTimerTask = new GameTimerTask(this);
		// java.util.Timer runs the task on its own background thread: the first run is after 100
		// ms, then every 500 ms.
		this.playTimer.schedule(gameTimerTask, 100, 500);
	}

	/**
	 * 自己的金币不超过当前一注时，显示其他玩家的比牌按钮
	 */
	public void lookPoker() {
		if(this.players != null && this.players.length > 0) {
			Player player = this.players[0];
			long coin = player.getCoin();
			// The compare buttons are shown only when the user's coins are at or below the coin
			// value of the current stake.
			if(coin <= GameConfig.getZhu(this.currentZhu)) {
				this.setOtherLookButtons(true);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.zaltetec.game.engine.scene.Scene#onKeyDown(int) 
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：游戏进行中先弹出退出确认框
			if(gameStarted) {
				// A new dialog is built on each press and kept in exitDialog; confirm and cancel
				// each get a listener that holds this scene.
				this.exitDialog = new Dialog(this.activity, R.style.Theme_Light_Dialog);
				this.exitDialog.setCanceledOnTouchOutside(true);
				this.exitDialog.setContentView(R.layout.layout_dialog_level);
		
				TextView content = (TextView) exitDialog.findViewById(R.id.tv_dialog_level_content);
			
				ImageView confirm = (ImageView) exitDialog.findViewById(R.id.iv_dialog_level_confirm);
				ImageView cancel = (ImageView) exitDialog.findViewById(R.id.iv_dialog_level_cancel);
			
				content.setText(R.string.engine_dialog_game_notice_exit);
			
				confirm.setOnClickListener(new GameOverClickListener(this));
				cancel.setOnClickListener(new GameDialogDismissListener(this));
				this.exitDialog.show();
			} else {
				// Outside a round, back clears the table, submits the score and switches to scene
				// 0; in both cases the key is then passed to super.
				this.endGame();
				GameConfig.submitScore();
				this.activity.runScene(0);
				gameStarted = false;
			}
	    }
		return super.onKeyDown(keyCode);
	}

	/**
	 * 定时轮询：轮到自己时显示操作按钮，轮到其他玩家时自动下注、跟注、比牌或弃牌
	 */
	public void playController() {
		if(this.players != null) {
			// One call handles one step for the seat at currentIndex; a user turn does not advance
			// the index, because bottomPour, comparePoker and giveUpPoker do that through
			// nextPlayer.
			int i = this.currentIndex;
			int length = this.players.length;
			if(i < length) {
				Player player = this.players[i];
				// The turn counter goes up on every call made for this seat, including repeated
				// calls while the user has not acted yet.
				player.addLunxun();
				if(i == 0) {//自己
					if(this.allOthersGiveUp()/*排除自己所有为弃牌*/) {
						this.settle(player);
					} else {
						setPourButtons(true);
						setPlayerButtons(true);
						// With enough coins for the stake, compare buttons appear only once
						// getLunxun reaches 2; with too few coins they appear at once.
						if(player.getCoin() >= GameConfig.getZhu(this.currentZhu)) {
							if(player.getLunxun() >= 2) {//第二轮起才能比牌
								setOtherLookButtons(true);
							}
						} else {
							this.setOtherLookButtons(true);
						}
					}
				} else {//他人
					if(!player.isGiveUp()) {
						if(!player.isLook() && PokerUtil.look()) {
							player.setLook(true);
						}
						// A blind seat bets one level below the stake, at least 1: currentZhu 3
						// gives zhu 2, and currentZhu 1 or 2 gives zhu 1.
						int zhu = this.currentZhu;
						if(!player.isLook()) {
							zhu--;
							if(zhu <= 1) {
								zhu = 1;
							}
						}
						// A result of -2 does nothing and leaves currentIndex unchanged, so the
						// same seat is handled again on the next call; -1 goes on to judgeOperate;
						// any other value skips that step and only advances.
						int k = PokerUtil.judgeCompare(player, this.players, this);
						if(k != -2) {
							if(k == -1) {
								switch(PokerUtil.judgeOperate(player, this.players[0], this)) {
								case 1:
									int coins = AssetUtil.initPourSprite(activity, player, zhu, this.pourLayer, this.pourInfoSprites);
									this.updateTotalCoin(coins);
									break;
								case 2:
									// Raise: a seen seat with currentZhu 3 goes to zhu 4 and
									// currentZhu 4; a blind seat with currentZhu 2 goes from zhu 1
									// to 2 and pays 2, and currentZhu becomes 3.
									zhu++;
									if(zhu >= 4) {
										zhu = 4;
									}
									this.currentZhu = zhu;
									if(!player.isLook()) {
										if(zhu >= 4) {
											zhu = 3;
										}
										this.currentZhu = zhu + 1;
									}
									coins = AssetUtil.initPourSprite(this.activity, player, zhu, this.pourLayer, this.pourInfoSprites);
									this.updateTotalCoin(coins);
									break;
								case 3:
									// Case 3 folds the seat from its second turn on; before that
									// it pays the current zhu instead.
									if(player.getLunxun() >= 2) {
										player.setGiveUp(true);
									} else {
										int coin = AssetUtil.initPourSprite(this.activity, player, zhu, this.pourLayer, this.pourInfoSprites);
										this.updateTotalCoin(coin);
									}
									break;
								}
							}
							this.nextPlayer();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 按当前注数为指定玩家下注
	 * 
	 * @param player
	 *            下注的玩家
	 */
	public void pour(Player player) {
		// Pays the full currentZhu for any seat, whether or not that seat has looked.
		int coins = AssetUtil.initPourSprite(this.activity, player, this.currentZhu, this.pourLayer, this.pourInfoSprites);
		this.updateTotalCoin(coins);
	}

	/**
	 * 开始新的一局：重置状态、初始化牌并在新线程中发牌
	 */
	public void startGame() {
		// endGame runs first so the previous round's chips, pot and player state are gone before
		// gameStarted is set.
		this.endGame();
		gameStarted = true;
		if(this.pokers != null) {
			this.pokers.clear();
		}
		this.pokers = AssetUtil.initPokers(this.activity);
		
		((TextSprite) staticSprites.get("pokers_box")).setVisible(true);
		
		// The dealer flag goes to the seat stored by the last settle, and is skipped if that index
		// is outside the array.
		if(this.players != null && this.zhuangPosition < players.length) {
			this.players[zhuangPosition].setZhuang(true);
		}
		
		// Dealing runs on a new thread, so startGame returns before the cards are dealt.
		new Thread(new DealPokerRunnable(this)).start();
	}

	/**
	 * 累加总下注额并刷新显示
	 * 
	 * @param pourCoin
	 *            本次下注额
	 */
	public void updateTotalCoin(int pourCoin) {
		// Adds the amount and rewrites the label as the resource prefix followed by the new total;
		// passing 0 only refreshes the label.
		this.totalCoin += pourCoin;
		((PourInfoSprite) staticSprites.get("pour_info")).setTotalPour(this.activity.getResources().getString(R.string.professional_game_pour_info_total) + this.totalCoin);
	}

	/** 刷新时间标签 */
	static void refreshTimer(GameScene s) {
		((TextSprite) s.staticSprites.get(AssetUtil.KEY_TIME)).setText(ToolUtil.getSystemTime());
	}

	/** 倒计时结束:重置，每次交接只轮询一次 */
	static void onCountdownEnd(GameScene s) {
		// Puts countdown back to its starting value of 10.
		s.countdown = 10;
	}

	/** 发牌结束，无人开局时当前注为1 */
	static void finishDealing(GameScene s) {
		// Sets the stake back to the lowest level, 1, for the new round.
		s.currentZhu = 1;
	}

	/** 轮到0号位(用户)开始本轮 */
	static void beginRound(GameScene s) {
		// Sets countdown to 0, the same value nextPlayer sets when a turn changes hands.
		s.countdown = 0;
	}

	/** 离开牌桌:结束本局，停止轮询定时器 */
	static void clearTable(GameScene s) {
		// Only stops the turn timer and ends the round flag; chips and the pot stay until endGame,
		// and initPlayController can start a new timer afterwards.
		s.gameStarted = false;
		if (s.playTimer != null) {
			s.playTimer.cancel();
			s.playTimer = null;
		}
	}
}
