/*
 * Wraps a compiled method definition as method metadata for a class: names and flags are copied at
 * construction, and argument objects are built on first use. The constructor reads the definition
 * into two bit sets, the public modifiers returned by getModifiers and a private set behind the
 * is/has queries. Signatures are rebuilt from the argument list on each call and drive both
 * ordering and equality, so a method can be compared with another method or with a plain signature
 * string. The nested comparator gives sorted collections the same ordering.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDefPointer;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheMethod;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Ordering and equality both rest on the signature, so two methods with the same name and argument
 * list count as the same entry.
 */
abstract class CacheMethodMetadataImpl
    implements Comparable, CacheMethod
{
    /**
     * m_server must be assigned before constructModifiers runs, because that method reads the
     * definition through it. The return element and the accessor lookup use the declaring class,
     * not the implementing one.
     */
    public CacheMethodMetadataImpl(CacheClassMetadata implementingClass, CacheClassMetadata declaringClass, JavaMethodDef serverDef)
            throws com.selberix.objects.CacheException
    {
        mImplementationClass = (CacheClassMetadataImpl)implementingClass;
        mDeclaringClass = (CacheClassMetadataImpl)declaringClass;

        m_server = serverDef;

        constructModifiers();

        mName = m_server.getmethodName();
        mJavaName = m_server.getjmethodName();
        mStoredProcName = m_server.getsqlName();

        mFirstDefaultArgument = m_server.getfirstDefaultArg();

        mMethodModifier = 0;
        mIsDefinedInClass = m_server.getisDefinedInClass();

        if (m_server.getisSQLProc())
            mMethodModifier |= IS_STORED_PROCEDURE;

        if (m_server.getconflictingSignature())
            mMethodModifier |= HAS_SIGNATURE_CONFLICT;

        if (m_server.getisClassMtd())
            mMethodModifier |= IS_CLASS_METHOD;

        if (m_server.getisJavaMethod())
            mMethodModifier |= IS_JAVA_METHOD;

        if (m_server.getisSpecialMethod())
            mMethodModifier |= IS_SPECIAL_METHOD;

        Dictionary dictionary = getDictionary();
        mReturnAccessorMethod = dictionary.lookup(m_server.getjres().getAccessorName());

        mReturnElement = new CacheElementMetadataImpl((CacheClassMetadataImpl)declaringClass, m_server.getjres(), m_server.get_res());
    }

    private final Dictionary getDictionary()
    {
        return ((CacheClassMetadataImpl)getDeclaringClass()).getDictionary();
    }

    /**
     * Public modifier bits are ORed in from the definition: 8 when the result has a client type
     * id, 16 when that id counts as literal, and 1 for a class method. Because each bit is ORed,
     * the order of the checks does not matter.
     */
    private void constructModifiers() throws CacheException
    {
        boolean isStatic = m_server.getisClassMtd();
        boolean isServerOnly = false;

        Integer type = m_server.get_res().getclientTypeId();

        if (type != null)
            addModifier(8);

        if (CacheElementMetadataImpl.isLiteral(type))
            addModifier(16);

        if (isStatic)
            addModifier(1);

        if (isServerOnly)
            addModifier(32);
    }

// returns method base name excluding signature
    public final String getName()
    {
        return mName;
    }

    public final String getJavaName()
    {
        return mJavaName;
    }

    public final int getModifiers()
    {
        return mModifier;
    }

    public final CacheClass getImplementationClass()
    {
        return mImplementationClass;
    }

    public final CacheClass getDeclaringClass()
    {
        return mDeclaringClass;
    }

    /**
     * Resolves the result type through the declaring class on every call; nothing is cached.
     */
    public final CacheClass getReturnType() throws CacheException
    {
        JavaClassDefPointer retJavaTypePointer = m_server.getjres().getcacheType();
        return mDeclaringClass.getAClass(retJavaTypePointer);
    }

    // constructs and returns signature
    public final String getSignature() throws CacheException
    {
        return MethodHelper.constructSignature(mName, getArgumentIterator(), false);
    }

    /**
     * byRef = true is used for getDeclaration. equals also tries the true form when matching a
     * String.
     */
    private String getSignature(boolean byRef) throws CacheException
    {
        return MethodHelper.constructSignature(mName, getArgumentIterator(), byRef);
    }


    /**
     * Joins the return type name, a space and the by-reference form of the signature.
     */
    public String getDeclaration() throws CacheException
    {
        String sig = getReturnType().getName() + " " + getSignature(true);
        return sig;
    }

    public Class getJavaReturnType() throws CacheException
    {
        return ((CacheClassMetadataImpl)getReturnType()).getJavaClass();
    }

    public CacheElementInfo getJavaReturnElement() throws CacheException
    {
        return mReturnElement;
    }

    public String getJavaReturnTypeName() throws CacheException
    {
        CacheClassMetadata returnType = getReturnType();
        return returnType.getJavaClassName();
    }

    /**
     * Returns a copy, so callers cannot replace the cached argument objects.
     */
    public CacheArgument[] getArgumentTypes() throws CacheException
    {
        checkArguments();
        CacheArgument[] ret = new CacheArgument[mArguments.length];
        System.arraycopy(mArguments, 0, ret, 0, mArguments.length);
        return ret;
    }

    /**
     * The iterator runs over a fixed-size list view of the array, so remove is not supported.
     */
    public Iterator getArgumentIterator() throws CacheException
    {
        checkArguments();
        return (Iterator)Arrays.asList(mArguments).iterator();
    }

    private void addModifier(int mod)
    {
        mModifier |= mod;
    }


    /**
     * Builds the argument array once, on first use, from the definition's argument list, with each
     * element created by the declaring class. By-reference arguments are then numbered in order
     * from zero. For arguments in, by-ref, in, by-ref, position 1 gets ordinal 0 and position 3
     * gets ordinal 1. A non-null array means this work is done, so later calls return at once.
     */
    private void checkArguments() throws CacheException
    {
        if (mArguments != null)
            return;

        List args = m_server.getjargs();

        mArguments = new CacheArgumentMetadataImpl[args.size()];
        Iterator argIterator = args.iterator();
        int argIndex = 0;
        while (argIterator.hasNext())
        {
            JavaMtdArgDef argDef = (JavaMtdArgDef)argIterator.next();
            mArguments[argIndex] = (CacheArgumentMetadataImpl)mDeclaringClass.createArgument(argDef);
            argIndex++;
        }

        int refCounter = 0;
        for (int i = 0; i < mArguments.length; i++)
        {
            if (mArguments[i].isByReference())
            {
                mArguments[i].setRefOrdinal(refCounter++);
            }
        }
    }

    public int compareTo(Object object)
    {
        return compareMethods(this, object);
    }

    /**
     * Either operand may be the method, and the other may be a method or a signature string. mult
     * flips the sign when the method is the second operand, so compare(s, m) equals -compare(m,
     * s). For example, a string that sorts before the method's signature gives a negative result
     * when it is passed first. A failure to build a signature becomes a ClassCastException, and
     * the full trace is printed only when debug logging is on.
     */
    private static int compareMethods(Object o1, Object o2)
    {
        CacheMethod method;
        Object object;
        int mult = 0;

        if (o1 instanceof CacheMethod)
        {
            method = (CacheMethod)o1;
            object = o2;
            mult = 1;
        }
        else if (o2 instanceof CacheMethod)
        {
            method = (CacheMethod)o2;
            object = o1;
            mult = -1;
        }
        else
        {
            throw new ClassCastException("Neither of objects are instances of " + CacheMethod.class.getName() +
                    " [o1: " + o1.getClass().getName() + "] [o2:" + o2.getClass().getName() + "]");
        }

        try
        {
            if (object instanceof String)
            {
                return mult * method.getSignature().compareTo((String)object);
            }
            else
            {
                CacheMethod another = (CacheMethod)object;
                return mult * method.getSignature().compareTo(another.getSignature());
            }
        }
        catch (com.selberix.objects.CacheException x)
        {
            if (Logger.debugOn())
            {
                x.printFullTrace(Logger.out);
            }

            throw new ClassCastException("Method definition is invalid:" + x.getMessage());
        }
    }

    public boolean isStoredProcedure()
    {
        return (mMethodModifier & IS_STORED_PROCEDURE) != 0;
    }

    public String getStoredProcName()
    {
        return mStoredProcName;
    }

    public int getFirstDefaultArgument()
    {
        return mFirstDefaultArgument;
    }

    public boolean hasSignatureConflict()
    {
        return (mMethodModifier & HAS_SIGNATURE_CONFLICT) != 0;
    }

    public boolean isClassMethod()
    {
         return (mMethodModifier & IS_CLASS_METHOD) != 0;
    }

    public boolean isJavaMethod()
    {
         return (mMethodModifier & IS_JAVA_METHOD) != 0;
    }

    public String getReturnAccessorMethod()
    {
        return mReturnAccessorMethod;
    }

    /**
     * Reads the array built by checkArguments, so one of the argument accessors must have run
     * first. i counts all arguments, not only the by-reference ones.
     */
    public int getRefOrdinal(int i)
    {
        return mArguments[i].getRefOrdinal();
    }

    public boolean isDefinedInClass()
    {
        return mIsDefinedInClass;
    }

    public boolean isSpecialMethod()
    {
        return (mMethodModifier & IS_SPECIAL_METHOD) != 0;
    }

    /**
     * If the declaration cannot be built, falls back to the base name plus the exception text, so
     * toString never throws a CacheException.
     */
    public String toString()
    {
        try
        {
            return getImplementationClass() + ": " + getDeclaration();
        }
        catch (CacheException x)
        {
            return mName + " <exception occured: " + x.toString() + ">";
        }
    }

    /**
     * A string matches if it equals either the plain or the by-reference signature, while another
     * method must match the plain signature. Any other argument type, and any exception during the
     * comparison, gives false.
     */
    public boolean equals(Object o)
    {
        try
        {
            String me = getSignature();
            if (o instanceof String)
            {
                String it = (String)o;

                if (me.equals(it))
                    return true;

                me = getSignature(true);
                return me.equals(it);
            }

            if (o instanceof CacheMethod)
            {
                String it = ((CacheMethod)o).getSignature();

                return me.equals(it);
            }
        }
        catch (Exception x) {}

        return false;
    }

    /**
     * Exposes compareMethods as a Comparator, so sorted collections can mix methods with signature
     * strings used as search keys.
     */
    public static class C implements Comparator
    {
        public static C instance = new C();

        public int compare(Object o1, Object o2)
        {
            return compareMethods(o1, o2);
        }
    };


    /**
     * The source definition, read by most accessors at construction or on demand.
     */
    private JavaMethodDef m_server;

    private CacheClassMetadataImpl mDeclaringClass;
    private CacheClassMetadataImpl mImplementationClass;
    private CacheArgumentMetadataImpl[] mArguments;

    /**
     * Public modifier bits returned by getModifiers, set only through addModifier.
     */
    private int mModifier;
    private String mName;
    private String mJavaName;
    private String mStoredProcName;
    private int mFirstDefaultArgument;
    private CacheElementMetadataImpl mReturnElement;

    /**
     * Private flag bits kept in mMethodModifier, separate from mModifier.
     */
    private static final int IS_STORED_PROCEDURE = 0x1;
    private static final int HAS_SIGNATURE_CONFLICT = 0x2;
    private static final int IS_CLASS_METHOD = 0x4;
    private static final int IS_JAVA_METHOD = 0x8;
    private static final int IS_SPECIAL_METHOD = 0x10;

    private int mMethodModifier;

    private String mReturnAccessorMethod;

    private boolean mIsDefinedInClass;
}
