/*
 * Reads and writes one data property of a light-binding object, and tracks where that property
 * sits in column-based projections and in serial storage. At construction the field records its
 * serial-storage index if embedded, then derives its get and set column offsets from the SQL
 * column number. The index getters retry that derivation while an offset is still negative. get
 * and set go through the owning CacheObject with Dataholders, with separate paths for
 * single-character strings, literal conversion, referenced objects, dates, streams and
 * collections. The clone methods copy the field for another class and reset or override the copied
 * indices.
 */
package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.StreamAccessHelper;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.AbstractCacheField;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.classes.ObjectHandle;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheModifier;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.SQLColumn;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Date;

/**
 * Instances of this class provide reflection services for data properties of classes compiled for
 * Light Binding. Applications normally do not create CacheField instances directly in Java code. Instead,
 * they use methods of CacheClass
 *
 */
abstract class QuickCacheField extends AbstractCacheField implements Mappings, ColumnBasedField {

  /** indexes of this property in result set from getXXXProjection and setXXXProjection methods */
  private int mColumnIdxForGet = -1;
  /**
   * Stays -1 when the field has no table column; getColumnIndexForSet re-derives it while it is
   * negative.
   */
  protected int mColumnIdxForSet = -1;
  /**
   * Holds the storage element's own index; getSerialStorageIndex reports one less, so an unset
   * value reads as -2.
   */
  private int mSerialStorageIdx = -1;
	/**
	 * Database that owns the field.
	 */
	protected LightDatabase mDB;

	/**
	 * Null until the first isEmbedded call computes and caches the answer.
	 */
	private Boolean mEmbedded = null;

	QuickCacheField(QuickCacheClassNew qclass, JavaPropDef fieldDef, boolean isEmbedded) throws CacheException {
		super(qclass, fieldDef);
		// The owning class's database must be a LightDatabase, or this cast throws
		// ClassCastException.
		mDB = (LightDatabase)qclass.getDatabase();

    // Runs after mDB is set; the init steps read the name and column metadata through inherited
    // accessors.
    init(isEmbedded);
	}

  private void init(boolean isEmbedded) {
    if (isEmbedded) {
      initEmbedded();
    } else {
      initNormal();
    }
    // Runs for both embedded and normal fields, and leaves both offsets at -1 when the field is
    // unmapped or has no column.
    checkColumnIndices();
  }

  /** Derives the get/set column offsets from the SQL column number, depending on the kind of declaring table. */
  private void checkColumnIndices() {
    if(!isMappedToTable()) {
      return;
    }

    SQLColumn column = getSQLColumn();
    if(column == null) {
      return;
    }

    CacheClass declClass = getDeclaringCacheClass();
    // Worked example for column number 5: array child table gives get 4 and set 5, list gives get
    // 3 and set 5, other child class gives get 6 and set 5, any other class gives get 5 and set 4.
    // A ChidTableClass that is neither an array nor a list leaves both at -1.
    if(declClass instanceof ChidTableClass) {
      if(((ChidTableClass)declClass).isArray()) {
        mColumnIdxForGet = column.getNumber() - 1;
        mColumnIdxForSet = column.getNumber();
      } else if(((ChidTableClass)declClass).isList()) {
        mColumnIdxForGet = column.getNumber() - 2;
        mColumnIdxForSet = column.getNumber();
      }
    } else if(declClass.isChild()) {
      mColumnIdxForGet = column.getNumber() + 1;
      mColumnIdxForSet = column.getNumber();
    } else {
      mColumnIdxForGet = column.getNumber();
      mColumnIdxForSet = column.getNumber() - 1;
    }
  }

  private void initNormal() {
  }

  private void initEmbedded() {
    QuickCacheClassNew cls = (QuickCacheClassNew) getDeclaringCacheClass();
    String name = getName();
    CacheSerialStorageMetadata.StorageElemt element = cls.getSerialElementByName(name);
    // A field with no matching serial element keeps index -1.
    if(element == null) {
      return;
    }
    mSerialStorageIdx = element.getIndex();
  }

  /**
   * @inheritDoc
   */
  public CacheField cloneForColumn(SQLColumn column, QuickCacheClassNew cls) throws CacheException {
    QuickCacheField clone = (QuickCacheField) super.cloneForColumn(column, cls);
    // Resetting the offsets makes the clone derive them from its own column on the first getter
    // call.
    clone.mColumnIdxForGet = -1;
    clone.mColumnIdxForSet = -1;
    return clone;
  }

