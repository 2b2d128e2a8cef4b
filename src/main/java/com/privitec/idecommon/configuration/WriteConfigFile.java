/*
 * Writes the configuration file that ReadConfigFile parses, using the tag and indentation helpers
 * of WriteXML. Calls must come in order: start opens the file and the root element, any write
 * methods then add sections, and WriteXML.end closes the root and the file. Each section opens its
 * tag with attributes pending, adds them, closes the opening tag and ends the element, keeping the
 * depth balanced.
 */
package com.privitec.idecommon.configuration;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class WriteConfigFile extends WriteXML{
	
	public void start(String name) throws Exception{
		// The file goes into directory name. An existing file is overwritten.
		writer = new OutputStreamWriter(new FileOutputStream(new java.io.File(name, "jalapeno-config.xml")), StandardCharsets.UTF_8);
		startDocument();
		startElement("jalapeno-configuration",true);
		addAttribute("version", "1");
		endAttribute();
	}
	
	public void writeProjectInfo(String projectName, String[] classes) throws Exception{
		startElement("project",true);
		addAttribute("name", projectName);
		endAttribute();
		startElement("persistent-classes", false);
		// Null or empty input still writes an empty persistent-classes element, which the reader
		// turns into an empty class list.
		if(classes!=null && classes.length!= 0){
			for (int i=0; i<classes.length; i++){
				writeSimpleElement("class", classes[i]);
			}
		}
		endElement("persistent-classes");
		endElement("project");
	}

	public void writeImportOptions(String fields, String type, String hibernate, String exclusions, String rebuildIndices) 
			throws Exception {
		startElement("import-options", true);
		addAttribute("access-type", fields);
		addAttribute("access-level", type);
		addAttribute("use-hibernate-descriptors", hibernate);
		addAttribute("rebuild-indices", rebuildIndices);
		endAttribute();
		// Exclusions go in a child element rather than an attribute; the reader stores its text
		// under the key exclusions.
		writeSimpleElement("exclusions", exclusions);
		endElement("import-options");
	}
	
	public void writeBuildOptions(String merge) throws Exception {
		startElement("build-options", true);
		addAttribute("merge-on-build", merge);
		endAttribute();
		endElement("build-options");
	}
	
	public void writeRefactoringOptions(String pullIndex) throws Exception {
		startElement("refactoring-options", true);
		addAttribute("pull-index-annotation", pullIndex);
		endAttribute();
		endElement("refactoring-options");
	}
	
	public void writeWarningsOption(String enabled) throws Exception {
		startElement("ide-warnings", true);
		// This must stay the only attribute, because the reader takes the flag from attribute
		// zero.
		addAttribute("enabled", enabled);
		endAttribute();
		endElement("ide-warnings");
	}
	
	public void writeJPAOption(String useJPA) throws Exception {
		startElement("jpa-mode", true);
		addAttribute("enabled", useJPA);
		endAttribute();
		endElement("jpa-mode");
	}

	public void writeSyncOnConnect(String sync) throws Exception{
		startElement("sync-on-connect", true);
		addAttribute("enabled", sync);
		endAttribute();
		endElement("sync-on-connect");
	}
}
