/*
 * Holds the fixed screen positions used to lay out the cover, the menu and the game table, as
 * Point constants for the five seats and the shared controls. Layout code such as AssetUtil passes
 * some of them straight to sprite constructors and scales others by SystemUtil.scaleX or scaleY
 * first. GAME_POKER_SIZE is the one mutable entry, and setPokerSize replaces it.
 */
package com.zaltetec.game.gf.utils;

import android.graphics.Point;

/**
 * <b>ClassName</b>:LocationUtil <br/>
 * <b>Function</b>: 游戏所有元素的位置 <br/>
 */
public class LocationUtil {

    /**
     * 玩家坐位号数组 0：表示通过底部的屏幕来显示的。 1：左下角的玩家 2：左上角 3：右上角 4：右下角
     */
    public static final int PLAYER_SEATNUMBER_BOTTOM = 0;

    /**
     * Seats 1 to 4 go around the table from lower left to upper left, upper right and lower right.
     * Seat 0 is the bottom screen.
     */
    public static final int PLAYER_SEATNUMBER_LEFT_BOTTOM = 1;
    public static final int PLAYER_SEATNUMBER_LEFT_TOP = 2;
    public static final int PLAYER_SEATNUMBER_RIGHT_TOP = 3;
    public static final int PLAYER_SEATNUMBER_RIGHT_BOTTOM = 4;

    // 金币移动的速度
    public static final int POUR_MOVE_STEP = 40;

    // 表层（封面）的一些数据
    // 头像坐标位置
    public static final Point START_PERSON_LOCATION = new Point(136, 47);
    // 进度条位置
    public static final Point START_PROGRESS_LOCATION = new Point(275, 418);
    // 显示文字的位置
    public static final Point START_WORD_LOCATION = new Point(162, 110);

    // 游戏开始界面的一些数据
    // 开始按钮
    public static final Point MENU_START_LOCATION = new Point(305, 96);
    // 获取币按钮
    public static final Point MENU_COIN_LOCATION = new Point(305, 185);
    // 获取帮助按钮
    public static final Point MENU_HELP_LOCATION = new Point(305, 300);
    // 打开设置界面按钮
    public static final Point MENU_SETTING_LOCATION = new Point(83, 300);
    // 其他游戏按钮
    public static final Point MENU_MORE_LOCATION = new Point(536, 300);

    // 游戏运行时界面的一些数据
    // 游戏底部的玩家区域坐标位置
    public static final Point GAME_POKER_BOTTOM_LOCATION = new Point(334, 340);
    // 游戏右下角玩家区域坐标位置
    public static final Point GAME_POKER_RIGHT_BOTOM_LOCATION = new Point(580,
            235);
    // 右上角的玩家的坐标位置
    public static final Point GAME_POKER_RIGHT_TOP_LOCATION = new Point(554,
            104);
    // 左上角的玩家的坐标位置
    public static final Point GAME_POKER_LEFT_TOP_LOCATION = new Point(120, 104);
    // 左下角的玩家坐标位置
    public static final Point GAME_POKER_LEFT_BOTOM_LOCATION = new Point(100,
            235);

    // 游戏头像坐标位置
    public static final Point GAME_HEADER_BOTTOM_LOCATION = new Point(40, 410);
    /**
     * On right-hand seats the head sits outside the card area (x 720 and 700 against 580 and 554).
     * On left-hand seats it sits left of the cards (x 20 and 40 against 100 and 120).
     */
    public static final Point GAME_HEADER_RIGHT_BOTOM_LOCATION = new Point(720,
            235);
    public static final Point GAME_HEADER_RIGHT_TOP_LOCATION = new Point(700,
            104);
    public static final Point GAME_HEADER_LEFT_TOP_LOCATION = new Point(40, 104);
    public static final Point GAME_HEADER_LEFT_BOTOM_LOCATION = new Point(20,
            235);

    // 玩家人物到看按钮的的距离
    public static final int GAME_LOOK_BOTTOM_MARGIN = 20;

    // 游戏底部的看牌按钮位置
    public static final Point GAME_LOOK_BOTTOM_LOCATION = new Point(220, 350);
    // 游戏底部的弃牌按钮位置
    public static final Point GAME_GIVEUP_BOTTOM_LOCATION = new Point(120, 350);
    // 玩家单注、全注、加注的位置
    public static final Point GAME_PLAYER_POUR_LOCATION = new Point(480, 340);
    // 底部 人物和单注直接的间隔
    public static final int GAME_PLAYER_POUR_MARGIN = 20;
    // 下注筹码落在中间区域的范围
    public static final Point GAME_CNETER_LEFT_TOP = new Point(265, 215);
    /**
     * These two points are the opposite corners of the area where bet chips land.
     * AssetUtil.initPourSprite picks a random x between 265 and 529 and a random y between 215 and
     * 290.
     */
    public static final Point GAME_CNETER_RIGHT_BOTTOM = new Point(529, 290);
    // 游戏界面的系统时间标签
    public static final Point GAME_SYSTEM_TIME_LOCATION = new Point(164, 30);
    // 显示游戏级别的信息
    public static final Point GAME_POUR_INFO_LOCATION = new Point(325, 96);
    // 游戏开始按钮
    public static final Point GAME_START_LOCATION = new Point(400, 240);

    // 右上角的系统相关设置相关
    public static final Point GAME_SETTING_LOCATION = new Point(600, 34);
    // 右上角的获取金币按钮
    public static final Point GAME_GET_COIN_LOCATION = new Point(530, 34);

    // 扑克牌盒子
    public static final Point GAME_POKERS_BOX_LOCATION = new Point(358, 150);

    // 牌的宽高
    public static Point GAME_POKER_SIZE = new Point();

    public static final Point GAME_XI_LOCATION = new Point(250, 107);

    /**
     * 第一级别和封面顶部的距离定为60
     */
    public static final int LEVEL_MARGIN_TOP = 60;

    /**
     * Assigns a new Point instead of changing the old one. Code that read GAME_POKER_SIZE earlier
     * keeps the old object, and before the first call its size is 0x0.
     */
    public static void setPokerSize(int pokerWidth, int pokerHeight) {
        GAME_POKER_SIZE = new Point(pokerWidth, pokerHeight);
    }
}
