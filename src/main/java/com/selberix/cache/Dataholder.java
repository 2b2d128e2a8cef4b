package com.selberix.cache;

import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StatusCode;
import com.selberix.objects.SystemError;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class represents all of the data types that are supported for
 * the InterSystems Cache database. It can be used to contain any
 * one of the supported data types and, more importantly, can convert
 * that data into various Java types.
 */
public class Dataholder extends SysListProxy implements Serializable
{
   // The serial form from before hashCode was added, so Dataholders serialized earlier still read.
   private static final long serialVersionUID = -6236502653288039340L;

   //Local datatypes
   public static final byte ITEM_UNDEF    =  -1;
   /**
    * These tags describe items inside a list and share numbers with the type codes below:
    * ITEM_DOUBLE and DOUBLE are both 8. The two sets must never be mixed.
    */
   public static final byte ITEM_PLACEHOLDER =  0;
   public static final byte ITEM_ASCII    =  1;
   public static final byte ITEM_UNICODE  =  2;
   public static final byte ITEM_XUNICODE =  3;
   public static final byte ITEM_POSINT   =  4;
   public static final byte ITEM_NEGINT   =  5;
   public static final byte ITEM_POSNUM   =  6;
   public static final byte ITEM_NEGNUM   =  7;
   public static final byte ITEM_DOUBLE   =  8;
   
   // internal debug flag
   protected static boolean debug = false;

   /**
    * Supported types
    */
   public static final int BOOLEAN = 1;
   public static final int INTEGER = 2;
   // CHAR == INTEGER
   public static final int LONG = 4;
   public static final int BYTE = 5;
   public static final int SHORT = 6;
   public static final int FLOAT = 7;
   public static final int DOUBLE = 8;
   // INT__64 == LONG
   public static final int BIG_INTEGER = 15;
   public static final int BIG_DECIMAL = 16;
   public static final int BINARY = 23;
   public static final int STRING = 24;
   public static final int TIME = 32;
   public static final int DATE = 64;
   public static final int TIMESTAMP = 128;
   public static final int STATUS_CODE = 256;
   public static final int SYS_LIST = 384;
   public static final int S_LIST = 385;
   public static final int OREF = 512;
   /**
    * OREF + 512 = 1024 and OREF + 2 + 512 = 1026. Both must stay distinct from CACHE_ID (1028) and
    * CACHE_OID (1030).
    */
   public static final int REG_OBJECT = OREF + 512;
   public static final int CACHE_OBJECT = OREF + 2 + 512;
   public static final int CACHE_ID = 1028;
   public static final int CACHE_OID = 1030;
   public static final int COLLECTION = 2048;
   public static final int WRAPPED_ITEM = 4096;
   // end of supported types

