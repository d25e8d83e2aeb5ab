/*
 * Robolectric tests that launch GoldenFlowerActivity and play it through the GameStart helpers
 * (launch, tap, touch, key, run, picture, showingDialog): menu, level choice, rounds at the table,
 * betting rules, hand comparison, settlement, dialogs, saved settings and music. GameConfig and
 * GameDialog hold static state, so setUp clears it and starts every test from a fresh launch
 * waiting on MenuScene. table() and round() build on each other to reach a table and a round where
 * the user acts first. hand() rigs players' cards, and sprite() reads the table's buttons by
 * reflection, so a test can force a known outcome and press a chosen button.
 */
package com.zaltetec.game.gf.scene;

import static com.zaltetec.game.goldenflower.GameStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltetec.game.engine.EngineAccess;
import com.zaltetec.game.engine.scene.Scene;
import com.zaltetec.game.gf.R;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.ItemData;
import com.zaltetec.game.gf.dialog.GameDialog;
import com.zaltetec.game.gf.elements.Player;
import com.zaltetec.game.gf.utils.PokerUtil;
import com.zaltetec.game.goldenflower.GameStart;
import com.zaltetec.game.goldenflower.GoldenFlowerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The game's jobs, from the launcher's start through the program's own scenes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameTest {
	private ActivityController<GoldenFlowerActivity> controller;
	private GoldenFlowerActivity activity;

	@Before
	public void setUp() throws Exception {
		// GameConfig's statics survive between tests; these two are reset so saved data and level
		// data start over.
		GameConfig.mPreferences = null;
		GameConfig.gGameLevelData = new com.zaltetec.game.gf.data.LevelData();
		// Clears GameDialog's cached dialogs so none built for an earlier test's destroyed
		// activity is reused.
		for (String name : new String[] { "settingDialog", "helpDialog", "moreDialog", "aboutDialog",
				"noCoinDialog", "gameSettingDialog", "itemList" }) {
			Field field = GameDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		controller = launch();
		activity = controller.get();
		await(() -> scene() instanceof MenuScene);
	}

	@After
	public void tearDown() throws Exception {
		// A table left open is cleared before the activity is destroyed.
		if (scene() instanceof GameScene) {
			GameScene.clearTable((GameScene) scene());
		}
		controller.pause().stop().destroy();
		StubServer.stop();
	}

	Scene scene() {
		return EngineAccess.scene(activity);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Checks first, so a condition already true returns without running; otherwise
		// GameStart.run(50) lets the game progress between checks, failing after 20 s.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			GameStart.run(50);
		}
	}

	String saved(String key) {
		// Coins are stored as strings under keys such as "player0"; null when absent.
		return activity.getSharedPreferences(GameConfig.DATA_NAME, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	/** Enters level 1 and returns its table. */
	GameScene table() throws Exception {
		// Menu tap opens the level list; (133, 120) picks level 1.
		tap(activity, 400, 136);
		await(() -> scene() instanceof LevelScene);
		tap(activity, 133, 120);
		await(() -> scene() instanceof GameScene);
		return (GameScene) scene();
	}

	/** Starts a round with the user first to act, the robots always calling. */
	GameScene round() throws Exception {
		GameScene table = table();
		// Both gen values set to 100 and zhuangPosition 4; the await then expects seat 0 to act
		// first, with its give-up button showing.
		GameConfig.gGameLevelData.getWin().setGen(100);
		GameConfig.gGameLevelData.getLose().setGen(100);
		table.zhuangPosition = 4;
		tap(activity, 400, 240);
		await(() -> dealt(table) && table.currentIndex == 0 && sprite(table, "giveup0").isVisible());
		return table;
	}

	static boolean dealt(GameScene table) {
		for (Player player : table.players) {
			// Dealt means every player has at least three card sprites and the round has started.
			if (player.getPokerSprites() == null || player.getPokerSprites().size() < 3) {
				return false;
			}
		}
		return table.gameStarted;
	}

	@Test
	public void startReachesTheMenu() throws Exception {
		assertTrue(scene() instanceof MenuScene);
		run(300);
		assertEquals(0xFF43A047, picture(activity).getPixel(320, 110));
		// A first start saves 500 coins for the user and loads three levels.
		assertEquals("500", saved("player0"));
		assertTrue(GameConfig.gLevelDatas.size() == 3);
	}

	@Test
	public void levelChoiceLocksWhatCoinsDoNotReach() throws Exception {
		tap(activity, 400, 136);
		await(() -> scene() instanceof LevelScene);
		run(300);
		// A plaque dialog appears on the level list and must be dismissed before pixels are read.
		Dialog plaque = showingDialog();
		assertNotNull(plaque);
		plaque.dismiss();
		run(200);
		android.graphics.Bitmap shot = picture(activity);
		// The first level's marks are red; the other two are dark.
		assertEquals(0xFFE53935, shot.getPixel(45, 70));
		assertEquals(0xFFE53935, shot.getPixel(98, 85));
		assertEquals(0xFF212121, shot.getPixel(364, 85));
		assertEquals(0xFF212121, shot.getPixel(630, 85));
		// Touching a dark level shows a message mentioning 1000 and stays on the level list.
		touch(activity, 399, 120, android.view.MotionEvent.ACTION_DOWN);
		run(300);
		TextView msg = showingDialog().findViewById(R.id.msg);
		assertTrue(msg.getText().toString().contains("1000"));
		assertTrue(scene() instanceof LevelScene);
	}

	@Test
	public void roundDealsAndTheUserBets() throws Exception {
		GameScene table = round();
		for (Player player : table.players) {
			assertEquals(3, player.getPokerSprites().size());
		}
		// The saved balance is already below 500 once the round is dealt.
		assertTrue(Long.parseLong(saved("player0")) < 500);
		long before = table.players[0].getCoin();
		int chips = table.pourLayer.getJmSprites().size();
		// (510, 360) is a bet of 5 coins; it adds chips and passes the turn.
		tap(activity, 510, 360);
		assertEquals(before - 5, table.players[0].getCoin());
		assertTrue(table.pourLayer.getJmSprites().size() > chips);
		assertNotEquals(0, table.currentIndex);
	}

	@Test
	public void lookThenFoldSettlesTheRound() throws Exception {
		GameScene table = round();
		// (260, 370) looks at the cards and (160, 370) folds; the round then ends and
		// zhuangPosition moves off seat 0.
		tap(activity, 260, 370);
		assertTrue(table.players[0].isLook());
		tap(activity, 160, 370);
		await(() -> !table.gameStarted);
		assertTrue(table.players[0].isGiveUp());
		assertNotEquals(0, table.zhuangPosition);
	}

	@Test
	public void bottomPourRules() throws Exception {
		GameScene table = round();
		table.currentZhu = 3;
		table.bottomPour(4);
		// At currentZhu 3 an unlooked bet of 4 is refused with a toast naming getZhu(3).
		assertEquals("未看牌最多只能下注：" + GameConfig.getZhu(3), ShadowToast.getTextOfLatestToast());
		table.currentZhu = 2;
		// updateCoin(3 − coin) leaves exactly 3 coins, for example 500 + (−497).
		table.players[0].updateCoin(3 - table.players[0].getCoin());
		// The shortage toast appears and currentZhu stays 2; with 1000 more coins the same bet
		// raises it to 3 and passes the turn.
		table.bottomPour(2);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(2, table.currentZhu);
		table.players[0].updateCoin(1000);
		table.bottomPour(2);
		assertEquals(3, table.currentZhu);
		assertNotEquals(0, table.currentIndex);
	}

	@Test
	public void compareRanksTheHands() throws Exception {
		GameScene table = round();
		Player[] p = table.players;
		// Cards are numbered suit × 13 + rank: 0, 14, 29 are ranks 0, 1, 3 in three suits and beat
		// 5, 18, 44, three cards of rank 5. Next, 4, 19, 33 (ranks 4, 6, 7) beat the first hand;
		// then 1, 18, 46 and 14, 31, 46 share ranks 1, 5, 7 in different suits, and the first of
		// them loses.
		assertEquals(PokerUtil.WIN, PokerUtil.comparePoker(hand(p[1], 0, 14, 29),
				hand(p[2], 5, 18, 44), false, false, table));
		assertEquals(PokerUtil.LOSE, PokerUtil.comparePoker(p[2], p[1], false, false, table));
		assertEquals(PokerUtil.LOSE, PokerUtil.comparePoker(p[1], hand(p[3], 4, 19, 33), false,
				false, table));
		hand(p[3], 1, 18, 46);
		hand(p[4], 14, 31, 46);
		assertEquals(PokerUtil.LOSE, PokerUtil.comparePoker(p[3], p[4], false, false, table));
	}

	@Test
	public void shortOfAStakeTheUserCompares() throws Exception {
		GameScene table = table();
		showingDialog().dismiss();
		GameConfig.gGameLevelData.getWin().setGen(100);
		GameConfig.gGameLevelData.getLose().setGen(100);
		table.zhuangPosition = 4;
		tap(activity, 400, 240);
		// Five pour entries, one per seat, appear before the turn reaches the user.
		await(() -> table.pourInfoSprites.size() == 5);
		Player[] p = table.players;
		// Leaves the user with 1 coin, which is expected to put the look buttons on show (look1 is
		// checked next) while p[0].getLunxun() is 1.
		p[0].updateCoin(1 - p[0].getCoin());
		await(() -> dealt(table) && table.currentIndex == 0 && sprite(table, "giveup0").isVisible());
		com.zaltetec.game.engine.sprite.Sprite first = sprite(table, "look1");
		assertTrue(first.isVisible());
		assertEquals(1, p[0].getLunxun());
		// Rigged so p0 (rank 1 in three suits) beats p1 (ranks 3, 4, 7) but loses to p2 (rank 12
		// in three suits).
		hand(p[0], 1, 14, 27);
		hand(p[1], 3, 17, 33);
		hand(p[2], 12, 25, 38);
		// After tapping look1, p1 has given up; after tapping look2, p0 has, the round ends and
		// zhuangPosition is 2, the winner's seat.
		tapSprite(first);
		assertTrue(p[1].isGiveUp());
		assertFalse(p[0].isGiveUp());
		await(() -> table.currentIndex == 0 && sprite(table, "look2").isVisible());
		tapSprite(sprite(table, "look2"));
		await(() -> !table.gameStarted);
		assertTrue(p[0].isGiveUp());
		assertEquals(2, table.zhuangPosition);
	}

	void tapSprite(com.zaltetec.game.engine.sprite.Sprite sprite) {
		// Taps the sprite's centre, with integer halves: x 100 and width 51 give 125.
		tap(activity, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
	}

	@Test
	public void robotsCallInSeatOrder() throws Exception {
		GameScene table = round();
		tap(activity, 510, 360);
		List<Integer> turns = new ArrayList<Integer>();
		List<Integer> chips = new ArrayList<Integer>();
		int start = table.pourInfoSprites.size();
		// Seeded with the current seat so the first change is noticed; each change records how
		// many pour entries were added since start.
		turns.add(table.currentIndex);
		await(() -> {
			if (table.currentIndex != turns.get(turns.size() - 1)) {
				turns.add(table.currentIndex);
				chips.add(table.pourInfoSprites.size() - start);
			}
			return table.currentIndex == 0;
		});
		// Seats 1 to 4 act in order and the turn returns to 0, each robot adding exactly one pour
		// entry.
		assertEquals(List.of(1, 2, 3, 4, 0), turns);
		assertEquals(List.of(1, 2, 3, 4), chips);
	}

	@Test
	public void leopardWinnerTakesThePotAndTheBonus() throws Exception {
		GameScene table = round();
		Player[] p = table.players;
		// p2 holds three of rank 12; the others hold mixed ranks (p3 5, 8, 10; p4 4, 6, 9).
		hand(p[0], 0, 15, 30);
		hand(p[1], 3, 17, 33);
		hand(p[2], 12, 25, 38);
		hand(p[3], 5, 21, 49);
		hand(p[4], 4, 19, 35);
		long[] before = new long[5];
		for (int i = 0; i < 5; i++) {
			before[i] = p[i].getCoin();
		}
		tapSprite(sprite(table, "giveup0"));
		await(() -> !table.gameStarted);
		// The pot is private, so it is read by reflection after the round.
		Field pot = GameScene.class.getDeclaredField("totalCoin");
		pot.setAccessible(true);
		int multiple = GameConfig.gGameLevelData.getMultiple();
		long stake = GameConfig.getZhu(table.currentZhu);
		// p3 and p4 each lose multiple; p2 gains the pot plus 3 × multiple minus 2 × stake, and
		// its saved balance matches.
		assertEquals(before[3] - multiple, p[3].getCoin());
		assertEquals(before[4] - multiple, p[4].getCoin());
		assertEquals(before[2] + pot.getInt(table) + 3 * multiple - 2 * stake, p[2].getCoin());
		assertEquals(2, table.zhuangPosition);
		assertEquals(String.valueOf(p[2].getCoin()), saved("player2"));
	}

	/** Gives a player the cards with these numbers (suit×13 + rank). */
	static Player hand(Player player, int... numbers) {
		// Only the first three cards are replaced.
		List<com.zaltetec.game.gf.elements.PokerSprite> cards = player.getPokerSprites();
		for (int i = 0; i < 3; i++) {
			cards.get(i).setPoker(new com.zaltetec.game.gf.data.Poker(numbers[i]));
		}
		player.getPokerSprites();
		try {
			// Sets the private pokerType to -2 by reflection; a missing field fails the test as an
			// AssertionError.
			Field type = Player.class.getDeclaredField("pokerType");
			type.setAccessible(true);
			type.setInt(player, -2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return player;
	}

	@Test
	public void backLeavesTheTable() throws Exception {
		GameScene table = round();
		key(activity, KeyEvent.KEYCODE_BACK);
		Dialog exit = table.exitDialog;
		assertTrue(exit.isShowing());
		// Cancel keeps the round going; confirm goes back to the menu and ends it.
		exit.findViewById(R.id.iv_dialog_level_cancel).performClick();
		assertTrue(table.gameStarted);
		key(activity, KeyEvent.KEYCODE_BACK);
		table.exitDialog.findViewById(R.id.iv_dialog_level_confirm).performClick();
		assertTrue(scene() instanceof MenuScene);
		assertFalse(table.gameStarted);
		String coins = saved("player1");
		// The saved balance must not change during 1500 ms after leaving.
		run(1500);
		assertEquals(coins, saved("player1"));
	}

	@Test
	public void volumesAreSaved() throws Exception {
		// (178, 340) opens the settings dialog.
		tap(activity, 178, 340);
		Dialog dialog = showingDialog();
		SeekBar music = dialog.findViewById(R.id.music_seek_bar);
		// Volumes are saved as ints: 7 from the seek bar, 0 after mute, 5 after sound_max.
		music.setProgress(7);
		SharedPrefs prefs = new SharedPrefs();
		assertEquals(7, prefs.get("music_volume"));
		dialog.findViewById(R.id.music_mute).performClick();
		assertEquals(0, prefs.get("music_volume"));
		dialog.findViewById(R.id.sound_max).performClick();
		assertEquals(5, prefs.get("sound_volume"));
	}

	class SharedPrefs {
		int get(String key) {
			// -1 when the key was never saved.
			return activity.getSharedPreferences(GameConfig.DATA_NAME, Context.MODE_PRIVATE).getInt(key, -1);
		}
	}

	@Test
	public void helpAndGridMenus() throws Exception {
		tap(activity, 400, 340);
		TextView help = showingDialog().findViewById(R.id.off);
		assertTrue(help.getText().toString().contains("豹子"));
		showingDialog().dismiss();
		// Relaunches in the same test; the help dialog must be built for the new activity, not
		// kept from the old one.
		controller.pause().stop().destroy();
		controller = launch();
		activity = controller.get();
		await(() -> scene() instanceof MenuScene);
		tap(activity, 400, 340);
		assertSame(activity, ((android.content.ContextWrapper) showingDialog().getContext()).getBaseContext());
		showingDialog().dismiss();
		tap(activity, 631, 340);
		// The menu grid has items 4, 5, 6; the table grid (630, 46) has 1, 2, 4, 5, 6, 7.
		assertEquals(List.of(4, 5, 6), gridIds(showingDialog()));
		showingDialog().dismiss();
		table();
		showingDialog().dismiss();
		tap(activity, 630, 46);
		Dialog grid = showingDialog();
		assertEquals(List.of(1, 2, 4, 5, 6, 7), gridIds(grid));
		GridView view = grid.findViewById(R.id.gridview);
		// Position 2 (id 4) only shows a toast; position 3 (id 5) opens an AlertDialog with the
		// expected title.
		view.performItemClick(view.getChildAt(2), 2, 0);
		assertEquals("正在开发中...", ShadowToast.getTextOfLatestToast());
		tap(activity, 630, 46);
		view = showingDialog().findViewById(R.id.gridview);
		view.performItemClick(view.getChildAt(3), 3, 0);
		assertEquals("意见反馈", shadowOf((AlertDialog) showingDialog()).getTitle().toString());
	}

	static List<Integer> gridIds(Dialog dialog) {
		GridView grid = dialog.findViewById(R.id.gridview);
		// Measuring and laying out creates the child views that getChildAt later reads.
		grid.measure(0, 0);
		grid.layout(0, 0, 600, 600);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((ItemData) grid.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	@Test
	public void backOnTheMenuAsksBeforeExit() throws Exception {
		run(500);
		// Cleared so the back key shows the plain exit notice.
		GameConfig.gRecommand = false;
		key(activity, KeyEvent.KEYCODE_BACK);
		Dialog notice = showingDialog();
		TextView text = notice.findViewById(R.id.tv_dialog_level_content);
		assertEquals(activity.getString(R.string.engine_dialog_menu_notice), text.getText().toString());
		notice.findViewById(R.id.iv_dialog_level_cancel).performClick();
		// Cancel closes the notice and keeps the activity.
		assertFalse(notice.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startRefusedWithoutCoins() throws Exception {
		GameScene table = table();
		showingDialog().dismiss();
		// With 3 coins the start is refused, and the message states the 10-coin minimum and the 3
		// coins held.
		table.players[0].updateCoin(3 - table.players[0].getCoin());
		tap(activity, 400, 240);
		TextView msg = showingDialog().findViewById(R.id.msg);
		assertEquals("金币不足，本场开局至少需要10金币，金币用尽后重启游戏可领100救济金。您现有3金币。",
				msg.getText().toString());
		assertFalse(table.gameStarted);
		com.zaltetec.game.engine.sprite.Sprite start = sprite(table, "start");
		// The start button stays visible and clickable so the user can try again.
		assertTrue(start.isVisible());
		assertTrue(start.isClickAble());
	}

	static com.zaltetec.game.engine.sprite.Sprite sprite(GameScene table, String key) {
		try {
			// Buttons are kept in GameScene's private buttonSprites map; reflective failures
			// become AssertionErrors.
			return (com.zaltetec.game.engine.sprite.Sprite) buttons(table).get(key);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static java.util.Map buttons(GameScene table) throws ReflectiveOperationException {
		Field field = GameScene.class.getDeclaredField("buttonSprites");
		field.setAccessible(true);
		return (java.util.Map) field.get(table);
	}

	@Test
	public void tableShowsThePotBoxAndTheClock() throws Exception {
		GameScene table = table();
		com.zaltetec.game.engine.sprite.Sprite pot = (com.zaltetec.game.engine.sprite.Sprite) table.staticSprites
				.get("pour_info");
		// The pot box is 50 high.
		assertEquals(50, pot.getHeight());
		com.zaltetec.game.engine.sprite.TextSprite clock = (com.zaltetec.game.engine.sprite.TextSprite) table.staticSprites
				.get("time");
		Field text = com.zaltetec.game.engine.sprite.TextSprite.class.getDeclaredField("text");
		text.setAccessible(true);
		String before = (String) text.get(clock);
		// Within 1200 ms the clock text changes and keeps the two-digit hh:mm:ss form.
		run(1200);
		assertNotEquals(before, text.get(clock));
		assertTrue(((String) text.get(clock)).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void leavingDuringTheDealStopsIt() throws Exception {
		GameScene table = table();
		showingDialog().dismiss();
		table.zhuangPosition = 0;
		// Leaves 300 ms into the deal, with seat 0 as zhuangPosition.
		tap(activity, 400, 240);
		run(300);
		key(activity, KeyEvent.KEYCODE_BACK);
		table.exitDialog.findViewById(R.id.iv_dialog_level_confirm).performClick();
		run(2000);
		// After 2 s no chips remain, no thread is running a DealPokerRunnable and playTimer is
		// null.
		assertEquals(0, table.pourLayer.getJmSprites().size());
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				assertFalse(frame.getClassName().endsWith("DealPokerRunnable"));
			}
		}
		Field timer = GameScene.class.getDeclaredField("playTimer");
		timer.setAccessible(true);
		assertNull(timer.get(table));
	}

	@Test
	public void offerEntriesStayHidden() throws Exception {
		GameScene table = table();
		com.zaltetec.game.engine.sprite.Sprite coins = (com.zaltetec.game.engine.sprite.Sprite) table.staticSprites
				.get("get_coin");
		// The get_coin entry is hidden and not clickable, and showOfferDialog shows nothing.
		assertFalse(coins.isVisible());
		assertFalse(coins.isClickAble());
		int before = ShadowDialog.getShownDialogs().size();
		GameDialog.showOfferDialog(activity);
		run(200);
		assertEquals(before, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pauseAndResumeTheMusic() throws Exception {
		Field field = com.zaltetec.game.gf.utils.ToolUtil.class.getDeclaredField("backgroundMusic");
		field.setAccessible(true);
		// The background player is a private static, read by reflection; pause stops it and resume
		// restarts it.
		android.media.MediaPlayer music = (android.media.MediaPlayer) field.get(null);
		assertTrue(music.isPlaying());
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
	}
}
