package com.selberix.codegenerator.java;

/**
 * Receives one line of progress for every file the generator writes.
 */
public interface GeneratorDisplay {

	void add(String line);
}
