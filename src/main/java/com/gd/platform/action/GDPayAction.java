/*
 * Loads the pay channels for a server and arranges them into pages for display. getPayList reads
 * the saved session and posts a type-405 request with a 30000 ms timeout. It returns without
 * sending anything when no user is saved. jsonRequestHandle parses "data" into GDPayItem entries,
 * pages them with getAllList, and puts both the pages and the bean into the map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.core.GDApplication;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GDPayAction extends GDAction {

	public GDPayAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GDPostBean bean) {
		switch (requestType) {
		case 405:
			List<GDPayItem> list=JSON.parseArray(jsonObject.optString("data"),GDPayItem.class);
			List<List> items=getAllList(list);
			map.put("items", items);
			map.put("bean", bean);
			break;
		}
		GDLog.log("");
	}

	@Override
	public void requestFailed(VolleyError error,int requestType, GDPostBean postBean) {
		GDLog.log("");
	}

	/**
	 * get pay list
	 * @param servercode
	 */
	public void getPayList(String servercode, String level) {
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		
		HashMap<String, String> body=new HashMap<String, String>();
		
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String language=GDAppInfo.getInstance().getLanguage(context);
		String platform=GDAppInfo.getInstance().getPlatform(context);
		String comefrom="android";
		String sessionid=infoUser.getSessionid();
		String token = infoUser.getToken();
		
		String packageName=GDApplication.getInstance().getPackageName();
		String timestamp=GDTimeUtil.getTimestamp();
		
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("sessionid", sessionid);
		body.put("token", token);
		body.put("servercode", servercode);
		body.put("timestamp", timestamp);
		body.put("level", level);
		
		GDPostBean bean=new GDPostBean("https://data.platform.example/payChannel/getGamePayChannel", 405,body);
		bean.setTime(30000);
		jsonRequest(bean);
	}

	/**
	 * Builds pages of at most four entries, starting with a GD_PAY_GP entry unless the platform is
	 * "Other". Each full page holds three entries plus a trailing "more" entry, and the entry that
	 * marker displaces opens the next page. For example, a non-"Other" platform with channels A to
	 * E gives [GP,A,B,more] and then [C,D,E]. The last page never gets "more", and a null or empty
	 * list gives one page with only GP, or an empty page on "Other".
	 */
	public List<List> getAllList(List<GDPayItem> list) {
		List<List> allItemList=new ArrayList<List>();
		List<GDPayItem> itemList=new ArrayList<GDPayItem>();

		if (!GDAppInfo.getInstance().getPlatform(context).equals("Other")) {
			GDPayItem gpItem=new GDPayItem();
			gpItem.setType(GDConfig.GD_PAY_GP);
			gpItem.setName(ResLoader.getString(context, "gd_gp_title"));
			itemList.add(gpItem);
		}
		
		GDPayItem item=new GDPayItem();
		item.setType(GDConfig.GD_PAY_MORE);
		item.setName(ResLoader.getString(context, "gd_pay_more"));
		
		int i=0;
		
		if(list!=null && !list.isEmpty()){
			for(GDPayItem pItem:list){
				if(itemList.size() >= 4){
					GDPayItem gpItem=itemList.remove(itemList.size()-1);
					// The same "more" item instance is shared by every full page.
					itemList.add(item);
					allItemList.add(itemList);
					itemList=new ArrayList<GDPayItem>();
					itemList.add(gpItem);
				}
				
				// Every incoming channel is retyped as GD_PAY_WEB, which changes the parsed
				// objects themselves.
				pItem.setType(GDConfig.GD_PAY_WEB);
				itemList.add(pItem);
				i++;
				// The counter detects the final channel, so the unfinished page is added exactly
				// once, after the last element.
				if(i==list.size()){
					allItemList.add(itemList);
				}
			}
		}else{
			allItemList.add(itemList);
		}
		
		return allItemList;
	}


}
