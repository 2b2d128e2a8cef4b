package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheCollectionException;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * Binds to %Library.RelationshipObject, the many side of a relationship. Besides the Map view by
 * key it is seen as a collection of the related objects: iterator(), add(), clear() and asList().
 * Made from a List (light connections), it holds the related objects in that list instead, and
 * only the collection view is available.
 */
@Deprecated
public class RelationshipObject extends ArrayOfObjects {

	private List mList;

	private Database mDB;

	public RelationshipObject(CacheObject ref) throws CacheException {
		super(ref);
	}

	public RelationshipObject(List list, Database db) {
		mList = list;
		mDB = db;
	}

	public Database getDatabase() {
		return (mList != null) ? mDB : super.getDatabase();
	}

	public int size() {
		return (mList != null) ? mList.size() : super.size();
	}

	/**
	 * Iterates over the related objects; remove() on it removes the current one from the
	 * relationship.
	 */
	public Iterator iterator() {
		return (mList != null) ? mList.iterator() : values().iterator();
	}

	/**
	 * Relates obj to the owner of this relationship (server method Insert).
	 */
	public boolean add(Object obj) {
		if (mList != null)
			return mList.add(obj);
		try {
			invalidateCache();
			Dataholder[] args = {new Dataholder((ObjectHandle) obj)};
			Dataholder res = mInternal.getProxy().runInstanceMethod("Insert", args, 0);
			getDatabase().parseStatus(res);
			return true;
		} catch (CacheException ex) {
			throw new CacheCollectionException(ex);
		}
	}

	public void clear() {
		if (mList != null)
			mList.clear();
		else
			super.clear();
	}

	/**
	 * The related objects as a List whose changes go to the relationship. Positions follow the key
	 * order; add() appends.
	 */
	public List asList() {
		if (mList != null)
			return mList;
		return new AbstractList() {
			public Object get(int index) {
				return RelationshipObject.this.get(keys().get(index));
			}

			public int size() {
				return RelationshipObject.this.size();
			}

			public Iterator iterator() {
				return RelationshipObject.this.iterator();
			}

			public void add(int index, Object element) {
				RelationshipObject.this.add(element);
			}

			public Object remove(int index) {
				return RelationshipObject.this.remove(keys().get(index));
			}

			public void clear() {
				RelationshipObject.this.clear();
			}
		};
	}
}
