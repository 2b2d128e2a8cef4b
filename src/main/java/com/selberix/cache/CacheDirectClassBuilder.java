/*
 * Builds or edits class definitions in the connected database through one stateful builder.
 * createEmptyClass or loadExistingClass first sets the current class; the create and define
 * methods then attach parameters, properties, indexes, methods, foreign keys, XData and a client
 * projection block to it; saveClass persists it. Most methods take the target object, but when
 * given null they act on the one remembered in the cdef, pdef, mdef, xData or javaBlock field, so
 * such calls depend on an earlier call having set that field. The define overloads that take a
 * code, alone or with a string or set, route it to the same setters the named methods use, and
 * close releases whatever those fields still hold.
 */
package com.selberix.cache;

import com.selberix.classes.Compiler.LG.JavaBlock;
import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.ForeignKeyDefinition;
import com.selberix.classes.Dictionary.IndexDefinition;
import com.selberix.classes.Dictionary.MethodDefinition;
import com.selberix.classes.Dictionary.PackageDefinition;
import com.selberix.classes.Dictionary.ParameterDefinition;
import com.selberix.classes.Dictionary.PropertyDefinition;
import com.selberix.classes.Dictionary.XDataDefinition;
import com.selberix.classes.XSQL.DSI.JPAQuery;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectServerInfo;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Class supporting creation of CACHE objects and maintaining 
 * parent/child relationships between them
 */
public class CacheDirectClassBuilder extends com.selberix.objects.CacheClassBuilder.InternalAPI {
    /**
     * Database that every new definition object is created against and every existence check
     * queries.
     */
    private Database	mDB;

    /**
     * Current class, set by newClassDefinition and replaced whenever a non-null class is passed
     * in, so later calls passing null act on it.
     */
    private ClassDefinition cdef;
    /**
     * Current property, which the value-taking field codes (for example 2110 and 2120) and
     * addPropertyParameter(null, ...) modify.
     */
    private PropertyDefinition pdef;
    /**
     * Last method looked up or created, held so close can release it.
     */
    private com.selberix.classes.Dictionary.MethodDefinition mdef;
    /**
     * Last XData block touched by createXData; saveClass saves it before the class itself.
     */
    private com.selberix.classes.Dictionary.XDataDefinition xData;

    /**
     * Client projection block: opened along with an existing class, created on demand by
     * getClientProjectionSettings, and saved after the class by saveClass.
     */
    private JavaBlock javaBlock;

    public CacheDirectClassBuilder(Database db) {
		mDB = db;
    }

    public ClassDefinition getCurrentClassDef() {
    	return cdef;
    }
    
    public PropertyDefinition getCurrentPropDef() {
    	return pdef;
    }
    
    /**
     * Passes deleteOld as true, so an existing class of the same name is removed and a fresh
     * definition starts with procedure blocks switched on.
     */
    public Object createEmptyClass(String clsName) throws Exception {
        newClassDefinition(clsName, true);
    	cdef.setProcedureBlock(Boolean.TRUE);
    	return cdef;
    }

    /**
     * Opens the existing definition and its projection block when the class exists; otherwise
     * starts a new one without deleting anything.
     */
    public Object loadExistingClass(String clsName) throws Exception {
        newClassDefinition(clsName, false);
        return cdef;
    }

