package com.selberix.cache.quick;

import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

/**
 * The Class SimpleField.
 */
class SimpleField extends QuickCacheField {
	
	/**
	 * Instantiates a new simple field.
	 * 
	 * @param qclass the qclass
	 * @param fieldDef the field def
	 * @param isEmbedded the is embedded
	 * 
	 * @throws CacheException the cache exception
	 */
	SimpleField(QuickCacheClassNew qclass, JavaPropDef fieldDef, boolean isEmbedded)
			throws CacheException {
		super(qclass, fieldDef, isEmbedded);
		// initSimple does nothing, so all setup comes from the superclass constructor.
		initSimple();
	}
	
	/**
	 * Inits the simple field; nothing to set up.
	 */
	private void initSimple() {

	}

	/* (non-Javadoc)
	 * @see com.selberix.cache.quick.QuickCacheField#isEmbeddedSetUp()
	 */
	@Override
	public boolean isEmbeddedSetUp() {
		// A simple field has no embedded parts: setup reports false, and there are no column names
		// for embedded properties and no child fields.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.selberix.cache.quick.QuickCacheField#columnNameForEmbProp(java.lang.String)
	 */
	@Override
	public String columnNameForEmbProp(String propName) throws CacheException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.selberix.cache.quick.QuickCacheField#getChildField(com.selberix.objects.reflect.CacheField)
	 */
	@Override
	public ColumnBasedField getChildField(CacheField name) {
		return null;
	}

	
}
