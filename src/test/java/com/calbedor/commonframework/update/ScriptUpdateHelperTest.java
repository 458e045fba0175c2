/*
 * Writes a small script XML to a temporary file, runs doParseXmlAndWriteToSettings on it, and
 * checks that the file name and version entries are stored in the script preferences.
 */
package com.calbedor.commonframework.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.tools.android.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A script settings file, read into the script settings. */
@RunWith(RobolectricTestRunner.class)
public class ScriptUpdateHelperTest {

	@Test
	public void theSettingsFilesEntriesReachTheSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File xml = File.createTempFile("script", ".xml");
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<script>\n"
				+ "\t<stfilename>menulist.json</stfilename>\n\t<stversion>3</stversion>\n"
				+ "\t<stcontent>menulist.json</stcontent>\n</script>\n").getBytes("UTF-8"));
		new ScriptUpdateHelper(app).doParseXmlAndWriteToSettings(xml.getPath());
		// The null default differs from the expected value, so the assertion fails if the name was
		// never written.
		assertEquals("menulist.json", SharePreferenceHelper.getSharepreferenceString(app, Contant.prefScriptName,
				Contant.prefKeyScriptFileName, null));
		// The default of 1 differs from the expected 3, so the assertion fails if the version was
		// never written.
		assertEquals(3, SharePreferenceHelper.getSharepreferenceInt(app, Contant.prefScriptName,
				Contant.prefKeyScriptVersion, 1));
	}
}
