/*
 * Names the style codes that pick how a list item or page block is drawn: each constant is the
 * code string for one layout, such as small-image rows at 1:1 or 4:3, carousels, photo groups,
 * title-only rows, single articles, videos, polls and entry points. Codes must be compared as
 * whole strings, since several share leading characters.
 */
package com.calvivio.dangzheng;

public class ContantShowStyle {
	/**
	 * 普通小图大标题_1大 常规（左侧图片长宽按照1比1比例）
	 */
	public final static String RES0101 = "0101";
	/**
	 * 普通小图大标题_2大 常规（左侧图片长宽按照1比1比例）
	 */
	public final static String RES0124 = "0124";
	/**
	 * 普通小图大标题_3大 常规（左侧图片长宽按照1比1比例）
	 */
	public final static String RES0125 = "0125";
	/**
	 * 普通小图大标题_4大 常规（左侧图片长宽按照1比1比例
	 */
	public final static String RES0126 = "0126";

	/**
	 * 普通小图大标题_1大 常规（左侧图片长宽按照4比3比例）
	 */
	public final static String RES0102 = "0102";
	/**
	 * 普通小图大标题_2大 常规（左侧图片长宽按照4比3比例）
	 */
	public final static String RES0127 = "0127";
	/**
	 * 普通小图大标题_3大 常规（左侧图片长宽按照4比3比例）
	 */
	public final static String RES0128 = "0128";

	/**
	 * 轮播图 新闻s
	 */
	public final static String RES0103 = "0103";

	/**
	 * 新闻图组_自动播放
	 */
	public final static String RES0104 = "0104";

	/**
	 * 新闻图组_手动播放组图
	 */
	public final static String RES0105 = "0105";
	/**
	 * 普通小图
	 */
	public final static String RES0108 = "0108";
	/**
	 * 大图标题
	 */
	public final static String RES0109 = "0109";

	/**
	 * 仅标题_1
	 */
	public final static String RES0110 = "0110";
	/**
	 * 仅标题_2
	 */
	public final static String RES0111 = "0111";

	/**
	 * 单篇新闻_横_无底栏
	 */
	public final static String RES0112 = "0112";
	/**
	 * 单篇新闻_横_有底栏
	 */
	public final static String RES0113 = "0113";

	/**
	 * 单篇新闻_纵_无底栏
	 */
	public final static String RES0114 = "0114";
	/**
	 * 单篇新闻_纵_有底栏
	 */
	public final static String RES0115 = "0115";

	/**
	 * 推荐视频
	 */
	public static final String RES0116 = "0116";
	/**
	 * 9图
	 */
	public static final String RES0117 = "0117";
	/**
	 * 专题视频
	 */
	public static final String RES0118 = "0118";
	/**
	 * 专题视频
	 */
	public static final String RES0119 = "0119";
	/**
	 * 新闻广播
	 */
	public static final String RES0120 = "0120";

	public static final String RES0201 = "0201";
	public static final String RES0202 = "0202";

	public static final String RES0217 = "0217";// 票选
	public static final String RES0218 = "0218";// 投票
	public static final String RES0219 = "0219";// 问答调查

	public static final String RESM1 = "M1";// loadmore

	/**
	 * "98" is a prefix of 9801 to 9805, just as "0105" is a prefix of 010501, so matching by
	 * startsWith would send those items to the wrong style.
	 */
	public static final String RES98 = "98";// 城市列表
	public static final String RES9801 = "9801";// 投稿
	public static final String RES9802 = "9802";// 更多
	public static final String RES9804 = "9804";// 投诉
	public static final String RES9805 = "9805";//注册登陆

	/**
	 * 普通小图大标题_2大 常规（左侧图片长宽按照1比1比例）（带有播放标记）
	 */
	public final static String RES0106 = "0106";

	/**
	 * 专栏列表
	 */
	public final static String RES0228 = "0228";

	/**
	 * 推荐图组
	 */
	public final static String RES010501 = "010501";

}