   private static final int BASE_YEAR = 1840;
   private static final int BASE_MONTH = 12;
   private static final int BASE_DATE = 31;
   private static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);
   private static final BigInteger MIN_LONG = BigInteger.valueOf(Long.MIN_VALUE);
   private static final long BASE_TIME;
   /**
    * 86,400,000 fits in an int.
    */
   private static final long MS_IN_A_DAY = 1000 * 60 * 60 * 24;
   private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
   private static final GregorianCalendar BASE_CALENDAR;
   static {
      // The calendar is built from fields and switched to GMT before the first getTime, so the
      // fields are read as GMT midnight. Calling getTime before setTimeZone would fix the instant
      // in the default zone instead. BASE_TIME is the instant of day 0, 1840-12-31, and day 1 is
      // 1841-01-01.
      BASE_CALENDAR = new GregorianCalendar(BASE_YEAR, BASE_MONTH - 1, BASE_DATE, 0, 0, 0);
      BASE_CALENDAR.setTimeZone(GMT);
      BASE_TIME = BASE_CALENDAR.getTime().getTime();
   }

   /**
    * This is shared by every getSysList call that parses BINARY or STRING values.
    */
   public static final ConnectionInfo DEFAULT_CONNECTION_INFO;
   static {
      DEFAULT_CONNECTION_INFO = new ConnectionInfo();
   }

   /**
    * This is the second time format getTime tries, after Time.valueOf.
    */
   private static SimpleDateFormat m_sdfTimeDefault = new SimpleDateFormat("HH:mm:ss.SSS");

   /**
    * Getters cast mValue according to mType, so the two are always assigned together through set,
    * which checks nothing. For WRAPPED_ITEM, mValue is a list positioned at the item.
    */
   protected int mType;
   protected Object mValue;

   /**
    * Creates an empty Dataholder.
    */
   public Dataholder() {
      // ITEM_PLACEHOLDER is a list tag, not one of the type codes, so getTypeString reports it as
      // UNKNOWN(0). With a null value, every getter treats it as null.
      mType = ITEM_PLACEHOLDER;
      mValue = null;
   }

   /**
    * Create a Dataholder containing the supplied object. Object should be a <code>CandidateKey</code>,
    * Java primitive type, or Java wrapper for one of the supported Cache data types. This method will use
    * the object's class to determine how the object will be represented in the Dataholder.
    * @param arg  Object.
    * @return Dataholder containing the object.
    * @throws CacheException
    */
   public static Dataholder create(Object arg) throws CacheException {
      // Checks run in order and the first match wins. A class that matches none ends in
      // ClassCastException, which is unchecked, not in CacheException. A null argument becomes a
      // STRING holder with a null value, which every getter treats as null.
      if (arg == null) {
         return new Dataholder(STRING, arg);
      }

      // An existing Dataholder is returned as the same instance, not copied.
      if (arg instanceof Dataholder) {
         return (Dataholder)arg;
      }

      if (arg instanceof String) {
         return new Dataholder(STRING, arg);
      }

      if (arg instanceof Integer) {
         return new Dataholder(INTEGER, arg);
      }

      if (arg instanceof CacheObject) {
         return new Dataholder(CACHE_OBJECT, arg);
      }

      if (arg instanceof Timestamp) {
         return new Dataholder(TIMESTAMP, arg);
      }

      if (arg instanceof Date) {
         return new Dataholder(DATE, arg);
      }

      if (arg instanceof Time) {
         return new Dataholder(TIME, arg);
      }

      // Timestamp, java.sql.Date and java.sql.Time all extend java.util.Date, so this branch must
      // stay after them. The millis are kept, including any time of day.
      if (arg instanceof java.util.Date) {
         arg = new Date(((java.util.Date)arg).getTime());
         return new Dataholder(DATE, arg);
      } // converted from java.util.Date

      if (arg instanceof Long) {
         return new Dataholder(LONG, arg);
      }

      if (arg instanceof Double) {
         return new Dataholder(DOUBLE, arg);
      }

      if (arg instanceof Float) {
         return new Dataholder(FLOAT, arg);
      }

      if (arg instanceof byte[]) {
         return new Dataholder(BINARY, arg);
      }

      if (arg instanceof Byte) {
         return new Dataholder(BYTE, arg);
      }

      if (arg instanceof Character) {
         return new Dataholder(INTEGER, new Integer(((Character)arg).charValue()));
      }

      if (arg instanceof Short) {
         return new Dataholder(SHORT, arg);
      }

      if (arg instanceof BigInteger) {
         return new Dataholder(BIG_INTEGER, arg);
      }

      if (arg instanceof BigDecimal) {
         return new Dataholder(BIG_DECIMAL, arg);
      }

      if (arg instanceof BigDecimal) {
         return new Dataholder(BIG_DECIMAL, arg);
      }

      if (arg instanceof Boolean) {
         return new Dataholder(BOOLEAN, arg);
      }

      if (arg instanceof StatusCode) {
         return new Dataholder((StatusCode)arg);
      }

      if (arg instanceof SList) {
         return new Dataholder(S_LIST, arg);
      }

      if (arg instanceof ObjectHandle) {
         return new Dataholder(CACHE_OBJECT, ((ObjectHandle)arg).getProxy());
      }

      // COLLECTION
      if (arg instanceof List) {
         return new Dataholder(COLLECTION, arg);
      }

      if (arg instanceof Map) {
         return new Dataholder(COLLECTION, arg);
      }

      if (arg instanceof Collection) {
         return new Dataholder(COLLECTION, arg);
      }

      if (arg.getClass().isArray()) {
         return new Dataholder(COLLECTION, arg);
      }
      // END - COLLECTION

      // Id
      if (arg instanceof Id) {
         return new Dataholder(CACHE_ID, arg);
      }

      // OID
      if (arg instanceof Oid) {
         // An Oid is stored by its bytes, so it reads back as BINARY, not as CACHE_OID.
         return new Dataholder(BINARY, ((Oid)arg).getData());
      }

      // <PK>
      if (arg instanceof CandidateKey) {
         return createFromPK((CandidateKey)arg);
      }
      // END - <PK>

      // can not convert
      throw new ClassCastException("Can not convert class " + arg.getClass().getName() + " to Dataholder");
   }

   // <PK>
   private static Dataholder createFromPK(CandidateKey key) {
      return new Dataholder(STRING, key.toIdValue());
   }
   // END - <PK>

   /**
    * Treat the specified Date instance as a FileMan date.
    * @param d  <code>java.sql.Date</code> instance.
    * @return <code>Dataholder</code> containing the value.
    * @throws CacheException
    */
   public static Dataholder createFilemanDate(Date d) throws CacheException {
      int id = date2fmint(d); // day + month * 100 + (year - 1700) * 10000;
      return new Dataholder(id);
   }

   /**
    * Treat the specified Timestamp instance as a FileMan timestamp.
    * @param ts <code>java.sql.Timestamp</code> instance.
    * @return <code>Dataholder</code> containing the value.
    * @throws CacheException
    */
   public static Dataholder createFilemanTimestamp(Timestamp ts) throws CacheException {
      double d = timestamp2fmdouble(ts); // day + month * 100 + (year - 1700) * 10000 + (hours / 100 + minutes / 10000. + seconds / 1000000.)
      return new Dataholder(d);
   }

   /**
    * create a Dataholder of the specified type and with the specified value
    * @param type    Dataholder supported type
    * @param value   Object representation of the datatype
    */
   public Dataholder(int type, Object value) {
      if (debug)
         System.out.println("Dataholder constructor obj = " + value);
      set(type, value);
   }

   public Dataholder(int ival) throws CacheException {
      this(INTEGER, ival);
   }

   public Dataholder(Integer ival) throws CacheException {
      this(INTEGER, ival);
   }

   public Dataholder(int type, int ival) throws CacheException {
      this(type, new Integer(ival));
      if (debug)
         System.out.println("Dataholder constructor int = " + ival);
   }

   public Dataholder(long longVal) throws CacheException {
      this(LONG, longVal);
   }

   public Dataholder(Long longVal) throws CacheException {
      this(LONG, longVal);
   }

   public Dataholder(int type, long longVal) throws CacheException {
      this(type, new Long(longVal));
      if (debug)
         System.out.println("Dataholder constructor long = " + longVal);
   }

   public Dataholder(boolean bval) throws CacheException {
      this(BOOLEAN, bval);
   }

   public Dataholder(Boolean bval) throws CacheException {
      this(BOOLEAN, bval);
   }

   public Dataholder(int type, boolean bval) throws CacheException {
      this(type, new Boolean(bval));
      if (debug)
         System.out.println("Dataholder constructor boolean = " + bval);
   }

   public Dataholder(byte btval) throws CacheException {
      this(BYTE, btval);
   }

   public Dataholder(Byte btval) throws CacheException {
      this(BYTE, btval);
   }

   public Dataholder(int type, byte btval) throws CacheException {
      this(type, new Byte(btval));
      if (debug)
         System.out.println("Dataholder constructor byte = " + btval);
   }

   public Dataholder(short shortVal) throws CacheException {
      this(SHORT, shortVal);
   }

   public Dataholder(Short shortVal) throws CacheException {
      this(SHORT, shortVal);
   }

   public Dataholder(int type, short shortVal) throws CacheException {
      this(type, new Short(shortVal));
      if (debug)
         System.out.println("Dataholder constructor short = " + shortVal);
   }

   public Dataholder(float fval) throws CacheException {
      this(FLOAT, fval);
   }

   public Dataholder(Float fval) throws CacheException {
      this(FLOAT, fval);
   }

   public Dataholder(int type, float fval) throws CacheException {
      this(type, new Float(fval));
      if (debug)
         System.out.println("Dataholder constructor float = " + fval);
   }

   public Dataholder(double dval) throws CacheException {
      this(DOUBLE, dval);
   }

   public Dataholder(Double dval) throws CacheException {
      this(DOUBLE, dval);
   }

   public Dataholder(int type, double dval) throws CacheException {
      this(type, new Double(dval));
      if (debug)
         System.out.println("Dataholder constructor double = " + dval);
   }

   public Dataholder(byte[] binaryVal) throws CacheException {
      this(BINARY, binaryVal);
   }

   public Dataholder(String sval) throws CacheException {
      this(STRING, sval);
   }

   public Dataholder(Date dtVal) throws CacheException {
      this(DATE, dtVal);
   }

   public Dataholder(Time tmVal) throws CacheException {
      this(TIME, tmVal);
   }

   public Dataholder(Timestamp dtmVal) throws CacheException {
      this(TIMESTAMP, dtmVal);
   }

   public Dataholder(BigInteger bigIntVal) throws CacheException {
      this(BIG_INTEGER, bigIntVal);
   }

   public Dataholder(BigDecimal bigDecVal) throws CacheException {
      this(BIG_DECIMAL, bigDecVal);
   }

   public Dataholder(SList slist) throws CacheException {
      this(S_LIST, slist);
   }

   public Dataholder(Oid oid) throws CacheException {
      this(oid.getData());
   }

   public Dataholder(CacheObject co) throws CacheException {
      this(CACHE_OBJECT, co);
   }

   public Dataholder(com.selberix.classes.ObjectHandle oh) throws CacheException {
      this(CACHE_OBJECT, oh == null ? null : oh.getProxy());
   }

   /**
    * Unlike create, null gives ITEM_PLACEHOLDER here. Only ObjectHandle, List and Map are
    * accepted; anything else throws CacheException.
    */
   public Dataholder(Object c) throws CacheException {
      if (c == null)
         set(ITEM_PLACEHOLDER, null);
      else {
         if (c instanceof com.selberix.classes.ObjectHandle)
            set(CACHE_OBJECT, ((com.selberix.classes.ObjectHandle)c).getProxy());
         else
            if (c instanceof List)
               set(COLLECTION, c);
            else
               if (c instanceof Map)
                  set(COLLECTION, c);
               else
                  throw new CacheException("Unrecognized type: " + c.getClass().getName());
      }
   }

   public Dataholder(StatusCode st) throws CacheException {
      this(BINARY, (st == null) ? null : st.getBytes());
   }

   public int getType() {
      return mType;
   }

   public static boolean isSwizzled(Object list) throws SQLException {
      // True only for a non-empty ASCII item or a positive integer item. Zero, negatives, empty
      // bytes and every other tag give false.
      int type = getItemType(list);
      if (type == ITEM_ASCII) {
         byte[] b = getByte(list);
         return b != null && b.length > 0;
      }
      else {
         if (type == ITEM_POSINT) {
            int i = getInteger(list);
            return i > 0;
         }
         else
            return false;
      }
   }

  /**
    * Returns the value held by this Dataholder. A wrapped list item is
    * extracted and its list is rewound afterwards.
    *
    * @return the held value
    *
    * @throws CacheException if the wrapped item cannot be extracted.
    */
   public Object getObject() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         try {
            // The list is rewound after the read so that repeated calls return the same item.
            // Unlike the typed getters, this leaves mType as WRAPPED_ITEM.
            Object val = getObject(mValue);
            unconditionalRewind(mValue);
            return val;
         }
         catch (SQLException x) {
            throw new CacheException(x, "Failed to extract wrapped object");
         }
      }
      else
         return mValue;
   }

   /**
    * Returns the datatype this Dataholder converted to an Object. This
    * method will throw a CacheException if the Dataholder cannot be converted
    * to the specified type.
    *
    * @param type The Dataholder type to convert this object to.
    *
    * @return the converted value
    * @throws CacheException if type is not supported.
    */
   public Object getObject(int type) throws CacheException {
      // INTEGER, OREF and REG_OBJECT all return an Integer. COLLECTION, CACHE_ID and WRAPPED_ITEM
      // have no case and throw.
      switch (type) {
         case BOOLEAN :
            return getBoolean();
         case BIG_INTEGER :
            return getBigInteger();
         case BIG_DECIMAL :
            return getBigDecimal();
         case BINARY :
            return getBinary();
         case STRING :
            return getString();
         case TIMESTAMP :
            return getTimestamp();
         case CACHE_OBJECT :
            return getCacheObject();
         case INTEGER :
         case OREF :
            return getInteger();
         case SHORT :
            return getShort();
         case FLOAT :
            return getFloat();
         case DOUBLE :
            return getDouble();
         case DATE :
            return getDate();
         case LONG :
            return getLong();
         case SYS_LIST :
            return getSysList();
         case S_LIST :
            return getSList();
         case TIME :
            return getTime();
         case STATUS_CODE :
            return getStatusCode();
         case BYTE :
            return getByte();
         case REG_OBJECT :
            return getInteger();
         default :
            throw new CacheException("Unknown type: " + type);
      }
   }

   /**
    * Provides an equals() comparator for Dataholders.
    *
    * Uses the equivelance operator when the Dataholders wrap the same
    * primitive or Java object type.  Otherwise will convert to a numeric
    * and compare that.
    *
    * @param d Dataholder to compare with
    * @return boolean true if this dataholder is equal else false
    */
   public boolean equals(Object d) {
      if (!(d instanceof Dataholder))
         return false;

      // Mixed numbers compare by value, so Integer 5 equals Long 5 and Double 5.0. A String never
      // equals a number, so "5" and 5 differ.
      Dataholder dd = (Dataholder)d;

      // Two null values are equal whatever their types.
      if (mValue == null)
         return dd.mValue == null;

      if (dd.mValue == null)
         return false;

      if (mValue.getClass().equals(dd.mValue.getClass()))
         return mValue.equals(dd.mValue);

      // Mixed numeric classes are compared by value
      if (mValue instanceof Double && dd.mValue instanceof Number)
         return ((Number)mValue).doubleValue() == ((Number)dd.mValue).doubleValue();

      if (mValue instanceof Float && dd.mValue instanceof Number)
         return ((Number)mValue).doubleValue() == ((Number)dd.mValue).doubleValue();

      if (dd.mValue instanceof Double && mValue instanceof Number)
         return ((Number)mValue).doubleValue() == ((Number)dd.mValue).doubleValue();

      if (dd.mValue instanceof Float && mValue instanceof Number)
         return ((Number)mValue).doubleValue() == ((Number)dd.mValue).doubleValue();

      if (mValue instanceof BigDecimal && dd.mValue instanceof Number)
         return ((BigDecimal)mValue).compareTo(BigDecimal.valueOf(((Number)dd.mValue).doubleValue())) == 0;

      if (dd.mValue instanceof BigDecimal && mValue instanceof Number)
         return ((BigDecimal)dd.mValue).compareTo(BigDecimal.valueOf(((Number)mValue).doubleValue())) == 0;

      if (mValue instanceof BigInteger && dd.mValue instanceof Number)
         return mValue.equals(BigInteger.valueOf(((Number)dd.mValue).longValue()));

      if (dd.mValue instanceof BigInteger && mValue instanceof Number)
         return dd.mValue.equals(BigInteger.valueOf(((Number)mValue).longValue()));

      if (mValue instanceof Number && dd.mValue instanceof Number)
         return ((Number)mValue).longValue() == ((Number)dd.mValue).longValue();

      return mValue.equals(dd.mValue);
   }

   public int hashCode() {
      if (mValue == null)
         return 0;
      if (mValue instanceof Number)
         return Double.valueOf(((Number)mValue).doubleValue() + 0.0).hashCode();
      return mValue.hashCode();
   }

   /**
    *  Returns the datatype this Dataholder converted to an Object.
    *
    *  <br><br>The string passed as the type may be of any of the following: <br><br>
    *
    *   "Date", "java.sql.Date", "java.util.Date", Dataholder.DATE <br>
    *   "Time", "java.sql.Time", Dataholder.TIME <br>
    *   "Timestamp", "java.sql.Timestamp", Dataholder.TIMESTAMP <br>
    *   "RegisteredObject", "com.selberix.objects.RegisteredObject", Dataholder.REG_OBJECT <br>
    *   Dataholder.CACHE_OBJECT <br>
    *   Dataholder.OREF <br>
    *   "com.selberix.objects.StatusCode", Dataholder.STATUS_CODE <br>
    *   "BigDecimal", "java.math.BigDecimal", Dataholder.BIG_DECIMAL <br>
    *   "BigInteger", "java.math.BigInteger", Dataholder.BIG_INTEGER <br>
    *   "Long", "java.lang.Long", "long", Dataholder.LONG <br>
    *   Dataholder.SYS_LIST <br>
    *   "SList", "com.selberix.objects.SList" <br>
    *   "byte[]", "[B", Dataholder.BINARY <br>
    *   "Boolean", "java.lang.Boolean", "boolean", Dataholder.BOOLEAN <br>
    *   "Byte", "java.lang.Byte", "byte", Dataholder.BYTE <br>
    *   "Short", "java.lang.Short", "short", Dataholder.SHORT <br>
    *   "Float", "java.lang.Float", "float", Dataholder.FLOAT <br>
    *   "Double", "java.lang.Double", "double", Dataholder.DOUBLE <br>
    *   "Integer", "java.lang.Integer", "int", Dataholder.INTEGER <br>
    *   "Character", "java.lang.Character", "char", <br>
    *   "String", "java.lang.String", Dataholder.STRING <br>
    * <br><br>
    *
    * @param stype  String that defines the datatype
    *
    * @return the converted value <br><br>
    * @see    Dataholder
    * @throws CacheException if type is not supported.
    */
   public Object getObject(String stype) throws CacheException {
      int type = toIntType(stype);

      return getObject(type);
   }

   public static int toIntType(String stype) throws CacheException {
      int type;
      String ourP = "com.selberix.objects.";
      String javaP = "java.lang.";
      String javaM = "java.math.";
      String javaS = "java.sql.";
      String javaU = "java.util.";

      // Short names, fully qualified names, primitive names and getTypeString names are all
      // accepted. "Character" and "char" map to INTEGER, and java.util.Date maps to DATE. A null
      // stype throws NullPointerException; no match throws CacheException.
      if ((stype.equals("Integer")) ||
          (stype.equals(javaP + "Integer")) ||
          (stype.equals("int")) ||
          (stype.equals(getTypeString(INTEGER)))) {
         type = INTEGER;
      }
      else if ((stype.equals("String")) ||
               (stype.equals(javaP + "String")) ||
               (stype.equals(getTypeString(STRING)))) {
         type = STRING;
      }
      else if ((stype.equals("Boolean")) ||
               (stype.equals(javaP + "Boolean")) ||
               (stype.equals("boolean")) ||
               (stype.equals(getTypeString(BOOLEAN)))) {
         type = BOOLEAN;
      }
      else if ((stype.equals("Double")) ||
               (stype.equals(javaP + "Double")) ||
               (stype.equals("double")) ||
               (stype.equals(getTypeString(DOUBLE)))) {
         type = DOUBLE;
      }
      else if ((stype.equals("Date")) ||
               (stype.equals(javaS + "Date")) ||
               (stype.equals(javaU + "Date")) ||
               (stype.equals(getTypeString(DATE)))) {
         type = DATE;
      }
      else if ((stype.equals("Timestamp")) ||
               (stype.equals(javaS + "Timestamp")) ||
               (stype.equals(getTypeString(TIMESTAMP)))) {
         type = TIMESTAMP;
      }
      else if ((stype.equals("Time")) ||
               (stype.equals(javaS + "Time")) ||
               (stype.equals(getTypeString(TIME)))) {
         type = TIME;
      }
      else if ((stype.equals("Float")) ||
               (stype.equals(javaP + "Float")) ||
               (stype.equals("float")) ||
               (stype.equals(getTypeString(FLOAT)))) {
         type = FLOAT;
      }
      else if ((stype.equals("Short")) ||
               (stype.equals(javaP + "Short")) ||
               (stype.equals("short")) ||
               (stype.equals(getTypeString(SHORT)))) {
         type = SHORT;
      }
      else if ((stype.equals("Byte")) ||
               (stype.equals(javaP + "Byte")) ||
               (stype.equals("byte")) ||
               (stype.equals(getTypeString(BYTE)))) {
         type = BYTE;
      }
      else if ((stype.equals("Character")) ||
               (stype.equals(javaP + "Character")) ||
               (stype.equals("char"))) {
         type = INTEGER;
      }
      else if ((stype.equals("BigInteger")) ||
          (stype.equals(javaM + "BigInteger")) ||
          (stype.equals(getTypeString(BIG_INTEGER)))) {
         type = BIG_INTEGER;
      }
      else if ((stype.equals("BigDecimal")) ||
          (stype.equals(javaM + "BigDecimal")) ||
          (stype.equals(getTypeString(BIG_DECIMAL)))) {
         type = BIG_DECIMAL;
      }
      else if ((stype.equals("Long")) ||
               (stype.equals(javaP + "Long")) ||
               (stype.equals("long")) ||
               (stype.equals(getTypeString(LONG)))) {
         type = LONG;
      }
      else if ((stype.equals("SList")) ||
          (stype.equals(ourP + "SList"))) {
         type = S_LIST;
      }
      else if ((stype.equals("RegisteredObject")) ||
          (stype.equals(ourP + "RegisteredObject")) ||
          (stype.equals(getTypeString(REG_OBJECT)))) {
         type = REG_OBJECT;
      }
      else if (stype.equals(getTypeString(OREF))) {
         type = OREF;
      }
      else if (stype.equals(getTypeString(CACHE_OBJECT))) {
         type = CACHE_OBJECT;
      }
      else if ((stype.equals(getTypeString(STATUS_CODE))) ||
          (stype.equals(ourP + "StatusCode"))) {
         type = STATUS_CODE;
      }
      else
         if (stype.equals(getTypeString(SYS_LIST))) {
            type = SYS_LIST;
         }
         else if ((stype.equals("byte[]")) || (stype.equals(getTypeString(BINARY))) || (stype.equals("[B"))) {
            type = BINARY;
         }
         else {
            throw new CacheException("Unknown type: " + stype);
         }
      return type;
   }

    /**
     * Returns the element type name of a one-dimensional array type given in JVM form,
     * such as "[I" or "[Ljava.lang.String;".
     *
     * @param declaredType array type name in JVM form
     * @return element type or null if not a supported array type
     */
    public static String elementType(String declaredType) {
        // For example, "[I" gives "int" and "[Ljava.lang.String;" gives "java.lang.String".
        // Multi-dimensional names such as "[[I" give null.
        if (declaredType == null) {
            return null;
        }

        if (declaredType.startsWith("[")) {
            if (declaredType.length() == 2) {
                switch(declaredType.charAt(1)) {
                    case 'Z':
                        return boolean.class.getName();
                    case 'B':
                        return byte.class.getName();
                    case 'C':
                        return char.class.getName();
                    case 'D':
                        return double.class.getName();
                    case 'F':
                        return float.class.getName();
                    case 'I':
                        return int.class.getName();
                    case 'J':
                        return long.class.getName();
                    case 'S':
                        return short.class.getName();
                    case 'L':
                        // not supported
                    default:
                        return null;
                }
            } else if ((declaredType.charAt(1) == 'L') && (declaredType.endsWith(";"))) {
                declaredType = declaredType.substring(2, declaredType.length() - 1);
                return declaredType;
            }
            return null;
        } else {
            return null;
        }
    }

   /**
    * Converts a wrapped list item into a plain Java value.
    */
   private synchronized final void unwrap() throws CacheException {
      // After this, mType is never WRAPPED_ITEM. Each getter that calls unwrap therefore reads the
      // list once, and later calls see the plain value.
      if (mType != WRAPPED_ITEM) {
         return;
      }

      // An exhausted list reads as a null string.
      if (atEnd(mValue)) {
         set(STRING, null);
         return;
      }

      try {
         int type = getItemType(mValue);
         switch (type) {
            case ITEM_UNDEF:
               set(STRING, null);
            break;
            // ASCII items become raw bytes, not a String. The getters decode them later with the
            // platform charset.
            case ITEM_ASCII:
               set(BINARY, getByte(mValue));
            break;
            case ITEM_UNICODE:
               set(STRING, getString(mValue));
            break;
            case ITEM_POSINT:
            case ITEM_NEGINT:
               long val = getLong(mValue);
               // The bounds are exclusive, so Integer.MIN_VALUE and Integer.MAX_VALUE themselves
               // are kept as LONG.
               if (Integer.MIN_VALUE < val && val < Integer.MAX_VALUE) {
                  set(INTEGER, new Integer((int)val));
               }
               else {
                  set(LONG, new Long(val));
               }
            break;
            case ITEM_POSNUM:
            case ITEM_NEGNUM:
               set(BIG_DECIMAL, getBigDecimal(mValue));
            break;
            case ITEM_DOUBLE:
               set(DOUBLE, getDoubleWrapper(mValue));
            break;
            // Any other tag ends here, including ITEM_PLACEHOLDER and ITEM_XUNICODE.
            default:
               throw new SystemError(-9001, "Unknown item type in list");
         }
      }
      catch (SQLException x) {
         throw new CacheException(x, "Failed to get data from SysList");
      }
   }

   /**
    * Return Integer or Long or BigInteger depending on the actual value
    */
   public Object getAppropriateInteger() throws CacheException {
      // This returns the narrowest of Integer, Long or BigInteger that holds the value. For
      // example, Long 5 gives Integer 5 and 3000000000L stays a Long. Other types, numeric strings
      // included, throw.
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         return null;
      }
      else if (mType == INTEGER) {
         return (Integer)mValue;
      }
      else if (mType == LONG) {
         Long l = (Long)mValue;
         long lv = l.longValue();
         if (Integer.MIN_VALUE <= lv && lv <= Integer.MAX_VALUE) {
            return new Integer((int)lv);
         }
         else {
            return l;
         }
      }
      else if (mType == BIG_INTEGER) {
         BigInteger bi = (BigInteger)mValue;
         if (bi.compareTo(MAX_LONG) <= 0 && bi.compareTo(MIN_LONG) >= 0) {
            long lv = bi.longValue();
            if (Integer.MIN_VALUE <= lv && lv <= Integer.MAX_VALUE) {
               return new Integer((int)lv);
            }
            else {
               return new Long(lv);
            }
         }
         else {
            return bi;
         }
      }
      else {
         throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as an integer");
      }
   }

   public CacheObject getCacheObject() throws CacheException {
      unwrap();

      if (isNull()) {
         return null;
      }
      else if (mType == CACHE_OBJECT) {
         return (CacheObject)mValue;
      }
      else {
         throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a CacheObject");
      }
   }

   public Object getCollection() throws CacheException {
      // There is no unwrap here either, so a wrapped item throws. CACHE_OBJECT yields a new Java
      // instance on every call.
      if (mValue == null)
         return null;
      switch (mType) {
         case CACHE_OBJECT: {
            CacheObject co = (CacheObject)mValue;
            return co.newJavaInstance();
         } // end - case CACHE_OBJECT
         case COLLECTION: {
            return mValue;
         }
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a Collection");
   }

   /**
    * Returns the value for this Dataholder as a Integer object.
    * @return Integer containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Integer.
    */
   public Integer getInteger() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else if ((mType == INTEGER) || (mType == OREF)) {
         return (Integer)mValue;
      }
      else {
         return new Integer(getIntValue());
      }
   }

   /**
    * Returns the value for this Dataholder as a int.
    * @return int containing the datatype.
    * @throws  CacheException  If this value cannot be converted
    * to a int value, or if the Dataholder contains a null value.
    */
   public int getIntValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case INTEGER :
         case OREF :
            return ((Integer)mValue).intValue();
         case DATE :
            return date2int((Date)mValue);
         case TIME :
            return time2int((Time)mValue);
         case LONG :
            // Narrowing keeps the low 32 bits, e.g. 4294967297L gives 1. FLOAT and DOUBLE saturate
            // at the int range.
            return ((Long)mValue).intValue();
         case BOOLEAN: {
            return ((Boolean)mValue).booleanValue() ? 1 : 0;
         }

         case FLOAT: {
            return ((Float)mValue).intValue();
         }
         case DOUBLE: {
            return ((Double)mValue).intValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).intValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).intValue();
         }

         case BYTE: {
            return ((Byte)mValue).intValue();
         }
         case SHORT: {
            return ((Short)mValue).intValue();
         }
         case BINARY :
            // Surrounding spaces are trimmed in this method and in getCharValue only; the long,
            // short, byte, float and double parsers do not trim.
            return Integer.parseInt(new String((byte[])mValue).trim());
         case STRING :
             return Integer.parseInt(((String) mValue).trim());
         case CACHE_OBJECT: {
            // An AbstractCacheObject is asked with getOrefForced; any other CacheObject is asked
            // with getOref.
            if (mValue instanceof AbstractCacheObject) {
               return ((AbstractCacheObject)mValue).getOrefForced();
            }
            else {
               return ((CacheObject)mValue).getOref();
            }
         }
         case CACHE_ID: {
            return Integer.parseInt("" + mValue);
         } // end - case CACHE_ID
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as an integer");
   }

   /**
    * Returns the value for this Dataholder as a char.
    * @return char containing the datatype.
    * @throws  CacheException  If this value cannot be converted
    * to a char value, or if the Dataholder contains a null value.
    */
   public char getCharValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case INTEGER :
            // The result is a code unit, not a character of the text: Integer 65 and the string
            // "65" both give 'A'. OREF has no case here and throws.
            return (char)((Integer)mValue).intValue();
         case DATE :
            return (char)date2int((Date)mValue);
         case TIME :
            return (char)time2int((Time)mValue);
         case LONG :
            return (char)((Long)mValue).intValue();
         case BOOLEAN: {
            return (char)(((Boolean)mValue).booleanValue() ? 1 : 0);
         }

         case FLOAT: {
            return (char)((Float)mValue).intValue();
         }
         case DOUBLE: {
            return (char)((Double)mValue).intValue();
         }
         case BIG_INTEGER: {
            return (char)((BigInteger)mValue).intValue();
         }
         case BIG_DECIMAL: {
            return (char)((BigDecimal)mValue).intValue();
         }

         case BYTE: {
            return (char)((Byte)mValue).byteValue();
         }
         case SHORT: {
            return (char)((Short)mValue).intValue();
         }
         case BINARY :
            return (char)Integer.parseInt(new String((byte[])mValue).trim());
         case STRING :
             return (char)Integer.parseInt(((String) mValue).trim());
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a char value");
   }

   /**
    * Returns the value for this Dataholder as a Long object.
    * @return Long containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Long.
    */
   public Long getLong() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if ((mType == LONG))
            return (Long)mValue;
         else {
            return new Long(getLongValue());
         }
   }

   /**
    * Returns the value for this Dataholder as a long.
    * @return long containing the datatype.
    * @throws  CacheException  If this value cannot be converted
    * to a long value, or if the Dataholder contains a null value.
    */
   public long getLongValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case INTEGER :
            return ((Integer)mValue).longValue();
         case LONG :
            return ((Long)mValue).longValue();
         case BOOLEAN: {
            return ((Boolean)mValue).booleanValue() ? 1 : 0;
         }

         case FLOAT: {
            return ((Float)mValue).longValue();
         }
         case DOUBLE: {
            return ((Double)mValue).longValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).longValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).longValue();
         }
         case BYTE: {
            return ((Byte)mValue).longValue();
         }
         case SHORT: {
            return ((Short)mValue).longValue();
         }
         case BINARY :
            // There is no trim here, so " 5" throws NumberFormatException.
            return Long.parseLong(new String((byte[])mValue));
         case STRING :
            return Long.parseLong((String)mValue);
         case CACHE_ID: {
            return Long.parseLong("" + mValue);
         } // end - case CACHE_ID
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a long");
   }

   /**
    * Returns the value for this Dataholder as a BigInteger object.
    * @return BigInteger containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an BigInteger.
    */
   public BigInteger getBigInteger() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else {
         switch (mType) {
            case INTEGER :
               return BigInteger.valueOf(((Integer)mValue).longValue());
            case LONG :
               return BigInteger.valueOf(((Long)mValue).longValue());
            case BOOLEAN: {
               return ((Boolean)mValue).booleanValue() ? BigInteger.ONE : BigInteger.ZERO;
            }
            case FLOAT: {
               return new BigDecimal(((Float)mValue).doubleValue()).toBigInteger();
            }
            case DOUBLE: {
               // new BigDecimal(double) is exact, and toBigInteger truncates toward zero, so 2.9
               // gives 2 and -2.9 gives -2. NaN or infinity throws NumberFormatException.
               return new BigDecimal(((Double)mValue).doubleValue()).toBigInteger();
            }
            case BIG_INTEGER : {
               return (BigInteger)mValue;
            }
            case BIG_DECIMAL : {
               return ((BigDecimal)mValue).toBigInteger();
            }
            case BYTE: {
               return BigInteger.valueOf(((Byte)mValue).longValue());
            }
            case SHORT: {
               return BigInteger.valueOf(((Short)mValue).longValue());
            }
            case BINARY :
               return new BigInteger(new String((byte[])mValue));
            case STRING :
               return new BigInteger((String)mValue);
         } // end - switch(mType)
      } // end - else

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a BigInteger");
   }

   /**
    * Returns the value for this Dataholder as a BigDecimal object.
    * @return BigDecimal containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an BigDecimal.
    */
   public BigDecimal getBigDecimal() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else {
         switch (mType) {
            case INTEGER :
               return BigDecimal.valueOf(((Integer)mValue).longValue());
            case LONG :
               return BigDecimal.valueOf(((Long)mValue).longValue());
            case BOOLEAN: {
               return BigDecimal.valueOf(((Boolean)mValue).booleanValue() ? 1 : 0);
            }
            case FLOAT: {
               return new BigDecimal(((Float)mValue).doubleValue());
            }
            case DOUBLE: {
               // The exact binary value is kept, e.g. 0.1 gives
               // 0.1000000000000000055511151231257827021181583404541015625.
               return new BigDecimal(((Double)mValue).doubleValue());
            }
            case BIG_INTEGER : {
               return new BigDecimal((BigInteger)mValue);
            }
            case BIG_DECIMAL : {
               return (BigDecimal)mValue;
            }
            case BYTE: {
               return BigDecimal.valueOf(((Byte)mValue).longValue());
            }
            case SHORT: {
               return BigDecimal.valueOf(((Short)mValue).longValue());
            }
            case BINARY :
               return new BigDecimal(new String((byte[])mValue));
            case STRING :
               return new BigDecimal((String)mValue);
         } // end - switch(mType)
      } // end - else

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a BigDecimal");
   }

   /**
    * Returns the value for this Dataholder as a Boolean object.
    * @return Boolean containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Boolean.
    */
   public Boolean getBoolean() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;

      else
         if (mType == BOOLEAN)
            return (Boolean)mValue;
         else
            return new Boolean(getBooleanValue());
   }

   /**
    * Returns the value for this Dataholder as a boolean.
    * @return boolean containing the datatype.
    * @throws CacheException if this value cannot be converted
    * to a boolean value, or if the Dataholder contains a null value.
    */
   public boolean getBooleanValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      // The value -1 marks types with no case below, and those end in the CacheException. Text
      // must parse to exactly 0 or 1: "2" throws CacheException, and non-numeric text throws
      // NumberFormatException.
      int ival = -1;
      switch (mType) {
         case BOOLEAN :
            return ((Boolean)mValue).booleanValue();
         case INTEGER :
            return ((Integer)mValue).intValue() != 0;
         case LONG :
            return ((Long)mValue).longValue() != 0;
         case BIG_INTEGER :
            return !((BigInteger)mValue).equals(BigInteger.ZERO);
         case BIG_DECIMAL :
            return ((BigDecimal)mValue).signum() != 0;
         case DOUBLE :
            return ((Double)mValue).doubleValue() != 0;
         case FLOAT :
            return ((Float)mValue).floatValue() != 0;
         case BYTE :
            return ((Byte)mValue).byteValue() != 0;
         case SHORT :
            return ((Short)mValue).shortValue() != 0;
         case BINARY :
            ival = Integer.parseInt(new String((byte[])mValue));
         break;
         case STRING :
            ival = Integer.parseInt((String)mValue);
         break;
      } // end - switch(mType)

      if (ival == 0)
         return false;
      else
         if (ival == 1)
            return true;
         else
            throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a Boolean");
   }

   /**
    * Returns the value for this Dataholder as a Byte object.
    * @return Byte containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Byte.
    */
   public Byte getByte() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == BYTE)
            return (Byte)mValue;
         else
            return new Byte(getByteValue());
   }

   /**
    * Returns the value for this Dataholder as a byte.
    * @return byte containing the datatype.
    * @throws CacheException if this value cannot be converted
    * to a byte value, or if the Dataholder contains a null value.
    */
   public byte getByteValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case BYTE :
            return ((Byte)mValue).byteValue();
         case INTEGER :
            // Narrowing keeps the low 8 bits, e.g. 300 gives 44.
            return ((Integer)mValue).byteValue();
         case LONG :
            return ((Long)mValue).byteValue();
         case BOOLEAN: {
               return (byte)(((Boolean)mValue).booleanValue() ? 1 : 0);
         }

         case FLOAT: {
            return ((Float)mValue).byteValue();
         }
         case DOUBLE: {
            return ((Double)mValue).byteValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).byteValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).byteValue();
         }
         case SHORT: {
            return ((Short)mValue).byteValue();
         }
         case BINARY :
            return Byte.parseByte(new String((byte[])mValue));
         case STRING :
            return Byte.parseByte((String)mValue);
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a byte");
   }

   /**
    * Returns the value for this Dataholder as a Short object.
    * @return Short containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Short.
    */
   public Short getShort() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == SHORT)
            return (Short)mValue;
         else
            return new Short(getShortValue());
   }

   /**
    * Returns the value for this Dataholder as a short.
    * @return short containing the datatype.
    * @throws CacheException if this value cannot be converted
    * to a short value, or if the Dataholder contains a null value.
    */
   public short getShortValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case SHORT :
            return ((Short)mValue).shortValue();
         case INTEGER :
            return ((Integer)mValue).shortValue();
         case LONG :
            return ((Long)mValue).shortValue();
         case BOOLEAN: {
            return (short)(((Boolean)mValue).booleanValue() ? 1 : 0);
         }

         case FLOAT: {
            return ((Float)mValue).shortValue();
         }
         case DOUBLE: {
            return ((Double)mValue).shortValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).shortValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).shortValue();
         }
         case BYTE: {
            return ((Byte)mValue).shortValue();
         }
         case BINARY :
            return Short.parseShort(new String((byte[])mValue));
         case STRING :
            return Short.parseShort((String)mValue);
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a short");
   }

   /**
    * Returns the value for this Dataholder as a Float object.
    * @return Float containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Float.
    */
   public Float getFloat() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == FLOAT)
            return (Float)mValue;
         else
            return new Float(getFloatValue());
   }

   /**
    * Returns the value for this Dataholder as a float.
    * @return float containing the datatype.
    * @throws CacheException if this value cannot be converted
    * to a float value, or if the Dataholder contains a null value.
    */
   public float getFloatValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case FLOAT: {
            return ((Float)mValue).floatValue();
         }
         case INTEGER :
            return ((Integer)mValue).floatValue();
         case LONG :
            return ((Long)mValue).floatValue();
         case BOOLEAN: {
            return ((Boolean)mValue).booleanValue() ? 1.0F : 0.0F;
         }
         case DOUBLE: {
            return ((Double)mValue).floatValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).floatValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).floatValue();
         }
         case BYTE: {
            return ((Byte)mValue).floatValue();
         }
         case SHORT: {
            return ((Short)mValue).floatValue();
         }
         case BINARY :
            return Float.parseFloat(new String((byte[])mValue));
         case STRING :
            return Float.parseFloat((String)mValue);
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a float");
   }

   /**
    * Returns the value for this Dataholder as a Double object.
    * @return Double containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Double.
    */
   public Double getDouble() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == DOUBLE)
            return (Double)mValue;
         else
            return new Double(getDoubleValue());
   }

   /**
    * Returns the value for this Dataholder as a double.
    * @return double containing the datatype.
    * @throws CacheException if this value cannot be converted
    * to a double value, or if the Dataholder contains a null value.
    */
   public double getDoubleValue() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull()) {
         throw new CacheNullValueException();
      }

      switch (mType) {
         case DOUBLE: {
            return ((Double)mValue).doubleValue();
         }
         case INTEGER :
            return ((Integer)mValue).doubleValue();
         case LONG :
            return ((Long)mValue).doubleValue();
         case BOOLEAN: {
            return ((Boolean)mValue).booleanValue() ? 1.0 : 0.0;
         }
         case FLOAT: {
            return ((Float)mValue).doubleValue();
         }
         case BIG_INTEGER: {
            return ((BigInteger)mValue).doubleValue();
         }
         case BIG_DECIMAL: {
            return ((BigDecimal)mValue).doubleValue();
         }
         case BYTE: {
            return ((Byte)mValue).doubleValue();
         }
         case SHORT: {
            return ((Short)mValue).doubleValue();
         }
         case BINARY :
            return Double.parseDouble(new String((byte[])mValue));
         case STRING :
            return Double.parseDouble((String)mValue);
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a double");
   }

   public Date getFilemanDate() throws CacheException {
      return getDateInternal(true);
   }

   /**
    * Returns the value for this Dataholder as a java.sql.Date object.
    * @return Date containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Date.
    */
   public Date getDate() throws CacheException {
      return getDateInternal(false);
   }

   private Date getDateInternal(boolean fileman) throws CacheException {
      if (mType == WRAPPED_ITEM) {
         try {
            // Only ASCII items are probed as SQL dates. A failed probe is swallowed so the item
            // can still be read as a number.
            int type = getItemType(mValue);
            Date d = null;
            if (type == ITEM_ASCII) {
               d = SysListProxy.getSQLDate(mValue);
               if (d != null) {
                  set(DATE, d);
               }
            }
            if (d != null) {
               return d;
            }
         }
         catch (SQLException x) {
            // may not be date
         }

         // The probe may have moved the list position, so it is rewound first to let unwrap read
         // the same item.
         try {
            rewind(mValue);
         }
         catch (SQLException x) {
            throw new CacheException("Failed to get Date value");
         }
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == DATE) {
            return (Date)mValue;
         }
         else {
            try {
               // Date.valueOf accepts yyyy-[m]m-[d]d. Any other text falls through to the integer
               // conversion.
               if (mType == STRING || mType == BINARY) { // in form YYYY-MM-DD
                  return Date.valueOf(getString());
               }
            }
            catch (IllegalArgumentException x) {
              // not valid format
            }
            int intVal;
            // Text that is not a number makes getIntValue throw NumberFormatException. That is not
            // a CacheException, so it escapes the catch below unchanged.
            try {
              intVal = getIntValue();
            }
            catch (CacheException ex) {
                throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a date");
            }

            // fileman selects the day + month * 100 + (year - 1700) * 10000 layout; otherwise the
            // integer is a day count from 1840-12-31.
            if (fileman) {
               return fmint2date(intVal);
            }
            else {               // from Cache representation
               return int2date(intVal);
            }
         }
   }

   /**
    * Returns the value for this Dataholder as a Time object.
    * @return Time containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an Time.
    */
   public Time getTime() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == TIME) {
            return (Time)mValue;
         }
         else
            if (mType == STRING || mType == BINARY) {
               String str = getString();
               // Attempts run in this order: "hh:mm:ss", then "HH:mm:ss.SSS", then whole seconds
               // since midnight.
               try {
                  return Time.valueOf(str);
               }
               catch (IllegalArgumentException x) {}
               try {
                  synchronized (m_sdfTimeDefault) {
                     return new Time(m_sdfTimeDefault.parse(str).getTime());
                  }
               }
               catch (ParseException x) {
                 // not valid format; fall through to the integer conversion
               }
            }

         {
            int intVal;
            try {
              intVal = getIntValue();
            }
            catch (CacheException ex) {
                throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a time");
            }
            return int2time(intVal);
         }
   }

   public Timestamp getFilemanTimestamp() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == TIMESTAMP) {
            return (Timestamp)mValue;
         }
         else {
            try {
               // Numbers, including numeric strings, are read as FileMan timestamps. Text that
               // does not parse as a number falls back to getTimestamp.
               double ts = getDoubleValue();
               return fmfloat2timestamp(ts);
            }
            catch (NumberFormatException x) {
               // not a number
            }

            return getTimestamp();
         }
   }

   /**
    * Returns the value for this Dataholder as a Timestamp object.
    * @return Timestamp containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to an TimeStamp.
    */
   public Timestamp getTimestamp() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (isNull())
         return null;
      else
         if (mType == TIMESTAMP) {
            return (Timestamp)mValue;
         }
         else {
            String str;
            try {
               str = getString();
            }
            catch (CacheException ex) {
               throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a timestamp");
            }
            // Non-timestamp types go through their string form, so they must print in the form
            // Timestamp.valueOf accepts.
            return string2timestamp(str);
         }
   }

   public byte[] getBytes() throws CacheException {
      return getBinary();
   }

   /**
    * Returns the value for this Dataholder as a byte array object.
    * @return byte[] containing the datatype or null if the Dataholder
    *         does not contain a value.
    * @throws CacheException if unable to convert the Dataholder value to a byte array.
    */
   public byte[] getBinary() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      // Only a real null returns null here; an empty string gives an empty array. STRING is
      // encoded with the platform charset.
      if (mValue == null)
         return null;
      else
         switch (mType) {
            case BINARY:
               return (byte[])mValue;
            case STRING:
               return ((String)mValue).getBytes();
            case S_LIST:
               return ((SList)mValue).getData();
            case SYS_LIST:
               return SysListProxy.getBinaryData(mValue);
         } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a binary");
   }

   /**
    * Writes this value as the next item of the list. Dates go as day counts, times as seconds
    * since midnight, timestamps as strings, and object references as their integer oref.
    */
   public void stuff(Object list) throws CacheException {
      try {
         if (mValue == null) {
            setObject(list, null);
         }
         else {
            switch (mType) {
               case BOOLEAN :
                  setBoolean(list, getBooleanValue());
               break;
               case BINARY :
                  setByte(list, getBinary());
               break;
               case STRING :
                  setString(list, getString());
               break;
               case TIMESTAMP :
                  setString(list, Dataholder.timestamp2string(getTimestamp()));
               break;
               case INTEGER:
               case OREF:
               case CACHE_OBJECT:
               case SHORT:
               case BYTE:
                  setInteger(list, getIntValue());
               break;
               case DATE :
                  setInteger(list, Dataholder.date2int(getDate()));
               break;
               case TIME :
                  setInteger(list, Dataholder.time2int(getTime()));
               break;
               case LONG :
                  setLong(list, getLongValue());
               break;
               case BIG_INTEGER: {
                  // BIG_INTEGER is written through BigDecimal, so it keeps values beyond the long
                  // range.
                  setBigDecimal(list, getBigDecimal());
               } break;
               case BIG_DECIMAL: {
                  setBigDecimal(list, (BigDecimal)mValue);
               } break;

               case FLOAT :
                  setFloat(list, getFloatValue());
               break;
               case DOUBLE :
                  setDouble(list, getDoubleValue());
               break;

               case S_LIST :
               case SYS_LIST :
                  setSysList(list, getSysList());
               break;
               case WRAPPED_ITEM:
                  // The whole wrapped list is appended, not a single item.
                  concatenate(list, mValue);
                  skipAll(list);
                  break;
               case COLLECTION:
                  // List is tested before Collection because a List is also a Collection. The
                  // target list's connection info is passed to the wrappers.
                  if (mValue == null)
                     setString(list, null);
                  else
                     if (mValue instanceof List)
                        setSysList(list, wrapListOfDatatypes((List)mValue, getConnectionInfo(list)));
                     else
                        if (mValue instanceof Map)
                           setSysList(list, wrapMapOfDatatypes((Map)mValue, getConnectionInfo(list)));
                        else
                           if (mValue instanceof Collection)
                              setSysList(list, wrapCollectionOfDatatypes((Collection)mValue, getConnectionInfo(list)));
                           else
                              if (mValue.getClass().isArray())
                                 setSysList(list, wrapArrayOfDatatypes(mValue, getConnectionInfo(list)));
                              else
                                 throw new CacheException("Do not know how to stuff colection of type " + mValue.getClass().getName() +
                                                          " to SysList.");
               break;
               default :
                  throw new CacheException("Do not know how to stuff type " + getTypeString(getType()) +
                                           " to SysList.");
            } // end - switch(mType)
         }
      }
      catch (SQLException x) {
         throw new CacheException(x, "Can not stuff value to SysList");
      }
   }

   public String getString() throws CacheException {
      synchronized (this) {
         if (mType == WRAPPED_ITEM) {
            try {
               // A wrapped item is read as a string whatever its tag, and is then stored as
               // STRING. Later numeric getters parse that string, not the native item. The lock is
               // the same monitor that unwrap holds.
               String str = atEnd(mValue) ? null : getString(mValue);
               set(STRING, str);
               return str;
            }
            catch (SQLException x) {
               throw new CacheException(x, "Failed to get String from " + mValue);
            }
         }
      }

      if (mValue == null)
         return null;
      else
         if (mType == STRING)
            return (String)mValue;
         else
         switch (mType) {
            case BINARY :
               return new String((byte[])mValue);
            case TIMESTAMP :
               return Dataholder.timestamp2string((Timestamp)mValue);
            default :
               return mValue.toString();
         } // end - switch(mType)
   }

   public Id getId() throws CacheException {
      // There is no unwrap here, so a wrapped item throws.
      switch (mType) {
         case Dataholder.CACHE_OBJECT:
            return ((CacheObject)getCacheObject()).getId();
         case Dataholder.CACHE_ID: {
            return (Id)mValue;
         } // end - case Dataholder.CACHE_ID
      } // end - switch(mType)

      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a Object Id");
   }

   public SList getSList() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (mValue == null)
         return null;
      else if ((mType == SYS_LIST) || (mType == BINARY) || (mType == STRING))
         return new SList(getSysList());
      else if (mType == S_LIST)
         return (SList)mValue;
      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a SList");
   }

   public Object getSysList() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      if (mValue == null)
         return null;
      if (mType == SYS_LIST)
         return mValue;
      if (mType == S_LIST)
         return ((SList)mValue).getInternalRepresentation();
      // BINARY and STRING are parsed as list bytes with the shared DEFAULT_CONNECTION_INFO, which
      // produces a new object on every call.
      if (mType == BINARY || mType == STRING)
         return SysListProxy.createSysList(getBinary(), DEFAULT_CONNECTION_INFO);
      throw new CacheException("Attempt to treat type " + getTypeString(mType) + " as a SysList");
   }

   /**
    * Returns the value for this Dataholder as a Oid object.
    * @return Oid built from the binary value of this Dataholder.
    * @throws CacheException if unable to convert the Dataholder value to an Oid.
    */
   public Oid getOid() throws CacheException {
      // always use bytes
      return new Oid(getBinary());
   }

   public StatusCode getStatusCode() throws CacheException {
      if (mType == WRAPPED_ITEM) {
         unwrap();
      }

      switch (mType) {
         case BOOLEAN:
         case INTEGER:
         case LONG:
         case SHORT:
         case BIG_INTEGER:
         {
            // Numeric types are accepted only as 1, which maps to StatusCode.OK; any other number
            // throws. All other types are decoded from their bytes.
            int code = getIntValue();
            if (code == 1)
               return StatusCode.OK;
            else
               throw new CacheException("Bad status code: " + code);
         }
         default:
            return new StatusCode(getBinary());
      } // end - switch(mType)

   }

   /**
    * Return is binary or value types
    */
   public static boolean isBinaryType(int type) throws CacheException {
      // COLLECTION, CACHE_ID and CACHE_OID are in neither group and throw. BYTE counts as binary.
      switch (type) {
         case Dataholder.INTEGER:
         case Dataholder.OREF:
         case Dataholder.LONG:
         case Dataholder.SHORT:
         case Dataholder.BIG_INTEGER:
         case Dataholder.BIG_DECIMAL:
         case Dataholder.DOUBLE:
         case Dataholder.FLOAT:
         case Dataholder.DATE:
         case Dataholder.TIME:
         case Dataholder.TIMESTAMP:
         case Dataholder.STRING:
         case Dataholder.BOOLEAN:
         case Dataholder.CACHE_OBJECT:    // oref
         case Dataholder.REG_OBJECT:
            return false;
      }

      switch (type) {
         case Dataholder.BINARY:
         case Dataholder.BYTE:
         case Dataholder.SYS_LIST:
         case Dataholder.S_LIST:
         case Dataholder.WRAPPED_ITEM:
         case Dataholder.STATUS_CODE:
            return true;
         default:
            throw new CacheException("Unknown type: " + type);
      }
   }

   /**
    * Returns true if it is supported Dataholder type
    */
   public static boolean isTypeValid(int type) {
      // COLLECTION, CACHE_ID and CACHE_OID report false, even though create produces the first
      // two.
      switch (type) {
         case Dataholder.INTEGER:
         case Dataholder.SHORT:
         case Dataholder.BYTE:
         case Dataholder.LONG:
         case Dataholder.BIG_INTEGER:
         case Dataholder.BIG_DECIMAL:
         case Dataholder.DOUBLE:
         case Dataholder.FLOAT:
         case Dataholder.BOOLEAN:
         case Dataholder.BINARY:
         case Dataholder.DATE:
         case Dataholder.TIME:
         case Dataholder.TIMESTAMP:
         case Dataholder.STATUS_CODE:
         case Dataholder.OREF:
         case Dataholder.REG_OBJECT:
         case Dataholder.CACHE_OBJECT:
         case Dataholder.STRING:
         case Dataholder.SYS_LIST:
         case Dataholder.S_LIST:
         case Dataholder.WRAPPED_ITEM:
            return true;
      }
      return false;
   }

   private static int getSysListTypeForNull(int type) {
      // Nulls of integer-like types, object references included, are tagged as positive integers
      // and decimals as positive numbers. The other listed types are tagged ASCII, and unlisted
      // types get ITEM_UNDEF.
      switch (type) {
         case Dataholder.INTEGER:
         case Dataholder.LONG:
         case Dataholder.BIG_INTEGER:
         case Dataholder.BOOLEAN:
         case Dataholder.SHORT:
         case Dataholder.BYTE:
         case Dataholder.OREF:
         case Dataholder.CACHE_OBJECT:
         case Dataholder.REG_OBJECT:
            return ITEM_POSINT;

         case Dataholder.DOUBLE:
         case Dataholder.FLOAT:
         case Dataholder.BIG_DECIMAL:
            return ITEM_POSNUM;

         case Dataholder.BINARY:
         case Dataholder.DATE:
         case Dataholder.TIME:
         case Dataholder.TIMESTAMP:
         case Dataholder.STATUS_CODE:
         case Dataholder.STRING:
         case Dataholder.SYS_LIST:
         case Dataholder.S_LIST:
            return ITEM_ASCII;
         default:
            return ITEM_UNDEF; // undefined value for writting
      }
   }

   public static void setDebug(boolean newVal)
   {
      Dataholder.debug = newVal;
   }

   // Helper class to print out type names rather than numeric values.
   public static String getTypeString(int type)
   {
      switch (type)
      {
        case BOOLEAN:        return "BOOLEAN";
        case INTEGER:        return "INTEGER";
        case LONG:           return "LONG";
        case BIG_INTEGER:    return "BIG_INTEGER";
        case BIG_DECIMAL:    return "BIG_DECIMAL";
        case DOUBLE:         return "DOUBLE";
        case FLOAT:          return "FLOAT";
        case BINARY:         return "BINARY";
        case DATE:           return "DATE";
        case TIME:           return "TIME";
        case TIMESTAMP:      return "TIMESTAMP";
        case STRING:         return "STRING";
        case OREF:           return "OREF";
        case CACHE_OBJECT:   return "CACHE_OBJECT";
        case REG_OBJECT:     return "REGISTERED_OBJECT";
        case BYTE:           return "BYTE";
        case SHORT:          return "SHORT";
        case SYS_LIST:       return "SYS_LIST";
        case S_LIST:         return "$LIST";
        case STATUS_CODE:    return "STATUS_CODE";
      case WRAPPED_ITEM:   return "WRAPPED_ITEM";
      case CACHE_ID:       return "CACHE_ID";
      case CACHE_OID:      return "CACHE_OID";
      case COLLECTION:     return "COLLECTION";
        default:             return "UNKNOWN(" + type + ")";
      }
   }

   /**
    * An empty String or byte array counts as null, so numeric getters return null for "" instead
    * of failing to parse. Callers must unwrap first, because a wrapped item throws SystemError.
    */
   private boolean isNull() throws CacheException {
      if (mValue == null)
         return true; // everything that have null value returns null
      else if (mType != Dataholder.WRAPPED_ITEM) {
         if (mValue instanceof String)
            return ((String)mValue).length() <= 0;
         else if (mValue instanceof byte[])
            return ((byte[])mValue).length <= 0;
         else
            return false;
      }
      else
         throw new SystemError("isNull could not be called for wrapped item!");
   }

   public String toString() {
      if (mType == WRAPPED_ITEM && mValue != null) {
         // This drops the first four characters and the last one of the list's own text. The item
         // is not read, so the list position and mType are unchanged.
         String str = mValue.toString();
         return str.substring(4, str.length() - 1);
      }
      else {
         // Conversion errors are returned as the message text instead of being thrown.
         try {
            return getString();
         } // end - try
         catch (CacheException ex) {
           return ex.getMessage();
         }
      } // end - else
   }

   public String toOrefString() {
     // A value that is not an object reference gives "<INVALID OREF>" rather than an exception.
     if (mValue == null)
       return "<NULL>";
     try {
        return getCacheObject().toOrefString();
     } // end - try
     catch (CacheException ex) {
       return "<INVALID OREF>";
     }
  }

   public static int date2int(Date date) {
      // getTimezoneOffset is in minutes, hence the factor 60000. Subtracting it turns UTC millis
      // into local wall-clock millis read as GMT, which lines up with BASE_TIME. Example: local
      // 1970-01-01 gives 129 * 365 + 31 leap days + 1 = 47117. The division drops any time of day
      // within the date.
      int msoffset = date.getTimezoneOffset() * 60000;
      long ms = date.getTime() - msoffset - BASE_TIME;
      int d = (int)(ms / MS_IN_A_DAY);
      return d;
   }

   public static Date int2date(int d) {
      // Cloning leaves the shared base calendar unchanged, and adding days in GMT sees no
      // daylight-saving shifts. The deprecated Date constructor then builds local midnight of the
      // resulting day, e.g. 47117 gives 1970-01-01 and 0 gives 1840-12-31.
      GregorianCalendar c = (GregorianCalendar)BASE_CALENDAR.clone();
      c.add(c.DATE, d);
      return new Date(c.get(c.YEAR) - 1900, c.get(c.MONTH), c.get(c.DAY_OF_MONTH));
   } // end - int2date(int)

   public static Date fmint2date(int d) {
      // This reads the layout written by date2fmint, e.g. 2990315 gives day 15, month 3 and year
      // 299 + 1700 = 1999. The month is 1-based here, hence month - 1 for the Date constructor.
      int day = d % 100;
      int month = (d / 100) % 100;
      int year = d / 10000 + 1700;
      return new Date(year - 1900, month - 1, day);
   }

   public static int date2fmint(Date d) {
      // The cast loses nothing, because with timestamp false the value is always the whole day
      // number.
      return (int)date2fmint(d, false);
   }

   public static double timestamp2fmdouble(Timestamp ts) {
      return date2fmint(ts, true);
   }

   private static double date2fmint(java.util.Date d, boolean timestamp) {
      GregorianCalendar c = new GregorianCalendar();
      c.setTime(d);
      int day = c.get(Calendar.DAY_OF_MONTH);
      int month = c.get(Calendar.MONTH) + 1;
      int year = c.get(Calendar.YEAR);
      // Example: 1999-03-15 gives 15 + 3 * 100 + 299 * 10000 = 2990315. The fields come from a
      // calendar in the default time zone.
      int id = day + month * 100 + (year - 1700) * 10000;
      if (!timestamp)
       return id;
      double hours = c.get(Calendar.HOUR_OF_DAY);
      double minutes = c.get(Calendar.MINUTE);
      double seconds = c.get(Calendar.SECOND);
      // The time goes after the decimal point as hhmmss. For example, 14:30:05 gives 0.14 + 0.0030
      // + 0.000005 = 0.143005, so the whole value is 2990315.143005. Milliseconds are dropped.
      double t = hours / 100. + minutes / 10000. + seconds / 1000000.;
      return id + t;
   }

   public static Timestamp fmfloat2timestamp(double ts) {
      int d = (int)ts;
      int day = d % 100;
      int month = (d / 100) % 100;
      int year = d / 10000 + 1700;
      // The first six fraction digits are read back as hhmmss, e.g. 0.143005 gives 143005, which
      // is 14 h 30 min 05 s. The product is rounded to the nearest integer, and nanos are always 0.
      int t = (int)Math.round((ts - d) * 1000000);
      int seconds = t % 100;
      int minutes = (t / 100) % 100;
      int hours = t / 10000;
      return new Timestamp(year - 1900, month - 1, day, hours, minutes, seconds, 0);
   }

   public static int time2int(Time time) {
      // The result is seconds since local midnight, e.g. 01:02:03 gives 3723; int2time is the
      // inverse. Milliseconds are ignored.
      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(time);
      return calendar.get(calendar.HOUR_OF_DAY) * 3600 + calendar.get(calendar.MINUTE) * 60 + calendar.get(calendar.SECOND);
   } // end - time2int(Time)

   public static Time int2time(int intVal) {
      // Whole days are dropped first, so 86400 gives 00:00:00. The Time holds that wall-clock time
      // on 1970-01-01 in the default time zone, e.g. 3723 gives 01:02:03.
      intVal %= 86400;

      int intHour = intVal / 3600;
      intVal %= 3600;

      int intMin = intVal / 60;

      // 1 min = 60 sec     ... 87791 (sec) = 86400 (sec) + 1391 (sec)
      return new Time(new GregorianCalendar(1970, 0, 1, intHour, intMin, intVal % 60).getTime().getTime());
   } // end - int2time(int)

   /**
    * Converts a java.sql.TimeStamp object into a formatted string.
    * @param timestamp  The java.sql.TimeStamp object to format.
    * @return String containing the formatted value.
    */
   public static String timestamp2string(Timestamp timestamp) {
      // The fields are read in the default time zone. The result has the form yyyy-mm-dd
      // hh:mm:ss.f, and the year is not zero-padded.
      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(timestamp);

      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH) + 1; // Java months are zero-based
      int day = calendar.get(Calendar.DAY_OF_MONTH);

      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      int second = calendar.get(Calendar.SECOND);

      // This is the fraction of a second, not milliseconds: 500000000 nanos give 0.5.
      double ms = (double)timestamp.getNanos() / 1000000000.0;

      String yearString = Integer.toString(year);

      String monthString;
      if (month < 10)
         monthString = "0" + month;
      else
         monthString = Integer.toString(month);

      String dayString;
      if (day < 10)
         dayString = "0" + day;
      else
         dayString = Integer.toString(day);

      String hourString;
      if (hour < 10)
         hourString = "0" + hour;
      else
         hourString = Integer.toString(hour);

      String minuteString;
      if (minute < 10)
         minuteString = "0" + minute;
      else
         minuteString = Integer.toString(minute);

      String secondString;
      if (second < 10)
         secondString = "0" + second;
      else
         secondString = Integer.toString(second);

      // With no integer digits and one to nine fraction digits, the text starts at the decimal
      // point. For example, 0.5 gives ".5" and 0 gives ".0", so the full result ends like ":05.5".
      // Locale.US fixes the separator as '.'.
      NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
      format.setMaximumIntegerDigits(0);
      format.setMaximumFractionDigits(9);
      format.setMinimumFractionDigits(1);
      String msString = format.format(ms);

      return yearString + "-" + monthString + "-" + dayString +
                  " " + hourString + ":" + minuteString + ":" + secondString + msString;
   }

   /**
    * Converts a string to a java.sql.Timestamp.
    * @param str String to convert to Timestamp. The format of the string
    * should be: yyyy-mm-dd hh:mm:ss.
    * @return Timestamp value of the string parameter.
    */
   public static Timestamp string2timestamp(String str) {
      int dot = str.indexOf(str);
      if (dot < 0)
         str += ".0";
      // Timestamp.valueOf requires yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
      // IllegalArgumentException for anything else.
      return Timestamp.valueOf(str);
   }

   protected void set(int type, Object value) {
      mType = type;
      mValue = value;
   }

   /**
    * Builds a JDBC call statement for a stored procedure with the given number
    * of parameter markers.
    *
    * @param procName  The stored procedure name.
    * @param n  The number of arguments the stored procedure will use.
    * @return A String containing the call statement.
    */
   public static String makeQueryStatement(String procName, int n) {
      // For example, ("p", 2) gives "{ call p ( ?, ? ) }" and n of 0 gives "{ call p ( ) }".
      // procName is inserted verbatim.
      String statement = "{ call " + procName + " (";

      for (int i = 0; i < n; i++)
         statement += (i == 0 ? " ?" : ", ?");

      statement += " ) }";

      return statement;
   }
}
