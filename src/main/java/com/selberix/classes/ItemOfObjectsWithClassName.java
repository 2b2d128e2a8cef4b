package com.selberix.classes;

import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;

/**
 * Same as ItemOfObjects but keyed by an Oid, which carries a class name as well as an id.
 */
@Deprecated
public class ItemOfObjectsWithClassName {
	private RegisteredObject mRegisteredObject = null;
	private Oid mOid = null;
	
	public ItemOfObjectsWithClassName(RegisteredObject obj) {
		mRegisteredObject = obj;
	}
	
	public ItemOfObjectsWithClassName(Oid oid) {
		mOid = oid;
	}
		
	public RegisteredObject getRegisteredObject() {
		return mRegisteredObject;
	}
	
	public Oid getOid() {
		return mOid;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
			
		// Requires an instance of this object's runtime class, so equality between a base item and
		// a subclass item depends on which side is asked.
		if(!this.getClass().isInstance(obj)) {
			return false;
		}
		
		ItemOfObjectsWithClassName other = (ItemOfObjectsWithClassName)obj;	
		RegisteredObject oobj1,oobj2;
		Oid oid1,oid2;
		try {
		if(this.getRegisteredObject() != null) {
			// we hold an object
			oobj1 = this.getRegisteredObject();
			if(other.getRegisteredObject() != null) {
				// both hold objects, compare the objects
				oobj2 = other.getRegisteredObject();
				return oobj1.equals(oobj2);
			}
			oid2 = other.getOid();
			if(oid2 == null)
				// other holds neither an object nor an oid
				return false;
			
			// other holds an oid: compare it with the oid of our persistent object
			if ( ! (oobj1 instanceof Persistent) )
				return false;
			
			Oid oid = ((Persistent)oobj1).getOid();
			boolean res = oid2.equals(oid);
			return res;

		} else {
			// we hold no object
			oid1 = this.getOid();
			oobj2 = other.getRegisteredObject();
			oid2 = other.getOid();
			if(oid1 != null) {
				// we are oid based
				if(oid2 != null) {
					// other is oid based too
					return oid2.equals(oid1);
				}
			
				// compare our oid against the oid of the other's persistent object
				if ( ! (oobj2 instanceof Persistent) )
					return false;
				
				Oid oid = ((Persistent)oobj2).getOid();
				return oid.equals(oid1);
				
			}
			
			// Two items holding neither an object nor an oid are equal.
			return oid2 == null && oobj2 == null;
		}
		
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}
}
