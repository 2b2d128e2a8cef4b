package com.privitec.runtime;

import com.selberix.cache.CacheObject;
import com.selberix.cache.LazyList;
import com.selberix.cache.quick.QuickEmbeddedObject;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Copies contents of POJO object into the corresponding Cache object.
 * In deep mode all the fields are copied recursively. Otherwise referenced
 * persistent objects are resolved through the DetachedObjectsManager, and
 * newly created ones get only their required fields copied and are
 * registered with the manager together with their pojo counterparts.
 */
public class ObjectCopierFromPojo extends ObjectCopierUtil
{
	/**
	 * True copies every field group recursively; false copies only what new, registered objects
	 * need.
	 */
	private boolean mDeep;

	public ObjectCopierFromPojo(
		DetachedObjectsManager manager,
		ClassLoader            loader,
		Map                    traversedObjects,
		boolean                deep)
	{
		super(manager, loader, traversedObjects);
		mDeep = deep;
	}

	/**
	 * Copies pojo object into the pseudo-persistent rootObject.
	 * @param rootObject Cache object - target object for the copy operation
	 * @param pojo Object
	 * @param exclude Field for which this operation should be avoided since
	 * it's been taken care of. Needed to avoid possible infinite recursion loops
	 * when copying two-way relationships objects.
	 */
	public void copyFrom(
		CacheRootObject rootObject,
		Object pojo,
		CacheField exclude)
		throws Exception
	{
		// The pair is recorded before any field is copied, so a reference cycle back to this pojo
		// resolves to this target instead of recursing.
		if (mTraversedObjects != null) {
			mTraversedObjects.put(pojo, rootObject);
		}
		CacheClass cls = rootObject.getProxy().getCacheClass();
		CacheField[][] fields = cls.getFieldsByOrder();
		for (int i = 0; i < fields.length; ++i) {
			doCopyStep(rootObject, pojo, fields[i], exclude);
		}
	}

	/**
	 * Copies all field groups of the pojo object except the last one
	 * into the pseudo-persistent rootObject.
	 * @param rootObject Cache object - target object for the copy operation
	 * @param pojo Object
	 * @param exclude Field for which this operation should be avoided since
	 * it's been taken care of. Needed to avoid possible infinite recursion loops
	 * when copying two-way relationships objects.
	 */
	public void copyRequiredFrom(
		CacheRootObject rootObject,
		Object          pojo,
		CacheField      exclude)
		throws Exception
	{
		if (mTraversedObjects != null) {
			mTraversedObjects.put(pojo, rootObject);
		}
		CacheClass    cls = rootObject.getProxy().getCacheClass();
		CacheField[][] fields = cls.getFieldsByOrder();
		// The last field group is skipped; the groups before it are the ones hasAllRequiredFields
		// checks.
		for (int i = 0; i < fields.length - 1; ++i) {
			doCopyStep(rootObject, pojo, fields[i], exclude);
		}
	}

	/**
	 * Checks whether all the fields of every group except the last one
	 * have non-null values in the specified Cache object.
	 */
	private static boolean hasAllRequiredFields(CacheRootObject rootObject)
		throws Exception
	{
		CacheClass    cls = rootObject.getProxy().getCacheClass();
		CacheField[][] fields = cls.getFieldsByOrder();

		for (int i = 0; i < fields.length - 1; i++) {
			for (int j = 0; j < fields[i].length; j++) {
				CacheField fld  = fields[i][j];
				Object     value = fld.get(rootObject);
				if (value == null)
					return false;
			}
		}
		return true;
	}

	private void doCopyStep(
		CacheRootObject object,
		Object          pojo,
		CacheField[]    fields,
		CacheField      exclude)
		throws Exception
	{
		JalapenoHelperInterface h = getHelper(object);

		for (int i = 0; i < fields.length; ++i) {
			CacheField fld = fields[i];
			// The excluded field is the inverse already set by the caller; copying it again would
			// recurse back into the owner.
			if (!fld.equals(exclude)) {
				copyField(object, pojo, fld, h);
			}
		}
	}
	
