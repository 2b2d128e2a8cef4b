/*
 * Walks one object's fields through CacheClass reflection and feeds each name and value to a
 * Dumper callback. Literal fields are passed straight through; streams are read and summarized;
 * collections and maps are bracketed by indent and undent. A nested ObjectHandle gets a child
 * ObjectDump linked to its parent. The chain of parents lets inStack spot a cycle, which is then
 * printed as a back-reference instead of being expanded again.
 */
package com.selberix.objects;

import com.selberix.classes.BinaryStream;
import com.selberix.classes.CharacterStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.SerialStream;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheModifier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Deprecated 
public class ObjectDump {

    /**
     * The callback that receives the dump: indent returns whether the nested value should be
     * expanded, and each indent that returns true is matched by one undent.
     */
    public static interface Dumper {
        void dump(String fieldName, Object value, ObjectHandle object) throws IOException;

        boolean indent(Object o,ObjectHandle object,String fieldName) throws IOException;

        void undent() throws IOException;

        void print(Object obj) throws IOException;

        void println(Object obj) throws IOException;

        void printReference(ObjectHandle object,ObjectHandle parentObject,String parentFieldName) throws IOException;

        void handleNullObject(ObjectHandle parentObject,String parentFieldName) throws IOException;
    }


    /** Dump the object to an output stream. 
        The field names will be separated from field values by a colon
	and a space. Nested values are indented with tabs.
     */
    public static class PrintStreamDumper implements Dumper {
        private PrintWriter out;
        private int indentation;
        /**
         * Tracks whether the current output line has ended, so indent knows whether it must end a
         * line begun by a "name: " prefix.
         */
        boolean terminated;

        public PrintStreamDumper(Writer w) {
            // A PrintWriter is used as given; any other Writer is wrapped with auto-flush on.
            if (w instanceof PrintWriter)
                out=(PrintWriter)w;
            else
                out = new PrintWriter(w,true);
            indentation=0;
            terminated=true;
        }

        public PrintStreamDumper(OutputStream w) {
            out = new PrintWriter(w,true);
            indentation=0;
            terminated=true;
        }

        public void print(Object obj) {
            // The tabs are written on every print call, including a call that continues a line
            // already begun.
            for(int i=0;i<indentation;i++   ) {
                out.print('\t');
            }
            out.print(obj);
            terminated=false;
        }

        public void println(Object obj) {
            print(obj);
            out.println();
            terminated=true;
        }

        public void dump(String name, Object value, ObjectHandle object) {
            println(name + ": " + value);
        }

        /**
         * Always returns true, so this dumper expands every collection, map and nested object.
         */
        public boolean indent(Object o,ObjectHandle object,String fieldName) {
            indentation++;

            if (!terminated)
                out.println();
            terminated=true;
            return true;
        }

        public void undent() {
            indentation--;
        }

        /**
         * After the display name of an object already on the dump path, it writes " ^" to end the
         * line and mark the back-reference.
         */
        public void printReference(ObjectHandle oh, ObjectHandle current,String fieldName) {
            out.println(" ^");
        }

        public void handleNullObject(ObjectHandle current,String fieldName) {
            // PrintWriter prints a null string as "null"; the line is then ended.
            out.println((String)null);
            terminated=true;
        }
    }

    /**
     * mObject is the dumped handle, mClass its resolved class, and mOref the number used both to
     * read field values and to detect cycles.
     */
    private ObjectHandle mObject;
    private CacheClass mClass;
    private int mOref;

    // for recursive dump
    private ObjectDump mParent;
    

    /** Construct dump info for a referenced object. The object is
	identified by the oref. 
     */
    public ObjectDump(ObjectHandle oh) throws CacheException {
	// Resolves the CacheClass by name in the handle's own database, so each nested object is
	// dumped with its own class's fields.
	mObject=oh;
        Database db=oh.getDatabase();
        String className=oh._className(new Boolean(true));
	mClass=db.getCacheClass(className);
        mOref=oh.getOref();
    }


    /** Construct dump info for a referenced object. The object is
	identified by the oref. For contained objects, the parent is set
	and used to prevent infinite recursion when dereferencing
	nested objects.
     */
    public ObjectDump(ObjectHandle oh, ObjectDump parent) throws CacheException {
	this(oh);
	mParent=parent;
    }

    /** Dump information about this object, to an output stream.
     */
    public void dump(OutputStream out) throws Exception {
	dump(new PrintStreamDumper(out));
    }

    /** Dump information about this object.
     */
    public void dump(Dumper out) throws Exception {
        CacheField[] fields=mClass.getFields();

        // Field names already dumped are remembered, so a superclass field with the same name as
        // one already printed is skipped.
        Set dumped=new HashSet(fields.length);
        
        for(int i=0;i<fields.length;i++) {
            dumpField(out,fields[i]);
            dumped.add(fields[i].getName());
        }

	// Superclass fields come after the object's own fields, in the order getCacheSuperclasses
	// returns the superclasses.
	CacheClass [] supers=mClass.getCacheSuperclasses();

	for(int j=0;j<supers.length;j++) {
            fields=supers[j].getFields();
            for(int i=0;i<fields.length;i++) {
		if (!dumped.contains(fields[i].getName())) {
		    dumpField(out,fields[i]);
		    dumped.add(fields[i].getName());
		}
            }
        }
    }



