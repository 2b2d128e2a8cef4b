/*
 * Signals access to an object that was already closed, keeping a reference to that object.
 */
package com.selberix.objects;

import com.selberix.cache.CacheObject;

import java.io.Serializable;

@Deprecated
public class ObjectClosedException extends CacheException 
	implements java.io.Serializable{
    CacheObject mObject;

    public ObjectClosedException(CacheObject obj , int prevOref){
		super("Attempt to access previously closed object with previous oref "+prevOref+" object: "+obj);
		mObject = obj;
		// When the reference-count debug level is above zero, it logs the object's type name and
		// this stack trace to Logger.out. The level check runs first and initializes Logger, so
		// Logger.out is set before it is used.
		if(Logger.getDebugReferenceCountLevel() > 0){
			if (obj!=null){
			Logger.out.println("Object class: " + obj.getTypeName());
		}
		
		printStackTrace( Logger.out );
    }
  }
  
    public ObjectClosedException(CacheObject obj , String msg){
	super(msg);
	mObject = obj;
	if(Logger.getDebugReferenceCountLevel() > 0){
	if (obj!=null){
		Logger.out.println("Object class: " + obj.getTypeName());
	}
	printStackTrace(Logger.out);
    }
  }
}
