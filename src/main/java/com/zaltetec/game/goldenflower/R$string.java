package com.zaltetec.game.goldenflower;

/**
 * String resource ids of type 0x05, not the text itself. Resolve them through Resources or
 * getString to get the text. Names are kept as they stand, for example serach_name and lest_zhu.
 * Renaming a constant without renaming the resource breaks the link between them. Index 0x00 is
 * hello and app_name is 0x01. Entries are sorted by name, so neighbouring lines do not hold
 * neighbouring indices.
 */
public final class R$string {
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
