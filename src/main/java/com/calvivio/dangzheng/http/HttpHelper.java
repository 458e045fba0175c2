/*
 * Static wrappers for the app's server calls, most of them POSTs. Each method builds form fields
 * as name-value pairs, sends them through HttpUtility with a header map, and turns the response
 * text into a JSONObject, a JSONArray, a Gson list of maps or a raw string. There are two header
 * sets. The shared heads map is built once when the class loads and carries the device and package
 * fields. getHeadValues builds a fresh map with only the encoding and user-agent headers. Network
 * and parse errors are printed and turned into null or "" instead of being thrown. The weather
 * call differs: it uses GET and a SAX parse into XmlDao.
 */
package com.calvivio.dangzheng.http;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.DeviceUtility;
import com.calbedor.tools.android.MyLog;
import com.calvivio.dangzheng.UIApplication;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.function.XmlDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Every member is static. Calls share only the heads map and the URL strings, so callers need no
 * instance and no call order beyond class initialisation.
 */
public class HttpHelper {
	/**
	 * Consult endpoints. All but the send endpoint are posted with getHeadValues headers, not the
	 * shared heads; sending goes through postForm with no header map.
	 */
	private static final String URL_Addallow = "http://203.0.113.10/addallow.aspx";
	private static final String URL_CLOSE_CONSULT = "http://203.0.113.10/consults/postclose.aspx";
	private static final String URL_GET_CONSULTList = "http://203.0.113.10/consults/consults.aspx";
	private static final String URL_GET_CONSULT_ID = "http://203.0.113.10/consults/consultforid.aspx";
	private static final String URL_RECEIVE_CONSULT = "http://203.0.113.10/consults/getconsults.aspx";
	private static final String URL_SEND_CONSULT = "http://203.0.113.10/consults/postdata.aspx";

	/**
	 * Radio list endpoint, read only by getRadio. It is package-private and not final, so code in
	 * this package can redirect it.
	 */
	static String URL_Radio = "http://radio.example/v1/colunm.aspx";
	/**
	 * Filled once by the static block below and passed by every method that sends heads. It is
	 * public and not final, so any code may replace or edit it, and later calls then send the
	 * changed headers.
	 */
	public static Map<String, String> heads = null;

	static {
		// Runs on first use of the class and reads the application context, so the application
		// instance must exist before any HttpHelper member is touched.
		heads = new HashMap<String, String>();
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility device = new DeviceUtility();
		heads.put("user-agent", device.getCurrentUserAgent());
		// The mid header value comes from CommonHelper for the application context and is sent on
		// every request that uses heads.
		heads.put("mid", CommonHelper.getMidNotSecret(UIApplication
				.getAppInstance().getApplicationContext()));
		PackageInfo packinfo = CommonHelper.getPackageInfo(UIApplication
				.getAppInstance().getApplicationContext());

		// packinfo is dereferenced directly. If getPackageInfo yields null, this throws, class
		// initialisation fails, and every later use of HttpHelper fails too.
		heads.put("package", packinfo.packageName);
		heads.put("verid", packinfo.versionName);

	}

	/**
	 * The city code is appended after citykey= by getWeatherData, with no encoding.
	 */
	private static String weatherurl = "http://wthrcdn.etouch.cn/WeatherApi?"
			+ "&citykey=";

