/*
 * Holds the options of the <introspectionoptions> element, each with a default. Three setters
 * accept only a fixed set of words, compared case-sensitively with equals, and throw
 * BuildException for anything else, leaving the previous value in place. setExclude stores any
 * value without checking.
 */
package com.privitec.tools.objects.ant;

import org.apache.tools.ant.BuildException;

/**
 * This class is responsible for the <introspectionoptions> nested 
 * XML element.
 * <br>
 */
public class IntrospectionOptions {

	private String defaultAccessLevel = "protected";
	private String metadata = "default";
	private String exclude = "";
	private String defaultAccessType = "getters and setters";
	
	/**
	 * Get Default access level
	 */
	public String getDefaultAccessLevel() {
		return defaultAccessLevel;
	}

	/**
	 * Set default access level
	 */
	public void setDefaultAccessLevel(String value) {
		// Matching is exact, so "Public" is rejected.
		if (value.equals("private") 
			|| value.equals("public")
			|| value.equals("protected")) {
			defaultAccessLevel = value;
		} else {
			throw new BuildException("Bad value " + value + 
					" for defaultAccessLevel, must be one of " +
					"private, or public, or protected");
			
		}		
	}
	
	/**
	 * Get metadata
	 */
	public String getMetadata() {
		return metadata;
	}

	/**
	 * Set metadata
	 */
	public void setMetadata(String value) throws BuildException {
		// Each branch stores its own literal, so metadata only ever holds one of these three
		// words.
		if (value.equals("default")) {
			metadata = "default";
		} else if (value.equals("annotations")) {
			metadata = "annotations";
		} else if (value.equals("hibernate")) {
			metadata = "hibernate";
		} else {
				throw new BuildException("Bad value " + value + 
					" for metadata, must be one of " +
					"default, or annotations, or hibernate");
		}	
	}
	
	/**
	 * Get exclude
	 */
	public String getExclude() {
		return exclude;
	}

	/**
	 * Set exclude
	 */
	public void setExclude(String value) {
			exclude = value;
	}

	/**
	 * Get default access type
	 */
	public String getDefaultAccessType() {
		return defaultAccessType;
	}

	/**
	 * Set default access type
	 */
	public void setDefaultAccessType(String value) {
		// For example, "getters" matches valid[1], is stored, and the method returns; "field"
		// matches nothing, so the loop ends and the exception lists all four accepted values.
		String valid[] = new String[] { "fields", 
										"getters", 
										"setters", 
										"getters and setters" };
		for (int i = 0; i < valid.length; i ++) {
			if (value.equals(valid[i])) {
				defaultAccessType = value;
				return;
			}
		}
		throw new BuildException("Bad value " + value + 
				" for defaultAccessType, must be one of " +
				valid[0] +
				", or " + valid[1] +
				", or " + valid[2] +
				", or " + valid[3]);
	}

}
