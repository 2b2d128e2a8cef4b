/*
 * Wraps either a registered object or an Id as a list element. Its equals method lets the two
 * forms match through the Id of a Persistent object. The static helpers turn the element types
 * that lists accept into an Oid, an Id, or a value that can be stored, and throw CacheException
 * for any other type.
 */
package com.selberix.classes;

import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;

@Deprecated
public class ItemOfObjects {
	/**
	 * Each constructor sets only one of the two fields and leaves the other null; equals and the
	 * static helpers check the object first and fall back to the id.
	 */
	private RegisteredObject mRegisteredObject = null;
	private Id mId = null;
	
	public ItemOfObjects(RegisteredObject obj) {
		mRegisteredObject = obj;
	}
	
	public ItemOfObjects(Id id) {
		mId = id;
	}
	
	public RegisteredObject getRegisteredObject() {
		return mRegisteredObject;
	}
	
	public Id getId() {
		return mId;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
			
		// The argument must be an instance of this object's runtime class, so an instance of a
		// subclass can still pass this check.
		if(!this.getClass().isInstance(obj)) {
			return false;
		}
		
		ItemOfObjects other = (ItemOfObjects)obj;	
		RegisteredObject oobj1,oobj2;
		Id oid1,oid2;
		try {
		if(this.getRegisteredObject() != null) {
			// we hold an object
			oobj1 = this.getRegisteredObject();
			if(other.getRegisteredObject() != null) {
				// both hold objects, compare the objects
				oobj2 = other.getRegisteredObject();
				return oobj1.equals(oobj2);
			}
			// Here only this side holds an object, so it can match only an id held by the other
			// side.
			oid2 = other.getId();
			if(oid2 == null)
				// other holds neither an object nor an id
				return false;
			
			// other holds an id: compare it with the id of our persistent object
			if ( ! (oobj1 instanceof Persistent) )
				return false;
			
			// The object form matches the id form only when the object is Persistent and its own
			// Id equals the other side's id.
			Id oid = ((Persistent)oobj1).getId();
			boolean res = oid2.equals(oid);
			return res;

		} else {
			// we hold no object
			oid1 = this.getId();
			oobj2 = other.getRegisteredObject();
			oid2 = other.getId();
			if(oid1 != null) {
				// we are id based
				if(oid2 != null) {
					// other is id based too
					return oid2.equals(oid1);
				}
			
				// compare our id against the id of the other's persistent object
				if ( ! (oobj2 instanceof Persistent) )
					return false;
				
				// Mirror of the case above: our id is compared with the Id of the other side's
				// Persistent object.
				Id oid = ((Persistent)oobj2).getId();
				return oid.equals(oid1);
				
			}
			
			// Neither an object nor an id is held here, so the two items are equal only when the
			// other item is empty in the same way.
			return oid2 == null && oobj2 == null;
		}
		
		} catch (CacheException ex) {
			// equals cannot declare checked exceptions, so a CacheException from getId is rethrown
			// wrapped in the unchecked collection exception.
			throw new CacheCollectionException(ex);
		}
	}
	
	/**
	 * Accepts an Oid, an ItemOfObjectsWithClassName or a Persistent. An ItemOfObjects that holds
	 * only an Id is not accepted and ends in the exception.
	 */
	public static Oid getObjectOid(Object element) throws CacheException {
		Oid oid = null;
				
		if (element instanceof Oid) {
			oid = (Oid)element;
		} else if (element instanceof ItemOfObjectsWithClassName) {

			ItemOfObjectsWithClassName val = (ItemOfObjectsWithClassName)element;
			RegisteredObject obj = val.getRegisteredObject();
			if(obj != null && obj instanceof Persistent)
				oid = ((Persistent)obj).getOid();
			else
				oid = val.getOid();
		} else if (element instanceof Persistent) {
			oid = ((Persistent)element).getOid();
		} else {
			throw new CacheException("Incorrect type of element in _find");
		}
		
		return oid;

	}
	
	/**
	 * Every accepted form is reduced to an Id. A wrapper with a Persistent object takes that
	 * object's Id in preference to the value it stores.
	 */
	public static Id getObjectId(Object element) throws CacheException {
		Id id = null;
		
		if (element instanceof Id) {
			id = (Id)element;
		} else if (element instanceof Oid) {
			id = ((Oid)element).getId();
		} else if (element instanceof ItemOfObjects) {

			ItemOfObjects val = (ItemOfObjects)element;
			RegisteredObject obj = val.getRegisteredObject();
			if(obj != null && obj instanceof Persistent)
				id = ((Persistent)obj).getId();
			else
				id = val.getId();
			
		} else if (element instanceof ItemOfObjectsWithClassName) {

			ItemOfObjectsWithClassName val = (ItemOfObjectsWithClassName)element;
			RegisteredObject obj = val.getRegisteredObject();
			Oid oid = null;
			if(obj != null && obj instanceof Persistent)
				oid = ((Persistent)obj).getOid();
			else
				oid = val.getOid();
			
			// A wrapper that holds neither an object nor an Oid yields a null Id instead of
			// throwing.
			id = (oid == null) ? null : oid.getId();
		} else if (element instanceof Persistent) {
			id = ((Persistent)element).getId();
		} else {
			throw new CacheException("Incorrect type of element in _find");
		}
		
		return id;

	}
	
	/**
	 * Null, ObjectHandle, Id and Oid are returned unchanged. A wrapper is unwrapped to its object
	 * if it holds one, or else to its stored Id or Oid.
	 */
	static Object getSettableObject(Object element) throws CacheException {
		if (element == null) {
			return element;
		} else if (element instanceof ObjectHandle) {
			return element;
		} else if (element instanceof Id) {
			return element;
		} else if (element instanceof Oid) {
			return element;
		} else if (element instanceof ItemOfObjects) {
			ItemOfObjects val = (ItemOfObjects)element;
			RegisteredObject obj = val.getRegisteredObject();
			if(obj != null)
				return obj;
			return val.getId();
		} else if (element instanceof ItemOfObjectsWithClassName) {
			ItemOfObjectsWithClassName val = (ItemOfObjectsWithClassName)element;
			RegisteredObject obj = val.getRegisteredObject();
			if(obj != null)
				return obj;
			return val.getOid();
		} else {
			throw new CacheException("Incorrect type of element in _Set: " + element.getClass().getName());
		}
	}
}
