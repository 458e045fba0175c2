/*
 * Holds four static lookup tables keyed by weather description text, filled once by the static
 * initializer when the class loads. Three tables map the same texts to one-element arrays of
 * drawable resource ids, each drawing on its own drawable set (bd, md, wd), and the fourth maps
 * texts to a numeric category. Callers read the public maps directly with get. Keys must match the
 * text exactly, and a text without an entry yields null. The maps are not synchronized and stay
 * writable, so a put by any code changes the result for every later reader.
 */
package com.calvivio.dangzheng.function;

import com.calvivio.dz.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherHelper {

	/**
	 * Maps texts to icons from the bd set, one resource id per entry, wrapped in an int[] so it
	 * shares a value type with the other two icon maps; unlike them it has no "霾" key.
	 */
	public static Map<String, int[]> weatherlist = null;
	
	/**
	 * Maps texts to icons from the md set; several texts reuse another entry's id, noted below.
	 */
	public static Map<String, int[]> weatherlist3 = null;
	
	/**
	 * Maps texts to icons from the wd set, with the same keys as weatherlist3; "多云转阴" and "霾"
	 * reuse wd2 and wd30.
	 */
	public static Map<String, int[]> weatherlist2 = null;
	
	/**
	 * Maps texts to a category code from 1 to 4 rather than to a drawable. get returns null for
	 * texts outside the table, such as "没信号", so unboxing that result to int throws
	 * NullPointerException.
	 */
	public static Map<String,Integer> weatherlist1 = null;
	
	static{
		
		// Runs once at class initialization, before any static field can be read, so callers never
		// see these maps as null; a repeated put with the same key replaces the entry rather than
		// adding one.
		weatherlist = new HashMap<String, int[]>();
		weatherlist.put("晴", new int[]{R.drawable.bd1});
		weatherlist.put("多云", new int[]{R.drawable.bd2});
		// Points to wd2 from the wd set, not a bd drawable, so this text shows in weatherlist the
		// same icon that "多云" gets in weatherlist2.
		weatherlist.put("多云转阴", new int[]{R.drawable.wd2});
		weatherlist.put("阴", new int[]{R.drawable.bd3});
		weatherlist.put("阵雨", new int[]{R.drawable.bd4});
		weatherlist.put("雷阵雨", new int[]{R.drawable.bd5});
		weatherlist.put("雷阵雨伴有冰雹", new int[]{R.drawable.bd6});
		weatherlist.put("雨夹雪", new int[]{R.drawable.bd7});
		weatherlist.put("小雨", new int[]{R.drawable.bd8});
		weatherlist.put("中雨", new int[]{R.drawable.bd9});
		weatherlist.put("大雨", new int[]{R.drawable.bd10});
		weatherlist.put("暴雨", new int[]{R.drawable.bd11});
		weatherlist.put("大暴雨", new int[]{R.drawable.bd12});
		weatherlist.put("特大暴雨", new int[]{R.drawable.bd13});
		// Uses bd17, the same id as "大雪" below, so both texts give one icon in this table.
		weatherlist.put("阵雪", new int[]{R.drawable.bd17});
		weatherlist.put("小雪", new int[]{R.drawable.bd15});
		weatherlist.put("中雪", new int[]{R.drawable.bd16});
		weatherlist.put("大雪", new int[]{R.drawable.bd17});
		weatherlist.put("暴雪", new int[]{R.drawable.bd18});
		weatherlist.put("雾", new int[]{R.drawable.bd19});
		weatherlist.put("冻雨", new int[]{R.drawable.bd20});
		weatherlist.put("沙尘暴", new int[]{R.drawable.bd21});
		weatherlist.put("小到中雨", new int[]{R.drawable.bd22});
		weatherlist.put("中到大雨", new int[]{R.drawable.bd23});
		weatherlist.put("大到暴雨", new int[]{R.drawable.bd24});
		weatherlist.put("暴雨到大暴雨", new int[]{R.drawable.bd25});
		weatherlist.put("大暴雨到特大暴雨", new int[]{R.drawable.bd26});
		weatherlist.put("小到中雪", new int[]{R.drawable.bd27});
		weatherlist.put("中到大雪", new int[]{R.drawable.bd28});
		weatherlist.put("大到暴雪", new int[]{R.drawable.bd29});
		weatherlist.put("浮尘", new int[]{R.drawable.bd30});
		weatherlist.put("扬沙", new int[]{R.drawable.bd31});
		weatherlist.put("强沙尘暴", new int[]{R.drawable.bd32});
		weatherlist.put("没信号", new int[]{R.drawable.bd33});
		
		weatherlist3 = new HashMap<String, int[]>();
		weatherlist3.put("晴", new int[]{R.drawable.md1});
		weatherlist3.put("多云", new int[]{R.drawable.md2});
		// Shares md2 with "多云", so the two texts are not told apart here.
		weatherlist3.put("多云转阴", new int[]{R.drawable.md2});
		weatherlist3.put("阴", new int[]{R.drawable.md3});
		weatherlist3.put("阵雨", new int[]{R.drawable.md4});
		weatherlist3.put("雷阵雨", new int[]{R.drawable.md5});
		weatherlist3.put("雷阵雨伴有冰雹", new int[]{R.drawable.md6});
		weatherlist3.put("雨夹雪", new int[]{R.drawable.md7});
		weatherlist3.put("小雨", new int[]{R.drawable.md8});
		weatherlist3.put("中雨", new int[]{R.drawable.md9});
		weatherlist3.put("大雨", new int[]{R.drawable.md10});
		weatherlist3.put("暴雨", new int[]{R.drawable.md11});
		weatherlist3.put("大暴雨", new int[]{R.drawable.md12});
		weatherlist3.put("特大暴雨", new int[]{R.drawable.md13});
		weatherlist3.put("阵雪", new int[]{R.drawable.md14});
		weatherlist3.put("小雪", new int[]{R.drawable.md15});
		weatherlist3.put("中雪", new int[]{R.drawable.md16});
		weatherlist3.put("大雪", new int[]{R.drawable.md17});
		weatherlist3.put("暴雪", new int[]{R.drawable.md18});
		weatherlist3.put("雾", new int[]{R.drawable.md19});
		weatherlist3.put("冻雨", new int[]{R.drawable.md20});
		weatherlist3.put("沙尘暴", new int[]{R.drawable.md21});
		weatherlist3.put("小到中雨", new int[]{R.drawable.md22});
		weatherlist3.put("中到大雨", new int[]{R.drawable.md23});
		weatherlist3.put("大到暴雨", new int[]{R.drawable.md24});
		weatherlist3.put("暴雨到大暴雨", new int[]{R.drawable.md25});
		weatherlist3.put("大暴雨到特大暴雨", new int[]{R.drawable.md26});
		weatherlist3.put("小到中雪", new int[]{R.drawable.md27});
		weatherlist3.put("中到大雪", new int[]{R.drawable.md28});
		weatherlist3.put("大到暴雪", new int[]{R.drawable.md29});
		weatherlist3.put("浮尘", new int[]{R.drawable.md30});
		// Shares md30 with "浮尘"; this key exists only here and in weatherlist2.
		weatherlist3.put("霾", new int[]{R.drawable.md30});
		weatherlist3.put("扬沙", new int[]{R.drawable.md31});
		weatherlist3.put("强沙尘暴", new int[]{R.drawable.md32});
		// "没信号" gets md1, the same icon as "晴".
		weatherlist3.put("没信号", new int[]{R.drawable.md1});
		
		weatherlist2 = new HashMap<String, int[]>();
		weatherlist2.put("晴", new int[]{R.drawable.wd1});
		weatherlist2.put("多云", new int[]{R.drawable.wd2});
		weatherlist2.put("多云转阴", new int[]{R.drawable.wd2});
		weatherlist2.put("阴", new int[]{R.drawable.wd3});
		weatherlist2.put("阵雨", new int[]{R.drawable.wd4});
		weatherlist2.put("雷阵雨", new int[]{R.drawable.wd5});
		weatherlist2.put("雷阵雨伴有冰雹", new int[]{R.drawable.wd6});
		weatherlist2.put("雨夹雪", new int[]{R.drawable.wd7});
		weatherlist2.put("小雨", new int[]{R.drawable.wd8});
		weatherlist2.put("中雨", new int[]{R.drawable.wd9});
		weatherlist2.put("大雨", new int[]{R.drawable.wd10});
		weatherlist2.put("暴雨", new int[]{R.drawable.wd11});
		weatherlist2.put("大暴雨", new int[]{R.drawable.wd12});
		weatherlist2.put("特大暴雨", new int[]{R.drawable.wd13});
		weatherlist2.put("阵雪", new int[]{R.drawable.wd14});
		weatherlist2.put("小雪", new int[]{R.drawable.wd15});
		weatherlist2.put("中雪", new int[]{R.drawable.wd16});
		weatherlist2.put("大雪", new int[]{R.drawable.wd17});
		weatherlist2.put("暴雪", new int[]{R.drawable.wd18});
		weatherlist2.put("雾", new int[]{R.drawable.wd19});
		weatherlist2.put("冻雨", new int[]{R.drawable.wd20});
		weatherlist2.put("沙尘暴", new int[]{R.drawable.wd21});
		weatherlist2.put("小到中雨", new int[]{R.drawable.wd22});
		weatherlist2.put("中到大雨", new int[]{R.drawable.wd23});
		weatherlist2.put("大到暴雨", new int[]{R.drawable.wd24});
		weatherlist2.put("暴雨到大暴雨", new int[]{R.drawable.wd25});
		weatherlist2.put("大暴雨到特大暴雨", new int[]{R.drawable.wd26});
		weatherlist2.put("小到中雪", new int[]{R.drawable.wd27});
		weatherlist2.put("中到大雪", new int[]{R.drawable.wd28});
		weatherlist2.put("大到暴雪", new int[]{R.drawable.wd29});
		weatherlist2.put("浮尘", new int[]{R.drawable.wd30});
		weatherlist2.put("霾", new int[]{R.drawable.wd30});
		weatherlist2.put("扬沙", new int[]{R.drawable.wd31});
		weatherlist2.put("强沙尘暴", new int[]{R.drawable.wd32});
		weatherlist2.put("没信号", new int[]{R.drawable.wd33});
		
		// Groups the texts into codes: 1 clear, 2 cloud, fog or dust, 3 rain, 4 snow or sleet.
		// "多云转阴" and "霾" have no entry, so get returns null for them.
		weatherlist1 = new HashMap<String,Integer>();
		weatherlist1.put("晴", 1);
		weatherlist1.put("多云", 2);
		weatherlist1.put("阴", 2);
		weatherlist1.put("扬沙", 2);
		weatherlist1.put("强沙尘暴", 2);
		weatherlist1.put("雾", 2);
		weatherlist1.put("浮尘", 2);
		weatherlist1.put("沙尘暴", 2);
		weatherlist1.put("阵雨", 3);
		weatherlist1.put("雷阵雨", 3);
		weatherlist1.put("雷阵雨伴有冰雹", 3);
		weatherlist1.put("小雨", 3);
		weatherlist1.put("中雨", 3);
		weatherlist1.put("大雨", 3);
		weatherlist1.put("暴雨", 3);
		weatherlist1.put("大暴雨", 3);
		weatherlist1.put("特大暴雨", 3);
		weatherlist1.put("冻雨", 3);
		weatherlist1.put("小到中雨", 3);
		weatherlist1.put("中到大雨", 3);
		weatherlist1.put("大到暴雨", 3);
		weatherlist1.put("暴雨到大暴雨", 3);
		weatherlist1.put("大暴雨到特大暴雨", 3);
		weatherlist1.put("小到中雪", 4);
		weatherlist1.put("中到大雪", 4);
		weatherlist1.put("大到暴雪", 4);
		weatherlist1.put("雨夹雪", 4);
		weatherlist1.put("阵雪", 4);
		weatherlist1.put("小雪", 4);
		weatherlist1.put("中雪", 4);
		weatherlist1.put("大雪", 4);
		weatherlist1.put("暴雪", 4);
	}
}
