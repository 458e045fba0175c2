/*
 * Plain data holder for one row of the shared column table: a column id, a parent id that links
 * columns into a tree, display settings such as icon path and visibility, feature flags for
 * comments, sharing and collecting, and an optional URL for pages shown directly in a web view. It
 * has no logic; callers fill it and read it back through the matching getters and setters.
 */
package com.calvivio.dangzheng.entity;

/**
 * 公共的栏目，对应于表公共栏目
 */

public class CommonColumn {

	private String columnId;    //栏目ID
	private String columnName;  //栏目名称
	private String parentId;    //父id
	private String imgUrl;      //栏目图标的路径（地址：URL/img/icon/）
	/**
	 * Since an int field starts at 0, a column is visible unless set to -1.
	 */
	private int isShow;         //是否显示。（0:显示；-1:隐藏）
	/**
	 * Held as an int, not a long or a date object.
	 */
	private int timeStamp;
	private String typeid;
	private String areacode;
	private String remoteid;
	private int atype;
	/**
	 * The sense runs opposite to the three flags below: 0 turns carousel on, and a fresh object
	 * defaults to carousel.
	 */
	private int isLun;			//是否轮播。0:轮播；1：不轮播
	/**
	 * Here 1 means allowed, so a fresh object defaults to comments, sharing and collecting all
	 * being off.
	 */
	private int isreview ;  	//是否可以评论，0是不可以，1是可以
	private int isshare ;   	//是否可以分享，0是不可以，1是可以
	private int iscollect ;  	//是否可以收藏，0是不可以，1是可以
	private String dataurl ;	//如果是跳转到webview直接加载，则存相应的url
	private String description ; //描述
	
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getIsShow() {
		return isShow;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public int getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getRemoteid() {
		return remoteid;
	}
	public void setRemoteid(String remoteid) {
		this.remoteid = remoteid;
	}
	public int getAtype() {
		return atype;
	}
	public void setAtype(int atype) {
		this.atype = atype;
	}
	public int getIsreview() {
		return isreview;
	}
	public void setIsreview(int isreview) {
		this.isreview = isreview;
	}
	public int getIsshare() {
		return isshare;
	}
	public void setIsshare(int isshare) {
		this.isshare = isshare;
	}
	public int getIscollect() {
		return iscollect;
	}
	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}
	public String getDataurl() {
		return dataurl;
	}
	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getIsLun() {
		return isLun;
	}
	public void setIsLun(int isLun) {
		this.isLun = isLun;
	}
	
	
}
