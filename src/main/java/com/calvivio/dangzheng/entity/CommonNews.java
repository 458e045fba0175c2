/*
 * Serializable data holder for one article: ids, title, body, author, dates kept as strings, image
 * and link URLs, carousel image, review count and a flag marking news that came from a
 * notification. It has no logic; each field is read and written through its own accessor pair.
 * Being Serializable lets an instance travel inside an Intent or Bundle extra.
 */
package com.calvivio.dangzheng.entity;

import java.io.Serializable;

public class CommonNews implements Serializable {
	/**
	 * Fields use capitalised names, and each setter takes a lower-case parameter and assigns it to
	 * the field without this.
	 */
	private int ArtID ;
	private String ArtName ;
	private String KeyWords ;
	private String Contents ;
	private int MenuID ;
	private String Author ;
	private int IsCheck ;
	private int ArtType ;
	/**
	 * Types and the lower-case type below are two separate fields, reached through getTypes and
	 * getType respectively.
	 */
	private int Types ;
	private String Keys ;
	/**
	 * Publish, start and end dates are kept as strings, so the code here does no parsing or
	 * validation of their form.
	 */
	private String PublishDate ;
	private String Imgurl ;
	private String Url ; 
	private String RemoteID ;
	private int type ; //定制推送的栏目类型，包含头条，轮播等等
	private String Source ; //来源
	private String StarDate ;  //起始时间
	private String EndDate ; //结束时间
	private String LunImg ; //轮播图

	/**
	 * Review count and the head flag are strings, not numbers or booleans, so callers must convert
	 * them themselves.
	 */
	private String ReviewCount;
	private String ArtCss;
	private String IsHead;
	
	// 是否为通知消息的新闻
	private boolean isNotificationNews = false;

	public int getArtID() {
		return ArtID;
	}

	public void setArtID(int artID) {
		ArtID = artID;
	}

	public String getArtName() {
		return ArtName;
	}

	public void setArtName(String artName) {
		ArtName = artName;
	}

	public String getKeyWords() {
		return KeyWords;
	}

	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public int getMenuID() {
		return MenuID;
	}

	public void setMenuID(int menuID) {
		MenuID = menuID;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public int getIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(int isCheck) {
		IsCheck = isCheck;
	}

	public int getArtType() {
		return ArtType;
	}

	public void setArtType(int artType) {
		ArtType = artType;
	}

	public int getTypes() {
		return Types;
	}

	public void setTypes(int types) {
		Types = types;
	}

	public String getKeys() {
		return Keys;
	}

	public void setKeys(String keys) {
		Keys = keys;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getImgurl() {
		return Imgurl;
	}

	public void setImgurl(String imgurl) {
		Imgurl = imgurl;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getRemoteID() {
		return RemoteID;
	}

	public void setRemoteID(String remoteID) {
		RemoteID = remoteID;
	}
	
	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getStarDate() {
		return StarDate;
	}

	public void setStarDate(String starDate) {
		StarDate = starDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getLunImg() {
		return LunImg;
	}

	public void setLunImg(String lunImg) {
		LunImg = lunImg;
	}

	public String getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(String reviewCount) {
		ReviewCount = reviewCount;
	}

	public String getArtCss() {
		return ArtCss;
	}

	public void setArtCss(String artCss) {
		ArtCss = artCss;
	}

	public String getIsHead() {
		return IsHead;
	}

	public void setIsHead(String isHead) {
		IsHead = isHead;
	}

	/**
	 * The bean property is notificationNews: the getter is isNotificationNews and the setter is
	 * setNotificationNews.
	 */
	public boolean isNotificationNews() {
		return isNotificationNews;
	}

	public void setNotificationNews(boolean isNotificationNews) {
		this.isNotificationNews = isNotificationNews;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
