/*
 * Reads the XML configuration that WriteConfigFile produces, using a SAX parser that calls back
 * into this object as its handler. Start tags copy option attributes into three maps and set three
 * flags, characters gathers text, and end tags file class names under their project and store the
 * exclusions text. Callers read the results through the getters once parse returns. Nothing is
 * reset between parse calls, so several files parsed on one instance merge.
 */
package com.privitec.idecommon.configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadConfigFile extends DefaultHandler{
	// The Parser
	private SAXParser saxParser;
	private HashMap<String, ArrayList<String>> projects;
	// The classes in the current project
	private ArrayList<String> currentProject;
	private String currentValue;
	/**
	 * Set by the latest project start tag; the persistent-classes end tag files the current class
	 * list under this name.
	 */
	private String projectName;
	
	// Rules for importing
	private HashMap<String, String> importOptions;
	// Behavior for building
	private HashMap<String, String> buildOptions;
	// Options for refactoring behavior
	private HashMap<String, String> refactoringOptions;
	// whether IDE warnings are disabled
	private boolean disableIDEWarnings;
	private boolean useJPA;
	private boolean syncOnConnect;
	
	public ReadConfigFile(){
		// SAXParserFactory looks up its implementation through the context class loader, so that
		// loader is switched to this class's loader for setup and restored in finally even when
		// setup fails.
		ClassLoader ctxClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();
			projects = new HashMap<String, ArrayList<String>>();
			importOptions = new HashMap<String, String>();
			buildOptions = new HashMap<String, String>();
			refactoringOptions = new HashMap<String, String>();
			disableIDEWarnings = Boolean.FALSE;
		}
		catch (Throwable t){
			t.printStackTrace();
		}
		finally{
			Thread.currentThread().setContextClassLoader(ctxClassLoader);
		}
	}
	
	/**
	 * Any exception, from a missing file to malformed XML, yields false; whatever was read before
	 * it stays stored.
	 */
	public boolean parse(File file){
		try{
        saxParser.parse(file, this);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	public void startElement(String namespaceURI, String lname, String name, Attributes atts) throws SAXException{
		currentValue = "";
		if(name.equals("class")){
		} else if (name.equals("project")){
			// Only the first attribute is checked, so name must come first, as WriteConfigFile
			// writes it.
			if(atts.getQName(0).equals("name")){
				projectName = atts.getValue(0);
			}
		} else if (name.equals("persistent-classes")){
			currentProject = new ArrayList<String>();
		} else if (name.equals("import-options")){
			// Each attribute is stored under its qualified name, e.g. rebuild-indices="true" gives
			// key rebuild-indices with value true; a repeated key overwrites the earlier value.
			for(int i=0;i<atts.getLength();i++){
				getImportOptions().put(atts.getQName(i), atts.getValue(i));
			}
		} else if (name.equals("build-options")){
			for(int i=0;i<atts.getLength();i++){
				getBuildOptions().put(atts.getQName(i), atts.getValue(i));
			}
		} else if (name.equals("refactoring-options")){
			for(int i=0;i<atts.getLength();i++){
				getRefactoringOptions().put(atts.getQName(i), atts.getValue(i));
			}
		} else if (name.equals("ide-warnings")){
			// True only for the exact text "true"; any other value such as "TRUE" or "yes" gives
			// false.
			disableIDEWarnings = atts.getValue(0).equals("true");
		} else if (name.equals("jpa-mode")){
			useJPA = atts.getValue(0).equals("true");
		} else if (name.equals("sync-on-connect")){
			syncOnConnect = atts.getValue(0).equals("true");
		}
	}
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split text across several calls, and whitespace between tags also lands here.
		// The chunks are joined since the last start tag and trimmed in endElement.
		currentValue = currentValue + String.valueOf(ch, start, length);
	}
	public void endElement(String namespaceURI, String lname, String name) throws SAXException {
		if(name.equals("class")){
			// For example, text "  com.a.B " gathered since the class start tag is stored as
			// "com.a.B".
			currentProject.add(currentValue.trim());
		} else if (name.equals("project")){
		} else if (name.equals("persistent-classes")){
			projects.put(projectName, currentProject);
		} else if (name.equals("exclusions")){
			// The exclusions text lands in the same map as the import-options attributes, under
			// the key exclusions.
			getImportOptions().put("exclusions", currentValue.trim());
		}
	}
	
	public HashMap<String, ArrayList<String>> getProjectInfo(){
		return projects;
	}
	
	public HashMap<String, String> getImportOptions(){
		return importOptions;
	}
	
	public HashMap<String, String> getBuildOptions(){
		return buildOptions;
	}
	
	public HashMap<String, String> getRefactoringOptions(){
		return refactoringOptions;
	}
	
	public boolean isDisableIDEWarnings(){
		return disableIDEWarnings;
	}
	
	public boolean isJPAMode(){
		return useJPA;
	}

	public boolean isSyncOnConnect(){
		return syncOnConnect;
	}
}