	private void copyField(
		CacheRootObject      rootObject,
		Object               pojo,
		CacheField           fld,
		JalapenoHelperInterface h)
		throws Exception
	{
		Object value = h.get(pojo, fld.getII());

		if (fld.isLiteral()) {
			fld.set(rootObject, value);
		}
		else if (fld.isRelationship()) {
			
			// The owner is saved first if it has no defined Oid, before related objects are linked
			// to it.
			ensureSaved(rootObject);

			RelationshipObject ro = (RelationshipObject)fld.get(rootObject);
			List target = ro.asList();
			Collection source;

			if (value != null && value.getClass().isArray()) { // relationship held as a Java array
				source = PojoOperations.arrayToList(value);
			}
			else {
				source = (Collection)value;
			}

			// An unloaded lazy list is left alone, so the target keeps its current contents and
			// nothing is loaded.
			if (source instanceof LazyList && !((LazyList)source).isLoaded()) {
				return;
			}
			copyRelationshipListFrom(rootObject, source, target, fld);
		}
		else if (fld.isList()) {
			List target = (List)fld.get(rootObject);
			Collection source;
			if (value != null && value.getClass().isArray()) { // list held as a Java array
				source = PojoOperations.arrayToList(value);
			}
			else {
				source = (Collection)value;
			}
			if (source instanceof LazyList && !((LazyList)source).isLoaded()) {
				return;
			}
			if (fld.isListOfDatatypes()) {
				// Datatype lists are replaced whole; a null source leaves the target empty.
				target.clear();
				if (source != null) {
					target.addAll(source);
				}
			}
			else {
				if (fld.isElementPersistent()) {
					copyPersistentListFrom(source, target);
				}
				else {
					copySerialListFrom(source, target);
				}
			}
		}
		else if (fld.isArray()) {
			Map target = (Map)fld.get(rootObject);
			Map source = (Map)value;
			if (fld.isArrayOfDatatypes()) {
				target.clear();
				if (source != null) {
					target.putAll(source);
				}
			}
			else {
				if (fld.isElementPersistent()) {
					copyPersistentArrayFrom(source, target);
				}
				else {
					copySerialArrayFrom(source, target);
				}
			}
		}
		else if (fld.isSerial()) {
			if (value == null) {
				fld.set(rootObject, null);
			}
			else {
				CacheRootObject target = (CacheRootObject)fld.get(rootObject);
				// An existing serial value is updated in place; otherwise a new one is built from
				// the pojo.
				if (target != null) {
					copyFrom(target, value, null);
				}
				else {
					fld.set(rootObject, copySerial(value));
				}
			}
		}
		else if (fld.getType().isPersistent()) {
			copyPersistentField(rootObject, fld, value);
		}
		else if (fld.isStream()) {
			fld.set(rootObject, value);
		}
		else {
			throw new CacheException("Can not merge in field " + fld.getName() + " in Cache class "
					+ fld.getDeclaringCacheClass().getName());
		}
	}

	private void copyPersistentField(
		CacheRootObject rootObject,
		CacheField      fld,
		Object          newValue)
		throws Exception
	{
		if (newValue == null) {
			fld.set(rootObject, null);
			return;
		}
		Persistent oldValue = (Persistent)fld.get(rootObject);
		Persistent valueToSet;

		if (!ObjectFactory.isUnswizzledShadow(newValue)) {
			valueToSet = copyPersistentFrom(oldValue, newValue, false, null, null);
		}
		else {
			valueToSet = findProxy(newValue);
		}
		// The field is written only when the referenced object actually changes.
		if (!valueToSet.equals(oldValue)) {
			fld.set(rootObject, valueToSet);
		}
	}

	private Persistent copyPersistentFrom(
		Persistent oldValue,
		Object     newValue,
		boolean    doNotRegisterNewObject,
		CacheField inverseField,
		CacheRootObject inverseValue)
		throws Exception
	{
		if (newValue == null)
			return null;

		// Try to resolve from the traversed objects to avoid infinite recursion
		// when copying from two way list/array: an object that has already been
		// copied is simply returned.
		Persistent p = (Persistent)mTraversedObjects.get(newValue);
		if (p != null) {
			// Even when the object was already copied, its inverse field is pointed at the current
			// owner.
			if (inverseField != null) {
				inverseField.set(p, inverseValue);
			}
			return p;
		}

		boolean reset = false;
		p = findProxy(newValue);
		if(p != null && inverseField != null) {
			inverseField.set(p, inverseValue);
		}
		Id id = p == null ? null : p.getId();

		// A new target is needed when there is no old value, the old one has no id, or its id
		// differs from the proxy found for the pojo.
		if (oldValue == null) {
			reset = true;
		}
		else {
			Id oldId = oldValue.getId();
			if (oldId == null || !oldId.equals(id)) {
				reset = true;
			}
		}
		if (reset == true) {
			boolean register = false;
			if (p == null) {
				CacheClass newClass = cacheClassFor(newValue);
				// No proxy exists for the pojo, so a new Cache instance is created; it is
				// registered unless the caller asked not to.
				p = (Persistent)newClass.newInstance((String)null);
				if (!doNotRegisterNewObject) {
					register = true;
				}
				if(inverseField != null) {
					inverseField.set(p, inverseValue);
				}
			}
			if (!mTraversedObjects.containsKey(newValue)) {
				if (mDeep) {
					copyFrom(p, newValue, inverseField);
				}
				else {
					// In shallow mode only a newly registered object gets fields copied, and only
					// its required groups, when it is unsaved or lacks a required value.
					if (register && (p.getId() == null || !hasAllRequiredFields(p))) {
						copyRequiredFrom(p, newValue, inverseField);
					}
				}
			}
			if (register) {
				mManager.register(p, newValue);
			}
			// Recording the result lets later references to the same pojo reuse this object.
			mTraversedObjects.put(newValue, p);
		}
		else { // reset == false
			// The old object is kept; deep mode refreshes its fields unless it was already copied.
			if (mDeep && !mTraversedObjects.containsKey(newValue)) {
				copyFrom(oldValue, newValue, null);
			}
			mTraversedObjects.put(newValue, oldValue);
			p = oldValue;
		}
		return p;
	}

