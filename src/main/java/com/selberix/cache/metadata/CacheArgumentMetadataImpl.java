/*
 * Builds method argument metadata from a server argument definition: names, type, default value
 * and modifier flags. The constructor resolves the type at once when a class definition is
 * available; otherwise it keeps the type name and owning class so getTypeInternal can resolve it
 * later. The reference ordinal is set afterwards by callers through setRefOrdinal.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.Dataholder;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaClassDefPointer;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;

abstract class CacheArgumentMetadataImpl extends CacheElementMetadataImpl
        implements CacheArgument {

    /**
     * Set only when the type has to be resolved later by name.
     */
    private CacheClassMetadataImpl mClass;
    private int mRefOrdinal;

    public CacheArgumentMetadataImpl(CacheClass cls, JavaMtdArgDef serverDef)
            throws CacheException {

        super((CacheClassMetadataImpl)cls, serverDef.getjarg(), serverDef.getarg());

        CacheClassMetadataImpl aClass = (CacheClassMetadataImpl)cls;

        mName = serverDef.getarg().getname();
        mJavaName = serverDef.getjarg().getname();
        // A missing Java name falls back to the cache name.
        if (mJavaName == null) mJavaName = mName;

        mDefaultValueString = serverDef.getdefaultVal();

        JavaClassDefPointer jcdp = serverDef.getjarg().getcacheType();
        JavaClassDef jcd = (JavaClassDef) jcdp.getJavaClassDef();
  
        // A present class definition resolves the type now; otherwise the name is mapped through
        // lookupName and kept for later resolution.
        if (jcd != null) {
            mType = (CacheClassMetadataImpl)aClass.getAClass(jcd);
        } else {
            mClass = aClass;
            mTypeName = aClass.lookupName(jcdp.getName());
        }

   		mJavaTypeName = aClass.lookupName(serverDef.getjarg().gettype());

        // Convert this default value to Java Object
        Dataholder val = new Dataholder(mDefaultValueString);
        if (mDefaultValueString != null) {
            // Conversion targets the argument's Java type name; any failure leaves the default
            // null instead of failing the constructor.
            try {
                mDefaultValue = val.getObject(mJavaTypeName);
            } catch (Exception x) {
                mDefaultValue = null;
            }
        }

        constructModifiers (serverDef);
    }

    protected CacheClassMetadata getTypeInternal() throws CacheException {
         return mClass.getAClass(getTypeName());
    }


    private void constructModifiers (JavaMtdArgDef serverDef) throws CacheException {
   		// Each condition adds one modifier: a literal client type adds 16, by-reference adds 2,
   		// and having a default value adds 4.
   		Integer type =  serverDef.getarg().getclientTypeId();
   		boolean isLit = isLiteral(type);
   		boolean byRef = serverDef.getisByRef();
        boolean hasDefValue = serverDef.getisDefault();

   		if (isLit) addModifier(16);
   		if (byRef) addModifier(2);
   		if (hasDefValue)  addModifier(4);
   	}


    /**
     *  Sets the index returned by {@link #getRefOrdinal()}.
     * */
    public void setRefOrdinal(int i){
      mRefOrdinal = i;
    }

    /**
     * Returns the parameter's index in the RefOrdinal argument array
     * */
    public int getRefOrdinal(){
     return mRefOrdinal;
    }

}
