/*
 * An InvalidClassException for a property whose index differs between the two sides. For property
 * "Age" with ii 3 and realII 4, the default message ends "ZObj indexes in Java: ii = 3; in Cache:
 * ii = 4".
 */
package com.selberix.objects;

import java.io.Serializable;

@Deprecated
public class InvalidPropertyException extends InvalidClassException 
    implements Serializable {

    /**
     * mII holds the Java-side index and mRealII the Cache-side index; they are reported by
     * getJavaSideII and getCacheSideII.
     */
    private int mII;
    private int mRealII;
    private String mPropertyName;

    public InvalidPropertyException(Database db, String className, String propertyName, int ii, int realII, String msg) {
	super(db, className, msg);

	mPropertyName = propertyName;
	mII = ii;
	mRealII = realII;
    }

    public InvalidPropertyException(Database db, String className, String propertyName, int ii, int realII) {
	this(db, className,propertyName,ii,realII,"Invalid property " + propertyName + " in class " + className + ". ZObj indexes in Java: ii = " + ii +"; in Cache: ii = "+realII);
    }


    public int getJavaSideII() { 
        return mII;
    }

    public int getCacheSideII() { 
        return mRealII;
    }
    
    public String getPropertyName() { 
       return mPropertyName; 
    }



}
