/*
 * Java proxy for the server class named in CACHE_CLASS_NAME. Static methods take a Database, cast
 * it to SysDatabase and call the matching class method by name through runClassMethod. Instance
 * methods call runInstanceMethod on the inherited mInternal. Each call wraps its arguments in a
 * Dataholder array in the server's parameter order. Instance calls that pass 3 ignore any result.
 * Calls that pass 0 read the returned Dataholder: class methods convert it to a String or Integer,
 * and instance methods hand it to the database's parseStatus.
 */
package com.selberix.cache;

import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public abstract class Output extends RegisteredObject implements Serializable
{

    /**
     * Every static call, the Database constructor and both check methods use this class name, so
     * changing it retargets all of them.
     */
    private static String CACHE_CLASS_NAME = "%Compiler.LG.Output";

    public Output(CacheObject ref) throws CacheException
    {
        super(ref);
    }

    /**
     * The cast means any Database that is not a SysDatabase fails here with ClassCastException,
     * before a server object is created.
     */
    public Output(Database db) throws CacheException
    {
        super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
    }

    public static String getCacheClassName()
    {
        return CACHE_CLASS_NAME;
    }

    public CacheClass getCacheClass() throws CacheException
    {
        return mInternal.getCacheClass();
    }

    /**
     * Delegates to the inherited checker with this class name and Output.class. checkAllMethods
     * below does the same for methods.
     */
    public static void checkAllFieldsValid(Database db) throws CacheException
    {
      checkAllFieldsValid(db, CACHE_CLASS_NAME, Output.class);
    }

    public static void checkAllMethods(Database db) throws CacheException
    {
      checkAllMethods(db, CACHE_CLASS_NAME, Output.class);
    }

    /**
     * Method ClassName
     *
     * @return String coming from the server
     * @throws CacheException
     */
    public static String sys_ClassName(Database db, Boolean fullname) throws CacheException
    {

        // A single slot holding the fullname flag. The position must match the parameter order of
        // %ClassName on the server.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);

        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);

        return res.getString();

    }

    /**
     * Method DecIndent
     *
     */
    public void sys_DecIndent() throws CacheException
    {

        // The server method takes no arguments, so an empty array is sent rather than null.
        Dataholder[] args = {
        };

        mInternal.runInstanceMethod("%DecIndent", args, 3);

    }

    /**
     * Method GetParameter
     *
     * @return String coming from the server
     * @throws CacheException
     */
    public static String sys_GetParameter(Database db) throws CacheException
    {

        Dataholder[] args = {
        };

        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);

        return res.getString();

    }

    /**
     * Method GetParameter
     *
     * @return String coming from the server
     * @throws CacheException
     */
    public static String sys_GetParameter(Database db, String paramname) throws CacheException
    {

        // This overload sends paramname as the only argument, while the overload above sends none.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(paramname);

        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);

        return res.getString();

    }

    /**
     * Method IncIndent
     *
     */
    public void sys_IncIndent() throws CacheException
    {

        Dataholder[] args = {
        };

        mInternal.runInstanceMethod("%IncIndent", args, 3);

    }

    /**
     * Method IsA
     *
     * @return Integer coming from the server
     * @throws CacheException
     */
    public static Integer sys_IsA(Database db, String isclass) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);

        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);

        return res.getInteger();

    }

    /**
     * Method PackageName
     *
     * @return String coming from the server
     * @throws CacheException
     */
    public static String sys_PackageName(Database db) throws CacheException
    {

        Dataholder[] args = {
        };

        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);

        return res.getString();

    }

    /**
     * Method ResetIndent
     *
     */
    public void sys_ResetIndent() throws CacheException
    {

        Dataholder[] args = {
        };

        mInternal.runInstanceMethod("%ResetIndent", args, 3);

    }

    /**
     * Method SetIndentSize
     *
     */
    public void sys_SetIndentSize(Integer size) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(size);

        mInternal.runInstanceMethod("%SetIndentSize", args, 3);

    }

    /**
     * Method SkipLn
     *
     */
    public void sys_SkipLn() throws CacheException
    {

        Dataholder[] args = {
        };

        // The returned Dataholder is kept so that parseStatus can interpret the server's status
        // for this write.
        Dataholder res = mInternal.runInstanceMethod("%SkipLn", args, 0);

        getDatabase().parseStatus(res);

    }

    /**
     * Method Write
     *
     */
    public void sys_Write(String str) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(str);

        Dataholder res = mInternal.runInstanceMethod("%Write", args, 0);

        getDatabase().parseStatus(res);

    }

    /**
     * Method WriteLineNoIndent
     *
     */
    public void sys_WriteLineNoIndent(String str) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(str);

        Dataholder res = mInternal.runInstanceMethod("%WriteLineNoIndent", args, 0);

        getDatabase().parseStatus(res);

    }

    /**
     * Method WriteLn
     *
     */
    public void sys_WriteLn(String line) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(line);

        Dataholder res = mInternal.runInstanceMethod("%WriteLn", args, 0);

        getDatabase().parseStatus(res);

    }

    /**
     * Method WriteNoIndent
     *
     */
    public void sys_WriteNoIndent(String str) throws CacheException
    {

        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(str);

        Dataholder res = mInternal.runInstanceMethod("%WriteNoIndent", args, 0);

        getDatabase().parseStatus(res);

    }
}
