/*
 * Drives generation of one class's source text by calling abstract emit hooks in a fixed order,
 * while subclasses decide what text each hook writes. The entry point is run. It emits the class
 * header and constructors, then every declared property and the project methods. After that come
 * properties inherited from superclasses, then queries and stored procedures, and last the
 * property definitions and terminators. showMethod expands one method into a prototype-and-body
 * pair per supplied-argument count, and showPrototype and showMethodBody split each pair into
 * introducer, per-argument and terminator hooks.
 */
package com.selberix.codegenerator.java;

import com.selberix.codegenerator.ejb.EJBFlags;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheArgumentMetadata;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheFieldInfo;
import com.selberix.objects.reflect.CacheFieldMetadata;
import com.selberix.objects.reflect.CacheMethodInfo;
import com.selberix.objects.reflect.CacheMethodMetadata;
import com.selberix.objects.reflect.CacheQueryInfo;
import com.selberix.objects.reflect.CacheQueryMetadata;

import java.util.HashMap;

public abstract class LanguageGeneratorTemplate {
    OutputFile mOut;

    int quick = 0;
    int cmp = 0;
    protected String mServerType;
    protected EJBFlags mEjbFlags;
    /**
     * Must be assigned before run is called, because run dereferences it; when getIsInterface is
     * true, query and stored-procedure output is skipped.
     */
    protected GenFlags mGenFlags;

    /**
     * Package-private, so only subclasses declared in this package can extend the template.
     */
    LanguageGeneratorTemplate() { }

    public abstract boolean methodDefined(String fqcn, String signature) throws CacheException;

