/*
 * An InvalidClassException that also records which method was at fault. The Database and class
 * name go to the parent, so getCacheClass still resolves the owning class.
 */
package com.selberix.objects;

import java.io.Serializable;

@Deprecated
public class InvalidMethodException extends InvalidClassException implements Serializable
{

    private String mMethodName;

    public InvalidMethodException(Database db, String className, String methodName, String msg) {
	super(db, className,msg);
	mMethodName = methodName;

    }

    public InvalidMethodException(Database db, String className, String methodName) {
	this(db,className,methodName,"Invalid Method + "+methodName+" in Cache class " + className);
    }


    public String getMethodName() { return mMethodName; }

}
