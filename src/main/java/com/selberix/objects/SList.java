package com.selberix.objects;

import com.selberix.jdbc.SysListProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list value as a java.util.List. The items of a server list become Strings, Integers, Longs,
 * BigDecimals, Doubles or nulls; a nested list item reads as the String of its bytes.
 */
@Deprecated
public class SList extends ArrayList {

    public SList() {
    }

    /**
     * Copies all items of the list, from its start; the list is left rewound.
     * @throws IllegalArgumentException if the list is corrupted
     */
    public SList(Object sysList) {
        if (sysList == null)
            return;
        try {
            SysListProxy.rewind(sysList);
            while (!SysListProxy.atEnd(sysList))
                add(SysListProxy.getObject(sysList));
            SysListProxy.rewind(sysList);
        } catch (SQLException x) {
            throw new IllegalArgumentException("Incorrect list: " + x.getMessage());
        }
    }

    /**
     * The elements written to a new list, each as its own item; an SList element becomes a nested
     * list.
     */
    public Object getInternalRepresentation() throws CacheException {
        Object list = SysListProxy.createSysList();
        try {
            for (Iterator it = iterator(); it.hasNext();) {
                Object o = it.next();
                if (o instanceof SList)
                    SysListProxy.setSysList(list, ((SList)o).getInternalRepresentation());
                else
                    SysListProxy.setObject(list, o);
            }
            SysListProxy.rewind(list);
        } catch (SQLException x) {
            throw new CacheException(x, "Failed to write SList");
        }
        return list;
    }

    public byte[] getData() throws CacheException {
        return SysListProxy.getBinaryData(getInternalRepresentation());
    }
}
