/*
 * Forwards each generator call to a static method of com.selberix.classes.PopulateUtils, passing
 * along the Database held by this instance. The date and timestamp variants first turn their
 * bounds into ints through Dataholder. valueArray is built on top of valueList: it joins the given
 * values with a separator character that none of them contains, then calls valueList on that
 * joined string a random number of times.
 */
package com.privitec.runtime;

import com.selberix.cache.Dataholder;
import com.selberix.objects.Database;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Random;

public class PopulateUtils {

	/**
	 * Set once in the constructor and passed to every delegated call.
	 */
	private Database mDB;

	public PopulateUtils(Database db){
		mDB = db;
	}

	public String name() throws Exception{
		return com.selberix.classes.PopulateUtils.Name(mDB);
	}

	public String maleName() throws Exception{
		return com.selberix.classes.PopulateUtils.Name(mDB, "1");
	}

	public String femaleName() throws Exception{
		return com.selberix.classes.PopulateUtils.Name(mDB, "2");
	}

	public String city() throws Exception{
		return com.selberix.classes.PopulateUtils.City(mDB);
	}

	public String company() throws Exception{
		return com.selberix.classes.PopulateUtils.Company(mDB);
	}

	public int currency() throws Exception{
		return com.selberix.classes.PopulateUtils.Currency(mDB);
	}

	public int currency(int min, int max) throws Exception{
		return com.selberix.classes.PopulateUtils.Currency(mDB,min,max);
	}

	public Date date() throws Exception{
		return com.selberix.classes.PopulateUtils.Date(mDB);
	}

	public Date date(Date start, Date end) throws Exception{
		// Only the end bound is converted to an int through Dataholder; start is passed on as a
		// Date.
		int endDate = Dataholder.create(end).getIntValue();
		return com.selberix.classes.PopulateUtils.Date(mDB, start, endDate);
	}

	public String firstName() throws Exception{
		return com.selberix.classes.PopulateUtils.FirstName(mDB);
	}

	public String maleFirstName() throws Exception{
		return com.selberix.classes.PopulateUtils.FirstName(mDB, "1");
	}

	public String femaleFirstName() throws Exception{
		return com.selberix.classes.PopulateUtils.FirstName(mDB, "2");
	}

	public String lastName() throws Exception{
		return com.selberix.classes.PopulateUtils.LastName(mDB);
	}

	public String mission() throws Exception{
		return com.selberix.classes.PopulateUtils.Mission(mDB);
	}

	public String ssn() throws Exception{
		return com.selberix.classes.PopulateUtils.SSN(mDB);
	}
	
	public String street() throws Exception{
		return com.selberix.classes.PopulateUtils.Street(mDB);
	}
	
	public String randomString() throws Exception{
		return com.selberix.classes.PopulateUtils._String(mDB);
	}
	
	public String randomString(int len) throws Exception{
		return com.selberix.classes.PopulateUtils._String(mDB, len);
	}
	
	public String randomVarString(int maxLen) throws Exception{
		return com.selberix.classes.PopulateUtils.VarString(mDB, maxLen);
	}

	public String randomTimestamp(Timestamp min, Timestamp max) throws Exception {
		// Both bounds are converted through Dataholder to ints before the delegate call.
		int start = Dataholder.create(min).getIntValue();
		int end = Dataholder.create(max).getIntValue();
		return com.selberix.classes.PopulateUtils.TimeStamp(mDB,start,end);
	}

	public String jobTitle() throws Exception {
		return com.selberix.classes.PopulateUtils.Title(mDB);
	}

	public String phone() throws Exception {
		return com.selberix.classes.PopulateUtils.USPhone(mDB);
	}

	public String state() throws Exception {
		return com.selberix.classes.PopulateUtils.USState(mDB);
	}

	public String zip() throws Exception {
		return com.selberix.classes.PopulateUtils.USZip(mDB);
	}

	public String valueList(String values) throws Exception {
		return com.selberix.classes.PopulateUtils.ValueList(mDB, values);
	}

	public String[] valueArray(String[] values, int maxLen) throws Exception {
		// Each value is prefixed with a character that no value contains, so {"a","b"} with
		// separator ' ' becomes " a b", the string handed to valueList.
		char ch = findSeparator(values);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			sb.append(ch).append(values[i]);
		}
		Random rnd = new Random();
		// nextInt(maxLen) yields 0 to maxLen-1, so the result may be empty, and Random throws
		// IllegalArgumentException unless maxLen is positive.
		int len = rnd.nextInt(maxLen);
		String[] result = new String[len];
		for (int i = 0; i < len; i++) {
			// Each element comes from a separate valueList call on the same joined string.
			result[i] = valueList(sb.toString());
		}
		return result;
	}

	private static char findSeparator(String[] values) {
		// Characters 32 through 255 are tried in order, and the first one absent from every value
		// is used; if all 224 appear, an IllegalArgumentException is thrown.
		for (int ch = 32; ch < 256; ch++) {
			boolean ok = testChar((char)ch, values);
			if (ok) {
				return (char)ch;
			}
		}
		throw new IllegalArgumentException("No char found for separator.");
	}

	private static boolean testChar(char ch, String[] values) {
		for (int i = 0; i < values.length; i++) {
			// A null element makes this throw NullPointerException.
			if (values[i].indexOf(ch) >= 0) {
				return false;
			}
		}
		return true;
	}
}
