/*
 * Holds a connection's server and protocol description in public fields, and can be cloned
 * shallowly. The object version string is split on demand into major version, minor version and
 * two build numbers.
 */
package com.selberix.objects;

import java.io.Serializable;
import java.util.StringTokenizer;

/** Contains information about a server protocol.
 */
@Deprecated
public class ObjectServerInfo implements Serializable,Cloneable  {

    public String cacheSystemVersion;
    public String cacheObjectVersion;
    public String protocolServerVersion;
    public String protocolClientVersion;
    public String connectionInfo;
    public String locale;
    public String namespace;
    public String webURL;

    /**
     * Both process number fields start at -1.
     */
    public String processNumberString="-1";
    public long processNumber=-1;

    static public final boolean systemOrefsSupported=true;
    public boolean IEEEDoubleSupported;
    public boolean clientVersionSupported=true;
    public boolean isUnicode=false;

    /**
     * A value of -1 means the field has not been parsed; each getter parses again while its field
     * is still negative, so values that could not be parsed are retried on every call.
     */
    private int mMajorObjectVersion=-1;
    private int mMinorObjectVersion=-1;
    private int mMajorObjectBuildNumber=-1;
    private int mMinorObjectBuildNumber=-1;
    
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getMajorObjectVersion() {
        if (mMajorObjectVersion<0)
            parseObjectVersion();
        return mMajorObjectVersion;
    }

    public int getMinorObjectVersion() {
        if (mMinorObjectVersion<0)
            parseObjectVersion();
        return mMinorObjectVersion;
    }

    public int getMajorObjectBuildNumber() {
        if (mMajorObjectBuildNumber<0)
            parseObjectVersion();
        return mMajorObjectBuildNumber;
    }

    public int getMinorObjectBuildNumber() {
        if (mMinorObjectBuildNumber<0)
            parseObjectVersion();
        return mMinorObjectBuildNumber;
    }

    private void parseObjectVersion() {
        // Tokens are split on both '.' and space, and cacheObjectVersion must be non-null here.
        // Example: "5.2.3" gives major version 5, minor version 2 and major build 3, while the
        // minor build stays -1.
        StringTokenizer st=new StringTokenizer(cacheObjectVersion,". ");
        // The first non-numeric token ends parsing and keeps the fields already set, so "5.x.3"
        // gives major version 5 and leaves the rest at -1.
        try {
            if (st.hasMoreTokens())
                mMajorObjectVersion=Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                mMinorObjectVersion=Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                mMajorObjectBuildNumber=Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                mMinorObjectBuildNumber=Integer.parseInt(st.nextToken());
            
        }
        catch(NumberFormatException ex) {}
    }
}
