/*
 * Forwards each static method to the server class method of the same name through run, which
 * passes result kind 0 so a literal value comes back; the string helpers cover calls with zero or
 * one argument and read the result with getString. No method here touches mInternal, so only a
 * Database is needed, and the constructor merely wraps an existing reference.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Proxy for the server class %Library.PopulateUtils, which makes up sample values. Every method
 * is a class method of the same name with the arguments in the same order.
 */
public class PopulateUtils extends RegisteredObject {

	private static String CACHE_CLASS_NAME = "%Library.PopulateUtils";

	public PopulateUtils(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * The last argument 0 asks for a literal result, the same code the generator's resultKind uses
	 * for literal returns. db must be a SysDatabase, or the cast throws ClassCastException.
	 */
	private static Dataholder run(Database db, String method, Dataholder[] args) throws CacheException {
		return ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, method, args, 0);
	}

	/**
	 * Calls method with an empty argument array and reads the result as a string.
	 */
	private static String string(Database db, String method) throws CacheException {
		return run(db, method, new Dataholder[0]).getString();
	}

	/**
	 * Wraps the single argument in a one-element array, so the server sees exactly one argument.
	 */
	private static String string(Database db, String method, Dataholder arg) throws CacheException {
		return run(db, method, new Dataholder[] {arg}).getString();
	}

	public static String Name(Database db) throws CacheException {
		return string(db, "Name");
	}

	/**
	 * gender is "1" or "2".
	 */
	public static String Name(Database db, String gender) throws CacheException {
		return string(db, "Name", new Dataholder(gender));
	}

	public static String City(Database db) throws CacheException {
		return string(db, "City");
	}

	public static String Company(Database db) throws CacheException {
		return string(db, "Company");
	}

	/**
	 * Unlike the string methods, the result is read with getIntValue, so callers get a primitive
	 * int.
	 */
	public static int Currency(Database db) throws CacheException {
		return run(db, "Currency", new Dataholder[0]).getIntValue();
	}

	public static int Currency(Database db, int min, int max) throws CacheException {
		Dataholder[] args = { new Dataholder(min), new Dataholder(max) };
		return run(db, "Currency", args).getIntValue();
	}

	public static java.sql.Date Date(Database db) throws CacheException {
		return run(db, "Date", new Dataholder[0]).getDate();
	}

	/**
	 * max is a date in Dataholder's integer form.
	 */
	public static java.sql.Date Date(Database db, java.sql.Date min, int max) throws CacheException {
		// min goes as a date Dataholder and max as an int Dataholder, so the two bounds reach the
		// server in different forms.
		Dataholder[] args = { new Dataholder(min), new Dataholder(max) };
		return run(db, "Date", args).getDate();
	}

	public static String FirstName(Database db) throws CacheException {
		return string(db, "FirstName");
	}

	public static String FirstName(Database db, String gender) throws CacheException {
		return string(db, "FirstName", new Dataholder(gender));
	}

	public static String LastName(Database db) throws CacheException {
		return string(db, "LastName");
	}

	public static String Mission(Database db) throws CacheException {
		return string(db, "Mission");
	}

	public static String SSN(Database db) throws CacheException {
		return string(db, "SSN");
	}

	public static String Street(Database db) throws CacheException {
		return string(db, "Street");
	}

	public static String _String(Database db) throws CacheException {
		return string(db, "String");
	}

	/**
	 * len is sent as an int Dataholder and fixes the length the server is asked for.
	 */
	public static String _String(Database db, int len) throws CacheException {
		return string(db, "String", new Dataholder(len));
	}

	/**
	 * maxLen is sent as the only argument; the string comes back through getString.
	 */
	public static String VarString(Database db, int maxLen) throws CacheException {
		return string(db, "VarString", new Dataholder(maxLen));
	}

	/**
	 * min and max are time stamps in Dataholder's integer form.
	 */
	public static String TimeStamp(Database db, int min, int max) throws CacheException {
		// The two bounds go as int Dataholders, and the result is read with getString rather than
		// as a date.
		Dataholder[] args = { new Dataholder(min), new Dataholder(max) };
		return run(db, "TimeStamp", args).getString();
	}

	public static String Title(Database db) throws CacheException {
		return string(db, "Title");
	}

	public static String USPhone(Database db) throws CacheException {
		return string(db, "USPhone");
	}

	public static String USState(Database db) throws CacheException {
		return string(db, "USState");
	}

	public static String USZip(Database db) throws CacheException {
		return string(db, "USZip");
	}

	/**
	 * values is a list string: its first character separates the values.
	 */
	public static String ValueList(Database db, String values) throws CacheException {
		// For example, ",red,green" is a list whose comma separates the two values red and green.
		return string(db, "ValueList", new Dataholder(values));
	}
}
