/*
 * Writes a small build file with AntScriptWriter, calling the writer in the order of the file's
 * layout from header to closeProject. It then parses the file with a namespace-aware DOM parser
 * and checks the typedef, the connection element and the class list.
 */
package com.privitec.tools.objects.ant;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AntScriptWriterTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesABuildFileWhoseTargetsNameConnectionAndClasses() throws Exception {
		File file = new File(dir.getRoot(), "build.xml");
		AntScriptWriter w = new AntScriptWriter(file.getPath());
		w.writeProjectFileHeader("demo");
		w.writeCacheDBPath("lib/backend.jar");
		w.writeProjectOutPath("bin");
		w.writeSetupTarget();
		w.writeConnectionTarget("127.0.0.1", "1972", "USER", "_SYSTEM", "SYS", null);
		w.writeClasses(Arrays.asList("bank.Customer", "bank.Account"));
		w.closeProject();

		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace awareness is what lets getElementsByTagNameNS match the connection and classes
		// elements in the AntScriptWriter.URI namespace; without it those lookups find nothing.
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(file);
		Element typedef = (Element) doc.getElementsByTagName("typedef").item(0);
		assertEquals("com/privitec/tools/ant.properties", typedef.getAttribute("resource"));
		assertEquals(AntScriptWriter.URI, typedef.getAttribute("uri"));

		Element con = (Element) doc.getElementsByTagNameNS(AntScriptWriter.URI, "connection").item(0);
		// The id is the project name "demo" with the suffix _connection; the classpathref checked
		// below takes the suffix _classpath the same way.
		assertEquals("demo_connection", con.getAttribute("id"));
		assertEquals("USER", con.getAttribute("namespace"));
		// The last argument of writeConnectionTarget was null, and no logfile attribute is
		// written.
		assertFalse(con.hasAttribute("logfile"));

		Element classes = (Element) doc.getElementsByTagNameNS(AntScriptWriter.URI, "classes").item(0);
		assertEquals("demo_classpath", classes.getAttribute("classpathref"));
		assertEquals(2, classes.getElementsByTagName("class").getLength());
		// item(1) is the second name passed in, which shows the classes keep the given order.
		assertEquals("bank.Account", ((Element) classes.getElementsByTagName("class").item(1)).getAttribute("name"));
	}
}
