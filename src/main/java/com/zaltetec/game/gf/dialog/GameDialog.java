/*
 * Builds and shows the game's pop-up dialogs through static helpers that any screen can call with
 * its Context. The more dialog and the in-game setting dialog show a grid of menu items, which
 * filterItems picks from a cached list loaded from the txt/item asset. The package's click
 * listeners close the grid dialog, read the tapped item's ID and pass it to onItemSelected, which
 * opens the matching dialog, toast, activity or listener call. The dialogs live in static fields
 * that those listener classes also read, and the gOpenOffer and gFeedback flags and the coin
 * values come from GameConfig.
 */
package com.zaltetec.game.gf.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.R;
import com.zaltetec.game.gf.adpater.ItemAdapter;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.DecodeTool;
import com.zaltetec.game.gf.data.ItemData;
import com.zaltetec.game.gf.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialogs are static, built with the context of their caller, and reused while the same activity
 * shows them again. noCoinDialog is also rebuilt while it is showing.
 */
public class GameDialog {
	/**
	 * Values for the where argument of showNoCoinDialog and OfferClickListener; they choose the
	 * message text and whether clicking offer also runs scene 0.
	 */
	public final static int WHERE_LEVEL=1;
	public final static int WHERE_GAME=2;
	
	//设置对话框
	private static Dialog settingDialog;
	//帮助对话框
	private static Dialog helpDialog;
	//更多对话框
	static Dialog moreDialog;
	//关于对话框
	static Dialog aboutDialog;
	//没有金币提示对话框
	static Dialog noCoinDialog;
	//游戏中设置对话框
	static Dialog gameSettingDialog;
	//进度条提示框
	static ProgressDialog progressDialog;
	//菜单项列表
	private static List itemList;
	
	// A dialog built for another, possibly finished, activity is built again.
	static boolean builtFor(Dialog dialog, Context context){
		// Compares by identity the base context of the dialog's context wrapper with context. A
		// null dialog, or one built from any other Context object, returns false. The cast assumes
		// the dialog's context is a ContextWrapper.
		return dialog!=null && ((ContextWrapper)dialog.getContext()).getBaseContext()==context;
	}

	//创建对话框
	static Dialog createDialog(Context context){
		// Every dialog here uses the R.style.dialog theme and closes when the user touches outside
		// it.
		Dialog dialog=new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	//过滤菜单
	private static List filterItems(Context context,List filters){
		List list;
		// The item list is loaded once and cached for all later calls; it is loaded again only
		// while it is empty.
		if(itemList==null||itemList.size()<=0)
			itemList=DecodeTool.decodeItems(context, "txt/item");

		list=new ArrayList();
		int size=itemList.size();
		for(int i=0;i<size;i++){
			ItemData item=(ItemData)itemList.get(i);
			// An item must be listed in filters and be visible. In addition, ID 10 needs
			// gOpenOffer, ID 5 needs gFeedback, ID 8 is never shown, and every other ID passes.
			// For example, with filters 3, 4, 5, 6, 8, 9, 10, gOpenOffer false and gFeedback true,
			// the visible items 3, 4, 5, 6 and 9 are returned.
			if(filters.contains(item.getId())&&item.isVisible()){
				if(item.getId()==10){
					if(GameConfig.gOpenOffer)
						list.add(item);
				}else{
					if(item.getId()==1){
						list.add(item);
					}else if(item.getId()!=8){
						//ID为8的菜单项不显示
						if(item.getId()==5){
							if(GameConfig.gFeedback)
								list.add(item);
						}else{
							list.add(item);
						}
					}
				}
			}
		}
		return list;
	}

	//处理菜单项点击
	static void onItemSelected(Context context,int id){
		Toast t;
		// IDs 1 and 3, and any other ID not listed below, do nothing here.
		switch(id){
		case 2:
			showSettingDialog(context);
			break;
		case 4:
			t=Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT);
			t.show();
			break;
		case 5:
			if(GameConfig.gListener!=null)
				GameConfig.gListener.openFeedback(context);
			break;
		case 6:
			// The about text is read from assets only when this dialog is built.
			if(!builtFor(aboutDialog, context)){
				TextView tv;
				
				aboutDialog=createDialog(context);
				aboutDialog.setContentView(R.layout.help);
				tv=(TextView)aboutDialog.findViewById(R.id.off);
				tv.setTextScaleX(SystemUtil.scale);
				tv.setTextSize(16);
				tv.setText(Html.fromHtml(ToolUtil.getStrFromAssets(context, "txt/about")));
			}
			aboutDialog.show();
			break;
		case 7:
			showHelpDialog(context);
			break;
		case 8:
			Resources resources=context.getResources();
			String developer=resources.getString(R.string.developer);
			try {
				// Opens a market search for the developer name from resources; if no app handles
				// the market: URI, a toast is shown instead.
				Uri uri = Uri.parse("market://search?q=pub:\"" + developer + "\"");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				t=Toast.makeText(context, resources.getString(R.string.noMarket), Toast.LENGTH_SHORT);
				t.show();
			}
			break;
		case 9:
			// The progress dialog is kept in a static field, and the user can cancel it.
			progressDialog=ProgressDialog.show(context, "", context.getResources().getString(R.string.reloadPoints));
			progressDialog.setCancelable(true);
			break;
		case 10:
			showOfferDialog(context);
			break;
		default:
			break;
		}
	}

