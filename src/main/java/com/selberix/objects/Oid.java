package com.selberix.objects;

import com.selberix.jdbc.SysListProxy;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * The identity of a stored object: its id and its class name. Its bytes are the list
 * (id, className). Two Oids are equal when both id and class name are; an Oid without an id is
 * undefined.
 */
@Deprecated
public class Oid implements Serializable {

    private String mId;
    private String mClassName;

    /**
     * Reads the list (id, className) from its bytes; null or empty bytes give an undefined Oid.
     * A missing class name reads as "".
     * @throws IllegalArgumentException if the bytes are not a list
     */
    public Oid(byte[] data) {
        if (data == null || data.length == 0) {
            mClassName = "";
            return;
        }
        try {
            Object list = SysListProxy.createSysList(data, null);
            mId = SysListProxy.atEnd(list) ? null : SysListProxy.getString(list);
            mClassName = SysListProxy.atEnd(list) ? null : SysListProxy.getString(list);
        } catch (SQLException x) {
            throw new IllegalArgumentException("Incorrect Oid: " + x.getMessage());
        }
        if (mId != null && mId.length() == 0)
            mId = null;
        if (mClassName == null)
            mClassName = "";
    }

    /**
     * An Oid in its string form, one character per byte.
     */
    public Oid(String oid) {
        this(oid == null ? null : oid.getBytes(StandardCharsets.ISO_8859_1));
    }

    public Oid(String id, String className) {
        mId = (id == null || id.length() == 0) ? null : id;
        mClassName = (className == null) ? "" : className;
    }

    /**
     * An Oid from a list holding its bytes, read from the start of the list.
     */
    public Oid(Object sysList) {
        this(sysList == null ? null : SysListProxy.getBinaryData(sysList));
    }

    public byte[] getData() {
        Object list = SysListProxy.createSysList();
        try {
            SysListProxy.setString(list, mId);
            SysListProxy.setString(list, mClassName);
        } catch (SQLException x) {
            throw new IllegalStateException(x.getMessage());
        }
        return SysListProxy.getBinaryData(list);
    }

    public Id getId() {
        return (mId == null) ? null : new Id(mId);
    }

    public String getClassName() {
        return mClassName;
    }

    public boolean undefined() {
        return mId == null;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Oid)) return false;
        Oid oid = (Oid) obj;
        return (mId == null ? oid.mId == null : mId.equals(oid.mId)) && mClassName.equals(oid.mClassName);
    }

    public int hashCode() {
        return (mId == null ? 0 : mId.hashCode()) * 31 + mClassName.hashCode();
    }

    /**
     * For example "5@Sample.Person".
     */
    public String toString() {
        return mId + "@" + mClassName;
    }
}
