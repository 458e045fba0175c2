/*
 * Checks a server for a newer app version on its own thread while dialogs run on the thread that
 * constructed it. run() builds a query from CommonHelper's sign value and the package's version
 * code and name, fetches XML over HTTP, and parses description, downloadurl and md5 with
 * UpdateSAXHandler. The md5 goes to the listener, and the other two decide between an upgrade
 * prompt and a no-update notice, both posted to the field Handler. The prompt's download button
 * hands the URL and save path to ProgressBarDialog, and stopping() halts that download and
 * suppresses later dialogs.
 */
package com.calbedor.tools.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.calbedor.tools.HttpUtility;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CheckUpdateThread extends Thread {
	Context mContext;
	/**
	 * While false (the default), the loading spinner and the "already latest" alert are
	 * suppressed, yet an upgrade prompt is still shown.
	 */
	boolean flag = false;
	final int SHOW_LoadingDialog = 0;
	final int CLOSE_LoadingDialog = 1;
	final int NotUpdating = 2;
	final int UpdatingNotify = 3;
	/**
	 * Cleared by stopping(); run() skips the whole request when it is already false, and the
	 * dialog code checks it before showing anything.
	 */
	private boolean mRunning = true;
	private String mHost = null;
	private String mPageName = null;
	private String mSavePath = null;
	private String extenStr="";
	
	public interface CheckUpdateListener {
		public void onData(String md5);
	}
	
	private CheckUpdateListener mCheckUpdateListener = null;
	public void setCheckUpdateListener(CheckUpdateListener cl) {
		mCheckUpdateListener = cl;
	}
	
	public void setUpdateNotify(boolean notify){
		flag = notify;
	}

	public CheckUpdateThread(Context context, String host, String pageName, String savePath) {
		mContext = context;
		mHost = host;
		mPageName = pageName;
		mSavePath = savePath;
		progressBarDialog = new ProgressBarDialog(mContext);
	}
	
	public CheckUpdateThread(Context context, String host, String pageName, String savePath, String exten) {
		mContext = context;
		mHost = host;
		mPageName = pageName;
		mSavePath = savePath;
		progressBarDialog = new ProgressBarDialog(mContext);
		extenStr = exten;
	}

	public void stopping() {
		mRunning = false;
		if (progressBarDialog != null) {
			progressBarDialog.stop();
		}
	}
	
	private void showDialog() {

		if (mRunning) {
			dialog = new ProgressDialog(mContext);
			// 设置进度条风格，风格为圆形，旋转的
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 标题
			dialog.setTitle("提示");
			// 设置ProgressDialog 提示信息
			dialog.setMessage("正在获取数据...");
			// 设置ProgressDialog 的进度条是否不明确
			dialog.setIndeterminate(false);
			// 设置ProgressDialog 是否可以按退回按键取消
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	/**
	 * Created during construction, so it binds to that thread's Looper; constructing on the UI
	 * thread lets these cases build dialogs while run() executes on this thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_LoadingDialog:
				if (flag)
					showDialog();
				break;
			case CLOSE_LoadingDialog:
				if (flag && dialog.isShowing())
					dialog.dismiss();
				break;
			case NotUpdating:
				if(flag&&dialog.isShowing())
					dialog.dismiss();	
				if(flag){
					AlertDialog ad=new AlertDialog.Builder(mContext).setTitle("提示").setMessage("当前已是最新版本！").setPositiveButton("关闭", null).create();
					ad.show();
				}
				break;
			case UpdatingNotify:
				if(flag&&dialog.isShowing())
					dialog.dismiss();
				// Carries the description, rendered as HTML, and the download URL that the button
				// passes to ProgressBarDialog.initDown with mSavePath.
				final Bundle bundle=(Bundle)msg.obj;
				AlertDialog ad=new AlertDialog.Builder(mContext)
				.setTitle("升级提示")
				.setMessage(Html.fromHtml(bundle.getString("description")))
				.setPositiveButton("下载安装包", new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressBarDialog.setMessage("升级包下载中...");
						progressBarDialog.setCancelable(true);
						progressBarDialog.initDown(bundle.getString("downloadurl"),mSavePath);
						progressBarDialog.Start();
						progressBarDialog.show();
						progressBarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {		
							@Override
							public void onDismiss(DialogInterface dialog) {
								progressBarDialog.stop();
							}
						});
					}
				}).setNegativeButton("关闭", null).create();
				if (mRunning) {
					ad.show();
				}
				break;
			default:
				break;
			}
		}
	};
	ProgressDialog dialog;
	ProgressBarDialog progressBarDialog = null;
	
	@Override
	public void run() {
		try {
			String sign = CommonHelper.getMid(mContext); 
			PackageInfo packageinfo = CommonHelper.getPackageInfo(mContext);
			// With sign "s", versionCode 12 and package "a.b" this gives "?sign=s&ver=12&pn=a.b",
			// and extenStr is appended verbatim after it.
			String query="?sign="+sign+"&ver="+packageinfo.versionCode+"&pn="+packageinfo.packageName;
			String strurl = CommonHelper.getFullUrl(mContext, mHost, mPageName, query+extenStr);
			if (mRunning) {
			handler.sendEmptyMessage(SHOW_LoadingDialog);
			InputStream inputStream  = HttpUtility.httpGetInputStream(strurl);
			SAXParserFactory  factoryxml = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which UpdateSAXHandler compares
			// against tag names.
			factoryxml.setNamespaceAware(true);
			UpdateSAXHandler updatesaxhandler = new UpdateSAXHandler();
			SAXParser parser =factoryxml.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // 不解析外部实体
            xmlReader.setEntityResolver(new EntityResolver() {
            	@Override
            	public InputSource resolveEntity(String publicId, String systemId) {
            		return new InputSource(new StringReader(""));
            	}
            });
            //为Reader指定解析器
            xmlReader.setContentHandler(updatesaxhandler);
            xmlReader.parse(new InputSource(inputStream));
            String md5 = updatesaxhandler.getMark();
            // Only a value longer than 10 characters is forwarded: a 10-character md5 is ignored,
            // while an 11-character one reaches onData.
            if (md5!=null && md5.length()>10) {
            	if (mCheckUpdateListener != null) {
            		mCheckUpdateListener.onData(md5);
            	}
            }
            String description = updatesaxhandler.getDescription();
        	if(description!=null&&!description.equals("-1")){
        		String  downloadurl = updatesaxhandler.getDownloadurl();
        		if(downloadurl!=null&&(downloadurl.startsWith("http://")||downloadurl.startsWith("https://"))){
	    			Bundle bundle=new Bundle();
	    			bundle.putString("description", description);
	    			bundle.putString("downloadurl", downloadurl);
	    			Message msg=handler.obtainMessage(UpdatingNotify,bundle);
	    			handler.sendMessage(msg);
    			}else
    				handler.sendEmptyMessage(NotUpdating);
    		}else
    			handler.sendEmptyMessage(NotUpdating);
			}
		} catch (Exception e) {
			// A failure in CommonHelper, the network or the parser ends the check here without
			// posting any further message.
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the trimmed text of the description, downloadurl and md5 elements; if a tag
	 * repeats, its last occurrence wins.
	 */
	class UpdateSAXHandler extends DefaultHandler {
		String currentTag = null;
		StringBuilder sb = new StringBuilder();
		String description = null;
		String downloadurl = null;
		String mMark = null;
		
		public String getDescription() {
			return description;
		}

		public String getDownloadurl() {
			return downloadurl;
		}

		public String getMark() {
			return mMark;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// An element's text may arrive in several chunks, so it accumulates until endElement.
			sb.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// currentTag is cleared after each element ends, so an enclosing element's end tag is
			// skipped and only leaf elements are captured. The whitespace gathered between
			// elements is removed by trim.
			if (currentTag!=null && localName!=null) {
				String strText = sb.toString().trim();
				if (currentTag.equals("description")) {
					description = strText;
				} else if(currentTag.equals("downloadurl")) {
					downloadurl = strText;
				} else if (currentTag.equals("md5")) {
					mMark = strText;
				}
				sb.setLength(0);
				currentTag = null;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
		}
	}
}
