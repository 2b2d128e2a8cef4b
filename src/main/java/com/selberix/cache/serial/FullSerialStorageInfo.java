/*
 * Decodes a list-encoded description of serial storage into an array of Element entries, one for
 * each stored field. The list constructor keeps creating Elements until the list reports its end.
 * Each Element reads four consecutive strings from the list: the name, the collection kind, the
 * type name and the class kind. It maps the two kind strings to integer codes.
 */
package com.selberix.cache.serial;

import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.TypeModifiers;

import java.sql.SQLException;
import java.util.ArrayList;

public class FullSerialStorageInfo implements CacheSerialStorageMetadata, TypeModifiers {

	Element[] mElements;

	/**
	 * Constructs FullSerialStorageInfo instance.
	 * @param data - raw SysList data
	 * @param connectionInfo - connection information used to read the list
	 * @throws SQLException
	 */
	public FullSerialStorageInfo(byte[] data, ConnectionInfo connectionInfo) throws SQLException  {
		// The raw bytes are wrapped in a list first and then parsed by the list constructor.
		this(SysListProxy.createSysList(data,connectionInfo));		
	}	

	public FullSerialStorageInfo(Object list)  throws SQLException {
		ArrayList elements = new ArrayList();
		int i = 0;
		while (!SysListProxy.atEnd(list)) {
			// Each Element advances the list by four reads, and its index is its position in the
			// list.
			elements.add(new Element(i,list));
			++i;
		}	
		mElements= new Element[elements.size()];
		// toArray fills the presized array and returns it.
		mElements = (Element[]) elements.toArray(mElements);
	}

	public StorageElemt[] getStorageElements() {
		return mElements;
	}

	public static class Element implements StorageElemt{
		private int mIndex;
		private String mName;
		private int mCollectionType;
		private int mElementType;
		private String mTypeName;

		protected Element(int idx, Object list) throws SQLException {
			mIndex = idx;
			mName = SysListProxy.getString(list); // Name
			String cm = SysListProxy.getString(list); // CollectionType
			// The comparison ignores case, and a null or unknown string gives 0, because
			// equalsIgnoreCase returns false for null.
			if ("array".equalsIgnoreCase(cm))
				mCollectionType = 1;
			else if ("list".equalsIgnoreCase(cm))
				mCollectionType = 8;
			else
				mCollectionType = 0;

			mTypeName = SysListProxy.getString(list); // Type
			cm = SysListProxy.getString(list); // Class type
			// For example, "Serial" maps to 8704, while any kind other than the three listed,
			// including null, gives 0.
			if ("serial".equalsIgnoreCase(cm))
				mElementType = 8704;
			else if ("datatype".equalsIgnoreCase(cm))
				mElementType = 256;
			else if ("persistent".equalsIgnoreCase(cm))
				mElementType = 4608;
			else
				mElementType = 0;

		}

		public int getIndex() {
			return mIndex;
		}

		public String getFieldName() {
			return mName;
		}

		public int getCollectionModifier() {
			return mCollectionType;
		}

		public int getElementType() {
			return mElementType;
		}

		public String getTypeName() {
			return mTypeName;
		}

	}
}
