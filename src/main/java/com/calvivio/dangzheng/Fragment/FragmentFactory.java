/*
 * Maps a column type id to the class name of the fragment that shows it, and creates that fragment
 * by reflection. One shared instance builds the table when it is first used: first a built-in set
 * of entries, then every key in the assets file fragmentsets.json, which overrides entries or adds
 * new ones. addFragmentStyle can merge in more entries later. createFragment looks up the id and
 * falls back to the entry under 0115 when the id has no mapping.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.tools.FileUtility;
import com.calbedor.tools.StringUtility;
import com.calvivio.dangzheng.UIApplication;
import com.calvivio.dangzheng.uitls.Settings;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFactory {
	private static FragmentFactory fragmentFactory = null;
	/**
	 * Creates the instance on the first call, checking again inside a block synchronized on the
	 * Settings class object.
	 */
	public static FragmentFactory getInstance() {
		if (fragmentFactory == null){ 
			synchronized (Settings.class) {
				if (fragmentFactory == null) { 
					fragmentFactory = new FragmentFactory();
				}
			}
		}
		return fragmentFactory;
	}

	private FragmentFactory(){
		loadFragmentSets();
	}
	// 类型ID -> Fragment类名
	public Hashtable<String, String> FragmentSets;
	// 设置样式表
	public void addFragmentStyle(Hashtable<String, String> mstyle) {
		// Does nothing if the table was never built. A key that is already present is replaced,
		// and Hashtable does not allow null values in mstyle.
		if (FragmentSets != null) {
			Enumeration<String> mykeys = mstyle.keys();
			while (mykeys.hasMoreElements()) {
				String key = mykeys.nextElement();
				String value = mstyle.get(key).toString();
				FragmentSets.put(key, value);
			}
		}
	}

	protected void loadFragmentSets() {
		// An existing table is cleared rather than replaced, so a repeated call starts again from
		// the built-in entries.
		if (FragmentSets == null) {
			FragmentSets = new Hashtable<String, String>();
		} else
			FragmentSets.clear();

		FragmentSets.put("0101","com.calvivio.dangzheng.Fragment.NewsListFragment0101");
		FragmentSets.put("0102","com.calvivio.dangzheng.Fragment.NewsListFragment0102");
		FragmentSets.put("0103","com.calvivio.dangzheng.Fragment.NewsListFragment0103");
		
		FragmentSets.put("0104","com.calvivio.dangzheng.Fragment.NewsListFragment0104");
		FragmentSets.put("0105", "com.calvivio.dangzheng.Fragment.NewsListFragment0105");
		FragmentSets.put("010501", "com.calvivio.dangzheng.Fragment.NewsListFragment010501");
		FragmentSets.put("0106","com.calvivio.dangzheng.Fragment.NewsListFragment0106");
		FragmentSets.put("0108","com.calvivio.dangzheng.Fragment.NewsListFragment0108");
		FragmentSets.put("0109", "com.calvivio.dangzheng.Fragment.NewsListFragment0109");
		FragmentSets.put("0110","com.calvivio.dangzheng.Fragment.NewsListFragment0110");
		FragmentSets.put("0111","com.calvivio.dangzheng.Fragment.NewsListFragment0111");
		FragmentSets.put("0112","com.calvivio.dangzheng.Fragment.OpinionActionFragment");
		FragmentSets.put("0113","com.calvivio.dangzheng.Fragment.ReleaseListFragment");
		FragmentSets.put("0114","com.calvivio.dangzheng.Fragment.NewsListFragment0114");
		// 未知类型时的默认样式
		FragmentSets.put("0115","com.calvivio.dangzheng.Fragment.NewsListFragment0115");
		FragmentSets.put("0116","com.calvivio.dangzheng.Fragment.GridViewshowFrament0215");
		FragmentSets.put("0117","com.calvivio.dangzheng.Fragment.NineGridFragment0217");
		FragmentSets.put("0118",  "com.calvivio.dangzheng.Fragment.AroundFragment0218" );
		FragmentSets.put("0119",  "com.calvivio.dangzheng.Fragment.GridViewshowFrament0219" );
		FragmentSets.put("0120","com.calvivio.dangzheng.Fragment.NewsListFragment0120");
		FragmentSets.put("0124","com.calvivio.dangzheng.Fragment.PoliticsFragment0224");
		FragmentSets.put("0202","com.calvivio.dangzheng.Fragment.ColumnListFragment");
		FragmentSets.put("0228", "com.calvivio.dangzheng.Fragment.ColumnListFragment0228");
		FragmentSets.put("98",  "com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment" ); 
		FragmentSets.put("9801",  "com.calvivio.dangzheng.Fragment.WebViewNormalLoadUrlFragment" ); 
		FragmentSets.put("9802",  "com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragmentWithToolbar" ); 
		FragmentSets.put("9804",  "com.calvivio.dangzheng.Fragment.ArtcleCommitFragment9804");
		FragmentSets.put("9805", "com.calvivio.dangzheng.Fragment.WebViewCacheLoadUrlFragment");

		FragmentSets.put("M1", "com.calvivio.dangzheng.Fragment.NewsListFragment0217");

		// 读取assets中的fragmentsets.json，覆盖或追加上面的配置
		try {
			// The JSON keys are applied after the built-in ones, so the file wins: mapping 0202
			// there replaces the ColumnListFragment entry. If a JSON error occurs partway through,
			// the keys already copied are kept.
			String jsonStr=StringUtility.getString(FileUtility.getAssetsFileStream(UIApplication.getAppInstance().getApplicationContext(), "fragmentsets.json"),"utf-8");
		JSONObject	result =new JSONObject(jsonStr);
		Iterator<?> it = result.keys();
		while(it.hasNext()){
			String keyname = it.next().toString();
			String keyvalue = result.getString(keyname);
			System.out.println("keyname:"+keyname+"\n;keyvalue:"+keyvalue);
			FragmentSets.put(keyname, keyvalue);
		}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Instantiates BaseFragment with no arguments and ignores the type table.
	 */
	public  Fragment createFragment(Context context ) {
		return Fragment.instantiate(context, BaseFragment.class.getName());
	}

	/**
	 * Example: typeid 0228 gives ColumnListFragment0228, while an id with no entry, such as 9999,
	 * gives whatever 0115 maps to, which is NewsListFragment0115 unless the JSON changed it.
	 * pBundle becomes the fragment's arguments. typeid must not be null, because Hashtable.get
	 * throws on a null key.
	 */
	public  Fragment createFragment(Context context,String typeid,Bundle pBundle){
		if (FragmentSets.get(typeid) != null){  
		return 	Fragment.instantiate(context, FragmentSets.get(typeid),pBundle);  
		}
		else
		{
			return Fragment.instantiate(context,FragmentSets.get("0115"),pBundle);
		}
	}
}
