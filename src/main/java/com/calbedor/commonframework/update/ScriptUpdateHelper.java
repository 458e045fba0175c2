/*
 * Parses a downloaded or copied script settings XML file with ScriptXMLHandler, installs the
 * script it describes into the scripts directory, and records the file name, version and request
 * head value in the ScriptSetting preferences. The script content is fetched over HTTP when it is
 * a URL and otherwise copied from assets. Any failure during parsing or installing nulls the
 * handler, which both skips the preference writes and is what the caller gets back.
 */
package com.calbedor.commonframework.update;

import android.content.Context;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.dao.ScriptXMLHandler;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.StringUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ScriptUpdateHelper {

	static final String TAG="ScriptUpdateHelper";
	
	Context mContext;
	
	public ScriptUpdateHelper(Context c)
	{
		mContext=c;
	}
	
	public ScriptXMLHandler doParseXmlAndWriteToSettings(String src)
	{
		
		FileInputStream in=null;
		ScriptXMLHandler myHandler=null;
		if(src!=null)
		{


			// A null or missing source returns null without logging.
			if(FileUtility.fileIsExists(src))
			{
				try {
					in = new FileInputStream(src);

					// 得到SAX解析工厂类的一个实例
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// 从SAX工厂中获取SAX解析器
					SAXParser parser = factory.newSAXParser();
					// 从SAX解析器中获取SAX分析引擎
					XMLReader xmlReader = parser.getXMLReader();
					// 不加载外部实体
					xmlReader.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					// 创建DefaultHandler子类的对象来检索分析结果
					 myHandler = new ScriptXMLHandler();
					// 为分析引擎设置回调处理器
					xmlReader.setContentHandler(myHandler);
					// 分析xml文件内容
					xmlReader.parse(new InputSource(new InputStreamReader(in)));
					
					// The content element holds either a URL or an asset name.
					String contenturl=myHandler.mScriptEntity.getScriptContent();
					String filename=myHandler.mScriptEntity.getFileName();
					String file=CommonHelper.getAppPrivatePath(mContext, Contant.ScriptDir + "/" + filename);
					String scriptDir=CommonHelper.getAppPrivatePath(mContext, Contant.ScriptDir);
					// Names that leave the scripts directory, e.g. "../settings/head.dat", are
					// rejected before anything is written; the IOException then nulls the handler
					// below.
					if(!isInsideDir(scriptDir, file)){
						throw new IOException("invalid script file name: " + filename);
					}
					if(HttpUtility.isUrl(contenturl)){
						String content=HttpUtility.httpGetString(contenturl);
						// Responses of 50 characters or fewer are ignored, and the existing script
						// file stays in place.
						if(content!=null && content.length()>50)
						{
							FileUtility.deleteFile(file);
							FileUtility.writeFile(content, file);
						}
					}else{
						FileUtility.copyFileForAssets(mContext,contenturl,file);
					}	
				} catch (FileNotFoundException e) {
					// Each failure path nulls the handler so the settings below are not updated.
					myHandler=null;
					e.printStackTrace();
				} catch (SAXException e) {
					myHandler=null;
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					myHandler=null;
					e.printStackTrace();
				} catch (FactoryConfigurationError e) {
					myHandler=null;
					e.printStackTrace();
				} catch (IOException e) {
					myHandler=null;
					e.printStackTrace();
				}catch(Exception e){
					myHandler=null;
					e.printStackTrace();
				}finally{
					try {
						if(in!=null) in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// These writes depend only on the parsed file name, not on whether the script file
				// was rewritten above.
				if(myHandler!=null && 
						myHandler.mScriptEntity.getFileName()!=null && 
						myHandler.mScriptEntity.getFileName().length()>0 ){
					SharePreferenceHelper.setSharepreferenceString(mContext, Contant.prefScriptName, Contant.prefKeyScriptFileName, myHandler.mScriptEntity.getFileName());
					SharePreferenceHelper.setSharepreferenceInt(mContext, Contant.prefScriptName, Contant.prefKeyScriptVersion, myHandler.mScriptEntity.getVersion());
					// Builds the head value that ScriptUpdate sends later, e.g. "com.x&3" for
					// version 3.
					String postHead=StringUtility.format("{0}&{1}",CommonHelper.getPackageInfo(mContext).packageName,myHandler.mScriptEntity.getVersion());
					SharePreferenceHelper.setSharepreferenceString(mContext, Contant.prefScriptName,Contant.prefKeyScriptPostHeadContent, postHead);
				}else{
					MyLog.d(TAG, "update scriptsettings fail!");
				}
			}
		}
		return myHandler;
	}

	/**
	 * Compares canonical paths so ".." and symlinks are resolved first; appending the separator
	 * means "/data/scripts2/a" is not inside "/data/scripts", and the directory itself does not
	 * count.
	 */
	private static boolean isInsideDir(String base, String path) throws IOException
	{
		String basePath=new File(base).getCanonicalPath();
		String target=new File(path).getCanonicalPath();
		return target.startsWith(basePath + File.separator);
	}
}
