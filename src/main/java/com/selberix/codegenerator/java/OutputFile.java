/*
 * Writes generated code to a PrintWriter, prefixing lines with mIndent spaces, changed in steps of
 * 4 by inc and dec and zeroed by resetIndent; genB and genLn indent first, gen and genE continue a
 * line.
 */
package com.selberix.codegenerator.java;

import java.io.PrintWriter;

public class OutputFile implements Output {
	
	PrintWriter mPW;
	
	int mIndent = 0;
	
	OutputFile(PrintWriter pw) {
		mPW = pw;
	}
	
	private void indent() {
		// Example: after two inc calls, genLn("x") writes eight spaces then x; a negative indent
		// writes none.
		for (int i = 0; i < mIndent; i++) {
			mPW.write(" "); //$NON-NLS-1$
		}
	}
	
	/*
	 * @see Output#dec()
	 */
	public void dec() {
		mIndent -= 4;

	}

	/*
	 * @see Output#gen(String)
	 */
	public void gen(String s) {
		mPW.write(s);
	}

	/*
	 * @see Output#genB(String)
	 */
	public void genB(String s) {
		indent();
		mPW.write(s);
	}

	/*
	 * @see Output#genE(String)
	 */
	public void genE(String s) {
		mPW.println(s);

	}

	/*
	 * @see Output#genLn(String)
	 */
	public void genLn(String s) {
		indent();
		mPW.println(s);
	}

	/*
	 * @see Output#inc()
	 */
	public void inc() {
		mIndent += 4;

	}

	/*
	 * @see Output#resetIndent()
	 */
	public void resetIndent() {
		mIndent = 0;

	}

}
