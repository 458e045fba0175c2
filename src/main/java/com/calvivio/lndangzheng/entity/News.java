/*
 * Plain data holder for one article record: each private field has a getter and setter that only
 * read or write it, with no validation or conversion. It implements Serializable and every field
 * is an int, String or boolean, so a News can be put in an Intent extra or Bundle and rebuilt on
 * the other side.
 */
package com.calvivio.lndangzheng.entity;

import java.io.Serializable;

public class News implements Serializable{
	/**
	 * Numeric fields default to 0 and String fields to null until a setter runs, and getters
	 * return these defaults unchanged.
	 */
	private int ArtID;
	private String ArtName;
	private String KeyWords;
	private String Contents;
	private int MenuID;
	private String Author;
	/**
	 * IsCheck is held as an int, while IsHead and ReviewCount below are Strings, so this class
	 * does no numeric parsing for those two.
	 */
	private int IsCheck;
	private String LunImg;
	private int ArtType;
	private int Types;
	private String Keys;
	/**
	 * Date fields are raw Strings: no parsing or format check happens here, so any text that is
	 * set is returned as is.
	 */
	private String PublishDate;
	private String Imgurl;
	private String Url;
	private String RemoteID;
	private String Source;
	private String StarDate;
	private String EndDate;
	private String ArtCss;
	private String IsHead;
	private String ReviewCount;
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
	 * Extra flag kept apart from the article fields; it starts false and changes only through
	 * setNotificationNews.
	 */
	private boolean isNotificationNews = false;
	public boolean isNotificationNews() {
		return isNotificationNews;
	}
	/**
	 * The setter drops the "is" prefix, giving the JavaBean boolean pair isNotificationNews and
	 * setNotificationNews.
	 */
	public void setNotificationNews(boolean isNotificationNew) {
		this.isNotificationNews = isNotificationNew;
	}
}
