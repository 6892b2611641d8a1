/*
 * Fetches the user's store orders and keeps only those whose status is nonzero. getStoreList reads
 * the saved session and token and signs a request for the first page of up to 100 orders in the
 * given status and time range. It sends this as type 407 without a loading indicator.
 * jsonRequestHandle parses the "data" array and puts either the filtered list or an error message
 * into the shared map, while requestFailed puts a network-failure message there.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDOrderAction extends GDAction {

	public GDOrderAction(Context context) {
		super(context);
	}


	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GDPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		switch (requestType) {
		case 407:
			if(code==1000){
				// On code 1000 "list" is always set, and it is empty when data is missing or
				// empty.
				List<GDOrderInfo> list=JSON.parseArray(jsonObject.optString("data"), GDOrderInfo.class);
				List<GDOrderInfo> storeList = new ArrayList<GDOrderInfo>();
				if(list!=null&&list.size()>0){
					for(GDOrderInfo orderInfo:list){
						// Orders with status 0 are dropped; for example, statuses 0, 2 and 1 leave
						// two entries.
						if(orderInfo.getStatus()!=0){
							storeList.add(orderInfo);
						}
					}
				}
				map.put("list", storeList);
			}else{
				// The message joins the request-failed text, the error-code label and the numeric
				// code, so code 1002 ends in "1002".
				map.put("msg", getString("gd_request_fail")+getString("gd_error_code")+code);
			}
			break;
		}
		
	}

	@Override
	public void requestFailed(VolleyError error,int requestType,GDPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("msg", getString("gd_network_fail"));
	}

	/**
	 * 获取商品订单列表
	 * @param activity
	 * @param status
	 * @param startTime
	 * @param endTime
	 */
	public void getStoreList(Activity activity, String status, String startTime, String endTime) {
		HashMap<String, String> body=new HashMap<String, String>();
		String sessionId=GDAppInfo.getInstance().getUserInfo(activity).getSessionid();
		String token=GDAppInfo.getInstance().getUserInfo(activity).getToken();
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String platform=GDAppInfo.getInstance().getPlatform(context);
		String comefrom="android";
		String timestamp=GDTimeUtil.getTimestamp();
		body.put("gamecode", gamecode);
		body.put("sessionid", sessionId);
		body.put("token", token);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		body.put("pageId", "0");
		body.put("pageSize", "100");
		body.put("status", status);
		body.put("startTime", startTime);
		body.put("endTime", endTime);
		
		// The signature covers session, token, game code, platform, source, timestamp and
		// LOGIN_KEY, in this order. Page, status and time fields are sent but not signed.
		StringBuffer sb=new StringBuffer(sessionId).append(token).append(gamecode).append(platform).append(comefrom).append(timestamp).append(GDConfig.LOGIN_KEY);
		String signature=MD5.getMD5(sb.toString());
		
		body.put("signature", signature);
		
		GDPostBean postBean=new GDPostBean(GDConfig.GET_STORES, 407, body);
		postBean.setShowLoading(false);
		jsonRequest(postBean);
	}
	
	public String getString(String resName) {
		return ResLoader.getString(context, resName);
	}


}
