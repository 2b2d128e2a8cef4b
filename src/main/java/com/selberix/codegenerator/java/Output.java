package com.selberix.codegenerator.java;

/**
 * Sink for generated source text. Indentation grows and shrinks with inc and dec; genLn and genB
 * indent, gen and genE do not.
 */
public interface Output {

	/** Indents the following lines one level deeper. */
	void inc();

	/** Undoes one inc. */
	void dec();

	/** Writes s as is. */
	void gen(String s);

	/** Writes the indentation, then s, without ending the line. */
	void genB(String s);

	/** Writes s and ends the line, without indentation. */
	void genE(String s);

	/** Writes the indentation, then s, and ends the line. */
	void genLn(String s);

	/** Sets the indentation back to none. */
	void resetIndent();
}
