package com.zaltetec.game.goldenflower;

/**
 * Drawable resource ids of type 0x02, running from index 0x00 to 0x30. Names such as black, white
 * and transparent also exist in R$color with different ids, for example 0x7f02002b against
 * 0x7f040001. Using the colour constant where a drawable is expected resolves the wrong resource
 * or none at all. Constants are listed by name, not by value, so their order says nothing about
 * their index.
 */
public final class R$drawable {
	public static final int zaltetec_base_tab_middle = 0x7f020000;
	public static final int zaltetec_base_tab_middle_bg = 0x7f020001;
	public static final int zaltetec_base_tab_middle_f = 0x7f020002;
	public static final int black = 0x7f02002b;
	public static final int bpw_button_canceldown2 = 0x7f020003;
	public static final int bpw_button_cancels1 = 0x7f020004;
	public static final int bpw_button_exit1 = 0x7f020005;
	public static final int bpw_button_exit2 = 0x7f020006;
	public static final int bpw_button_getcoin1 = 0x7f020007;
	public static final int bpw_button_getcoin2 = 0x7f020008;
	public static final int bpw_cancel = 0x7f020009;
	public static final int bpw_dialog_bg = 0x7f02000a;
	public static final int bpw_exit = 0x7f02000b;
	public static final int bpw_getcoin = 0x7f02000c;
	public static final int bpw_seekbar_style = 0x7f02000d;
	public static final int bpw_seekbarthumb = 0x7f02000e;
	public static final int bpw_volume_off = 0x7f02000f;
	public static final int bpw_volume_on = 0x7f020010;
	public static final int gray = 0x7f020028;
	public static final int ic_launcher = 0x7f020011;
	public static final int list_background = 0x7f02002f;
	public static final int ltyellow = 0x7f020029;
	public static final int text_color = 0x7f020030;
	public static final int transparent = 0x7f02002c;
	public static final int transparent_background = 0x7f02002e;
	public static final int umeng_fb_bar_bg = 0x7f020012;
	public static final int umeng_fb_blank_selector = 0x7f020013;
	public static final int umeng_fb_bottom_banner = 0x7f020014;
	public static final int umeng_fb_dev_bubble = 0x7f020015;
	public static final int umeng_fb_gradient_green = 0x7f020016;
	public static final int umeng_fb_gradient_orange = 0x7f020017;
	public static final int umeng_fb_gray_frame = 0x7f020018;
	public static final int umeng_fb_list_item = 0x7f020019;
	public static final int umeng_fb_list_item_pressed = 0x7f02001a;
	public static final int umeng_fb_list_item_selector = 0x7f02001b;
	public static final int umeng_fb_point_new = 0x7f02001c;
	public static final int umeng_fb_point_normal = 0x7f02001d;
	public static final int umeng_fb_see_list_normal = 0x7f02001e;
	public static final int umeng_fb_see_list_pressed = 0x7f02001f;
	public static final int umeng_fb_see_list_selector = 0x7f020020;
	public static final int umeng_fb_statusbar_icon = 0x7f020021;
	public static final int umeng_fb_submit_selector = 0x7f020022;
	public static final int umeng_fb_top_banner = 0x7f020023;
	public static final int umeng_fb_user_bubble = 0x7f020024;
	public static final int umeng_fb_write_normal = 0x7f020025;
	public static final int umeng_fb_write_pressed = 0x7f020026;
	public static final int umeng_fb_write_selector = 0x7f020027;
	public static final int white = 0x7f02002a;
	public static final int widget_edit_block_bg_normal = 0x7f02002d;
}
