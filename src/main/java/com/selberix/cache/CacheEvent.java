package com.selberix.cache;

import java.io.Serializable;
import java.util.EventObject;

/**
 * The CacheEvent class is used to notify the application that
 * certain cache server related events occurred.
 **/
public class CacheEvent extends EventObject implements Serializable
{
	//The object was discarded from the oref cache on the client machine
	public static final int OBJECT_DISCARDED = 100;
	
	//A CacheObject instance was closed
	public static final int OBJECT_CLOSED = 200;
	
	//All cached object instances were closed
	public static final int ALL_OBJECTS_CLOSED = 300;
	

	private int mType;
	
	/**
	 * eventType is expected to be one of the constants above. data becomes the event source and,
	 * per EventObject, must not be null.
	 */
	public CacheEvent(int eventType, Object data)
	{
		super(data);
		mType = eventType;
	}
	
	/**
	 * return event type
	 * @return the event type
	 */
	public int getType()
	{
		return mType;
	}
}
