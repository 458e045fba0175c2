/*
 * SAX handler that fills one ScriptEntity from a settings XML with stfilename, stversion and
 * stcontent elements. startDocument creates a fresh entity and buffer, startElement remembers the
 * latest tag, characters collects text, and endElement stores the collected text under that tag
 * and then clears both.
 */
package com.calbedor.commonframework.dao;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.module.ScriptEntity;
import com.calbedor.tools.CommonUtility;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScriptXMLHandler extends DefaultHandler{

	private String preTag;

	private StringBuffer bufferInfo = null;
	
	public ScriptEntity mScriptEntity=null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		bufferInfo.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (preTag != null) {
			// Every whitespace character is removed, including inside the text, so "a b" becomes
			// "ab"; whitespace left in the buffer from between tags is dropped the same way.
			String value = bufferInfo.toString()
					.replaceAll("[\\s\\n\\t]*", "").trim();
			if (preTag.equals(Contant.prefKeyScriptFileName)) {
				mScriptEntity.setFileName(value);
			} else if (preTag.equals(Contant.prefKeyScriptVersion)) {
				mScriptEntity
						.setVersion(CommonUtility.StrToInt(value));
			} else if (preTag.equals(Contant.prefKeyScriptContent)) {
				mScriptEntity
				.setScriptContent(value);
			}

        	// Because preTag is reset here as well, the closing tag of an enclosing element finds
        	// preTag null and stores nothing.
        	bufferInfo.delete(0, bufferInfo.length());
        	
        	preTag = null;
        }
	}

	@Override
	public void startDocument() throws SAXException {
        bufferInfo = new StringBuffer();   
        mScriptEntity = new ScriptEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		preTag = qName;
	}
}