    public void useProcedureBlock(Object clazz, boolean yesno) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        cdef.setProcedureBlock(new Boolean(yesno));
    }

    public void addSuper(Object clazz, String superClass) throws Exception {
    	if (clazz != null) {
    		cdef = (ClassDefinition) clazz;
    	}
        // The super list is one comma-separated string; for example, "A" followed by
        // addSuper(null, "B") gives "A,B", and adding "A" again leaves it unchanged because
        // indexOf finds it.
        String supers = cdef.getSuper();
        if (supers == null || supers.length() == 0) {
        	cdef.setSuper(superClass);
            return;
        }
        if (supers.indexOf(superClass) >= 0) {
            // this class is already a super of this class
            return;
        }
        cdef.setSuper(supers + "," + superClass);
    }

    public void defineIsPersistent(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        cdef.setClassType("persistent");
    }

    public void defineIsSerial(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        cdef.setClassType("serial");
    }

    public void defineIsDatatype(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        cdef.setClassType("datatype");
    }

    public void defineIsAbstract(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        cdef.setAbstract(new Boolean(true));
    }

    public void defineSystem(Object clazz, int system) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        // The system level is stored as its decimal string, so 3 becomes "3".
        cdef.setSystem(String.valueOf(system));
    }

    /**
     * Each overload converts its value to a string and tags it with a type name, so
     * createParameter(c, "N", 5) stores default "5" with type "INTEGER".
     */
    public Object createParameter(Object clazz, String name, String value) throws Exception {
    	return createClassParameter(clazz, name, value, "STRING");
    }

    public Object createParameter(Object clazz, String name, int value) throws Exception {
    	return createClassParameter(clazz, name, String.valueOf(value), "INTEGER");
    }

    public Object createParameter(Object clazz, String name, boolean value) throws Exception {
    	return createClassParameter(clazz, name, String.valueOf(value), "BOOLEAN");
    }

    public Object createClassParameter(Object clazz, String name, Object value, String type) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        // Reuses a parameter of the same name already on the class; only a new one is linked to
        // the class and marked non-final.
        ParameterDefinition par = null;
        List parameters = cdef.getParameters().asList();
        Iterator it = parameters.iterator();
        while (it.hasNext()) {
        	ParameterDefinition p = (ParameterDefinition) it.next();
            if (name.equals(p.getName())) {
                par = p; break;
            }
        }
        if (par == null) {
        	par = new ParameterDefinition(mDB);
        	par.setName(name);
        	par.setparent(cdef);
			par.setFinal(Boolean.FALSE); 
        }
        // A null value clears the default, and a null type below keeps whatever type the parameter
        // already has.
        if (value == null ) {
        	par.setDefault(null);
        } else {
        	par.setDefault(value.toString());
        }
        if (type != null) {
        	par.setType(type);
        }
        return par;
    }
    
    public void addPropertyParameter(Object property, String parName, Object value) throws Exception {
    	if (property != null) {
    		pdef = (PropertyDefinition) property;
    	}
   		pdef.getParameters().put(parName, value);
    }

    /**
     * The name first goes through the mapper's underscore replacement when a mapper is set;
     * define(2010) then makes a new unsaved property on the current class and define(2110) names
     * it, with no check for an existing property of that name.
     */
    public Object createProperty(Object clazz, String name) throws Exception {

        if (mMapper != null) {
        	name = mMapper.replaceUnderscores(name);
        }
    	
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
    	define(2010);
    	define(2110, name);
        return pdef;
    }
    
    public Object getOrCreateProperty(Object clazz, String name) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
    	// Fills pdef with the existing property of this name, or with a new one linked to the
    	// class.
    	getPropertyDefinition(name);
    	return pdef;
    }
    
    public Object getOrCreateMethod(Object clazz, String name) throws Exception {
    	if (clazz != null) {
    		cdef = (ClassDefinition) clazz;
    	}
		// The dictionary id joins class and member with a double bar, so class "Demo.Person" and
		// method "Save" give "Demo.Person||Save".
		Id id = new Id(cdef.getName() + "||" + name);
		boolean exists = com.selberix.classes.Dictionary.MethodDefinition.exists(mDB, id);
		if (exists) {
			List methods = cdef.getMethods().asList();
			mdef = null;
			Iterator it = methods.iterator();
			while (it.hasNext()) {
				mdef = (com.selberix.classes.Dictionary.MethodDefinition) it.next();
				String pname = mdef.getName();					
				if (name.equals(pname)) {
					break;
				}
			}
			if (mdef == null) {
				throw new CacheException("method " + name + " is not found in class " + cdef.getName());
			}
			return mdef;
		} else {
			return createMethod(cdef, name);
		}
    }
    
    public Object createIndex(Object clazz, String name, String sqlName, String properties, 
            boolean primaryKey, boolean unique, String type) throws Exception {
    	if (clazz != null) {
    		cdef = (ClassDefinition) clazz;
    	}
	    // An index must be named; the name is how an existing index is found and updated in place
	    // below.
	    if (name == null || name.length() == 0) {
	    	throw new CacheException("Index name is not defined in class " 
	    			+ cdef.getName() 
	    			+ " for index on properties: " + properties);
	    }
        IndexDefinition idef = null;
        List indices = cdef.getIndices().asList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
        	IndexDefinition p = (IndexDefinition) it.next();
            if (name.equals(p.getName())) {
                idef = p; break;
            }
        }
        if (idef==null) {
            idef = new IndexDefinition(mDB);
        }
        // Every attribute is overwritten on each call, except type, which is only set when
        // non-empty so an earlier type survives.
        idef.setName(name);
        idef.setparent(cdef);            
        idef.setProperties(properties);
        idef.setPrimaryKey(new Boolean(primaryKey));
        idef.setUnique(new Boolean(unique));
        idef.setSqlName(sqlName);
        if (type != null && type.length() > 0) {
	        idef.setType(type);
        }
        return idef;
    }
    
    public Object createExtentIndex(Object clazz, String name) throws Exception {
    	if (clazz != null) {
    		cdef = (ClassDefinition) clazz;
    	}
	    // An empty or null name falls back to "ExtentIdx", so repeated calls without a name keep
	    // updating the same extent index.
	    if (name == null || name.length() == 0) {
	    	name = "ExtentIdx";
	    }
        IndexDefinition idef = null;
        List indices = cdef.getIndices().asList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
        	IndexDefinition p = (IndexDefinition) it.next();
            if (name.equals(p.getName())) {
                idef = p; break;
            }
        } 
        if (idef==null) {
            idef = new IndexDefinition(mDB);
        }
        idef.setName(name);
        idef.setparent(cdef);
        idef.setExtent(Boolean.TRUE);
        return idef;
    }
    
    public void createNamedQuery(String name, String targetClass, String sql) throws CacheException {
        Database db = mDB;
        // A null class name from the server is how missing Named Query support is detected, and
        // the error reports the server version.
        String indexClass = com.selberix.classes.XSQL.DSI.JPAQuery.CACHE_CLASS_NAME((SysDatabase) db);
        if (indexClass == null) {
            throw new UnsupportedOperationException("Server does not support Named Queries. " 
            		+ "Your Server version is: " + db.getServerInfo().cacheObjectVersion 
            		+ "\nNamed Queries are supported from 2008.2"); 
        }
        // A null result counts as absent; an existing query of the same name is deleted first, so
        // this call replaces rather than duplicates.
        Boolean exists = JPAQuery.IDKExists(db, "9", name);
        if (exists != null && exists.booleanValue()) {
        	JPAQuery.sys_DeleteQuery(db, name);
        }
        JPAQuery.sys_AddQuery(db, name, targetClass, sql);
    }
    
    public Object createIDKey(Object clazz, String name, String sqlName, String cols) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        // delete existing IdKeys
        Map indices = cdef.getIndices();
        // Removing through the iterator drops every index flagged as an IdKey while walking the
        // map, so the class ends with only the one created below.
        Iterator it = indices.entrySet().iterator();
        while (it.hasNext()) {
        	IndexDefinition idx = (IndexDefinition) ((Map.Entry)it.next()).getValue();
            if (idx.getIdKey()) {
                // it contains already an IDKEY
            	it.remove();
            }
        }

        IndexDefinition idef = new IndexDefinition(mDB);
        idef.setName( name );
        idef.setparent(cdef);            
        idef.setProperties(cols);
        idef.setIdKey(Boolean.TRUE);
        // The IdKey index is always created unique, whatever the columns.
        idef.setUnique(Boolean.TRUE);
        idef.setSqlName(sqlName);
        return idef;
    }

    public Object createForeignKey(Object clazz, String name, String cols, 
            String referencedClass, String referencedKey) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
        // A new foreign key is built on every call; no existing key of the same name is looked up.
        ForeignKeyDefinition fdef = new ForeignKeyDefinition(mDB);
        fdef.setName(name);
        fdef.setparent(cdef);
        fdef.setProperties(cols);
        fdef.setReferencedClass(referencedClass);
        fdef.setReferencedKey(referencedKey);
        return fdef;
    }
    
    public Writer createXData(Object clazz, String name) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
    	// Reuses the XData block whose name matches; otherwise a new block is created and linked
    	// to the class, and xData keeps it for saveClass.
    	List xDatas = cdef.getXDatas().asList();
        boolean found = false;
        Iterator it = xDatas.iterator();
        while (it.hasNext()) {
        	xData = (XDataDefinition) it.next();
            String pname = xData.getName();					
            if (name.equals(pname)) {
            	found = true;
                break;
            }
        }
        if (!found) {
        	xData = new XDataDefinition(mDB);
        	xData.setparent(cdef);
        	xData.setName(name);
        }
    	// Callers write the XData content to this writer; it is stored when saveClass saves xData.
    	Writer out = xData.getDataOut();
    	return out;
    }
    
    public Object getClientProjectionSettings(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
    	// Created only once per class; the class argument only updates cdef, so the block is
    	// shared by later calls until newClassDefinition resets it.
    	if (javaBlock==null) {
    		javaBlock = new JavaBlock(mDB);
    	}
    	return javaBlock;
    }

    public void defineType(Object property, String clsName) throws Exception {
        // These property setters have no null fallback: the property argument must be non-null and
        // replaces pdef.
        pdef = (PropertyDefinition) property;
        pdef.setType(clsName);
    }

    public void defineIsList(Object property) throws Exception {
        pdef = (PropertyDefinition) property;
        pdef.setCollection("list");
    }

    public void defineIsArray(Object property) throws Exception {
        pdef = (PropertyDefinition) property;
        pdef.setCollection("array");
    }

    public void defineIsTransient(Object property, boolean transientFlag) throws Exception {
        pdef = (PropertyDefinition) property;
        pdef.setTransient(new Boolean(transientFlag));
    }

    public void defineIsRequired(Object property, boolean requiredFlag) throws Exception {
        pdef = (PropertyDefinition) property;
        pdef.setRequired(new Boolean(requiredFlag));
    }

    public void defineRelationship(Object property, String cardinality, String inverse) throws Exception {
    	if (property != null) {
        	pdef = (PropertyDefinition) property;
    	}
        pdef.setRelationship(Boolean.TRUE);
        pdef.setCardinality(cardinality);
        pdef.setInverse( inverse );
    }
    
    /**
     * Unlike most methods, the class argument is cast directly with no fallback to the current
     * class, and the name gets the same underscore mapping as properties.
     */
    public Object createMethod(Object clazz, String name) throws Exception {
        if (mMapper != null) {
        	name = mMapper.replaceUnderscores(name);
        }
    	cdef = (ClassDefinition) clazz;
    	mdef = new MethodDefinition(mDB);
    	mdef.setName(name);
    	mdef.setparent(cdef);
        return mdef;
    }

    public void defineReturnType(Object method, String returnType) throws Exception {
    	mdef = (MethodDefinition) method;
    	mdef.setReturnType(returnType);
    }

    public void defineIsFinal(Object methodOrProp, boolean finalFlag) throws Exception {
    	// Accepts a method or a parameter; any other type throws with its class name.
    	if (methodOrProp instanceof MethodDefinition) {
    		mdef = (MethodDefinition) methodOrProp;
        	mdef.setFinal(new Boolean(finalFlag));
    	} else if (methodOrProp instanceof ParameterDefinition) {
    		ParameterDefinition par = (ParameterDefinition) methodOrProp;
        	par.setFinal(new Boolean(finalFlag));
    	} else {
    		throw new Exception("Unsupported type: " + methodOrProp.getClass().getName());
    	}
    }
    
    public void defineIsStatic(Object method, boolean staticFlag) throws Exception {
    	mdef = (MethodDefinition) method;
        mdef.setClassMethod(new Boolean(staticFlag));
    }
    
    public void defineBody(Object method, String body) throws Exception {
    	mdef = (MethodDefinition) method;
    	// The body goes to the method's implementation writer and is flushed at once.
    	Writer writer = mdef.getImplementationOut();
        writer.write(body);
        writer.flush();
    }

    public void defineArguments(Object method, String[] types, String[] names, 
    		boolean[] byRef, String[] defs) throws Exception {
    	mdef = (MethodDefinition) method;
        // Builds a formal spec such as types {"%String","%Integer"}, names {"a","b"}, byRef
        // {false,true}, defs {null,"0"} giving "a:%String,&b:%Integer=0"; names, and byRef or defs
        // when given, must be at least as long as types.
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<types.length; i++) {
        	if (byRef != null) {
	            if (byRef[i]) {
	                sb.append('&');
	            }
        	}
            sb.append(names[i]).append(':').append(types[i]);
            if (defs != null && defs[i] != null) {
            	sb.append('=').append(defs[i]);
            }
            if (i < types.length-1) {
                sb.append(',');
            }
        }
        mdef.setFormalSpec(sb.toString());
    }
    
    public Object saveClass(Object clazz) throws Exception {
    	if (clazz != null) {
        	cdef = (ClassDefinition) clazz;
    	}
    	// Order matters: XData is saved before the class, and the projection block is saved last
    	// under the class name.
    	if (xData != null) {
    		xData.save();
    	}
        cdef.save();
        if (javaBlock != null) {
        	javaBlock.sys_Save(cdef.getName());
        }
        return null;
    }
	
    public void define(int field, Set values) throws Exception {
    	switch (field) {
	    	// Only code 120 is handled: the names of the given exception classes are appended to
	    	// the projection block's allowed exceptions, creating the block if needed; other codes
	    	// do nothing.
	    	case 120: {
	    		getClientProjectionSettings(null);
	    		List exceptions = javaBlock.getAllowedExceptions();
	    		Iterator it = values.iterator();
        		while (it.hasNext()) {
        			Class exClass = (Class) it.next();
	        		exceptions.add(exClass.getName());
        		}
	    		break;
	    	}
    	}
    }
    
	public void define(int field, String value) throws Exception {
		switch (field) {
		// Classes must be started through createEmptyClass or loadExistingClass so the old
		// definition is handled, so this code is refused.
		case 1:
		throw new IllegalArgumentException("Use createEmptyClass() method instead.");
		case 11:
		cdef.setClientName(value);
		break;
		case 15:
		cdef.setSqlTableName(value);
		break;
		case 51:
		cdef.setSuper(value);
		break;
		case 101:
		getClientProjectionSettings(null);
		javaBlock.getPackage().setImplementation(value);
		break;
		// Codes 2010 to 2050 with a value look up or create the property by name, then set array,
		// list or relationship on it.
		case 2010:
			getPropertyDefinition(value);
		break;

		case 2020:
			getPropertyDefinition(value);
			pdef.setCollection("array");
		break;

		case 2030:
			getPropertyDefinition(value);
			pdef.setCollection("list");
		break;

		case 2050:
			getPropertyDefinition(value);
			pdef.setRelationship(Boolean.TRUE);
		break;

		// Codes 2110 to 2135 change the current property and need an earlier call to have set
		// pdef.
		case 2110:
		pdef.setName(value);
		break;
		case 2120:
		pdef.setType(value);
		break;
		case 2130:
		pdef.setClientName(value);
		break;
		case 2135:
		pdef.setSqlFieldName(value);
		break;

		// Codes 2140 and 2220 store the value as the JAVATYPE and MAXLEN parameters of the current
		// property.
		case 2140:
			addPropertyParameter(null, "JAVATYPE", value);
		break;
		case 2220:
			addPropertyParameter(null, "MAXLEN", value);
		break;
		}
	}
	
    /**
     * Integer values are accepted for any code and ignored.
     */
    public void define(int field, int value) throws Exception {
    }
    
    public ObjectServerInfo getServerVersion() throws CacheException {
        return mDB.getServerInfo();
    }

    public void setSchemaName(String mappedPackageName, String sqlSchemaName) throws CacheException {
        // A local package definition shadows the property field here; it is opened by the mapped
        // package name, given the SQL schema name, saved and released.
        PackageDefinition pdef = (PackageDefinition) PackageDefinition.open(mDB, 
                new Id(mappedPackageName));
        pdef.setSQLName(sqlSchemaName);
    	pdef.save();
    	pdef.release();
    }

    public void define(int field) throws Exception {
        switch (field) {
        case 21:
        	cdef.setClassType("persistent");
        break;
        case 22:
        	cdef.setClassType("serial");
    	break;
        case 31:
        	cdef.setAbstract(Boolean.TRUE);
        break;
        // Code 999 checks the client-name mapping before saving, so a conflicting class is
        // rejected before anything is stored.
        case 999:
			checkClientName();
            cdef.save();
        break;
        // Unlike the string overload, codes 2010 to 2050 here always create a new unnamed
        // property, to be named afterwards with 2110.
        case 2010:
        	newPropertyDefinition();
        	break;
		case 2020:
			newPropertyDefinition();
			pdef.setCollection("array");
		break;

		case 2030:
			newPropertyDefinition();
			pdef.setCollection("list");
		break;

		case 2050:
			newPropertyDefinition();
			pdef.setRelationship(Boolean.TRUE);
		break;
    	
        // Releases the current property but leaves pdef set, so close will release it again.
        case 2900:
        	pdef.release();
        	break;

        case 2230:
        	defineIsRequired(pdef, true);
	    break;

        // Code 3100 adds parameter CLASSNAME with the integer 1 to the current property.
        case 3100:
        	addPropertyParameter(null, "CLASSNAME", new Integer(1));
        	break;
        };
    }

	private void checkClientName() throws CacheException {
		// An empty client name falls back to the class name; the detached-objects manager then
		// reports which class the Java class is already mapped to.
		String clientName = cdef.getClientName();
		
		if (clientName==null || clientName.length()==0) {
			clientName = cdef.getName();
		}
		String existingName;
		try {
			existingName = ((SysDatabase) mDB).getDetachedObjectsManager().findCacheClassNameForPOJO(clientName);
		} catch (Exception ex) {
			// this should never happen
			return;
		}
		// No mapping, or a mapping to this same class, lets the save go on; only a different class
		// causes the exception below.
		if (existingName==null) {
			// result is a class that is not found in Cache (because we
			// are about to create it)
			return;
		}
		if (existingName.equals(cdef.getName())) {
			// result is the same Cache class
			return;
		}
		throw new CacheException("Java Class " + clientName + " is already mapped to class "
				+ existingName + " in Cache. "
				+ "You are trying to remap it to class " + cdef.getName()
				+ ". Delete Cache class " + existingName + " before proceeding.");
	}

	/**
	 * Creates a property linked to the current class with no name; the caller names it later.
	 */
	private void newPropertyDefinition() throws CacheException {
    	pdef = new PropertyDefinition(mDB);
    	pdef.setparent(cdef);
	}

	/**
	 * Checks the dictionary by "Class||name" id; when present, the property object is taken from
	 * the class's own property list rather than opened separately.
	 */
	private void getPropertyDefinition(String value) throws CacheException {
		Id id = new Id(cdef.getName() + "||" + value);
		boolean exists = com.selberix.classes.Dictionary.PropertyDefinition.exists(mDB, id);
		if (exists) {
			List properties = cdef.getProperties().asList();
			pdef = null;
			Iterator it = properties.iterator();
			while (it.hasNext()) {
				pdef = (PropertyDefinition) it.next();
				String pname = pdef.getName();					
				if (value.equals(pname)) {
					break;
				}
			}
			if (pdef == null) {
				throw new CacheException("Property " + value + " is not found in class " 
						+ cdef.getName());
			}
		} else {
	    	pdef = new PropertyDefinition(mDB);
	    	pdef.setparent(cdef);
	    	pdef.setName(value);
		}
	}

	private void newClassDefinition(String clsName, boolean deleteOld) throws Exception {
        // The normalized name is used only for the existence check and opening; deletion,
        // unregistering and the new definition use the name as given.
        Id id = new Id(ClassDefinition.NormalizeClassname(mDB, clsName));
        boolean exists = ClassDefinition.exists(mDB, id);
        if (exists) {
            if (!deleteOld) {
            	cdef = (ClassDefinition) ClassDefinition.open(mDB, id);
                javaBlock = JavaBlock.open(mDB, cdef.getName());
                return;
            }
            mDB.utilities().deleteClassDefintion(clsName);
        }
        // clear compiled class if any
        mDB.utilities().unregisterGlobalForClass(clsName);
        cdef = new ClassDefinition(mDB);
        ((ClassDefinition)cdef).NameSet(clsName);
        // Clears any projection block from a previous class so saveClass cannot store it under the
        // new one.
        javaBlock = null;
    }
    /**
     * Releases every held definition in order; a CacheException from any release is swallowed and
     * skips the releases after it.
     */
    public void close() {
    	try {
    		if (cdef!=null) {
    			cdef.release();
    		}
    		if (pdef!=null) {
    			pdef.release();
    		}
    		if (mdef!=null) {
    			mdef.release();
    		}
    		if (xData!=null) {
    			xData.release();
    		}
    		if (javaBlock!=null) {
    			javaBlock.release();
    		}
    	} catch (CacheException e) {
    	}
    }
	
}