	// 天气
	public static JSONObject getWeatherData(String citycode) {

		// This local map hides the static heads, so the weather request sends only this fixed user
		// agent and none of the device headers.
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");

		try {
			InputStream in = HttpUtility.httpGetInputStream(weatherurl
					+ citycode, heads);
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// XmlDao reads element names from localName, which only a namespace-aware parser reports
			saxParserFactory.setNamespaceAware(true);
			// 禁止解析外部实体；解析器不支持该特性时忽略
			try {
				saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XmlDao xmldao = new XmlDao();
			// The finally block closes the stream even when parsing throws. getJSON is reached
			// only after a complete parse.
			try {
				saxParser.parse(in, xmldao);
			} finally {
				in.close();
			}
			return xmldao.getJSON();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// Reached on network, parser-setup or SAX errors. Runtime exceptions are not caught here
		// and reach the caller.
		return null;
	}
	private static void initCommonHead(List<NameValuePair> paras) {
	}


	/**
	 * Read from BaseContant.appurl during class initialisation. The URL fields below are
	 * concatenated then, in textual order, so changing APIHEAD later does not change them. File
	 * names are appended with no separator, so appurl must supply any trailing slash.
	 */
	public static String APIHEAD = BaseContant.appurl;
	public static String URL_ColumnsList = APIHEAD + "GetArtMenu.aspx";
	public static String URL_ResList = APIHEAD + "GetArticleList.aspx";
	public static String URL_CheckVersion = APIHEAD + "CheckVersion.aspx";
	public static String URL_AddSuggestion = APIHEAD + "AddSuggestion.aspx";
	public static String URL_areaList = APIHEAD + "GetAreaList.aspx";
	public static String URL_cityList = APIHEAD + "GetCityArea.aspx";
	public static String URL_goodsList = APIHEAD + "GetProductType.aspx";
	public static String URL_ProductType = APIHEAD + "GetProTypeList.Aspx";
	public static String URL_goodsPriceList = APIHEAD + "PriceInfo.aspx";
	public static String URL_supply_demand = APIHEAD + "GetGQList.aspx";
	public static String URL_release = APIHEAD + "AddGQInfo.aspx";
	public static String URL_my_release = APIHEAD + "GetMyGQList.aspx";
	public static String URL_getMessageListPage = APIHEAD
			+ "getMessageListPage.aspx";
	public static String URL_getMessageType = APIHEAD + "GetMessageType.aspx";
	public static String URL_AddMessage = APIHEAD + "AddMessage.aspx";
	public static final String URL_ExpertInfoByField = APIHEAD
			+ "GetExpertMenuList.aspx";

	
	/**
	 * 文章详情的URL
	 */
	public static final String URL_GetArticleInfo = APIHEAD + "GetArticleInfo.aspx";

	/**
	 * 推送详情的URL
	 */
	public static final String URL_PushDetail =APIHEAD + "GetPushArticle.aspx";

	/**
	 * 分享APP
	 */
	public static final String URL_ShareApp = APIHEAD + "GetShareHtml.aspx";
	
	
	/**
	 * Video endpoints used by addplay, getResList(String, int) and the no-argument getColumnsList,
	 * all with getHeadValues headers.
	 */
	static String URL_AddPlayTime_LN = "http://video.example/v1/addplaytime.aspx";
	static String URL_Res_LN = "http://video.example/v1/zy.aspx";
	static String URL_VideoColumnsList_LN = "http://video.example/v1/getcolumn.aspx";

	/** 评论 */
	public static String URL_Reply = APIHEAD + "addReview.aspx";
	/** 获取评论 */
	public static String URL_GetReply = APIHEAD + "GetReviewList.aspx";

	/**
	 * Same path as URL_AddSuggestion; AddSuggestion posts to that constant, not this one.
	 */
	public static String URL_FEEDBACK = APIHEAD + "AddSuggestion.aspx";
	public static String URL_WAP = APIHEAD + "hlht/wap.aspx";

	/**
	 * Posts areaid and typeid with the shared heads and expects a JSON object. A non-JSON body,
	 * like a network error, ends in null.
	 */
	public static JSONObject getColumnsList(String areaCode, String typeId) {
		try {
			System.out.println("进入了getColumnsList");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("areaid", areaCode));
			postData.add(new BasicNameValuePair("typeid", typeId));

			String result = HttpUtility.httpPostString(URL_ColumnsList, heads, postData,
					"utf-8");
			return new JSONObject(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 分页获取文章列表
	public static JSONObject getResList(String Imei, String AreaID,
			String MenuID, String Count, String PageIndex, String KeyWord) {
		// Sends five fields, or six with KeyWord, and expects a JSON object. Returns null on
		// network or JSON failure.
		try {
			System.out.println("进入了getResList111");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("AreaID", AreaID));
			postData.add(new BasicNameValuePair("MenuID", MenuID));
			postData.add(new BasicNameValuePair("Count", Count));
			postData.add(new BasicNameValuePair("PageIndex", PageIndex));
			// KeyWord is added only when MenuID is exactly "0". For example, MenuID "5" with
			// KeyWord "abc" posts five fields and drops the keyword, while MenuID "0" posts all
			// six.
			if ("0".equals(MenuID)) {
				postData.add(new BasicNameValuePair("KeyWord", KeyWord));
			}
			String result = HttpUtility.httpPostString(URL_ResList, heads, postData,
					"utf-8");
			System.out.println("结果：" + result);
			return new JSONObject(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 检查版本更新
	public static String getCheckVersion(String Imei, String verson) {
		try {
			System.out.println("进入了getCheckVersion");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("Version", verson));

			String s = HttpUtility.httpPostString(URL_CheckVersion, heads,
					postData, "utf-8");
			// The body counts as a result only if it contains "http" anywhere, and then it is
			// returned whole. A body such as "none" gives "", the same value a network failure
			// gives, so callers cannot tell the two apart.
			if (s.contains("http")) {
				return s;
			} else {
				return "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 意见反馈
	public static String AddSuggestion(String Imei, String Contents) {
		try {
			System.out.println("进入了AddSuggestion");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("Contents", Contents));
			// Returns the raw response text unchanged; "" only when the post throws.
			return HttpUtility.httpPostString(URL_AddSuggestion, heads,
					postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 分页获取我的留言列表
	public static JSONArray getMessageListPage(List<NameValuePair> postData) {
		// The caller builds the whole form. The body must be a top-level JSON array; otherwise the
		// result stays null.
		JSONArray result = null;
		try {
			String content = HttpUtility.httpPostString(
					URL_getMessageListPage, heads, postData, "utf-8");
			result = new JSONArray(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取自己的咨询列表
	public static JSONObject getConsultList(List<NameValuePair> postData) {
		// Sent with getHeadValues, so the mid, package and verid headers are absent. The raw body
		// is logged before parsing.
		JSONObject result = null;
		try {
			String content = HttpUtility.httpPostString(URL_GET_CONSULTList,
					getHeadValues(), postData, "utf-8");
			// Logged under the same tag that receiveConsult uses, so log lines from the two calls
			// look alike.
			MyLog.d("receiveConsult", content);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 发送咨询
	public static JSONObject sendConsult(Map<String, String> params,
			Map<String, File> files) {
		// Sends params and files as a form through postForm, with no header map, and expects a
		// JSON object. Returns null on failure.
		JSONObject result = null;
		try {
			String content = HttpUtility.postForm(URL_SEND_CONSULT,
					params, files);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 获取自己收到的咨询列表
	public static JSONObject receiveConsult(List<NameValuePair> postData) {
		// Like getConsultList but against the received-consults endpoint; null when the post or
		// the JSON parse fails.
		JSONObject result = null;
		try {
			String content = HttpUtility.httpPostString(URL_RECEIVE_CONSULT,
					getHeadValues(), postData, "utf-8");
			MyLog.d("receiveConsult", content);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 结束会话
	public static JSONObject closeConsult(String consultid) {
		JSONObject result = null;
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// The only form field is consultid; no other common fields are added.
			postData.add(new BasicNameValuePair("consultid", consultid));
			String content = HttpUtility.httpPostString(URL_CLOSE_CONSULT,
					getHeadValues(), postData, "utf-8");
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static JSONArray Addallow(List<NameValuePair> postData) {
		// The response text is ignored and result is never assigned, so the method returns null on
		// success and failure alike; only the post itself matters.
		JSONArray result = null;
		try {
			HttpUtility.httpPostString(URL_Addallow,
					getHeadValues(), postData, "utf-8");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 获取自己咨询详细
	public static JSONArray getConsultByID(List<NameValuePair> postData) {
		// The body must be a JSON array, unlike the other consult calls, which expect objects.
		JSONArray result = null;
		try {
			String content = HttpUtility.httpPostString(URL_GET_CONSULT_ID,
					getHeadValues(), postData, "utf-8");
			MyLog.d("getConsultByID", content);
			result = new JSONArray(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A new map on each call, so callers cannot affect one another's headers. It holds two
	 * entries, unlike the five in the shared heads.
	 */
	private static Map<String, String> getHeadValues() {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility device = new DeviceUtility();
		heads.put("user-agent", device.getCurrentUserAgent());

		return heads;
	}

	/**
	 * 根据传入的URL地址来获取数据
	 * */
	public static JSONObject getResult(List<NameValuePair> postData, String url) {
		// The extra catch of Exception also absorbs runtime errors, so this method never throws;
		// any failure gives null.
		JSONObject result = null;
		try {
			String content = HttpUtility.httpPostString(url, heads, postData,
					"utf-8");
			result = new JSONObject(content);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same post as the overload above, but the arguments are reversed and the raw text is
	 * returned. Failure leaves content as "", not null.
	 */
	public static String getResult(String url, List<NameValuePair> postData) {
		String content = "";
		try {
			content = HttpUtility.httpPostString(url, heads, postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	public static String getWapHtml(String url) {
		String content = "";
		try {
			// Posts with a null field list, so no form data is supplied; the page text comes back
			// as is, or "" on failure.
			content = HttpUtility.httpPostString(url, heads, null, "utf-8");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * 添加留言
	 */
	public static String addMessage(List<NameValuePair> postData) {
		String result = "";
		try {
			// Returns the server's raw reply, or "" if the post throws.
			result = HttpUtility.httpPostString(URL_AddMessage, heads,
					postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	// /////////////////////////////专家库/////////////////////////////////////////////
	/**
	 * 获得所有的类别菜单
	 */
	public static JSONObject GetExpertInfoByField() {
		JSONObject result = null;
		try {
			// The form is empty, so the server receives no fields. Any exception, parse errors
			// included, ends in null.
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			System.out.println("传递的数据是" + postData);
			String content = HttpUtility.httpPostString(URL_ExpertInfoByField,
					getHeadValues(), postData, "utf-8");
			MyLog.d("expert", "获取的数据content是" + content);
			result = new JSONObject(content);
			MyLog.d("expert", "获取的数据result是" + content);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取广播列表
	 */
	public static List<Map<String, Object>> getRadio() {
		try {
			System.out.println("进入了getRadio");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			// Gson maps each JSON object to a Map. JSON numbers arrive as Double values, and an
			// empty body makes fromJson return null, the same as the failure path.
			String result = HttpUtility.httpPostString(URL_Radio,
					getHeadValues(), postData, "utf-8");
			Gson g = new Gson();
			List<Map<String, Object>> list = g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>(){}.getType());
			System.out.println("返回的list------>"+list);
			return list;
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overloads the article getResList by argument types. It posts the column id and the page
	 * number as text, for example 2 becomes "2", and parses a JSON list with Gson.
	 */
	public static List<Map<String, Object>> getResList(String colid, int pageindex) {
		try {
			System.out.println("进入getResList");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("id", colid));
			postData.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			String result = HttpUtility.httpPostString(URL_Res_LN,
					getHeadValues(), postData, "utf-8");

			Gson g = new Gson();
			return g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>() {
					}.getType());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Records a play with a fixed appid of "1". The reply is discarded and errors are only
	 * printed, so callers get no sign of success.
	 */
	public static void addplay(String name, String startime,
			String duration) {
		try {

			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("name", name));
			postData.add(new BasicNameValuePair("startime", startime));
			postData.add(new BasicNameValuePair("duration", duration));
			postData.add(new BasicNameValuePair("appid", "1"));
			HttpUtility.httpPostString(URL_AddPlayTime_LN,
					getHeadValues(), postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument overload fetches video columns as a Gson list, while the two-argument
	 * version returns a JSONObject of article columns.
	 */
	public static List<Map<String, Object>> getColumnsList() {
		try {
			System.out.println("getColumnsList()");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			String result = HttpUtility.httpPostString(URL_VideoColumnsList_LN,
					getHeadValues(), postData, "utf-8");

			Gson g = new Gson();
			return g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>() {
					}.getType());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A GET with the shared heads to a caller-supplied URL that returns the raw text. Failure
	 * gives null here, where getResult(String, List) gives "".
	 */
	public static String getCitys(String url) {
		try {
			return HttpUtility.httpGetString(url, heads);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
