/*
 * Exposes one server property as a reflective field. Reads and writes of its value go to
 * JBindFieldHelper along with the database held here, and for stream properties getWriter and
 * getBStream fetch the property as an object and return a writer or output stream over its Java
 * view.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.AbstractCacheField;
import com.selberix.classes.BinaryStream;
import com.selberix.classes.CharacterStream;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

import java.io.OutputStream;
import java.io.Writer;

public class JBindCacheField extends AbstractCacheField {

	SysDatabase mDB;

	public JBindCacheField(SysDatabase db, CacheClass cls, JavaPropDef serverDef) throws CacheException {
		super(cls, serverDef);
		mDB = db;
	}

	public Object get(Object o) throws CacheException {
		return JBindFieldHelper.get(this, mDB, o);
	}
	
	/**
	 * Looks the oref up through JBindDatabase.find, so the stored database must be a
	 * JBindDatabase; an unknown oref raises CacheException.
	 */
	public Object get(int oref) throws CacheException {
		return JBindFieldHelper.getRW(this, mDB, oref);
	}

	public void set(int oref, Object value) throws CacheException {
		JBindFieldHelper.set(this, mDB, oref, value);

	}

	public void set(Object o, Object value) throws CacheException {
		JBindFieldHelper.set(this, mDB, o, value);
	}


    /* (non-Javadoc)
     * @see com.selberix.objects.reflect.CacheField#getWriter(com.selberix.cache.CacheObject)
     */
    public Writer getWriter(CacheObject cobj) throws CacheException {
        // The true flag asks for the property as an object, so the Dataholder carries the stream
        // object rather than a literal value.
        Dataholder dh = cobj.getProperty(this.getName(), true);
        CharacterStream stream = (CharacterStream) dh.getCacheObject().newJavaInstance();
        Writer writer = stream.getWriter();
        return writer;
    }

    /* (non-Javadoc)
     * @see com.selberix.objects.reflect.CacheField#getBStream(com.selberix.cache.CacheObject)
     */
    public OutputStream getBStream(CacheObject cobj) throws CacheException {
        Dataholder dh = cobj.getProperty(this.getName(), true);
        BinaryStream stream = (BinaryStream) dh.getCacheObject().newJavaInstance();
        OutputStream out = stream.getOutputStream();
        return out;
    }
}
