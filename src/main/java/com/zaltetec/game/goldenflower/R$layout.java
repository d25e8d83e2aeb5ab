package com.zaltetec.game.goldenflower;

/**
 * Layout resource ids of type 0x03, indices 0x00 to 0x13. A wrong value inflates a different
 * layout or fails to resolve at all.
 */
public final class R$layout {
	public static final int zaltetec_base_download = 0x7f030000;
	public static final int zaltetec_base_exit_view = 0x7f030001;
	public static final int zaltetec_base_offer = 0x7f030002;
	public static final int bpw_exitgame_dialog = 0x7f030003;
	public static final int bpw_grid = 0x7f030004;
	public static final int bpw_grid_item = 0x7f030005;
	public static final int bpw_notice_dialog = 0x7f030006;
	public static final int bpw_setting = 0x7f030007;
	public static final int bpw_text_content = 0x7f030008;
	public static final int umeng_analytics_download_notification = 0x7f030009;
	public static final int umeng_common_download_notification = 0x7f03000a;
	public static final int umeng_fb_atom = 0x7f03000b;
	public static final int umeng_fb_conversation = 0x7f03000c;
	public static final int umeng_fb_conversation_item = 0x7f03000d;
	public static final int umeng_fb_conversations = 0x7f03000e;
	public static final int umeng_fb_conversations_item = 0x7f03000f;
	public static final int umeng_fb_download_notification = 0x7f030010;
	public static final int umeng_fb_list_item = 0x7f030011;
	public static final int umeng_fb_new_reply_alert_dialog = 0x7f030012;
	public static final int umeng_fb_send_feedback = 0x7f030013;
}
