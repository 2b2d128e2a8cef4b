/*
 * Builds the generation settings from a flag string through FlagParser and fills in defaults for
 * absent keys. The host and port arguments are used only when the string lacks documatichost or
 * documaticport. toString and canonizeFlags write the same fixed "/key=value" layout, one from the
 * fields and one from its arguments.
 */
package com.selberix.codegenerator.java;

import com.selberix.objects.CacheException;

import java.util.HashMap;

/**
 * Code generation flags parsed from a flag string such as
 * /newcollections=1/primitivedatatypes=0. The interface flag defaults to
 * false and is changed with setIsInterface.
*/
public class GenFlags {

    boolean mNewCollections;

    boolean mPrimitiveDataTypes;

    String mDocumaticHost;

    String mDocumaticPort;

    int mGenerationType = 1;

    boolean mIsInterface;

    public GenFlags(String flags, String host, String port)
        throws CacheException {
        FlagParser fp = new FlagParser(flags);
        HashMap keyvalues = fp.getKeyValuePairs();
        // newcollections defaults to true when absent. Any value other than "0" counts as true, so
        // "newcollections=yes" gives true.
        if (!keyvalues.containsKey("newcollections")) {
            mNewCollections = true;
        } else {
            String value = (String) keyvalues.get("newcollections");
            if (value.equals("0")) mNewCollections = false;
            else
                mNewCollections = true;
        }
        // primitivedatatypes defaults to false when absent, but uses the same rule: only "0" is
        // false.
        if (!keyvalues.containsKey("primitivedatatypes")) {
            mPrimitiveDataTypes = false;
        } else {
            String value = (String) keyvalues.get("primitivedatatypes");
            if (value.equals("0")) mPrimitiveDataTypes = false;
            else
                mPrimitiveDataTypes = true;
        }
        // A flag value beats the argument. A null argument falls back to "localhost" here and to
        // "1972" for the port.
        if (!keyvalues.containsKey("documatichost")) {
            if (host == null) host = "localhost";
            mDocumaticHost = host;
        } else {
            mDocumaticHost = (String) keyvalues.get("documatichost");
        }
        if (!keyvalues.containsKey("documaticport")) {
            if (port == null) port = "1972";
            mDocumaticPort = port;
        } else {
            mDocumaticPort = (String) keyvalues.get("documaticport");
        }

        // A generationtype that is not a number makes parseInt throw NumberFormatException. Any
        // number other than 1 throws CacheException. So mGenerationType is 1 whenever the
        // constructor returns.
        if (!keyvalues.containsKey("generationtype")) {
            mGenerationType = 1;
        } else {
            int generationType =
                Integer.parseInt((String) keyvalues.get("generationtype"));
            if (generationType != 1)
                throw new CacheException("Only valid generation type is 1 in this version of client-side generator");
        }
        // The interface flag is not parsed from the string; it changes only through
        // setIsInterface.
        mIsInterface = false;
    }

    /**
     * The output with null host and port and no flags is
     * "/documatichost=localhost/documaticport=1972/newcollections=1/primitivedatatypes=0/generationtype=1".
     * Passing that string back into the constructor yields the same settings.
     */
    public String toString() {
        String newcollections = mNewCollections ? "1" : "0";
        String primitivedatatypes = mPrimitiveDataTypes ? "1" : "0";
        return "/documatichost="
            + mDocumaticHost
            + "/documaticport="
            + mDocumaticPort
            + "/newcollections="
            + newcollections
            + "/primitivedatatypes="
            + primitivedatatypes
            + "/generationtype="
            + mGenerationType;
    }

    /**
     * Uses only its arguments, not this object's fields, so it can format settings that differ
     * from the current ones.
     */
    public String canonizeFlags(
        String documatichost,
        String documaticport,
        boolean newcollectionsIn,
        boolean primitivedatatypesIn,
        int generationType) {
        String newcollections = newcollectionsIn ? "1" : "0";
        String primitivedatatypes = primitivedatatypesIn ? "1" : "0";
        return "/documatichost="
            + documatichost
            + "/documaticport="
            + documaticport
            + "/newcollections="
            + newcollections
            + "/primitivedatatypes="
            + primitivedatatypes
            + "/generationtype="
            + generationType;
    }

    /**
     * Returns the same field as getNewCollections.
     */
    boolean newCollections() {
        return mNewCollections;
    }

    public boolean getIsInterface() {
        return mIsInterface;
    }

    public void setIsInterface(boolean flag) {
        mIsInterface = flag;
    }

    public boolean getPrimitiveDataTypes() {
        return mPrimitiveDataTypes;
    }
    public boolean getNewCollections() {
        return mNewCollections;
    }
}
