/*
 * Orders PokerSprite cards by tally, breaking ties by hua. With DESC the higher card comes first;
 * with ASC the lower one does.
 */
package com.zaltetec.game.gf.utils;

import com.zaltetec.game.gf.elements.PokerSprite;

import java.util.Comparator;

public class PokerComparator implements Comparator<PokerSprite> {
	// 降序
	public static final int DESC = -1;
	// 升序
	public static final int ASC = 1;
	// 排序方式
	private int direction = -1;

	public PokerComparator(int direction) {
		this.direction = direction;
	}

	public int compare(PokerSprite p1, PokerSprite p2) {
		int p1hua = p1.getPoker().getHua();
		int p1Tally = p1.getPoker().getTally();
		int p2hua = p2.getPoker().getHua();
		int p2Tally = p2.getPoker().getTally();
		// For example, with DESC, a tally of 10 against 5 returns -1, so the 10 sorts first.
		if (p1Tally == p2Tally) {
			return p1hua > p2hua ? direction : -(direction);
		} else {
			return p1Tally > p2Tally ? direction : -(direction);
		}
	}
}
