package com.zaltetec.game.goldenflower;

public final class R {
	/**
	 * Array resource ids of type 0x07, looked up by name.
	 */
	public static final class array {
		public static final int UMageList = 0x7f070000;
		public static final int UMgenderList = 0x7f070001;
	}

	/**
	 * No attribute resources are defined, so this holds no constants.
	 */
	public static final class attr {
	}

	/**
	 * These are resource ids, not ARGB colour values. Resolve them through Resources before drawing.
	 * Passing 0x7f040001 directly as a colour gives the wrong colour.
	 */
	public static final class color {
		public static final int bbb = 0x7f040007;
		public static final int bg = 0x7f040008;
		public static final int black = 0x7f040001;
		public static final int blue = 0x7f040004;
		public static final int brown = 0x7f04000e;
		public static final int ccc = 0x7f040006;
		public static final int cyan = 0x7f04000a;
		public static final int gold = 0x7f04000d;
		public static final int gray1 = 0x7f04000f;
		public static final int gray2 = 0x7f040010;
		public static final int green = 0x7f040003;
		public static final int grey = 0x7f040005;
		public static final int orange = 0x7f04000c;
		public static final int pink = 0x7f040009;
		public static final int purple = 0x7f04000b;
		public static final int red = 0x7f040002;
		public static final int transparent = 0x7f040011;
		public static final int white = 0x7f040000;
	}

	/**
	 * Drawable resource ids of type 0x02, running from index 0x00 to 0x30. Names such as black, white
	 * and transparent also exist in R$color with different ids, for example 0x7f02002b against
	 * 0x7f040001. Using the colour constant where a drawable is expected resolves the wrong resource
	 * or none at all. Constants are listed by name, not by value, so their order says nothing about
	 * their index.
	 */
	public static final class drawable {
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

	/**
	 * View ids of type 0x08, used to find views in the layouts. Values run from 0x7f080000 to
	 * 0x7f08004a. Each must stay unique within this type, because two views sharing an id make lookups
	 * return whichever is found first. The high byte 0x7f marks the app's own package. The next byte
	 * is the resource type, and the low 16 bits are the entry index. For example, 0x7f080013 is type
	 * 0x08, entry 0x13. A value edited here no longer matches the packaged resource table, so views
	 * are not found.
	 */
	public static final class id {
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

	/**
	 * Layout resource ids of type 0x03, indices 0x00 to 0x13. A wrong value inflates a different
	 * layout or fails to resolve at all.
	 */
	public static final class layout {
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

	/**
	 * String resource ids of type 0x05, not the text itself. Resolve them through Resources or
	 * getString to get the text. Names are kept as they stand, for example serach_name and lest_zhu.
	 * Renaming a constant without renaming the resource breaks the link between them. Index 0x00 is
	 * hello and app_name is 0x01. Entries are sorted by name, so neighbouring lines do not hold
	 * neighbouring indices.
	 */
	public static final class string {
		public static final int UMContentTooLong = 0x7f050024;
		public static final int UMDeleteFeedback = 0x7f050039;
		public static final int UMDeleteMsg = 0x7f05003b;
		public static final int UMDeleteThread = 0x7f050037;
		public static final int UMEmptyFbNotAllowed = 0x7f050023;
		public static final int UMFbList_ListItem_State_Fail = 0x7f050027;
		public static final int UMFbList_ListItem_State_ReSend = 0x7f050025;
		public static final int UMFbList_ListItem_State_Resending = 0x7f05002b;
		public static final int UMFbList_ListItem_State_Sending = 0x7f050026;
		public static final int UMFb_Atom_State_Fail = 0x7f050028;
		public static final int UMFb_Atom_State_Resend = 0x7f05002a;
		public static final int UMFb_Atom_State_Sending = 0x7f050029;
		public static final int UMFeedbackContent = 0x7f050030;
		public static final int UMFeedbackConversationTitle = 0x7f05002e;
		public static final int UMFeedbackGoBack = 0x7f050032;
		public static final int UMFeedbackGotIt = 0x7f050033;
		public static final int UMFeedbackListTitle = 0x7f05002d;
		public static final int UMFeedbackSeeDetail = 0x7f050034;
		public static final int UMFeedbackSummit = 0x7f050031;
		public static final int UMFeedbackTitle = 0x7f05002f;
		public static final int UMFeedbackUmengTitle = 0x7f05002c;
		public static final int UMNewReplyAlertTitle = 0x7f050036;
		public static final int UMNewReplyFlick = 0x7f05003c;
		public static final int UMNewReplyHint = 0x7f05003e;
		public static final int UMNewReplyTitle = 0x7f05003d;
		public static final int UMResendFeedback = 0x7f05003a;
		public static final int UMViewFeedback = 0x7f050038;
		public static final int UMViewThread = 0x7f050035;
		public static final int app_name = 0x7f050001;
		public static final int begin = 0x7f050021;
		public static final int cancel = 0x7f050005;
		public static final int coin1 = 0x7f050016;
		public static final int coin2 = 0x7f050017;
		public static final int coin3 = 0x7f050015;
		public static final int di_zhu = 0x7f050020;
		public static final int end_game_notice = 0x7f05001f;
		public static final int exit = 0x7f050004;
		public static final int exit_notice = 0x7f050003;
		public static final int free_get = 0x7f050012;
		public static final int game_help = 0x7f050007;
		public static final int game_more = 0x7f05000a;
		public static final int game_rank = 0x7f050008;
		public static final int game_setting = 0x7f050009;
		public static final int game_start = 0x7f050006;
		public static final int give_up = 0x7f050019;
		public static final int hello = 0x7f050000;
		public static final int lest_zhu = 0x7f05001b;
		public static final int look = 0x7f05001a;
		public static final int mang_zhu = 0x7f05001d;
		public static final int music = 0x7f050010;
		public static final int no_coin = 0x7f05001c;
		public static final int no_market = 0x7f05000d;
		public static final int no_update = 0x7f05000e;
		public static final int notice = 0x7f050002;
		public static final int offer_coin1 = 0x7f050013;
		public static final int offer_coin2 = 0x7f050014;
		public static final int offer_coin4 = 0x7f050018;
		public static final int open = 0x7f050022;
		public static final int serach_name = 0x7f05000c;
		public static final int share_content = 0x7f05000b;
		public static final int sound = 0x7f050011;
		public static final int total = 0x7f05001e;
		public static final int version_checking = 0x7f05000f;
	}

	public static final class style {
		/**
		 * Single style resource id, type 0x06, entry 0x00.
		 */
		public static final int dialog = 0x7f060000;
	}
}
