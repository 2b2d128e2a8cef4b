/*
 * Looks up JPA persistence units and their providers across every META-INF/persistence.xml visible
 * to the thread's context class loader. Each public query enumerates those descriptors, parses
 * each one into a DOM and walks the tree recursively for persistence-unit and provider elements.
 * Nothing is cached, so every call rereads every file. Units and providers are collected into
 * sorted, deduplicated sets, and main prints all three lookups.
 */
package com.privitec.idecommon.util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class PersistentUnitUtils {

	public static final String PU = "persistence-unit";
	
	/**
	 * Returns false as soon as any descriptor declares the unit with a different provider, and
	 * true when none declares it or none names a provider; e.g. unit pu declared in file A with
	 * provider P and absent from file B accepts P but not Q.
	 */
	public static boolean acceptsProvider(String unitName, String providerName) throws Exception{
		Enumeration<URL> xmls = findAllDescriptors();
		while(xmls.hasMoreElements()){
			URL url = xmls.nextElement();
			if(!checkURL(url, unitName, providerName)){
				return false;
			}
		}
		return true;
	}

	public static Enumeration<URL> findAllDescriptors() throws Exception {
		// getResources returns every match on the class path, one URL per jar or directory that
		// holds the file.
		Enumeration<URL> xmls = Thread.currentThread().getContextClassLoader()
				.getResources("META-INF/persistence.xml");
		return xmls;
	}
	
	/**
	 * The first descriptor, in class loader order, that declares the unit decides: its provider
	 * text, or null when that unit has no provider element; later files are not consulted.
	 */
	public static String findDeclaredProvider(String unitName) throws Exception{
		Enumeration<URL> xmls =findAllDescriptors();
		// there may be several persistence xml files in the class path
		while(xmls.hasMoreElements()){
			URL url = xmls.nextElement();
			Document doc = getPersistenUnitDescriptor(url);
			Node unit = findUnit(doc, unitName);
			if(unit==null){
				continue;
			}
			Node provider = find(unit, "provider");
			if(provider == null){
				return null;
			}
			String providerName = provider.getTextContent();
			return providerName;
		}
		// Reached only when no descriptor declares the unit, including when no descriptor exists
		// at all.
		throw new IllegalArgumentException("Declaration of Persistent Unit named " 
				+ unitName + " was not found in the classpath");
	}
	
	public static Set<String> findAllUnits() throws Exception{
		Enumeration<URL> xmls = findAllDescriptors();
		Set<String> units = new TreeSet<String>();
			while(xmls.hasMoreElements()){
			URL url = xmls.nextElement();
			findAllUnits(url, units);
		}
		return units;
	}

	public static Set<String> findAllProviders() throws Exception{
		Enumeration<URL> xmls = findAllDescriptors();
		Set<String> units = new TreeSet<String>();
		while(xmls.hasMoreElements()){
			URL url = xmls.nextElement();
			findAllProviders(url, units);
		}
		return units;
	}

	public static Document getPersistenUnitDescriptor(URL url)
			throws Exception {
		URLConnection conn = url.openConnection();
		// Caching is turned off so every call reads the current contents of the file.
		conn.setUseCaches(false);
		InputStream is = conn.getInputStream();
		DocumentBuilderFactory docBuilderFactory = null;

		docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setValidating(false);
		// Without namespace awareness node names are compared as written, prefix included, so a
		// prefixed persistence-unit element would not match PU.
		docBuilderFactory.setNamespaceAware(false);
		// do not resolve external entities or DTDs
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		InputSource source = new InputSource(is);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(source);
		return doc;
	}

	private static boolean checkURL(URL url, String puName, String prvName) throws Exception {
		Document doc = getPersistenUnitDescriptor(url);
		Node unit = findUnit(doc, puName);
		if(unit==null){
			// this url does not declare a persistent unit with this name, 
			// but maybe another file in the class path does
			return true;
		}
		Node provider = find(unit, "provider");
		if(provider == null){
			// no provider declared, so any provider is accepted
			return true;
		}
		String providerName = provider.getTextContent();
		// The provider element's text is compared exactly, with no trimming.
		return prvName.equals(providerName);
	}

	private static void findAllUnits(URL url, Set<String> found) throws Exception {
		Document doc = getPersistenUnitDescriptor(url);
		List<Node> nodes = new ArrayList<Node>();
		findAll(nodes, doc, PersistentUnitUtils.PU);
		for(Node n: nodes){
			String name = getUnitName(n);
			if(name!=null){
				found.add(name);
			}
		} 
	}

	private static void findAllProviders(URL url, Set<String> found) throws Exception {
		Document doc = getPersistenUnitDescriptor(url);
		List<Node> nodes = new ArrayList<Node>();
		findAll(nodes, doc, PersistentUnitUtils.PU);
		for(Node unit: nodes){
			Node provider = find(unit, "provider");
			if(provider == null){
				continue;
			}
			String providerName = provider.getTextContent();
			if(providerName!=null){
				found.add(providerName);
			}
		}
	}
	
	/**
	 * Depth-first search from root in document order, returning the first persistence-unit element
	 * whose name attribute equals name.
	 */
	private final static Node findUnit(Node root, String name){
		Node current = root;
		if(PU.equals(current.getNodeName()) 
				&& name.equals(getUnitName(current))){
			return current;
		} 
		for (current = current.getFirstChild(); 
			current != null; 
			current = current.getNextSibling()) {
				Node found = findUnit(current, name);
				if(found !=null){
					return found;
				}
		}		
		return null;
	}

	private static String getUnitName(Node unit) {
		NamedNodeMap attributes = unit.getAttributes();
		// Non-element nodes such as text or the document itself have no attribute map.
		if(attributes == null){
			return null;
		}
		Node n = attributes.getNamedItem("name");
		if(n==null){
			return null;
		}
		return n.getTextContent();
	}

	/**
	 * Matches root itself before its descendants and searches all depths, so find(unit,
	 * "provider") also finds a provider nested below a direct child.
	 */
	private final static Node find(Node root, String name){
		Node current = root;
		if(name.equals(current.getNodeName())){
			return current;
		} 
		for (current = current.getFirstChild(); 
			current != null; 
			current = current.getNextSibling()) {
				Node found = find(current, name);
				if(found !=null){
					return found;
				}
		}		
		return null;
	}

	/**
	 * Unlike find, it keeps going after a match and appends every matching node in document order.
	 */
	private final static void findAll(List<Node> found, Node root, String name){
		Node current = root;
		if(name.equals(current.getNodeName())){
			found.add(current);
		} 
		for (current = current.getFirstChild(); 
			current != null; 
			current = current.getNextSibling()) {
				findAll(found, current, name);
		}		
	}

	/**
	 * The last loop prints null for a unit whose first declaring descriptor has no provider
	 * element.
	 */
	public static void main(String args[]) throws Exception{
		Set<String> units = findAllUnits();
		System.out.println("All Persistent Units: ");
		for(String un: units){
			System.out.println("\t" + un);
		}
		Set<String> providers = findAllProviders();
		System.out.println("All Persistent Providers: ");
		for(String pn: providers){
			System.out.println("\t" + pn);
		}
		System.out.println("Persistent Providers by Units: ");
		for(String un: units){
			String provider = findDeclaredProvider(un);
			System.out.println("\t" + un + ": " + provider);
		}
	}
}
