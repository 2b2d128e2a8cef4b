/*
 * Holds the three settings of the <roundtripprojectionoptions> element as plain strings and stores
 * whatever the setters are given without checking it. The generation type defaults to the string
 * "0" and the projection directory to ".", the current directory.
 */
package com.privitec.tools.objects.ant;

/**
 * This class is responsible for the <roundtripprojectionoptions> nested 
 * XML element.
 * <br>
 */
public class RoundTripProjectionOptions {

	private String defaultJavaProjectionPackage = ""; 
	private String generationtype = "0"; 
	private String projectionDir = ".";
	
    public String getDefaultJavaProjectionPackage() {
        return defaultJavaProjectionPackage;
    }

    public void setDefaultJavaProjectionPackage(String defaultJavaProjectionPackage) {
        this.defaultJavaProjectionPackage = defaultJavaProjectionPackage;
    }

    public String getGenerationType() {
        return generationtype;
    }

    public void setGenerationType(String generationType) {
        this.generationtype = generationType;
    }

    public void setProjectionDir(String dir) {
        this.projectionDir = dir;        
    }
    
    public String getProjectionDir() {
        return projectionDir;        
    }
}
