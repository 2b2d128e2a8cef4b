package com.privitec.tools.objects.ant;

/**
 * A nested &lt;class name="..." number="..."/&gt; element. Without a number the class joins the
 * joint populate, so the number defaults to a negative value.
 */
public class NamedEntity {
	private String mName;
	private int mNumber = -1;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public int getNumber() {
		return mNumber;
	}

	public void setNumber(int number) {
		mNumber = number;
	}
}
