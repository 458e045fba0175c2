package com.calbedor.tools;

/**
 * 框架公用地址：由应用在运行时赋值，默认为空
 */
public class Contant {

	/** 脚本更新服务地址 */
	public static String HostUrl2 = "";

	/** 脚本更新页面 */
	public static String UpdateScriptPage = "";
}