	private Persistent findProxy(Object pojo) throws Exception
	{
		return mManager.findProxy(pojo, false);
	}

	private void copyPersistentListFrom(Collection source, List target)
		throws Exception
	{
		target.clear();
		if (source == null)
			return;

		Iterator it = source.iterator();
		while (it.hasNext()) {
			Object pojo = it.next();
			Persistent p = copyPersistentFrom(null, pojo, false, null, null);

			target.add(p);
		}
		// Every source element must map to one target element, otherwise SystemError is thrown.
		if(target.size() != source.size())
			throw new SystemError("Collection size mismatch!");
	}

	private void copyRelationshipListFrom(
		CacheRootObject me,
		Collection source,
		List target,
		CacheField fld)
		throws Exception
	{
		String     inv = fld.getInverseFieldName();
		CacheClass invClass = me.getDatabase().getCacheClass(fld.getElementTypeName());
		CacheField inverseField = invClass.getField(inv);
		target.clear();
		
		if (source == null)
			return;
		// Repeated objects are added once; the size check below then compares the result with the
		// source size.
		Set toAdd = new HashSet(source.size());
		Iterator it = source.iterator();
		while (it.hasNext()) {
			Object pojo = it.next();
			Persistent p = copyPersistentFrom(null, pojo, false, inverseField, me);
			if (p.getId() == null) // not saved yet, so it's a new object
				mManager.register(p, pojo);
			if (!target.contains(p)) {
				toAdd.add(p);
			}
		}
		target.addAll(toAdd);
		if(target.size() != source.size())
			throw new SystemError("Collection size mismatch!");
	}

	private void copySerialListFrom(Collection source, List target)
		throws Exception
	{
		target.clear();
		if (source == null)
			return;
		Iterator it = source.iterator();
		while (it.hasNext()) {
			Object pojo = it.next();
			Object obj = copySerial(pojo);
			target.add(obj);
		}
	}

	private void copyPersistentArrayFrom(Map source, Map target)
		throws Exception
	{
		target.clear();
		if (source == null)
			return;
		Iterator it = source.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Object pojo = e.getValue();
			Persistent p = copyPersistentFrom(null, pojo, false, null, null);

			target.put(e.getKey(), p);
		}
	}

	private void copySerialArrayFrom(Map source, Map target)
		throws Exception
	{
		target.clear();
		if (source == null)
			return;
		Iterator it = source.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Object pojo = e.getValue();
			Object serial = copySerial(pojo);
			target.put(e.getKey(), serial);
		}
	}

	private Object copySerial(Object pojo) throws Exception
	{
		CacheClass cls = cacheClassFor(pojo);
		CacheRootObject obj = (CacheRootObject)cls.newInstance("");
		if (mDeep) {
			copyFrom(obj, pojo, null);
		}
		else {
			// Serial values are always copied in full: shallow mode uses a separate deep copier
			// with its own traversal map.
			ObjectCopierFromPojo cloneCopier = new ObjectCopierFromPojo(mManager, mLoader, new HashMap(), true);
			cloneCopier.copyFrom(obj, pojo, null);
		}
		return obj;
	}

	protected static void ensureSaved(CacheRootObject obj) throws CacheException
	{
		// A persistent object is saved only when it has no defined Oid yet; embedded objects
		// delegate to their quick proxy.
		if (obj instanceof Persistent) {
			Persistent p = (Persistent)obj;
			Oid oid = p.getOid();
			if (oid == null || oid.undefined()) {
				p.save(false);
			}
		}
		else { // embedded object
			CacheObject cobj = obj.getProxy();
			if (cobj instanceof QuickEmbeddedObject) {
				((QuickEmbeddedObject)cobj).ensureSaved();
			}
		}
	}
}
