/*
 * Mutable holder for one script setting: file name, content and version. No field is checked here,
 * so the strings stay null and version stays 0 until the setters are called.
 */
package com.calbedor.commonframework.module;

/**
 * 脚本配置：文件名、内容（地址或assets文件名）、版本
 */
public class ScriptEntity {

	private String fileName;

	private String scriptContent;

	private int version;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
