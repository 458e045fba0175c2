/*
 * Builds one JSONObject from a weather XML document as a SAX parser streams it through this
 * handler. startDocument creates the result, text buffer and two arrays; startElement raises flags
 * for block elements; characters collects text; endElement files that text under a key chosen by
 * the flags, then closes blocks and clears the buffer. Each weather and zhishu block becomes one
 * object appended to its array, attached when the parent element closes.
 */
package com.calvivio.dangzheng.function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns a weather XML response into a JSONObject.
 */
public class XmlDao extends DefaultHandler {

	private JSONObject json;
	private JSONArray jarrayweather = null;
	private JSONObject jsonweather = null;

	private JSONArray jarrayzhishu = null;
	private JSONObject jsonzhishu = null;

	/**
	 * Text gathered since the last end tag; created in startDocument, so characters needs that
	 * call first.
	 */
	private StringBuffer bufferInfo = null;
	// 预报
	private boolean weather = false;
	/**
	 * day and night tell endElement whether type, fengxiang and fengli belong to the daytime or
	 * nighttime half of a forecast day.
	 */
	private boolean day = false;
	private boolean night = false;

	// 指数
	private boolean zhishu = false;

	private boolean environment = false;

	public XmlDao() {
		super();
	}

	/**
	 * Returns null before startDocument; arrays and the updatetime stamp appear only as their
	 * closing tags arrive.
	 */
	public JSONObject getJSON() {
		return json;
	}

	/**
	 * 收集元素文本
	 * */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends because a parser may deliver one element's text in several chunks.
		bufferInfo.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {

	}

	/**
	 * 结束元素
	 * */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Removes every whitespace character, inner ones too, so " 东南 风 " becomes "东南风". For an
		// element with children this holds only the text after its last child.
		String value = bufferInfo.toString().replaceAll("[\\s\\n\\t]*", "")
				.trim();
		try {

			// Inside weather, date, high and low go onto the day object; inside zhishu, three
			// fields go onto the entry; anything else lands on the top level, so a top-level
			// fengli is kept only when no weather block is open.
			if (weather) {
				if (localName.equalsIgnoreCase("date")) {
					jsonweather.put(localName, value);
				} else if (localName.equalsIgnoreCase("high")) {
					jsonweather.put(localName, value);
				} else if (localName.equalsIgnoreCase("low")) {
					jsonweather.put(localName, value);
				}

				// For <day><type>晴</type></day> this stores daytype=晴; the flag is cleared only
				// further down, when </day> closes.
				if (day) {
					if (localName.equalsIgnoreCase("type")) {
						jsonweather.put("daytype", value);
					} else if (localName.equalsIgnoreCase("fengxiang")) {
						jsonweather.put("dayfx", value);
					} else if (localName.equalsIgnoreCase("fengli")) {
						jsonweather.put("dayfl", value);
					}
				}
				if (night) {
					if (localName.equalsIgnoreCase("type")) {
						jsonweather.put("nighttype", value);
					} else if (localName.equalsIgnoreCase("fengxiang")) {
						jsonweather.put("nightfx", value);
					} else if (localName.equalsIgnoreCase("fengli")) {
						jsonweather.put("nightfl", value);
					}
				}
			} else if (zhishu) {
				if (localName.equalsIgnoreCase("name")) {
					jsonzhishu.put(localName, value);
				} else if (localName.equalsIgnoreCase("value")) {
					jsonzhishu.put(localName, value);
				} else if (localName.equalsIgnoreCase("detail")) {
					jsonzhishu.put(localName, value);
				}
			} else {
				if (localName.equalsIgnoreCase("city")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("updatetime")) {
					json.put("time", value);
				} else if (localName.equalsIgnoreCase("wendu")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("fengli")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("shidu")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("fengxiang")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("aqi")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("pm25")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("suggest")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("quality")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("MajorPollutants")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("o3")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("co")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("pm10")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("so2")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("no2")) {
					json.put(localName, value);
				} else if (localName.equalsIgnoreCase("time")) {
					// The air-quality time in the environment block keeps its own key, so it does
					// not overwrite the document's update time stored under "time".
					json.put(environment ? "environmenttime" : localName, value);
				}
			}

			// Runs after the field step, so a closing tag is first tried as a field and then ends
			// its block; without these resets later elements would be filed under the wrong block.
			if (localName.equalsIgnoreCase("day")) {
				day = false;
			} else if (localName.equalsIgnoreCase("night")) {
				night = false;
			} else if (localName.equalsIgnoreCase("weather")) {
				weather = false;
				jarrayweather.put(jsonweather);
				jsonweather = null;
			} else if (localName.equalsIgnoreCase("forecast")) {
				json.put("weathers", jarrayweather);
			} else if (localName.equalsIgnoreCase("zhishu")) {
				zhishu = false;
				jarrayzhishu.put(jsonzhishu);
				jsonzhishu = null;
			} else if (localName.equalsIgnoreCase("zhishus")) {
				json.put("zhishus", jarrayzhishu);
			} else if (localName.equalsIgnoreCase("environment")) {
				environment = false;
			} else if (localName.equalsIgnoreCase("resp")) {
				// Stores the parse time as milliseconds, a number, while the document's updatetime
				// text sits under "time".
				json.put("updatetime", System.currentTimeMillis());
			}
		} catch (Exception e) {
			// A failing put is printed and swallowed so parsing continues, and the buffer is still
			// cleared.
			e.printStackTrace();
		}

		bufferInfo.delete(0, bufferInfo.length());

	}

	/**
	 * 开始解析xml文档
	 * */
	@Override
	public void startDocument() throws SAXException {
		// Fresh containers for each document; the block flags are not reset here.
		json = new JSONObject();
		bufferInfo = new StringBuffer();
		jarrayweather = new JSONArray();
		jarrayzhishu = new JSONArray();
	}

	/**
	 * 开始解析元素
	 * */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only block elements set state here; leaf elements wait for their end tag.
		if ("weather".equalsIgnoreCase(localName)) {
			weather = true;
			jsonweather = new JSONObject();
		} else if ("zhishu".equalsIgnoreCase(localName)) {
			zhishu = true;
			jsonzhishu = new JSONObject();
		} else if ("day".equalsIgnoreCase(localName)) {
			day = true;
		} else if ("night".equalsIgnoreCase(localName)) {
			night = true;
		} else if ("environment".equalsIgnoreCase(localName)) {
			environment = true;
		}
	}
}
