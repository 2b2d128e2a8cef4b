/*
 * Asks the server, through a CustomMsgDBAdapter, to produce DDL for a set of source tables, and
 * collects the returned lines. When a candidate key is supplied, a trigger is added that copies
 * the key column into the row-id column on insert. For MySQL, NOT NULL is also removed from lines
 * that mention the id column. Lines from repeated calls gather in one array, with null entries
 * marking statement boundaries. getDDLForExecute joins the lines into whole statements, while
 * getDDLForPrint returns the array as it is.
 */
package com.selberix.cache.jbind;

import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CandidateKeyInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExportDDL {
    /**
     * Null until the first exportDDL call; getDDLForExecute reads its length, so exportDDL must
     * run first.
     */
    private String[] mDDL;
    private CustomMsgDBAdapter mAdapter;

    public ExportDDL(Connection cacheConnection) throws CacheException {
        mAdapter = new CustomMsgDBAdapter(cacheConnection);
        mDDL = null;
    }

    /**
     * schemas and tables are parallel arrays, one source pair per index, so tables must be at
     * least as long as schemas.
     */
    public void exportDDL(String[] schemas, String[] tables, String schema, String table, String dbType, CandidateKeyInfo idKey)
            throws CacheException, SQLException
    {
        ConnectionInfo c = new ConnectionInfo();

        Object source = SysListProxy.createSysList(c);
        for (int i = 0; i < schemas.length; i++)
        {
            Object st = SysListProxy.createSysList(c);
            SysListProxy.setString(st, schemas[i]);
            SysListProxy.setString(st, tables[i]);
            SysListProxy.setSysList(source, st);
        }

        Object target = SysListProxy.createSysList(c);
        SysListProxy.setString(target, schema);
        SysListProxy.setString(target, table);

        Object oDbType = SysListProxy.createSysList(c);
        SysListProxy.setString(oDbType, dbType);

        // The reply holds an integer count n followed by n DDL line strings.
        byte[] ret = mAdapter.exportDDL(source, target, oDbType);

        Object list = SysListProxy.createSysList(ret, c);
        int n = SysListProxy.getInteger(list);
        String[] ddl;
        // A key adds two slots: ddl[n] stays null as a separator and ddl[n+1] holds the trigger.
        if (idKey == null)
            ddl = new String[n];
        else
            ddl = new String[n + 2];
        for (int i = 0; i < n; i++)
        {
            ddl[i] = SysListProxy.getString(list);
        }
        if (idKey != null) {
            // Only the key's first column is used, both as the copy source and to reach the
            // table's row-id column.
            String keyColumn = idKey.getColumns()[0].getName();
            String idColumn = idKey.getColumns()[0].getContainingTable().getRowIdColumn().getName();

            // With schema "S" and key "PK" the trigger is named S.S_PK.
            String tr = "CREATE TRIGGER " + schema + "." + schema + "_" + idKey.getName();

            // MySQL and every other type get the same BEFORE INSERT form; only "mssql" gets the
            // FOR INSERT AS SET form.
            if ("mysql".equals(dbType)) {
                tr += " BEFORE INSERT ON " + schema + '.' + table +
                        " FOR EACH ROW SET NEW." + idColumn + " = NEW." + keyColumn;
            } else if ("mssql".equals(dbType)) {
                tr += " ON " + schema + '.' + table + " FOR INSERT AS SET " + idColumn + " = " + keyColumn;
            } else {
                tr += " BEFORE INSERT ON " + schema + '.' + table + " FOR EACH ROW SET NEW." + idColumn + " = NEW." + keyColumn;
            }
            // ddl[n] stays null as a statement separator
            ddl[n + 1] = tr;

            if (dbType.equals("mysql")) {
                // For MySQL, drop NOT NULL from lines mentioning the id column;
                // the trigger sets it from the key column
                for (int i = 0; i < n; i++)
                    if (ddl[i].indexOf(idColumn) >= 0 && ddl[i].indexOf("NOT NULL") > 0)
                        ddl[i] = ddl[i].replaceFirst("NOT NULL", "");
            }
        }


        // Trace for a later call: 3 stored lines plus 2 new lines give 6 slots, a null at index 3
        // and the new lines at 4 and 5.
        if (mDDL == null)
            mDDL = ddl;
        else {
            String[] oldDDL = mDDL;
            mDDL = new String[oldDDL.length + ddl.length + 1];
            System.arraycopy(oldDDL, 0, mDDL, 0, oldDDL.length);
            mDDL[oldDDL.length] = null;
            System.arraycopy(ddl, 0, mDDL, oldDDL.length + 1, ddl.length);
        }
    }

    /**
     * Get export ddl in form where ready to be used in JDBC execute() call
     * @return statements built by joining lines between null separators
     */
    public String[] getDDLForExecute() {
        List statements = new ArrayList();
        String statement = "";
        // For ["A","B",null,"C"] this yields "A B " and "C "; runs of nulls add no empty
        // statement.
        for (int i=0; i<mDDL.length; i++) {
            if (mDDL[i] == null) {
                if (statement.length() > 0) {
                   statements.add(statement);
                   statement = "";
                }
            } else
                statement += mDDL[i] + ' ';
        }
        if (statement.length() > 0) statements.add(statement);
        return (String[]) statements.toArray(new String[statements.size()]);
    }

    /**
     * Get export ddl in form ready to be printed (with significant empty lines)
     * to file.
     * @return ddl lines, with null entries separating statements
     */
    public String[] getDDLForPrint() {
        // Returns the stored array itself, not a copy, so changes the caller makes to it show in
        // later calls.
        return mDDL;
    }

    public CustomMsgDBAdapter getAdapter() {
        return mAdapter;
    }

}
