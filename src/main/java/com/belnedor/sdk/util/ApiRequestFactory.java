/*
 * Builds request bodies for numbered API actions. Static blocks copy action ids from MarketAPI
 * into lookup lists and derive the ids that are not cached. getRequestEntity picks the body format
 * from whichever list holds the action: an XML document, a key=value query string, or a JSON
 * object. Each format is built from a HashMap of parameters, and any other parameter type gives an
 * empty or bare body.
 */
package com.belnedor.sdk.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         所有的request对象 和response对象处理方法均可写在这里
 */
public class ApiRequestFactory {
	public static ArrayList<Integer> S_XML_REQUESTS = new ArrayList<Integer>();
	public static ArrayList<Integer> S_JSON_REQUESTS = new ArrayList<Integer>();
	public static ArrayList<Integer> S_GET_REQUESTS = new ArrayList<Integer>();

	static {
		for (int i : MarketAPI.API_GET_ACTION) {
			S_GET_REQUESTS.add(i);
		}
	}

	// ucenter的api 只支持post方式
	static ArrayList<Integer> UCENTER_API = new ArrayList<Integer>() ;
	static {
		for (int i : MarketAPI.API_POST_ACTION) {
			UCENTER_API.add(i);
		}
	}
	// ucenter的 不需要被缓存的接口 都放在这里
	public static ArrayList<String> API_NO_CACHE_MAP = new ArrayList<String>();

	// 在api_cache里面的接口需要缓存，从列表中移除
	static {
		// Collects every GET and POST id, then turns each one into a string so the cache ids can
		// be removed by value.
		ArrayList<Object> list = new ArrayList();

		for (int i : MarketAPI.API_GET_ACTION) {
			list.add(i);
		}
		for (int i : MarketAPI.API_POST_ACTION) {
			list.add(i);
		}

		Object[] objs = list.toArray();
		for (Object obj : objs) {
			API_NO_CACHE_MAP.add(obj.toString());
		}

		for (int id : MarketAPI.API_CACHE) {
			// remove drops only the first match. With GET {1,2}, POST {2,3} and cache {2}, the
			// list "1","2","2","3" becomes "1","2","3".
			API_NO_CACHE_MAP.remove("" + id);
		}
	}

	/**
	 * 生成请求
	 */
	public static String getRequestEntity(int action, Object params)
			throws UnsupportedEncodingException {
		// The lists are checked in this order, so an action found in more than one list uses the
		// first match. An action found in none gives null.
		if (S_XML_REQUESTS.contains(action)) {
			return getXmlRequest(params);
		} else if (S_GET_REQUESTS.contains(action)) {
			return getGetRequest(params);
		} else if (UCENTER_API.contains(action)){
			// POST-only actions still get a key=value body, the same as GET actions.
			return getGetRequest(params);
		} else if (S_JSON_REQUESTS.contains(action)) {
			return getJsonRequest(action, params);
		}
		return null;
	}

	private static String getXmlRequest(Object params) throws UnsupportedEncodingException {
		return generateXmlRequestBody(params);
	}

	private static String getJsonRequest(int action, Object params) throws UnsupportedEncodingException {
		return generateJsonRequestBody(params);
	}

	private static String getGetRequest(Object params) throws UnsupportedEncodingException {
		return generateGetRequestBody(params);
	}

	/**
	 * 生成XML的请求
	 */
	private static String generateXmlRequestBody(Object params) {
		if (params == null) {
			return "<request version=\"2\"></request>";
		}
		if (params instanceof HashMap) {
			HashMap<String, Object> map = (HashMap<String, Object>) params;
			StringBuilder sb = new StringBuilder();
			sb.append("<request version=\"2\"");
			if (map.containsKey("local_version")) {
				sb.append(" local_version=\"" + map.get("local_version") + "\" ");
				// Removes local_version from the caller's map, so it is not written again as a
				// child element. For example {local_version:5, a:x} gives <request version="2"
				// local_version="5" ><a>x</a></request>.
				map.remove("local_version");
			}
			sb.append(">");
			// Elements appear in HashMap iteration order, so their order is not fixed.
			Set<String> set = map.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if ("upgradeList".equals(key)) {
					sb.append("<products>");
					// The value under upgradeList must be a List of PackageInfo, otherwise the
					// cast or the loop throws.
					List<PackageInfo> infos = (List<PackageInfo>) map.get(key);
					for (PackageInfo info : infos) {
						sb.append("<product package_name=\"");
						sb.append(info.packageName);
						sb.append("\" version_code=\"");
						sb.append(info.versionCode);
						sb.append("\"/>");
					}
					sb.append("</products>");
				} else if ("appList".equals(key)) {
					// appList always gives an empty <apps></apps> element, whatever its value is.
					sb.append("<apps>");
					sb.append("</apps>");
				}
				// 單獨加上
				else {
					sb.append("<");
					sb.append(key);
					sb.append(">");
					sb.append(map.get(key));
					sb.append("</");
					sb.append(key);
					sb.append(">");
				}
			}
			sb.append("</request>");
			return sb.toString();
		} else {
			return "<request version=\"2\"></request>";
		}

	}

	/**
	 * 组装成为get请求方式
	 */
	private static String generateGetRequestBody(Object params) {
		if (params == null) {
			return "";
		}

		if (params instanceof HashMap) {
			HashMap<String, Object> map = (HashMap<String, Object>) params;
			Iterator<String> iterator = map.keySet().iterator();
			StringBuffer buffer = new StringBuffer();
			String key;
			try {
				while (iterator.hasNext()) {
					key = iterator.next();
					// The value is converted with string concatenation, so a null value is written
					// as the text null.
					buffer.append(key + "=" + map.get(key) + "&");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			if (buffer.length() == 0) {
				return "";
			}
			// Drops the trailing ampersand, so {a:1,b:2} gives a=1&b=2, in map order. An empty map
			// returns "" through the length check above.
			return buffer.substring(0, buffer.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * 生成Json的请求
	 */
	private static String generateJsonRequestBody(Object params) {
		if (params == null) {
			return "";
		}

		if (params instanceof HashMap) {
			HashMap<String, Object> map = (HashMap<String, Object>) params;
			Iterator<String> iterator = map.keySet().iterator();
			JSONObject json = new JSONObject();
			String key;
			try {
				while (iterator.hasNext()) {
					key = iterator.next();
					// JSONObject.put can throw, for example on a NaN number, and then the whole
					// body becomes "". An empty map gives {}.
					json.put(key, map.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
			return json.toString();
		} else {
			return "";
		}
	}

	/**
	 * Pairs of a character and its XML entity. The ampersand comes first so that entities added
	 * later are not escaped again.
	 */
	private final static String REPLACE[] = { "&", "&amp;", "\"", "&quot;", "'",
			"&apos;", "<", "&lt;", ">", "&gt;" };

	/**
	 * 转义XML特殊字符
	 */
	private static String wrapText(String string) {
		if (!TextUtils.isEmpty(string)) {
			int count = REPLACE.length;
			// Steps through the array in pairs, for example a<b becomes a&lt;b. Null or empty
			// input returns "".
			for (int i = 0; i < count; i += 2) {
				string = string.replace(REPLACE[i], REPLACE[i + 1]);
			}
		} else {
			string = "";
		}
		return string;
	}
}
