package com.privitec.tools.sql;

import java.util.List;

/** A POJO that ImporterTest persists in a third-party database, mapped to the server class of the same name. */
public class Member {
	private String name;
	private String ssn;
	private List<String> nicknames;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public List<String> getNicknames() {
		return nicknames;
	}

	public void setNicknames(List<String> nicknames) {
		this.nicknames = nicknames;
	}
}
