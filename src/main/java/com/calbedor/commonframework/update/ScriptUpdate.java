/*
 * Downloads the latest script settings XML into the temp directory and passes it to
 * ScriptUpdateHelper for parsing and storage. The request headers carry Base64 values read from
 * SharedPreferences.
 */
package com.calbedor.commonframework.update;

import android.content.Context;

import com.calbedor.tools.Base64;
import com.calbedor.tools.Contant;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class ScriptUpdate extends BaseUpdate{

	public ScriptUpdate(Context context, boolean isForceUpdate) {
		super(context, isForceUpdate);
	}

	@Override
	protected String getDataHead() {
		String fileName=null;
		String url=CommonHelper.getFullUrl(mContext, Contant.HostUrl2, Contant.UpdateScriptPage,"?pm=android&p=0");
		// This is the same preference file and key that ApplicationInit.updateSettings fills; if
		// the value is empty, no sign header is sent.
		String headvalue=SharePreferenceHelper.getSharepreferenceString(mContext, "headsettings", "hsbasevalue","");
		Map<String,String> heads=new HashMap<String,String>();
		if(headvalue!=null && headvalue.length()>0)
			heads.put("sign", Base64.encode(headvalue.getBytes()));
		String postHead=SharePreferenceHelper.getSharepreferenceString(mContext, "ScriptSetting", "sthead","");
		if(isForceUpdate){
			// The stored value has the form packageName&version, so a forced request sends e.g.
			// "com.x&3&1"; an empty stored value yields "&1".
			postHead+="&1";
		}
		heads.put("st", Base64.encode(postHead.getBytes()));
		InputStream is=null;
		try {
			// This is the same temp path ApplicationInit.copyFiles uses for the asset copy, so the
			// download replaces it.
			fileName=CommonHelper.getAppPrivatePath(mContext, "/files/temp" + "/" + "script.xml");
			FileUtility.deleteFile(fileName);
			is = HttpUtility.httpGetInputStream(url,heads);
			FileUtility.writeFile(is, fileName);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// A null result tells writeToAppSettings to skip parsing.
			fileName=null;
		} catch (IOException e) {
			e.printStackTrace();
			fileName=null;
		}
		return fileName;
	}

	@Override
	protected void writeToAppSettings(String src) {
		if(src!=null){
			ScriptUpdateHelper helper=new ScriptUpdateHelper(mContext);
			helper.doParseXmlAndWriteToSettings(src);
		}
	}

}
