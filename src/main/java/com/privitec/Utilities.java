package com.privitec;

import java.util.Collection;
import java.util.Map;

@Deprecated
public interface Utilities {

	String serializeToXML(Object instance, String rootName, String namespace, String reference) throws Exception;
	
	String serializeToXML(Object instance, String rootName, String namespace) throws Exception;
	
	String serializeToXML(Object instance) throws Exception;
	
	/**
	 * Returns an opaque document handle. Pass it to addToXMLDocument for each instance, then to
	 * closeXMLDocument to get the XML text.
	 */
	Object startXMLDocument(String rootName, String namespace, String reference) throws Exception;
	
	void addToXMLDocument(Object document, Object instance) throws Exception;
	
	String closeXMLDocument(Object document) throws Exception;
	
	Object readFromXML(Class type, String xml) throws Exception;
	
	/**
	 * Returns a Map of Cache host class names to Maps, that map required 
	 * schema items to schema current status.
	 * 
	 * @param classes a Collection of Jalapeno classes
	 */
	Map schemaStatus(Collection classes);
		
	/**
	 * The cacheType argument selects which client cache is measured.
	 */
	long getMemoryCacheSize(int cacheType);
	
}
