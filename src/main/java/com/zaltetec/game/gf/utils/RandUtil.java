/*
 * Random helpers on Math.random: a rounded value in a closed range, a bounded index, and a list
 * with 0 first and the other indices shuffled.
 */
package com.zaltetec.game.gf.utils;

import java.util.ArrayList;
import java.util.List;

public class RandUtil {
	public static int getRandNum(int min, int max) {
		// Rounding reaches both ends, but each end is half as likely as an inner value.
		return (int) Math.round(Math.random() * (max - min) + min);
	}
	
	public static List getRandIntegers(int maxNum) {
		List result = new ArrayList();
		result.add(0);
		
		Integer n;
		while (result.size() < maxNum) {
			n = getRandNumber(maxNum - 1) + 1;
			if (!result.contains(n)) {
				result.add(n);
			}
		}
		
		return result;
	}
	
	/*
	 * 0~max-1的随机数
	 */
	public static int getRandNumber(int max) {
		return (int) Math.floor(Math.random() * max) % max;
	}
}
