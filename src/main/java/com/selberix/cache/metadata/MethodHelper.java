/*
 * Turns Java-side method calls into low-level invocations and converts the results back.
 * constructSignature renders a method name and its argument types as text. invokeLow checks the
 * target and the argument count, converts each supplied argument with makeDataholder, and records
 * which positions are passed by reference. It then runs the call through the MethodInvocator,
 * writes the returned by-reference values back into the caller's args array, and converts the
 * return value. For by-reference positions the args array is therefore both input and output.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Holder;
import com.selberix.objects.StatusCode;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheModifier;

import java.util.Iterator;

public class MethodHelper {

    /**
     * Joins argument type names with commas: for name foo, type A and by-reference type B with ref
     * true, the result is foo(A,B&). Elements of any other class add no text but still get a
     * separator, and an empty iterator gives foo().
     */
    public static String constructSignature(String methodName, Iterator argTypes, boolean ref) {
        String result = methodName + "(";
        while (argTypes.hasNext()) {
            Object elem = argTypes.next();
            if (elem instanceof CacheArgumentMetadataImpl) {
                CacheArgumentMetadataImpl crm = (CacheArgumentMetadataImpl)elem;
                result += crm.getTypeName();
                if (ref && CacheModifier.byReference(crm.getModifiers())) {
                    result += "&";
                }
            } else if (elem instanceof CacheClass) {
                result += ((CacheClass) elem).getName();
            }
            if (argTypes.hasNext()) {
                result += ",";
            }
        }
        result += ")";
        return result;
    }

    public static Dataholder makeDataholder(CacheArgument argType, Object arg) throws CacheException, ClassCastException{
        // A Holder is unwrapped first, so the conversion works on the value it holds.
        if (arg instanceof Holder)
            arg = ((Holder) arg).getValue();
        // For non-literal argument types, null becomes an empty object holder and a
        // RegisteredObject is passed through its proxy; literals and all other values go through
        // Dataholder.create.
        if (!CacheModifier.isLiteral(argType.getModifiers())) {
            if (arg == null)
                return new Dataholder(Dataholder.CACHE_OBJECT, arg);
            if (arg instanceof RegisteredObject) {
                RegisteredObject ra = (RegisteredObject) arg;
                return new Dataholder(ra.getProxy());
            }
        }
        return Dataholder.create(arg);
    }

    public static Object invokeLow(MethodInvocator cacheMethod, int oref, Object[] args, boolean isDynamic) throws CacheException, IllegalArgumentException {

        // oref must be positive unless the method is static.
        if (oref <= 0 && !CacheModifier.isStatic(cacheMethod.getModifiers()))
            throw new NullPointerException("Method " + cacheMethod.getName() + " in class " + cacheMethod.getImplementationClass().getName() + " is an instance method and thus requires an object");

        if (args == null)
            args = new Object[0];
        String className = cacheMethod.getImplementationClass().getName();
        Dataholder[] dhargs = new Dataholder[args.length];
        int nargs = 0;
        int nrefs = 0;
        // Walks the declared arguments in order, converting those the caller supplied and counting
        // by-reference ones among them. The first unsupplied argument must have a default, and the
        // walk stops there without checking later ones.
        Iterator it = cacheMethod.getArgumentIterator();
        while (it.hasNext()) {
            CacheArgument arg = (CacheArgument) it.next();
            nargs++;
            if (nargs <= args.length) {
                if (arg.isByReference())
                    nrefs++;
                try {
                    dhargs[nargs - 1] = makeDataholder(arg, args[nargs - 1]);
                } catch (ClassCastException x) {
                    // A ClassCastException raised during conversion is reported as
                    // IllegalArgumentException with the 1-based argument number.
                    throw new IllegalArgumentException("Wrong type of argument #" + nargs + " in call to invoke of " + cacheMethod);
                }
            } else {
                if (!arg.hasDefaultValue())
                    throw new IllegalArgumentException("Incorrect number of arguments in call to invoke");
                else
                    break;
            }
        }
        // Supplying more arguments than are declared is rejected too.
        if (nargs < args.length)
            throw new IllegalArgumentException("Incorrect number of arguments in call to invoke");

        // refs holds the 1-based positions of by-reference arguments. For example, declared (a,
        // b&, c&) with all three supplied gives nrefs 2 and refs {2,3}. The j < nrefs bound keeps
        // the second walk inside the array.
        int[] refs = new int[nrefs];
        int i = 0;
        int j = 0;
        Iterator it1 = cacheMethod.getArgumentIterator();
        while (it1.hasNext() && j < nrefs) {
            CacheArgument arg = (CacheArgument) it1.next();
            if (arg.isByReference())
                refs[j++] = i+1;
            i++;
        }
        int retType;
        // retType is 0 for a literal return, 1 for an object return and 3 when nothing is
        // returned.
        if (CacheModifier.returnsValue(cacheMethod.getModifiers()))
            retType = (CacheModifier.isLiteral(cacheMethod.getModifiers()))?0:1;
        else
            retType = 3;

    // res[0] holds the return value, and res[j+1] holds the new value of the argument at refs[j].
    Dataholder[] res = cacheMethod.runMethodLow(oref, className, cacheMethod.getName(), refs, dhargs, retType);
    for (j = 0; j < refs.length; j++) {
        i = refs[j] - 1;
        Dataholder retVal = res[j+1];
        // The returned value is stored according to what the caller passed: a Dataholder is
        // replaced; an ObjectHandle, or null for an object argument, becomes a new Java instance
        // or null; a Holder receives the Dataholder; a StatusCodeHolder-typed argument gets the
        // status; anything else gets the plain object.
        if (args[i] instanceof Dataholder)
            args[i] = retVal;
        else if (args[i] instanceof ObjectHandle || (args[i] == null && !CacheModifier.isLiteral(cacheMethod.getArgumentTypes()[i].getModifiers())))
        {
          CacheObject cobj = retVal.getCacheObject();
          if (cobj == null)
            args[i] = null;
          else
            args[i] = cobj.newJavaInstance(true);
        }
        else if (args[i] instanceof Holder) {
            ((Holder)args[i]).setValue(retVal);
        }
        else
            if (StatusCodeHolder.class.getName().equals(cacheMethod.getArgumentTypes()[i].getJavaTypeName())) {
                StatusCode sc = retVal.getStatusCode();
                // An error status in a null slot is parsed to an int code; if the parsing itself
                // fails, the CacheException is stored in the slot instead of being thrown.
                if (sc.isError() && (args[i] == null)) {
                    try {
                        int st = cacheMethod.getDatabase().parseStatus(sc);
                        args[i] = Integer.valueOf(st);
                    }
                    catch (CacheException x) {
                        args[i] = x;
                    }
                    
                }
                else
                    args[i] = sc;    
            } else
                args[i] = retVal.getObject();
    }

    // Literal returns are converted to the declared Java return type. Object returns become new
    // Java instances, or null when no object comes back. Methods with no return value yield null.
    if (CacheModifier.returnsValue(cacheMethod.getModifiers()) &&
        CacheModifier.isLiteral(cacheMethod.getModifiers()))
        return res[0].getObject(cacheMethod.getJavaReturnTypeName());
    else if (isDynamic && CacheModifier.returnsValue(cacheMethod.getModifiers())) { // dynamic invocation returns the raw integer result
        return res[0].getInteger();
    } else if (CacheModifier.returnsValue(cacheMethod.getModifiers())) {
        CacheObject cobj =  res[0].getCacheObject();
        if (cobj == null)
            return null;
        return cobj.newJavaInstance(true);
    } else
        return null;
    }
}
