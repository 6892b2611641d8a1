/*
 * Fetches the game server list and reports the server the user picks. getServiceList signs a
 * type-403 request with the saved session. jsonRequestHandle turns a successful reply into the
 * full list, the recent servers and display groups of ten, and puts all of them into the shared
 * map. saveServer stores the chosen code locally first, then posts it as type 411. Both requests
 * run without a loading indicator.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDAppoitServer;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServerListInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDServiceAction extends GDAction {

	public GDServiceAction(Context context) {
		super(context);
	}
	
	/**
	 * The empty override means the base class's requestBefore work does not run for requests from
	 * this class.
	 */
	@Override
	public void requestBefore(){
		
	}
	
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GDPostBean bean) {
		Map<String, Object> map = getMap();
		// These three entries are reset on every response, so values from an earlier reply are not
		// left behind.
		map.put("code", code);
		map.put("msg", null);
		map.put("isFinish", false);
		switch (requestType) {
		case 403:
			switch (code) {
			case 1000:
				// An empty or missing list sets only the no-server message and returns from the
				// whole handler. In that case no "list", "histories" or "scopes" are put.
				if(((GDServerListInfo)bean.getObj()).getData().getServerList() == null || ((GDServerListInfo)bean.getObj()).getData().getServerList().size() == 0){
					map.put("msg", getString("gd_server_no"));
					return;
				}
				ArrayList<GDServerInfo> list=((GDServerListInfo)bean.getObj()).getData().getServerList();
				list.get(list.size()-1).setHot(true);//last 2 servers mark as hot
				if(list.size() > 1){
					list.get(list.size()-2).setHot(true);
				}
				map.put("list", list);
				
				ArrayList<GDServerInfo> histories =((GDServerListInfo)bean.getObj()).getData().getNearestServerList();
				map.put("histories", histories);
				
				//dealing with service show list, grouped by 10
				ArrayList<GDServiceScopeInfo> scopes = new ArrayList<GDServiceScopeInfo>();
				// The first scope is the recommended group, and it holds the whole list.
				GDServiceScopeInfo scope=new GDServiceScopeInfo(getString("gd_service_recommend"),true,true,list);
				scopes.add(scope);
				
				int size = list.size();
				// This is ceiling division: 25 servers give 3 groups, and 20 give 2.
				int groupCount = size%10 == 0 ?size/10 : size/10 + 1;
				for(int i=groupCount; i > 0 ; i--){
					// With 25 servers, i=3 takes indices 20 to 24, i=2 takes 10 to 19 and i=1
					// takes 0 to 9. Only the highest group can be shorter than ten. The groups are
					// subList views of the list, so any later change to it shows in them.
					List<GDServerInfo> serviceInfo = list.subList(10 * i - 10,  i == groupCount ? size: 10 * i);
					// The label layout depends on whether the language is en_US. Both layouts
					// place i−1 and i on either side of the gd_service_1 text, with different
					// resources around them.
					String name = GDAppInfo.getInstance().getLanguage(context).equals("en_US")?
							new StringBuffer(getString("gd_server")).append(""+(i - 1)).append(getString("gd_service_1")).append(""+i).append(getString("gd_zero")).toString()
							:new StringBuffer(""+ (i - 1)).append(getString("gd_service_1")).append(""+i).append(getString("gd_service_0")).toString();
					GDServiceScopeInfo scope1=new GDServiceScopeInfo(name,false,false,serviceInfo);
					scopes.add(scope1);
				}
				map.put("scopes", scopes);
				break;
			case 1001:
				// On code 1001 the message shown is the one carried by the parsed reply.
				map.put("msg", ((GDServerListInfo)bean.getObj()).getMessage());
				break;

			default:
				break;
			}
			break;
		case 411:
			if(code == 1001){
				((GDAppoitServer)bean.getObj()).getData();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void requestFailed(VolleyError error,int requestType,GDPostBean bean) {
		error.printStackTrace();
	}
	
	/**
	 * get server list
	 */
	public void getServiceList(){
		HashMap<String, String> body=new HashMap<String, String>();
		
		GDAppInfo gAppInfo=GDAppInfo.getInstance();
		String sessionId=gAppInfo.getUserInfo(context).getSessionid();
		String token=gAppInfo.getUserInfo(context).getToken();
		String gamecode=gAppInfo.getGameCode();
		String platform=GDAppInfo.getInstance().getPlatform(context);
		String comefrom="android";
		String language=gAppInfo.getLanguage(context);
		String timestamp=GDTimeUtil.getTimestamp();
		String version = GDAppInfo.getInstance().getVersion(context);
		
		body.put("sessionid", sessionId);
		body.put("token", token);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", version);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		// The signature covers session, token, game code, platform, source, language, version,
		// timestamp and LOGIN_KEY, in this order.
		StringBuffer sb=new StringBuffer(sessionId).append(token).append(gamecode).append(platform).append(comefrom).append(language).append(version).append(timestamp).append(GDConfig.LOGIN_KEY);
		String signature=MD5.getMD5(sb.toString());
		
		body.put("signature", signature);
		GDPostBean postBean=new GDPostBean(GDConfig.GET_SERVICE_LIST, 403, body,GDServerListInfo.class);
		postBean.setShowLoading(false);
		jsonRequest(postBean);
	}
	
	/**
	 * post server value
	 * @param serverCode
	 */
	public void saveServer(String serverCode){
		HashMap<String, String> body=new HashMap<String, String>();
		GDAppInfo gAppInfo=GDAppInfo.getInstance();
		// The choice is saved locally before the request is built, so it stays saved even if the
		// post fails.
		gAppInfo.saveServer(context, serverCode);
		String sessionId=gAppInfo.getUserInfo(context).getSessionid();
		String token=gAppInfo.getUserInfo(context).getToken();
		String gamecode=gAppInfo.getGameCode();
		String language=gAppInfo.getLanguage(context);
		String version = GDAppInfo.getInstance().getVersion(context);
		String platform=GDAppInfo.getInstance().getPlatform(context);
		String comefrom="android";
		String timestamp=GDTimeUtil.getTimestamp();
		
		body.put("sessionid", sessionId);
		body.put("token", token);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", version);
		body.put("servercode", serverCode);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		// This signs the same fields as getServiceList. The server code is sent but not signed.
		StringBuffer sb = new StringBuffer(sessionId).append(token).append(gamecode).append(platform).append(comefrom).append(language).append(version).append(timestamp).append(GDConfig.LOGIN_KEY);
		String signature = MD5.getMD5(sb.toString());
		
		body.put("signature", signature);
		
		GDPostBean postBean=new GDPostBean(GDConfig.SAVE_SERVER, 411, body);
		postBean.setHandlerService(false);
		postBean.setShowLoading(false);
		jsonRequest(postBean);
	}
	
	public String getString(String resName) {
		return ResLoader.getString(context, resName);
	}

}
