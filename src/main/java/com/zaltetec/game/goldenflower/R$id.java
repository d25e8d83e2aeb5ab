package com.zaltetec.game.goldenflower;

/**
 * View ids of type 0x08, used to find views in the layouts. Values run from 0x7f080000 to
 * 0x7f08004a. Each must stay unique within this type, because two views sharing an id make lookups
 * return whichever is found first. The high byte 0x7f marks the app's own package. The next byte
 * is the resource type, and the low 16 bits are the entry index. For example, 0x7f080013 is type
 * 0x08, entry 0x13. A value edited here no longer matches the packaged resource table, so views
 * are not found.
 */
public final class R$id {
	public static final int audio_audio = 0x7f080017;
	public static final int audio_setting_bar = 0x7f080019;
	public static final int audio_volume_off = 0x7f080018;
	public static final int audio_volume_on = 0x7f08001a;
	public static final int bpw_gridview = 0x7f08000f;
	public static final int download_percent = 0x7f080001;
	public static final int download_progress = 0x7f080000;
	public static final int exit_img = 0x7f080003;
	public static final int exit_layout = 0x7f080002;
	public static final int exit_text = 0x7f080004;
	public static final int item_id = 0x7f080012;
	public static final int item_image = 0x7f080010;
	public static final int item_name = 0x7f080011;
	public static final int ll_search_wuxia_header = 0x7f080005;
	public static final int music_music = 0x7f080013;
	public static final int music_setting_bar = 0x7f080015;
	public static final int music_volume_off = 0x7f080014;
	public static final int music_volume_on = 0x7f080016;
	public static final int notice_cancel = 0x7f08000e;
	public static final int notice_content = 0x7f08000c;
	public static final int notice_ok = 0x7f08000d;
	public static final int notice_title = 0x7f08000b;
	public static final int offer_alipay = 0x7f080009;
	public static final int offer_desc = 0x7f080006;
	public static final int offer_operate = 0x7f08000a;
	public static final int offer_youmi = 0x7f080008;
	public static final int radio_button_top = 0x7f080007;
	public static final int text_content = 0x7f08001b;
	public static final int umeng_analytics_app = 0x7f08001c;
	public static final int umeng_analytics_appIcon = 0x7f08001d;
	public static final int umeng_analytics_description = 0x7f080021;
	public static final int umeng_analytics_notification = 0x7f08001f;
	public static final int umeng_analytics_progress_bar = 0x7f080022;
	public static final int umeng_analytics_progress_text = 0x7f08001e;
	public static final int umeng_analytics_title = 0x7f080020;
	public static final int umeng_common_app = 0x7f080023;
	public static final int umeng_common_appIcon = 0x7f080024;
	public static final int umeng_common_description = 0x7f080028;
	public static final int umeng_common_notification = 0x7f080026;
	public static final int umeng_common_progress_bar = 0x7f080029;
	public static final int umeng_common_progress_text = 0x7f080025;
	public static final int umeng_common_title = 0x7f080027;
	public static final int umeng_fb_age_spinner = 0x7f080048;
	public static final int umeng_fb_app = 0x7f080039;
	public static final int umeng_fb_appIcon = 0x7f08003a;
	public static final int umeng_fb_atomLinearLayout = 0x7f08002a;
	public static final int umeng_fb_atom_left_margin = 0x7f08002b;
	public static final int umeng_fb_atom_right_margin = 0x7f08002f;
	public static final int umeng_fb_atomtxt = 0x7f08002d;
	public static final int umeng_fb_bottom_sub = 0x7f080031;
	public static final int umeng_fb_btnSendFb = 0x7f080033;
	public static final int umeng_fb_bubble = 0x7f08002c;
	public static final int umeng_fb_content = 0x7f080047;
	public static final int umeng_fb_conversation_title = 0x7f080030;
	public static final int umeng_fb_description = 0x7f08003e;
	public static final int umeng_fb_dev_reply = 0x7f080037;
	public static final int umeng_fb_editTxtFb = 0x7f080032;
	public static final int umeng_fb_exitBtn = 0x7f080042;
	public static final int umeng_fb_feedbackpreview = 0x7f080036;
	public static final int umeng_fb_gender_spinner = 0x7f080049;
	public static final int umeng_fb_goback_btn = 0x7f080045;
	public static final int umeng_fb_imgBtn_submitFb = 0x7f080034;
	public static final int umeng_fb_new_dev_reply_box = 0x7f080041;
	public static final int umeng_fb_new_reply_alert_title = 0x7f080040;
	public static final int umeng_fb_new_reply_notifier = 0x7f080035;
	public static final int umeng_fb_notification = 0x7f08003c;
	public static final int umeng_fb_progress_bar = 0x7f08003f;
	public static final int umeng_fb_progress_text = 0x7f08003b;
	public static final int umeng_fb_rootId = 0x7f080044;
	public static final int umeng_fb_see_detail_btn = 0x7f080043;
	public static final int umeng_fb_see_list_btn = 0x7f080046;
	public static final int umeng_fb_stateOrTime = 0x7f08002e;
	public static final int umeng_fb_state_or_date = 0x7f080038;
	public static final int umeng_fb_submit = 0x7f08004a;
	public static final int umeng_fb_title = 0x7f08003d;
}