	//显示游戏设置对话框
	public static void showGameSettingDialog(Context context){
		GridView gridView;
		List list;
		ItemAdapter adapter;
		
		// Unlike the settings dialog, the item list, adapter and click listener are rebuilt on
		// every show, so changes to gOpenOffer or gFeedback appear the next time it opens.
		if(!builtFor(gameSettingDialog, context)){
			gameSettingDialog=createDialog(context);
			gameSettingDialog.setContentView(R.layout.gird);
		}

		list=filterItems(context, Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
		adapter=new ItemAdapter(context, 1, 1, list);
		gridView=(GridView)gameSettingDialog.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GameItemClickListener(context));
		gameSettingDialog.show();
	}
	
	//显示帮助说明对话框
	public static void showHelpDialog(final Context context){
		if(!builtFor(helpDialog, context)){
			TextView tv;
			
			helpDialog=createDialog(context);
			helpDialog.setContentView(R.layout.help);
			tv=(TextView)helpDialog.findViewById(R.id.off);
			tv.setTextScaleX(SystemUtil.scale);
			tv.setTextSize(16);
			tv.setText(Html.fromHtml(ToolUtil.getStrFromAssets(context, "txt/help")));
		}
		helpDialog.show();
	}

	//显示更多对话框
	public static void showMoreDialog(Context context){
		GridView gridView;
		List list;
		ItemAdapter adapter;
		
		if(!builtFor(moreDialog, context)){
			moreDialog=createDialog(context);
			moreDialog.setContentView(R.layout.gird);
		}
		// The more dialog offers a subset of the IDs, without 1, 2 and 7.
		list=filterItems(context, Arrays.asList(3, 4, 5, 6, 8, 9, 10));
		adapter=new ItemAdapter(context, 1, 1, list);
		gridView=(GridView)moreDialog.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MoreItemClickListener(context));
		moreDialog.show();
	}
	
	//显示没有金币的对话框
	public static void showNoCoinDialog(final Context context,final int coin,final int where){
		ImageView close;
		ImageView offer;
		TextView tv;
		String text;
		Resources resources;

		// A no-coin dialog that is already showing is dismissed and dropped, so in that case the
		// check below rebuilds it.
		if(noCoinDialog!=null&&noCoinDialog.isShowing()){
			noCoinDialog.dismiss();
			noCoinDialog=null;
		}
		if(!builtFor(noCoinDialog, context)){
			noCoinDialog=createDialog(context);
			noCoinDialog.setContentView(R.layout.no_coin);
		}
		resources=context.getResources();
		
		// The message is joined from resource strings chosen by where; any other where value keeps
		// only the R.string.msgYourCoin text.
		text="";
		if(where==WHERE_LEVEL){
			text+=(resources.getString(R.string.msgNoEnough));
			text+=(resources.getString(R.string.msgNeedLarge));
		}else if(where==WHERE_GAME){
			text+=(resources.getString(R.string.msgNoMore));
			text+=(resources.getString(R.string.msgLoss));
		}
		text+=(resources.getString(R.string.msgYourCoin));
		
		tv=(TextView)noCoinDialog.findViewById(R.id.msg);
		offer=(ImageView)noCoinDialog.findViewById(R.id.offer);
		close=(ImageView)noCoinDialog.findViewById(R.id.close);
		// The joined text is a format pattern. It receives the user's coins, coin and the escort
		// coin amount, plus the integral coin rate when offers are open and R.string.msgClickOffer
		// was appended.
		if(GameConfig.gOpenOffer){
			text+=(resources.getString(R.string.msgClickOffer));
			tv.setText(String.format(text, GameConfig.gUserCoin,coin,GameConfig.gCoinData.getEscortCoin(),GameConfig.gCoinData.getIntegralCoinRate()));
			offer.setImageResource(R.drawable.offer);
			offer.setOnClickListener(new OfferClickListener(where,context));
		}else{
			tv.setText(String.format(text, GameConfig.gUserCoin,coin,GameConfig.gCoinData.getEscortCoin()));
			offer.setVisibility(View.GONE);
		}
		close.setOnClickListener(new NoCoinDismissListener());
		noCoinDialog.setCanceledOnTouchOutside(true);
		noCoinDialog.show();
	}
	
	//显示积分墙
	public static void showOfferDialog(Context context){
		// context must be an Activity for this cast; nothing happens when no listener is
		// registered.
		if(GameConfig.gListener!=null)
		GameConfig.gListener.openOffer((Activity)context);
	}
	
	//显示排行
	public static void showRank(Context context) {
	}

	//显示设置频道音乐与各种声音设置
	public static void showSettingDialog(Context context){
		ImageView muteIcon;
		ImageView maxIcon;
		SeekBar seekBar;
		
		// Listeners and start positions are set only when the dialog is built. Later shows
		// keep the seek bars where the user left them.
		if(!builtFor(settingDialog, context)){
			settingDialog=createDialog(context);
			settingDialog.setContentView(R.layout.setting);

			muteIcon=(ImageView)settingDialog.findViewById(R.id.music_mute);
			seekBar=(SeekBar)settingDialog.findViewById(R.id.music_seek_bar);
			maxIcon=(ImageView)settingDialog.findViewById(R.id.music_max);
			// Each seek bar starts at the volume stored in GameConfig; the music and sound groups
			// are wired the same way, each with its own listeners.
			seekBar.setProgress(GameConfig.gMusicVolume);
			muteIcon.setOnClickListener(new MusicMuteClickListener(seekBar,context));
			seekBar.setOnSeekBarChangeListener(new MusicSeekListener(context));
			maxIcon.setOnClickListener(new MusicMaxClickListener(seekBar,context));
			
			muteIcon=(ImageView)settingDialog.findViewById(R.id.sound_mute);
			seekBar=(SeekBar)settingDialog.findViewById(R.id.sound_seek_bar);
			maxIcon=(ImageView)settingDialog.findViewById(R.id.sound_max);
			seekBar.setProgress(GameConfig.gSoundVolume);
			muteIcon.setOnClickListener(new SoundMuteClickListener(seekBar,context));
			seekBar.setOnSeekBarChangeListener(new SoundSeekListener(context));
			maxIcon.setOnClickListener(new SoundMaxClickListener(seekBar,context));
		}
		settingDialog.show();
	}
}