  /**
   * @inheritDoc
   */
  protected CacheField cloneForSerialElement(CacheSerialStorageMetadata.StorageElemt element, QuickCacheClassNew cls) throws CacheException {
    QuickCacheField clone = (QuickCacheField) cloneFor(cls);
    // Only the serial index is replaced; the copied column offsets stay as they were.
    clone.mSerialStorageIdx = element.getIndex();
    return clone;
  }

  /**
   * @inheritDoc
   */
  protected CacheField cloneForChildTable(QuickCacheClassNew cls, int columnIdx) throws CacheException {
    QuickCacheField clone = (QuickCacheField) cloneFor(cls);
    // Fixes the set offset directly; the get offset is left as copied.
    clone.mColumnIdxForSet = columnIdx;
    return clone;
  }

  /**
   * @inheritDoc
   */
  public int getColumnIndexForGet() throws CacheException {
    // Lazy retry, so a field whose column becomes known after construction still gets an offset.
    if(mColumnIdxForGet < 0) {
      if(isMappedToTable()) {
        checkColumnIndices();
      }
    }
    return mColumnIdxForGet;
  }

  /**
   * @inheritDoc
   */
  public final int getColumnIndexForSet() throws CacheException {
    if(mColumnIdxForSet < 0) {
      if(isMappedToTable()) {
        checkColumnIndices();
        // Throws only when no set offset could be derived and the property is calculated but not
        // SQL-computed; otherwise -1 is returned.
        if(mColumnIdxForSet < 0 && (isCalculated() && !isSQLComputed())) {
          throw new CacheException("Calculated property must be also SQLComputed to be usable from Light Java Binding. Property: "
                  + getName() + " of class " + getDeclaringCacheClass().getName());
        }
      }
    }
    return mColumnIdxForSet;
  }

  /**
   * @inheritDoc
   */
  public final int getSerialStorageIndex() {
    return mSerialStorageIdx - 1;
  }

	/**
	 * @inheritDoc
	 */
	public SysDatabase getDatabase() {
		return mDB;
	}

	/**
	 * @inheritDoc
	 */
	public final boolean isEmbedded() {
		if(mEmbedded == null) {
			// Collections and fields without an SQL column are never treated as embedded; only the
			// column's flag decides the rest.
			if(isCollection()) {
				mEmbedded = new Boolean(false);
			} else if(getSQLColumn() == null) {
				mEmbedded = new Boolean(false);
			} else {
				mEmbedded = new Boolean(getSQLColumn().isForEmbeddedObject());
			}
		}
		return mEmbedded.booleanValue();
	}

	/**
	 * @inheritDoc
	 */
	public final Object get(int oref) throws CacheException {
		throw new CacheException("Not supported in this implementation.");
	}

	/**
	 * @inheritDoc
	 */
	public final Object get(Object obj) throws CacheException {
		// Transient non-collection fields read as null without touching obj.
		if(isTransient() && !isCollection()) {
			return null;
		}
		CacheObject cobj;
		if (obj instanceof ObjectHandle) {
			cobj = ((ObjectHandle)obj).getProxy();
		} else if (obj instanceof CacheObject) {
			cobj = (CacheObject)obj;
		}
		else {
			throw new CacheException("Can not get field value on object of type " + obj.getClass().getName());
		}

		boolean isLiteral = CacheModifier.isLiteral(getModifiers());
		Dataholder dh;
    // When the object's class is exactly the declaring class, the property is fetched by field;
    // otherwise it is fetched by name, and the second argument is true for non-literal types.
    if ( cobj instanceof QuickPersistentObject && cobj.getCacheClass().equals( getDeclaringCacheClass() ) )
      dh = ((QuickPersistentObject)cobj).getProperty(this);
    else
      dh = cobj.getProperty(mName, !isLiteral);

		// A char property is stored as a string: null or empty gives null, otherwise its first
		// character, so "ab" reads as 'a'.
		if(isJavaChar() && isString()) {
			String s = dh.getString();
			if(s == null || s.length() == 0) {
				return null;
			}
			return new Character(s.charAt(0));
		}
                // Literal values are converted to the holder type of the Java field type; if the
                // type lookup or the conversion fails, the holder's default object is returned.
                if (isLiteral) {
                  int dhType = 0;
                  try {
                      dhType = getJavaTypeDHType();
                  }catch(CacheException e) {
                      return dh.getObject();
                  }

                  try {
                    return dh.getObject(dhType);
                  }catch(Exception e) {
                      return dh.getObject();
                  }
                }

		CacheObject pcobj;
		// A holder of type 1028 carries a string that is passed with mTypeName to openCacheObject;
		// other holders give the object directly.
		if (dh.getType() == 1028) {
			pcobj = mDB.openCacheObject(mTypeName, dh.getString());
		} else {
			pcobj = dh.getCacheObject();
		}
		if (pcobj == null) {
			return null;
		}
		return pcobj.newJavaInstance(true);
	}

