/*
 * Robolectric tests of the card rules and helpers: hand() turns card numbers into PokerSprite
 * lists sorted by tally, and type() and player() pass them to PokerUtil. Other tests check
 * GameConfig's coin balances in shared preferences, its stakes and labels, that a sprite's move
 * ends on its target, and ToolUtil and RandUtil. setUp resets GameConfig's static preferences and
 * level data before each test, so no test sees state left by another.
 */
package com.zaltetec.game.gf.scene;

import static org.junit.Assert.*;

import android.content.Context;

import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.LevelData;
import com.zaltetec.game.gf.elements.GFTextSprite;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.elements.PokerSprite;
import com.zaltetec.game.gf.utils.PokerUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's rules: hand codes, comparison, the coin store and stakes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static final int S = 0, H = 1, C = 2, D = 3;
	static final int A = 12, K = 11, Q = 10;
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		GameConfig.mPreferences = null;
		GameConfig.gGameLevelData = new LevelData();
	}

	/** A card: suit then rank index (0 = 2 … 12 = A). */
	static int card(int suit, int rank) {
		// Card numbers run 0 to 51: card(H, A) is 1 * 13 + 12 = 25, and card(D, 0) is 39.
		return suit * 13 + rank;
	}

	List<PokerSprite> hand(int... cards) {
		List<PokerSprite> sprites = new ArrayList<PokerSprite>();
		for (int n : cards) {
			sprites.add(new PokerSprite(context, 0, 0, null, null, n));
		}
		sprites.sort((a, b) -> a.getPoker().getTally() - b.getPoker().getTally());
		return sprites;
	}

	Player player(int seat, int... cards) {
		Player player = new Player(context, seat, seat);
		player.setPokerSprites(hand(cards));
		return player;
	}

	int type(int... cards) {
		return PokerUtil.getPokersType(hand(cards));
	}

	@Test
	public void handCodes() {
		// The expected codes are: three aces 112, spade 2-3-4 run 82, heart A-2-3 run 81, heart
		// 2-3-5 flush 63, mixed Q-K-A run 52, mixed A-2-3 run 41, a pair of fives with a king 23,
		// and -1 for a mixed 2-3-5.
		assertEquals(112, type(card(S, A), card(H, A), card(D, A)));
		assertEquals(82, type(card(S, 0), card(S, 1), card(S, 2)));
		assertEquals(81, type(card(H, A), card(H, 0), card(H, 1)));
		assertEquals(63, type(card(H, 0), card(H, 1), card(H, 3)));
		assertEquals(52, type(card(C, Q), card(D, K), card(S, A)));
		assertEquals(41, type(card(C, A), card(D, 0), card(S, 1)));
		assertEquals(23, type(card(S, 3), card(H, 3), card(D, K)));
		assertEquals(-1, type(card(C, 0), card(D, 1), card(H, 3)));
		// judgeXijin should hold for three of a kind and for suited runs, A-2-3 included, but not
		// for a plain flush.
		assertTrue(PokerUtil.judgeXijin(player(1, card(S, A), card(H, A), card(D, A))));
		assertTrue(PokerUtil.judgeXijin(player(1, card(S, 0), card(S, 1), card(S, 2))));
		assertTrue(PokerUtil.judgeXijin(player(1, card(H, A), card(H, 0), card(H, 1))));
		assertFalse(PokerUtil.judgeXijin(player(1, card(H, 0), card(H, 1), card(H, 3))));
	}

	@Test
	public void coinStore() {
		context.getSharedPreferences(GameConfig.DATA_NAME, Context.MODE_PRIVATE).edit().clear()
				.putString("player0", "5").commit();
		GameConfig.init(context);
		// The seeded 5 should read back as 105 once init has run.
		assertEquals(105, GameConfig.getPlayerCoin(context, 0));
		GameConfig.updatePlayerCoin(context, -1000, 0);
		assertEquals(0, GameConfig.getPlayerCoin(context, 0));
		// Seat 2 loses its whole balance plus 5 yet should end above the level's needed coin,
		// unlike seat 0, which floors at 0.
		GameConfig.updatePlayerCoin(context, -GameConfig.getPlayerCoin(context, 2) - 5, 2);
		assertTrue(GameConfig.getPlayerCoin(context, 2) > GameConfig.gGameLevelData.getNeedCoin());
		assertEquals("0", context.getSharedPreferences(GameConfig.DATA_NAME, Context.MODE_PRIVATE)
				.getString("player0", ""));
	}

	@Test
	public void aLevelChipMoveEndsOnItsTarget() {
		// The sprite starts at (100, 200) and is sent 300 px right; after 20 frames it should
		// stand exactly on the target, not past it.
		GFTextSprite chip = new GFTextSprite(context, 100, 200, 0, 0, null, null, "5");
		chip.moveTo(400, 200, 40);
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			chip.onDraw(canvas);
		}
		assertEquals(400, chip.getX());
		assertEquals(200, chip.getY());
		chip.moveTo(400, 200, 40);
		chip.onDraw(canvas);
		PokerSprite card = new PokerSprite(context, 100, 200, null, null, 0);
		// With move-dismiss set, a card moved to its own position should be hidden after a single
		// frame.
		card.setMoveDismiss(true);
		card.moveTo(100, 200, 40);
		card.onDraw(canvas);
		assertFalse(card.isVisible());
		card = new PokerSprite(context, 100, 200, null, null, 0);
		card.setMoveDismiss(true);
		// The target is 3 px off in y; when the move ends the card should be hidden with y exactly
		// 203.
		card.moveTo(400, 203, 40);
		for (int i = 0; i < 20; i++) {
			card.onDraw(canvas);
		}
		assertFalse(card.isVisible());
		assertEquals(203, card.getY());
	}

	@Test
	public void numbersAndRandomRanges() {
		assertTrue(com.zaltetec.game.gf.utils.ToolUtil.isNum("-12.5"));
		assertTrue(com.zaltetec.game.gf.utils.ToolUtil.isNum(".5"));
		assertFalse(com.zaltetec.game.gf.utils.ToolUtil.isNum(""));
		assertFalse(com.zaltetec.game.gf.utils.ToolUtil.isNum("+"));
		// At least one of 100 draws should reach 1000, which catches a range far smaller than the
		// 5000 asked for.
		int highest = 0;
		for (int i = 0; i < 100; i++) {
			highest = Math.max(highest, com.zaltetec.game.gf.utils.RandUtil.getRandNumber(5000));
		}
		assertTrue(highest >= 1000);
	}

	@Test
	public void stakesAndLabels() {
		assertEquals(5, GameConfig.getZhu(1));
		assertEquals(10, GameConfig.getZhu(2));
		assertEquals(20, GameConfig.getZhu(3));
		assertEquals(50, GameConfig.getZhu(4));
		assertEquals("1.5K", GameConfig.getPourStr(1500));
		assertEquals("2W", GameConfig.getPourStr(20000));
		// 100000 should get no label at all.
		assertNull(GameConfig.getPourStr(100000));
	}
}