    public abstract void doGet(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException;
    public abstract void doSet(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException;
    public abstract void doGetDefinition(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException;
    public abstract void doSetDefinition(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException;
    public abstract void doIIJJ(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException;

    /**
     * Emits the doIIJJ output, then the getter, then the setter; run uses this for declared and
     * inherited properties alike, always passing the class being generated as cls.
     */
    public void showProperty(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
        doIIJJ(cls, property);
        doGet(cls, property);
        doSet(cls, property);
    }

    public abstract void doPrototypeIntroducer(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

    public abstract void doPrototypeTerminator(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

    public abstract void doPrototypeArgument(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException;

    public abstract void doPrototypeIntroducerDoc(CacheClassMetadata cls, CacheMethodMetadata method, CacheClassMetadata fileClass) throws CacheException;

    public abstract void doPrototypeDefaultDoc(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException;

    public abstract void doPrototypeTerminatorDoc(CacheClassMetadata cls, CacheMethodMetadata method, int length) throws CacheException;

    public abstract void doPrototypeArgumentDoc(CacheClassMetadata cls, CacheMethodMetadata method, int arg) throws CacheException;

    public abstract void doBodyIntroducer(CacheClassMetadata cls, CacheMethodMetadata method, int length) throws CacheException;

    public abstract void doBodyTerminator(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

    public abstract void doRefPreInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException;

     public abstract void doArgPreInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException;

     public abstract void doArgPostInvoke(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException;

     public abstract void doDefArg(CacheClassMetadata cls, CacheMethodMetadata method, int index) throws CacheException;

     /**
      * Generate method prototype documentation.
      */
    public void showPrototypeDoc(CacheClassMetadata cls, CacheMethodMetadata method, int length, CacheClassMetadata fileClass) throws CacheException {
        // The first length arguments are documented as supplied, and the rest up to the end of the
        // argument list as defaulted. For example, length 1 with three arguments documents
        // argument 0 through doPrototypeArgumentDoc and arguments 1 and 2 through
        // doPrototypeDefaultDoc.
        doPrototypeIntroducerDoc(cls, method, fileClass);

        for (int i=0; i<length; i++) {
            doPrototypeArgumentDoc(cls, method, i);
        }
        for (int i=length; i<method.getArgumentTypes().length; i++) {
            doPrototypeDefaultDoc(cls, method, i);
        }
        doPrototypeTerminatorDoc(cls, method, length);
    }

     /**
      * Generate method prototype, with documentation.
      */
    public void showPrototype(CacheClassMetadata cls, CacheMethodMetadata method, int length, CacheClassMetadata fileClass) throws CacheException {
        // Documentation comes before the prototype, and only the first length arguments appear in
        // the prototype itself; the trailing ones were covered by the default docs.
        showPrototypeDoc(cls, method, length, fileClass);
        doPrototypeIntroducer(cls, method);

        for (int i=0; i<length; i++) {
            doPrototypeArgument(cls, method, i);
        }
        doPrototypeTerminator(cls, method);
    }


    public abstract void doMethodInvoke(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

    /**
     * Generate body for method.
     */
    public  void showMethodBody(CacheClassMetadata cls, CacheMethodMetadata method, int length) throws CacheException {
        doBodyIntroducer(cls, method, length);

        // Only the first length arguments get any hook, and length must not exceed the argument
        // count or the array access throws. All by-reference setups run before any doArgPreInvoke.
        // The post-invoke hooks follow doMethodInvoke in argument order.
        for (int i=0; i<length; i++) {
            CacheArgumentMetadata arg = method.getArgumentTypes()[i];
            if (arg.isByReference()) {
                doRefPreInvoke(cls, method, i);
            }
        }
        for (int i=0; i<length; i++) {
            doArgPreInvoke(cls, method, i);
        }
        doMethodInvoke(cls, method);
        for (int i=0; i<length; i++) {
            doArgPostInvoke(cls, method, i);
        }

        doBodyTerminator(cls, method);
    }

    public abstract void doMethodIntroducer(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

     /**
      * Show prototype and body for method, once per number of
      * supplied arguments from the first default argument on.
      *
      * @param cls the class
      * @param method the method
      * @param fileClass the class of the generated file
      */
    public void showMethod(CacheClassMetadata cls, CacheMethodMetadata method, CacheClassMetadata fileClass) throws CacheException {
        int argCount = method.getArgumentTypes().length;

        doMethodIntroducer(cls, method);

        int firstDefaultArg = method.getFirstDefaultArgument();
        // Each pass emits one overload whose length is i-1. With three arguments and a first
        // default argument of 2, i runs 2, 3, 4, giving lengths 1, 2 and 3. If the first default
        // argument equals argCount+1, only the full-length overload is produced.
        for (int i=firstDefaultArg; i<=argCount+1; i++) {
            showPrototype(cls, method, i-1, fileClass);
            showMethodBody(cls, method, i-1);
        }
     }

    public abstract void doClassIntroducer(CacheClassMetadata cls) throws CacheException;

    public abstract void doClassConstructors(CacheClassMetadata cls) throws CacheException;

    public abstract void doClassTerminator(CacheClassMetadata cls) throws CacheException;

    public abstract void doFileTerminator(CacheClassMetadata cls) throws CacheException;

    /**
     * Generate getter and setter definitions for a property.
     */
    public void showPropertyDefinition(CacheClassMetadata cls, CacheFieldMetadata property) throws CacheException {
        doGetDefinition(cls, property);
        doSetDefinition(cls, property);
    }

    /**
     * Generate getter and setter definitions for all declared properties.
     */
    public void showPropertiesTerminator(CacheClassMetadata cls) throws CacheException {
        CacheFieldInfo[] properties = cls.getDeclaredFields();

        for (int i=0; i < properties.length; i++) {
            // The cast assumes every declared field is a CacheFieldMetadata; otherwise a
            // ClassCastException aborts generation.
            CacheFieldMetadata property = (CacheFieldMetadata) properties[i];
            // Covers declared fields only, so inherited properties shown by run get accessors but
            // no definitions here.
            showPropertyDefinition(cls, property);
        }
    }

    public abstract void doPropertiesPreamble(CacheClassMetadata cls) throws CacheException;

    public abstract void doMethodsPreamble(CacheClassMetadata cls) throws CacheException;

    public abstract void doQueryMethod(CacheClassMetadata cls, CacheQueryMetadata query) throws CacheException;

    public abstract void doStoredProcedureMethod(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

    public abstract boolean notProjectMethod(CacheClassMetadata cls, CacheMethodMetadata method) throws CacheException;

     /**
      * Generate the class's compilation unit.
      */
    public void run(CacheClassMetadata cls) throws CacheException {
        // Keyed by property name, with an empty string as the value; it lets the superclass pass
        // skip any name already emitted.
        HashMap propertySeen = new HashMap();

        doClassIntroducer(cls);
        doClassConstructors(cls);

        doPropertiesPreamble(cls);

        // PROPERTIES
        CacheFieldInfo[] properties = cls.getDeclaredFields();
        for (int i=0; i < properties.length; i++) {
            CacheFieldMetadata property = (CacheFieldMetadata) properties[i];
            showProperty(cls, property);
            // Recording declared names here lets a declared property take precedence over any
            // inherited property of the same name.
            propertySeen.put(property.getName(), "");
        }

        doMethodsPreamble(cls);

        HashMap methodSeen = new HashMap();

        cls.getSuperclass();

        CacheMethodInfo[] methods = cls.getMethods();

        for (int i=0; i < methods.length; i++) {
            CacheMethodMetadata method = (CacheMethodMetadata)methods[i];
            // A method is skipped when notProjectMethod reports it or it is a special method;
            // every other method is emitted with cls as both the owner and the file class.
            if (!(notProjectMethod(cls, method) || method.isSpecialMethod()))
                {
                if (method.hasSignatureConflict()) {
                    showMethod(cls, method, cls);
                }
                else {
                    showMethod(cls, method, cls);
                    methodSeen.put(method.getName(), "");
                }
            }
        }

        CacheClassInfo[] supers = cls.getCacheSuperclasses();

        // Processing starts at index 1, so the class at index 0 of the superclass array is not
        // scanned here. Supers are walked in array order, so the first one to define a given name
        // wins and later duplicates are dropped. Inherited properties are still emitted against
        // cls.
        for (int i=1; i < supers.length; i++) {
            // Generate all the properties of superclasses also
            CacheClassMetadata iSuperClass = (CacheClassMetadata)supers[i];
            CacheFieldInfo[] superProperties = iSuperClass.getDeclaredFields();
            for (int j=0; j < superProperties.length; j++) {
                CacheFieldMetadata property = (CacheFieldMetadata) superProperties[j];
                if (!propertySeen.containsKey(property.getName())) {
                    showProperty(cls, property);
                    propertySeen.put(property.getName(), "");
                }
            }
        }

        // QUERIES
        CacheQueryInfo[] queries = cls.getQueries();

        // Queries are emitted only for non-interface output, each through a single doQueryMethod
        // call.
        if (!mGenFlags.getIsInterface()) {
            for (int i = 0; i < queries.length; i++) {
                CacheQueryMetadata query = (CacheQueryMetadata) queries[i];
                doQueryMethod(cls, query);
            }
        }
        // The method list is fetched again from cls for the stored-procedure pass.
        methods = cls.getMethods();
        if (!mGenFlags.getIsInterface()) {
            for (int i = 0; i < methods.length; i++) {
                CacheMethodMetadata method = (CacheMethodMetadata)methods[i];
                if (method.isStoredProcedure()) {
                    // A stored procedure is emitted only when methodDefined, given the class name
                    // and the method name as its signature argument, returns true.
                    if (methodDefined(cls.getName(), method.getName())) {
                        doStoredProcedureMethod(cls, method);
                    }
                }
            }
        }
        // The class terminator is written before the property definitions, so
        // showPropertiesTerminator output follows it, and the file terminator closes the unit
        // last.
        doClassTerminator(cls);
        showPropertiesTerminator(cls);
        doFileTerminator(cls);
    }
}