	/**
	 * @inheritDoc
	 */
	public final void set(int oref, Object value) throws CacheException {
		throw new CacheException("Not supported in this implementation.");
	}

	/**
	 * @inheritDoc
	 */
	public final void set(Object obj, Object value) throws CacheException {
		// Writing a transient non-collection field does nothing.
		if(isTransient() && !isCollection()) {
			return;
		}
		Dataholder dh = null;
		if (obj instanceof ObjectHandle) {
			CacheObject cobj = ((ObjectHandle)obj).getProxy();
			// 1 marks a non-literal property, where an ObjectHandle value is stored as its proxy
			// object.
			int type = (CacheModifier.isLiteral(getModifiers()) ? 0 : 1);
			if(type == 1 && value instanceof ObjectHandle) {
				ObjectHandle valueHandle = (ObjectHandle) value;
				dh = new Dataholder(Dataholder.CACHE_OBJECT, valueHandle.getProxy());
			} else if(Date.class.getName().endsWith(mJavaTypeName)) {
			  dh = Dataholder.create(value);
			  dh = new Dataholder( 64, dh.getDate());
			} else if(isStream()) {
				// Streams and collections write through their own helpers, so these branches
				// return before setProperty.
				StreamAccessHelper.setStreamValue(this, value, cobj);
				return;
			} else if(isCollection() && !(value instanceof QuickCacheObject)) {
				setCollection(cobj, value);
				return;
			} else {
				// A Character in a string-typed char field is stored as a one-character string, so
				// 'x' becomes "x".
				if(value != null && value instanceof Character && isJavaChar() && isString()) {
					dh = new Dataholder(Dataholder.STRING, String.valueOf( ((Character)value).charValue() ) );
				} else
					dh = Dataholder.create(value);
			}
			cobj.setProperty(mName, dh);
		} else {
			// Unlike get, set accepts only an ObjectHandle, not a bare CacheObject.
			throw new CacheException("Can not set field value on object of type " + obj.getClass().getName());
		}
	}

	/**
	 * Only literal types with one of these four type names count as strings.
	 */
	private boolean isString() {
		if(!isLiteral()) {
			return false;
		}
		String typeName = getTypeName();
		if("%Library.String".equals(typeName)) {
			return true;
		}
		if("%Library.CacheString".equals(typeName)) {
			return true;
		}
		if("%String".equals(typeName)) {
			return true;
		}
		if("%CacheString".equals(typeName)) {
			return true;
		}
		return false;
	}

	private boolean isJavaChar() {
		String javaType = getJavaTypeName();
		return char.class.getName().equals(javaType) || Character.class.getName().equals(javaType);
	}

	/**
	 * @inheritDoc
	 */
	public Writer getWriter(CacheObject cobj) throws CacheException {
		// The property object must be a QuickReaderObject; any other type makes the cast fail.
		Dataholder dh = cobj.getProperty(mName, true);
		QuickReaderObject pcobj = (QuickReaderObject) dh.getCacheObject();
		Writer writer = pcobj.getOut();
		return writer;
	}

	/**
	 * @inheritDoc
	 */
	public OutputStream getBStream(CacheObject cobj) throws CacheException {
		// The property object must be a QuickStreamObject for this cast to succeed.
		Dataholder dh = cobj.getProperty(mName, true);
		QuickStreamObject pcobj = (QuickStreamObject) dh.getCacheObject();
		OutputStream out = pcobj.getOut();
		return out;
	}

	private void setCollection(CacheObject cobj, Object value) throws CacheException {
		// The property object must be a QuickCollectionObject, which takes over the whole value
		// through setCollection.
		Dataholder dh = cobj.getProperty(mName, !isLiteral());
		QuickCollectionObject pcobj = (QuickCollectionObject) dh.getCacheObject();
		pcobj.setCollection(value);
	}
}
