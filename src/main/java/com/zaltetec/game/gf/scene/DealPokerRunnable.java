/*
 * Runs one dealing phase on the shared GameScene fields. Every seat, starting at the dealer,
 * places a base bet of 1. Then three rounds each give one random face-down card to each seat,
 * starting after the dealer. Afterwards it either hands over to the scene's round logic or places
 * the next seat's bet and calls nextPlayer. Each step checks gameStarted so that a stopped game
 * ends the phase early, and the sleeps block whichever thread runs it.
 */
package com.zaltetec.game.gf.scene;

import android.graphics.Point;
import android.os.SystemClock;

import com.zaltetec.game.gf.elements.PokerSprite;
import com.zaltetec.game.gf.utils.AssetUtil;
import com.zaltetec.game.gf.utils.LocationUtil;
import com.zaltetec.game.gf.utils.PokerUtil;
import com.zaltetec.game.gf.utils.RandUtil;
import com.zaltetec.game.gf.utils.ToolUtil;

/**
 * 发牌线程
 */
final class DealPokerRunnable implements Runnable {
	private GameScene gameScene;

	DealPokerRunnable(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	@Override
	public final void run() {
		// Reset before anything else, so the stake level is 0 even when there are no players.
		gameScene.currentZhu = 0;
		if (gameScene.players != null) {
			// 给所有玩家增加底注
			int zhuangPosition = gameScene.zhuangPosition;
			int playerCount = gameScene.players.length;
			// Seat order wraps around: with 4 players and dealer 2, the bets go to seats 2, 3, 0
			// and 1.
			for (int i = 0; i < playerCount; i++) {
				if (!gameScene.gameStarted) {
					break;
				}
				int bet = AssetUtil.initPourSprite(gameScene.activity,
						gameScene.players[zhuangPosition], 1, gameScene.pourLayer,
						gameScene.pourInfoSprites);
				gameScene.updateTotalCoin(bet);
				SystemClock.sleep(RandUtil.getRandNum(200, 800));
				zhuangPosition++;
				if (zhuangPosition >= playerCount) {
					zhuangPosition = 0;
				}
			}

			// 发牌 一个人发一张牌
			for (int roundIndex = 0; roundIndex < 3; roundIndex++) {
				if (!gameScene.gameStarted) {
					break;
				}
				// Each round restarts at the seat after the dealer and wraps to 0 when the dealer
				// is the last seat.
				int index = gameScene.zhuangPosition + 1;
				if (index >= playerCount) {
					index = 0;
				}

				for (int j = 0; j < playerCount; j++) {
					if (!gameScene.gameStarted) {
						break;
					}
					// 随机发一张牌
					if (gameScene.pokers == null || gameScene.pokers.size() <= 0) {
						break;
					}

					int p = RandUtil.getRandNumber(gameScene.pokers.size());
					PokerSprite pokerSprite = gameScene.pokers.get(p);
					pokerSprite.setLocation(
							LocationUtil.GAME_POKERS_BOX_LOCATION.x,
							LocationUtil.GAME_POKERS_BOX_LOCATION.y);

					// 将Poker添加到显示层
					pokerSprite.setShowBack(true);
					gameScene.players[index].addPoker(pokerSprite);
					gameScene.pokers.remove(pokerSprite);

					// 重新添加到底部
					gameScene.pourLayer.add(pokerSprite);
					// 开始发牌
					Point location = gameScene.players[index]
							.getPokerLocation();
					pokerSprite.moveTo(location.x, location.y, 40);

					ToolUtil.playDealPokerSound(gameScene.activity);
					// Polls every 100 ms until the move ends. If the game stops mid-move, the card
					// is left unsorted.
					while (pokerSprite.isMoveFlag() && gameScene.gameStarted) {
						SystemClock.sleep(100);
					}

					if (!pokerSprite.isMoveFlag()) {
						// 处理坐标信息
						ToolUtil.sortPoker(gameScene.players[index],
								gameScene.pourLayer);
					}

					index++;
					if (index >= playerCount) {
						index = 0;
					}
					SystemClock.sleep(100);
				}

			}

			//找到下一个操作的玩家
			gameScene.currentIndex = gameScene.zhuangPosition + 1;
			if (gameScene.currentIndex >= playerCount) {
				gameScene.currentIndex = 0; 
			}
			
			// With 4 players and dealer 3 the index wraps to 0, so dealing is finished and the
			// round begins at once, without the extra bet below.
			if (gameScene.currentIndex == 0) {
				// 一轮发牌结束
				GameScene.finishDealing(gameScene);
				
				// 找到下一个操作的玩家
				GameScene.beginRound(gameScene);
				return;
			}

			// 下第一个玩家下跟注筹码
			SystemClock.sleep(RandUtil.getRandNum(500, 1500));
			if (!gameScene.gameStarted) {
				return;
			}

			// Stake level 2 is used when mengPai returns true. Otherwise the level is 1 and the
			// player is marked as having looked.
			if (PokerUtil.mengPai()) {
				gameScene.currentZhu = 2;
			} else {
				gameScene.currentZhu = 1;
				// 看牌
				gameScene.players[gameScene.currentIndex].setLook(true);
			}
			int pourBase = AssetUtil.initPourSprite(gameScene.activity,
					gameScene.players[gameScene.currentIndex], 1,
					gameScene.pourLayer, gameScene.pourInfoSprites);
			gameScene.updateTotalCoin(pourBase);
			
			//寻找下一个操作的玩家
			gameScene.nextPlayer();
		}
	}
}
