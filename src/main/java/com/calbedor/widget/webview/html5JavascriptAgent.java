package com.calbedor.widget.webview;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class html5JavascriptAgent{
	
	/**
	 * 命令解析错误
	 */
	public final static int ERR_COMMAND = 1;
	
	/**
	 * 执行命令
	 * @param com
	 */
	public void sendCommand(String com){
		
		// Only JSON parse failures are caught here; an exception thrown inside doCommand
		// propagates to the caller.
		try {
			final JSONObject json = new JSONObject(com);
			
			doCommand(json);
			
		} catch (final JSONException e) {
			// The empty string is appended so a null exception message reaches OnError as "null"
			// text rather than a null reference.
			OnError(ERR_COMMAND, e.getMessage() + "");
			e.printStackTrace();
		}
	
	}
	/**
	 * 处理命令,子类实现
	 * @param json
	 */
	public abstract void  doCommand(final JSONObject json);
	
	
	/**
	 * 命令处理错误,子类实现
	 * @param errCode 错误码
	 * @param errMsg 错误信息
	 */
	public abstract void OnError(final int errCode,final String errMsg );
}
