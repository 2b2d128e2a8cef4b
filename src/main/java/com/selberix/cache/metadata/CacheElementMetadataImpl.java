/*
 * Holds the metadata shared by one class element, built from a server-side element definition and
 * a Java-side element definition. The constructor turns the server's classifier and type ids into
 * two accumulated bit sets, mModifier and mTypeModifier. It also resolves the element's type
 * either to a class object or, when no definition is loaded, to a name only. Names are resolved
 * through the dictionary taken from the owning class. The accessor name, JDBC type, real class and
 * data-holder type are computed on first request and cached.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.Dataholder;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaClassDefPointer;
import com.selberix.classes.Compiler.LG.JavaElemDef;
import com.selberix.classes.Compiler.LG.MetaElemDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.TypeModifierHelper;

class CacheElementMetadataImpl extends AbstractElementInfoImpl implements CacheElementInfo 
{
	protected Dictionary mDictionary;
    
    protected String mName;
    protected String mJavaName;
    protected Object mDefaultValue;
    protected String mDefaultValueString;
    protected CacheClassMetadataImpl mType;
    protected String mTypeName;	
	protected String mElementTypeName;
    

    private int mJavaTypeDHType = -1;
    protected String mJavaTypeName;
    
    protected int mModifier;
    protected int mTypeModifier;
    protected int mClientTypeId;
    protected String mAccessorName;
    private int mJDBCType = -1;
    private String mRealClass;
    private boolean mRealClassSet = false;

    protected MetaElemDef mElemDef;
    protected JavaElemDef mJElemDef;
    
    public CacheElementMetadataImpl(CacheClassMetadataImpl classImpl, JavaElemDef jdef, MetaElemDef def) throws CacheException {
        
        mElemDef = def;
        mJElemDef = jdef;
        
        // Taken from the owning class and kept, because the lazy getters below resolve names
        // through it after construction.
        mDictionary = classImpl.getDictionary();
        

        // classify object 
        try {
            // A CacheNullValueException means the server has no classifier, and then no type
            // modifiers are added here.
            int objClassifier = mElemDef.getclientObjTypeClassifier();
            classifyObject(objClassifier);
        } catch (CacheNullValueException ex) {
            
        }
        
        //  object type stays -1 when the server has no value for it
        int objType = -1;
        try {
        
            // A missing value leaves objType at -1, so the object-type processing below is
            // skipped.
            objType = mElemDef.getclientObjTypeId();
        } catch (CacheNullValueException e) {

        }
        

	    // A null type id is stored as 0; isLiteral(null) returns false, so bit 16 is not added
	    // either.
	    Integer type = mElemDef.getclientTypeId();
        if (type == null)
            mClientTypeId = 0;
        else
            mClientTypeId = type.intValue();

        if (isLiteral(type)) {

            addModifier(16);

        }
        if (objType >= 0) {
            int elemClassifier = 0;
            try {
                int elTId = mElemDef.getcolnElemTypeId();
                // The element classifier is read only when the collection element type id is 4;
                // otherwise it stays 0, which classifyObject ignores.
                if (elTId == 4) {
                    elemClassifier = mElemDef.getcolnElemObjTypeClassifier();
                }
            } catch (CacheNullValueException ex) {

            }
            processObjectType(objType, elemClassifier);
        }
        
        JavaClassDefPointer jcdp = mJElemDef.getcacheType();
        JavaClassDef jcd  = (JavaClassDef) jcdp.getJavaClassDef();
        // With a loaded definition the type is resolved now through getAClass; otherwise only the
        // name is kept, and getType falls back to getTypeInternal later.
        if (jcd != null) {
            mType = (CacheClassMetadataImpl) classImpl.getAClass(jcd);
        } else {
            mTypeName = classImpl.lookupName(jcdp.getName());
        }

        mJavaTypeName = classImpl.lookupName(mJElemDef.gettype());
    }
    
	
	public final String getName() {
		return mName;
	}

	public final String getJavaName() {
		return mJavaName;
	}

	public final String getDefaultValueString() {
		return mDefaultValueString;
	}

	public final Object getDefaultValue() {
		return mDefaultValue;
	}

	public final CacheClass getType() throws CacheException {
		// Lazy; getTypeInternal returns null in this class, so without an override the lookup
		// repeats on every call and null is returned.
		if (mType == null)
			mType = (CacheClassMetadataImpl) getTypeInternal();
		return mType;
	}

	public final String getTypeName() {
		// When only the class object is known, its name is cached; if neither is set, null is
		// returned.
		if (mTypeName == null && mType != null) {
			mTypeName = mType.getName();
		}
		return mTypeName;
	}

	public final String getElementTypeName() {
		return mElementTypeName;
	}
	public final String getJavaTypeName() {
		return mJavaTypeName;
	}

    public final int getJavaTypeDHType() throws CacheException {
        // -1 marks "not yet computed"; the value comes from the Java type name read in the
        // constructor.
        if (mJavaTypeDHType < 0) {
            mJavaTypeDHType = Dataholder.toIntType(mJavaTypeName);

        }
        return mJavaTypeDHType;
    }

    
	public final int getModifiers() {
		return mModifier;
	}
    
    public final int getTypeModifiers() {
		return mTypeModifier;
	}

	/**
	 * Bits only accumulate through OR; the only place that clears a bit is the serial mask in
	 * processObjectType.
	 */
	public final void addModifier(int mod) {
		mModifier |= mod;
	}

	public final void addTypeModifier(int mod) {
		mTypeModifier |= mod;
	}

	/**
	 * Uses the stored id, where a null server value became 0; the static form below handles a null
	 * id itself and always treats streams as objects.
	 */
	public boolean isLiteral(boolean streamsAreObjects) {
		return TypeModifierHelper.isPrimitive(mClientTypeId, streamsAreObjects);
	}

    protected static boolean isLiteral(Integer type) {
        if (type == null)
            return false;
        return TypeModifierHelper.isPrimitive(type.intValue(), true);
    }
    
	protected CacheClassMetadata getTypeInternal() throws CacheException {
		return null;
	}
    