    /** Get the display name for this object */
    protected String getDisplayName() throws CacheException {
	// A "Name" field is preferred, then "name"; if neither exists or its value is null, the
	// fallback is "<" + class name + ">[" + oref + "]", for example "<Person>[5]".
	CacheField f=mClass.getField("Name");
	if (f==null)
	    f=mClass.getField("name");
	if (f!=null) {
	    Object name=f.get(mOref);
	    if (name!=null)
		return name.toString();
	}
	return "<" + mClass.getName() + ">[" + mOref + ']';
    }
    

    /**
     * Checks this object and then each ancestor in the parent chain for a matching oref. For
     * example, if A (oref 3) holds B (oref 7) and B points back to oref 3, B's check fails on 7,
     * then A matches on 3.
     */
    protected boolean inStack(ObjectHandle oh) throws CacheException {
	if (oh.getOref()==mOref)
	    return true;
	if (mParent==null)
	    return false;
	return mParent.inStack(oh);
    }

    protected void dumpField(Dumper out,CacheField f) throws Exception {
	int m=f.getModifiers();

	// The literal modifier decides the path: literals are printed in one dump call, and everything
	// else goes through object handling.
	if (CacheModifier.isLiteral(m)) 
	    dumpLiteral(out,f);
	else
	    dumpObject(out,f);
    }

    // print primitive types as simple converted strings
    private void dumpLiteral(Dumper out, CacheField f)
	throws CacheException
    {
	// Any failure while reading or printing is rethrown as a CacheException that names the field.
	try {
	    out.dump(f.getName(),f.get(mOref),mObject);
	}
	catch(Exception x) {
	    throw new CacheException(x,"Exception dumping field " + f.getName());
	}
    }

    private void dumpObject(Dumper out, CacheField f) throws Exception {
        Object value = f.get(mOref);
	// A stream field is summarized through one dump call; other values first print the "name: "
	// prefix, and the value completes that line.
	if (value instanceof SerialStream) {
	    dumpStream(out,f.getName(),(SerialStream)value);
	}
	else {
	    out.print(f.getName()+": ");
	    dumpObjectValue(out,f.getName(),value);
	}
    }

    private void dumpObjectValue(Dumper out,String fieldName, Object value) throws Exception {
	if (value==null) {
	    out.handleNullObject(mObject,fieldName);
	    return;
	}

        // The order of the checks matters: collections, then maps, then object handles; anything
        // else is printed through println and its toString.
        if (value instanceof java.util.Collection) {
	    dumpList(out,fieldName,(java.util.Collection)value);
        }
	else if (value instanceof java.util.Map) {
	    dumpArray(out,fieldName,(java.util.Map)value);
	}
	else if (value instanceof ObjectHandle) {
	    ObjectHandle oh=(ObjectHandle)value;
	    // The child is built before the cycle check because its display name is needed when the
	    // handle is already on the path.
	    ObjectDump o=new ObjectDump(oh,this);

	    if (inStack(oh)) {
		out.print(o.getDisplayName());
		out.printReference(oh,mObject,fieldName);
	    }
	    else {
		// Expansion happens only when the dumper agrees; undent is called only after a successful
		// nested dump.
		if (out.indent(oh,mObject,fieldName)) {
		    o.dump(out);
		    out.undent();
		}
            }
	}
        else {
	    out.println(value);
	}
    }


    private void dumpStream(Dumper out, String fieldName, SerialStream s) throws Exception {
	// Rewinds first so the read starts at the beginning, then reads _sizeGet() units. A stream
	// that is neither character nor binary is summarized by its Java class name.
	s._rewind();
	IntegerHolder size = new IntegerHolder(s._sizeGet());

	Object value;
	// summarize stream data
	if (s instanceof CharacterStream)
	    value=((CharacterStream)s)._read(size);
	else if (s instanceof BinaryStream)
	    value = ((BinaryStream)s)._read(size);
	else
	    value = s.getClass().getName();

	out.dump(fieldName,value,mObject);
    }


    /**
     * Each element is dumped under the collection's field name and may itself recurse into nested
     * objects.
     */
    private void dumpList(Dumper out, String fieldName, java.util.Collection c) throws Exception {

	if (!out.indent(c,mObject,fieldName))
	    return;

        for(java.util.Iterator it=c.iterator(); it.hasNext();)
	    dumpObjectValue(out,fieldName,it.next());
	out.undent();
        return;
    }

    private void dumpArray(Dumper out,String fieldName,java.util.Map m) throws Exception  {
	if (!out.indent(m,mObject,fieldName))
	    return;

	// Map entries are passed as Map.Entry objects, so each entry is printed through its toString
	// unless it is null.
	for(java.util.Iterator it = m.entrySet().iterator(); it.hasNext();)
	    dumpObjectValue(out,fieldName,it.next());
	out.undent();
    }
}
