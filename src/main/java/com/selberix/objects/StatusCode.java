package com.selberix.objects;

import com.selberix.jdbc.SysListProxy;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * The status a server method returns. Its bytes are a list: the integer 1 for OK, otherwise the
 * error code and the error text.
 */
@Deprecated
public class StatusCode implements Serializable {

    public static final StatusCode OK = new StatusCode();

    private byte[] mBytes;
    private int mCode;
    private String mText;

    private StatusCode() {
        Object list = SysListProxy.createSysList();
        try {
            SysListProxy.setInteger(list, 1);
        } catch (SQLException x) {
            throw new IllegalStateException(x.getMessage());
        }
        mBytes = SysListProxy.getBinaryData(list);
        mCode = 1;
    }

    /**
     * @throws CacheException if the bytes are not a status list
     */
    public StatusCode(byte[] bytes) throws CacheException {
        mBytes = bytes;
        try {
            Object list = SysListProxy.createSysList(bytes, null);
            mCode = SysListProxy.getInteger(list);
            mText = SysListProxy.atEnd(list) ? null : SysListProxy.getString(list);
        } catch (SQLException x) {
            throw new CacheException(x, "Incorrect status");
        }
    }

    /**
     * The database is not needed to decode the bytes.
     */
    public StatusCode(byte[] bytes, Database db) throws CacheException {
        this(bytes);
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public boolean isError() {
        return mCode != 1;
    }

    /**
     * @return the error code, 1 for OK
     */
    public int getCode() {
        return mCode;
    }

    /**
     * @return the error text, null for OK
     */
    public String getText() {
        return mText;
    }
}