//*****************************************************************************************************
    
    //  adds type modifiers for the object classifier reported by the server
    protected void classifyObject(int objClassifier) {
        // Values other than 1 and 2 add nothing; for example, classifier 2 ORs in 8704, which is
        // 8192 plus 512.
        if (objClassifier == 1) {
            addTypeModifier(4608);
        }
        if (objClassifier == 2) {
            addTypeModifier (8704);
        }
    }
    
    
    //  adds type modifiers for the object type, then classifies the collection element
    protected void processObjectType(int objType, int elemClassifier) {
        // Example: objType 6 ORs in 32 and 512 (544 in all); an unknown type returns at once,
        // without clearing the serial bit or classifying the element.
        switch (objType) {
            case 1:
                addTypeModifier(264);
                break;
            case 2:
                addTypeModifier(257);
                break;
            case 3:
                addTypeModifier(520);
                break;
            case 4:
                addTypeModifier(513);
                break;
            case 5:
                addTypeModifier(17);
                break;
            case 6:
                addTypeModifier(32);
                addTypeModifier(512);
                break;
            case 7:
                addTypeModifier(64);
                addTypeModifier(512);
                break;
            default:
                return;
        }
        // clear the serial flag
        int serialmask = 8192;
        // The element classifier runs after this clear, so an element classifier of 2 (8704) sets
        // bit 8192 again, even if the object's own classifier 2 set it earlier and it was just
        // cleared.
        mTypeModifier &= ~(serialmask);

        classifyObject(elemClassifier);
    }
    

//*****************************************************************************************************
    
    public int getClientTypeId() {
        return mClientTypeId;
    }

    public String getAccessorName() throws CacheException {
        // A null lookup result is not cached, so the dictionary is asked again on the next call.
        if ( mAccessorName == null ) {
            mAccessorName = mDictionary.lookup(mJElemDef.getAccessorName());
        }
        return mAccessorName;
    }

    public int getJDBCType() throws CacheException {
        // -1 marks "not yet read"; a definition that really reports -1 would be read again on each
        // call.
        if (mJDBCType == -1) {
            mJDBCType = mJElemDef.getJDBCType();
        }
        return mJDBCType;
    }

    public String getRealClass() throws CacheException {
        // A separate flag is used so that a null result from the lookup is also cached and the
        // lookup runs only once.
        if (mRealClassSet == false) {
            mRealClassSet = true;
            mRealClass = mDictionary.lookup(mJElemDef.getRealClass());
        }
        
        return mRealClass;
    }
}
