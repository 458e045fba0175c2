/*
 * Holds a city's names, its current temperature text and a weather type code.
 */
package com.calvivio.dangzheng.entity;

import java.util.List;
import java.util.Map;

public class SimpleWeather {
	
	public String cityName_en = null ;  //城市英文名称
	public String cityName_zh = null ;  //城市中文名称
	public String temp = null ; //当前温度
	public int type = 0 ; // 天气类型
	
	public SimpleWeather () {
		
	}
	
	public SimpleWeather(String _cityen , String _cityzh , String _temp , int _type) {
		this.cityName_en = _cityen ;
		this.cityName_zh = _cityzh ;
		this.temp = _temp ;
		this.type = _type ;
	}
	
	// val 数组中第一个数据就是今天的数据
	public void fromObject(String cityname , List<Map<String, Object>> val) {
		// Takes the first list entry's "high" value and strips the 高温 label; an empty list or a
		// missing key throws.
		this.temp = val.get(0).get("high").toString().replace("高温", "") ;
		
		this.cityName_zh = cityname;
	}

}
