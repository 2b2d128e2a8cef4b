/*
 * Helpers that write XML tags straight to a Writer that a subclass opens, tracking depth in
 * nesting for indentation. Each startElement must be matched by an endElement, since only the
 * counter, not a stack of names, keeps the indentation and closing lines aligned.
 */
package com.privitec.idecommon.configuration;

import java.io.IOException;
import java.io.Writer;

public class WriteXML {
	Writer writer;
	int nesting = 0;
	
	public void end() throws IOException{
		endElement("jalapeno-configuration");
		// Flushes and closes the writer.
		writer.flush();
		writer.close();
	}
	
	/*
	 *  Utils for writing xml
	 */
	void endAttribute() throws IOException{
		writer.write(">");
	}
	void endCDATA() throws IOException{
		writer.write("]]>");
	
	}
	void endElement(String name) throws IOException{
		unnest();
		writer.write("</"+name+">");

	}
	/**
	 * Starting from depth 0, the root element lands at depth 1 with two spaces, a project at four
	 * spaces and its classes at six.
	 */
	void nest() throws IOException{
		nesting++;
		writer.write("\r\n");
		for (int i= 0; i<nesting; i++){
			writer.write("  ");
		}
	
	}
	void startCDATA() throws IOException{
		writer.write("<![CDATA[");
	}
	void startDocument() throws IOException{
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}
	void startElement(String name, boolean hasAttributes) throws IOException{
		nest();
		writer.write("<"+name);
		if (!hasAttributes){
			writer.write(">");
		}
	}
	void unnest() throws IOException{
		writer.write("\r\n");
		for (int i= 0; i<nesting; i++){
			writer.write("  ");
		}
		nesting--;
		
	}

	/**
	 * Steps one level in so the element gets its own line, then straight back out, so the
	 * surrounding depth is unchanged.
	 */
	void writeSimpleElement(String name, String value) throws IOException{
		nest();
		writer.write("<"+name+">"+value+"</"+name+">");
		nesting--;
	}
	void writeElement(String data) throws IOException{
		writer.write(data);
	}
	void writeElement(char data) throws IOException{
		writer.write(data);
	}
	void addAttribute(String name, String value) throws Exception{
		writer.write(" " + name + "=\"" + value + "\"");
	}
}
