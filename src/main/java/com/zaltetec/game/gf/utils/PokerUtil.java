/*
 * Ranks three-card hands and drives robot play. getPokersType turns a hand into one int (a band
 * base plus a card tally), so comparePoker settles most matchups by comparing two ints and breaks
 * ties with sorted tallies. The judge methods roll RandUtil numbers against fixed or
 * level-configured percentages; judgeCompare hands off to robotComparePoker, which picks a random
 * opponent, compares with a pour and marks the loser. Every comparePoker call blocks its thread
 * for 0.5 to 2 seconds.
 */
package com.zaltetec.game.gf.utils;

import android.graphics.Point;
import android.os.SystemClock;

import com.zaltetec.game.engine.layer.EngineLayer;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.Poker;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.elements.PokerSprite;
import com.zaltetec.game.gf.scene.GameScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PokerUtil {

    /**
     * Bases sit 20 apart and the range checks below add tallies of at most 12, so with tallies
     * 0–12 the bands never overlap: a tally-7 pair is 27, a tally-7 straight 47.
     */
    public static final int POKER_TYPE_SOLA = 0;
    public static final int POKER_TYPE_235 = -1;
    public static final int POKER_TYPE_PAIR = 20;
    public static final int POKER_TYPE_STRAIGHT = 40;
    public static final int POKER_TYPE_SAME_STRAIGHT = 80;
    public static final int POKER_TYPE_LEOPART = 100;
    public static final int POKER_TYPE_GOLDENFLOWER = 60;
    /**
     * WIN and LOSE are from the first player's side; PLAYER_LOSE is what robotComparePoker returns
     * when the seat-0 player loses a challenge.
     */
    public static final int WIN = 2;
    public static final int LOSE = 1;
    public static final int NO_COMPARE = -1;
    public static final int ROBOT_OPERATE_GEN = 1;
    public static final int ROBOT_OPERATE_ADD = 2;
    public static final int ROBOT_OPERATE_GIVEUP = 3;
    public static final int PLAYER_LOSE = -2;

    /**
     * 比较2个用户的牌型大小
     * @param player1
     * @param player2
     * @param pour    是否投注
     * @param back    是否是赛后
     * @return WIN 玩家1赢  LOSE 玩家1输
     */
    public static int comparePoker(Player player1, Player player2, boolean pour, boolean back, GameScene gameScene) {
        // With pour false (as judgeOperate passes) no flags are set and gameScene.pour is not
        // called; with pour true only player1 is passed to pour.
        int result = WIN;

        if (pour) {
            player1.setCompare(true);
            player2.setCompare(true);

            gameScene.pour(player1);
        }

        int type1 = player1.getPokerType();
        int type2 = player2.getPokerType();

        /*非开牌比大小2个都是机器人不开牌*/
        if (pour && (player1.getSeatNumber() == 0 && player1.isLook() || player2.getSeatNumber() == 0 && player2.isLook())) {
            player1.compare();
            player2.compare();
        } else if (pour && back) {
            player1.compare();
            player2.compare();
        }

        /*235牌型赢豹子*/
        if (type1 == POKER_TYPE_235 && (type2 >= POKER_TYPE_LEOPART && type2 <= POKER_TYPE_LEOPART + 12)) {
            result = WIN;
        } else if (type2 == POKER_TYPE_235 && (type1 >= POKER_TYPE_LEOPART && type1 <= POKER_TYPE_LEOPART + 12)) {
            result = LOSE;
        } else {
            // Unequal types decide directly: any pair (20–32) beats any high card (0–12), and 235
            // at -1 loses to every non-leopard hand.
            if (type1 > type2) {
                result = WIN;
            } else if (type1 < type2) {
                result = LOSE;
            } else {
                // Equal types mean the same band and the same top or pair tally, so cards are
                // compared from the highest down; pairs 5,5,9 and 3,5,5 sort to [5,5,9] and
                // [3,5,5], and 9 > 5 gives WIN.
                int[] tallies1 = getSortedTallies(player1.getPokerSprites());
                int[] tallies2 = getSortedTallies(player2.getPokerSprites());

                if (tallies1[2] > tallies2[2]) {
                    result = WIN;
                } else if (tallies1[2] == tallies2[2]) {
                    if (tallies1[1] > tallies2[1]) {
                        result = WIN;
                    } else if (tallies1[1] == tallies2[1]) {
                        if (tallies1[0] > tallies2[0]) {
                            result = WIN;
                        } else {
                            // Fully identical tallies also land here, so a tie counts as LOSE for
                            // player1.
                            result = LOSE;
                        }
                    } else {
                        result = LOSE;
                    }
                } else {
                    result = LOSE;
                }
            }
        }

        // Runs on every call, pour or not.
        SystemClock.sleep(RandUtil.getRandNum(500, 2000));

        player1.setCompare(false);
        player2.setCompare(false);

        return result;
    }

    /**
     * @return 获得按大小排好序的牌张大小
     */
    private static int[] getSortedTallies(List<PokerSprite> pokerSprites) {
        // If fewer than three sprites exist, get throws; the trace is printed and the array comes
        // back unsorted with 0 in unfilled slots.
        int[] tallies = new int[3];
        try {
            tallies[0] = pokerSprites.get(0).getPoker().getTally();
            tallies[1] = pokerSprites.get(1).getPoker().getTally();
            tallies[2] = pokerSprites.get(2).getPoker().getTally();

            Arrays.sort(tallies);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tallies;
    }

    /* get a random player for compare */
    public static Player getComparePosition(Player currentPlayer, Player[] gPlayers) {
        // Picks uniformly among non-given-up players in other seats; null if either argument is
        // null or nobody qualifies. Elements of gPlayers must be non-null.
        if (gPlayers != null && currentPlayer != null) {
            List<Player> posibles = new ArrayList<Player>();
            for (int i = 0, len = gPlayers.length; i < len; i++) {
                if (!gPlayers[i].isGiveUp() && gPlayers[i].getSeatNumber() != currentPlayer.getSeatNumber()) {
                    posibles.add(gPlayers[i]);
                }
            }

            if (posibles.size() > 0) {
                return posibles.get(RandUtil.getRandNumber(posibles.size()));
            }
        }

        return null;
    }

    public static int getNoGiveUpPlayerCount(Player[] gPlayers) {
        int counter = 0;
        if (gPlayers != null) {
            // Starting at 1 means gPlayers[0] is never counted.
            for (int i = 1, len = gPlayers.length; i < len; i++) {
                if (!gPlayers[i].isGiveUp()) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * Expects exactly three sprites in ascending tally order: the straight tests compare
     * neighbouring positions and the top card is read from the third. Any other size returns 0,
     * equal to the lowest high card.
     */
    public static int getPokersType(List<PokerSprite> pokerSprites) {
        int result = 0;
        if (pokerSprites != null && pokerSprites.size() == 3) {
            Poker p1 = pokerSprites.get(0).getPoker();
            Poker p2 = pokerSprites.get(1).getPoker();
            Poker p3 = pokerSprites.get(2).getPoker();

            if (p1.getTally() == p2.getTally() && p1.getTally() == p3.getTally()) {/*豹子*/
                result = POKER_TYPE_LEOPART + p3.getTally();
            } else if (p1.getHua() == p2.getHua() && p1.getHua() == p3.getHua()) {/*同花*/
                if (p1.getTally() + 1 == p2.getTally()
                        && p1.getTally() + 2 == p3.getTally()) { /*同花顺*/
                    result = POKER_TYPE_SAME_STRAIGHT + p3.getTally();
                } else if (p1.getTally() == 0 && p2.getTally() == 1 &&
                        p3.getTally() == 12) {
                    // Tallies 0, 1, 12 wrap around; scoring by the middle card ranks this run
                    // below 0-1-2, 81 against 82.
                    result = POKER_TYPE_SAME_STRAIGHT + p2.getTally();
                } else {
                    result = POKER_TYPE_GOLDENFLOWER + p3.getTally();/*金花*/
                }
            } else {  /*非同花*/
                if (p1.getTally() + 1 == p2.getTally()
                        && p1.getTally() + 2 == p3.getTally()) { /*顺子*/
                    result = POKER_TYPE_STRAIGHT + p3.getTally();
                } else if (p1.getTally() == 0 && p2.getTally() == 1 && p3.getTally() == 12) {
					/*首尾相接的特殊顺子*/
                    result = POKER_TYPE_STRAIGHT + p2.getTally();
                } else if (p1.getTally() == p2.getTally()) {/*对子*/
                    result = POKER_TYPE_PAIR + p1.getTally();
                } else if (p1.getTally() == p3.getTally()) {
                    result = POKER_TYPE_PAIR + p1.getTally();
                } else if (p2.getTally() == p3.getTally()) {
                    result = POKER_TYPE_PAIR + p3.getTally();
                } else {
                    // This check exists only in the unsuited branch, so a suited 0, 1, 3 hand
                    // scores as a flush, 60 + 3 = 63.
                    if (p1.getTally() == 0 && p2.getTally() == 1 && p3.getTally() == 3) {/*235牌型*/
                        result = -1;
                    } else {/*散牌*/
                        result = POKER_TYPE_SOLA + p3.getTally();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 判断机器人是否决定比牌
     * @param player
     * @param gPlayers
     */
    public static int judgeCompare(Player player, Player[] gPlayers, GameScene gameScene) {
        // Returns robotComparePoker's result, or -1 when no challenge happens.
        if (player.getLunxun() >= 2) {
            int num = RandUtil.getRandNumber(100);

            if (PokerUtil.getNoGiveUpPlayerCount(gPlayers) > 1) {/*如果还有其他玩家也没有放弃*/
                if (num < 30) {
                    return PokerUtil.robotComparePoker(player, gPlayers, gameScene);// 执行比牌
                }
            } else {
                // With one or fewer other players left, a challenge needs getLunxun() of at least
                // 4 and a roll under 50 (50%); otherwise a roll under 30 gives 30%.
                if (player.getLunxun() >= 4 && num < 50) {
                    return PokerUtil.robotComparePoker(player, gPlayers, gameScene);// 执行比牌
                }
            }
        }

        return -1;
    }

    /**
     * 判断机器人下一步操作 gen add giveup
     * @param player 机器人
     * @param player1
     */
    public static int judgeOperate(Player player, Player player1, GameScene gameScene) {

        int operate = ROBOT_OPERATE_GEN;
        int gen = 30;
        int add = 30;
        int giveUp = 30;

		/*如果玩家1对机器人1赢*/
        int result = comparePoker(player, player1, false, false, gameScene);
        // One roll 0–99 is split into consecutive ranges. Winning with gen 30 and add 30: 0–29
        // follows, 30–59 raises, 60–99 gives up. Ties and losses use the lose split, ordered
        // follow, give up, raise. Defaults of 30 apply without level data.
        int num = RandUtil.getRandNumber(100);
        if (result == WIN) {
            if (GameConfig.gGameLevelData != null) {
                gen = GameConfig.gGameLevelData.getWin().getGen();
                add = GameConfig.gGameLevelData.getWin().getAdd();
            }

            if (num < gen) {
                operate = ROBOT_OPERATE_GEN;
            } else if (num >= gen && num < gen + add) {
                operate = ROBOT_OPERATE_ADD;
            } else {
                operate = ROBOT_OPERATE_GIVEUP;
            }
        } else {
            if (GameConfig.gGameLevelData != null) {
                gen = GameConfig.gGameLevelData.getLose().getGen();
                giveUp = GameConfig.gGameLevelData.getLose().getGiveUp();
            }

            if (num < gen) {
                operate = ROBOT_OPERATE_GEN;
            } else if (num >= gen && num < gen + giveUp) {
                operate = ROBOT_OPERATE_GIVEUP;
            } else {
                operate = ROBOT_OPERATE_ADD;
            }
        }

        return operate;
    }

    public static boolean judgeXijin(Player gameWinner) {
        if (gameWinner != null) {
            int pokerType = gameWinner.getPokerType();

            // True only for the leopard band (100–112) or the same-suit straight band (80–92);
            // null gives false.
            if ((pokerType >= POKER_TYPE_LEOPART && pokerType <= POKER_TYPE_LEOPART + 12) ||
                    (pokerType >= POKER_TYPE_SAME_STRAIGHT && pokerType <= POKER_TYPE_SAME_STRAIGHT + 12)) {
                return true;
            }
        }

        return false;
    }

    public static boolean look() {
        // 15 of the rolls 0–99 are multiples of 7 (0, 7, ..., 98), so this is true 15% of the
        // time.
        return RandUtil.getRandNumber(100) % 7 == 0;
    }

    public static boolean mengPai() {
        // 34 of the rolls 0–99 are multiples of 3, so this is true 66% of the time.
        return RandUtil.getRandNumber(100) % 3 != 0;
    }

    public static int robotComparePoker(Player currentPlayer,
                                        Player[] gPlayers, GameScene gameScene) {
        // 随机取得一个玩家作为比较对象
        Player comparePlayer = getComparePosition(currentPlayer, gPlayers);
        int result = 0;

        // Results: -1 with no opponent, PLAYER_LOSE when the seat-0 player is challenged and
        // loses, otherwise the winner's getPosition() with the loser given up.
        if (comparePlayer != null) {
            // 要比牌的对象,boolean类型为是否是比牌，最后一个boolean代表的是是否是返回比大小的结果，而不是详细过程
            result = comparePoker(currentPlayer, comparePlayer, true, false, gameScene);
            // These flags are set again after comparePoker cleared them, so both players stay
            // marked when this returns.
            currentPlayer.setCompare(true);
            comparePlayer.setCompare(true);
            if (result == WIN) {
                if (comparePlayer.getSeatNumber() == 0) {
                    /*用户比机器人小*/
                    /*玩家盲牌立即看牌*/
					/*比牌的人是自己，略微等待一下再开玩家比牌的牌*/
                    comparePlayer.setLook(true);
                    SystemClock.sleep(1000);
                    gameScene.giveUpPoker();
                    result = PLAYER_LOSE;
                } else {
                    comparePlayer.setGiveUp(true);
                    result = currentPlayer.getPosition();
                }
            } else {
                // LOSE includes ties, so the challenging robot folds on equal hands.
                currentPlayer.setGiveUp(true);
				/*设置胜利者信息*/
                result = comparePlayer.getPosition();
            }
        } else {
            return -1;
        }

        return result;
    }

    /**
     * Sprites are removed and re-added in sorted order so the layer's list follows it. Each card
     * shifts right by half its width in integer math: width 100 gives offsets 0, 50, 100 from the
     * scaled base point.
     */
    public static void sortPokers(Player robotPlayer, EngineLayer gameLayer) {
        if (robotPlayer != null) {
            List<PokerSprite> pokerSprites = robotPlayer.getPokerSprites();
            Point point = robotPlayer.getPokerLocation();
            Collections.sort(pokerSprites, new PokerComparator(1));
            for (PokerSprite sprite : pokerSprites) {
                gameLayer.remove(sprite);
            }
            int count = pokerSprites.size();
            for (int i = 0; i < count; i++) {
                PokerSprite sprite = pokerSprites.get(i);
                sprite.setLocationInReality((int) (point.x * SystemUtil.scaleX + sprite.getWidth() * i / 2), (int) (point.y * SystemUtil.scaleY));
                gameLayer.add(sprite);
            }
        }
    }
}
