/*
 * Turns JSON text from the app's assets into the game's data objects. Both decode methods read the
 * asset through ToolUtil.getStrFromAssets and parse it with toObject or toArray, which print and
 * swallow parse errors and return null. decodeConfig publishes its results into GameConfig's
 * static fields, while decodeItems returns its list to the caller. Values are read with the
 * org.json opt methods, so missing keys give 0, empty strings or false instead of an exception.
 */
package com.zaltetec.game.gf.data;

import android.content.Context;

import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//将json解析成对象
public class DecodeTool {

	//解析操作数据
	private static OperateData parseOperateData(JSONObject obj){
		OperateData value=null;
		if(obj!=null){
			value=new OperateData();
			value.setAdd(obj.optInt(OperateData.KEY_ADD));
			value.setGen(obj.optInt(OperateData.KEY_GEN));
			value.setGiveUp(obj.optInt(OperateData.KEY_GIVE_UP));
		}
		return value;
	}
	
	//解析json
	public static void decodeConfig(Context context,String fileName) {
		List list=null;
		CoinData coinData=null;
		String str=ToolUtil.getStrFromAssets(context, fileName);
		// If the asset is missing or is not a JSON object, every GameConfig field stays as it was.
		if(str!=null){
			JSONObject obj=toObject(str);
			if(obj!=null){
				JSONArray arr=obj.optJSONArray("level");
				if(arr!=null){
					list=new ArrayList();
					int len=arr.length();
					for(int i=0;i<len;i++){
						// Entries that are not JSON objects are skipped, so the list can be
						// shorter than the array.
						JSONObject value=arr.optJSONObject(i);
						if(value!=null){
							LevelData level=new LevelData();
							level.setId(value.optInt(LevelData.KEY_ID));
							level.setName(value.optString(LevelData.KEY_NAME));
							level.setMultiple(value.optInt(LevelData.KEY_MULTIPLE));
							level.setNeedCoin(value.optInt(LevelData.KEY_NEEDCOIN));
							level.setMaxCoin(value.optInt(LevelData.KEY_MAXCOIN));
							level.setWin(parseOperateData(value.optJSONObject(LevelData.KEY_WIN)));
							level.setLose(parseOperateData(value.optJSONObject(LevelData.KEY_LOSE)));
							list.add(level);
						}
					}
				}
				// This is written even when there is no "level" array, and then gLevelDatas
				// becomes null.
				GameConfig.gLevelDatas=list;

				// obj is reused for the nested coin object, so the level array must be read before
				// this line.
				obj=obj.optJSONObject("coin");
				if(obj!=null){
					coinData=new CoinData();
					coinData.setFirstEscortCoin(obj.optInt(CoinData.KEY_FIRST_ESCORT_COIN));
					coinData.setEscortCoin(obj.optInt(CoinData.KEY_ESCORT_COIN));
					coinData.setShareCoin(obj.optInt(CoinData.KEY_SHARE_COIN));
					coinData.setIntegralCoinRate(obj.optInt(CoinData.KEY_INTEGRAL_COIN_RATE));
				}
				GameConfig.gCoinData=coinData;
				
				// The first level becomes the current one only when the list is not empty;
				// otherwise gGameLevelData keeps its earlier value.
				if(GameConfig.gLevelDatas!=null&&GameConfig.gLevelDatas.size()>0)
					GameConfig.gGameLevelData=(LevelData)GameConfig.gLevelDatas.get(0);
			}
		}
	}

	//解析json
	public static List decodeItems(Context context,String fileName) {
		List list=null;
		String str=ToolUtil.getStrFromAssets(context, fileName);
		if(str!=null){
			JSONArray arr=toArray(str);
			if(arr!=null){
				list=new ArrayList();
				int len=arr.length();
				for(int i=0;i<len;i++){
					JSONObject obj=arr.optJSONObject(i);
					if(obj!=null){
						ItemData item=new ItemData();
						item.setId(obj.optInt(ItemData.KEY_ID));
						item.setName(obj.optString(ItemData.KEY_NAME));
						item.setDownPic(obj.optString(ItemData.KEY_DOWN_PIC));
						item.setUpPic(obj.optString(ItemData.KEY_UP_PIC));
						item.setVisible(obj.optBoolean(ItemData.KEY_VISIBLE));
						list.add(item);
					}
				}
			}
		}
		return list;
	}
	
	//将字符串转换为json数组
	public static JSONArray toArray(String str){
		JSONArray arr=null;
		try{
			arr=new JSONArray(str);
		}catch(Exception e){
			e.printStackTrace();
		}
		return arr;
	}
	
	//将字符串转换为json对象
	public static JSONObject toObject(String str){
		JSONObject obj=null;
		try{
			obj=new JSONObject(str);
		}catch(Exception e){
			e.printStackTrace();
		}
		return obj;
	}
}
