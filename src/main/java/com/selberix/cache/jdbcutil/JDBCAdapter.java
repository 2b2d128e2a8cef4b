package com.selberix.cache.jdbcutil;

import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CacheUnsupportedProtocolException;
import com.selberix.objects.ObjectServerInfo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * This is wrapper for Connection class to access Cache through JDBC
 * Driver. We derive a parent class RDBMSAdapter and then provide an extra
 * layer for features specific to Cache JDBC driver.
 */
public class JDBCAdapter extends RDBMSAdapter {
    /**
     * Name of the Cache class whose stored procedure
     * reports the reflection version
     */

    protected static final String helperReflectClass = "%Library.CPPStoredProc";

    /**
     * The version of both Cache reflection class and the reflection methods
     * we use to retrieve information about Cache classes
     */
    private int mReflectVersion = -1;

    /**
     * The command to retrieve reflection version
     */
    private static String versionString = "{ ? = call " + helperReflectClass + "_getVersion }";

    /**
     * Prepared call for the reflection version command
     */
    private CallableStatement mVersionCommand;

    /**
     * Information about the version of Cache Server and Object Model
     */
    protected ConnectionInfo mConnectionInfo;

    public JDBCAdapter(Connection con) throws CacheException {
        super(con);
    }

    private synchronized void initReflectionVersion() throws CacheServerException {
        if (mReflectVersion >= 0)
            return;
        try {
            try {
                mVersionCommand = prepareCall(mConnection, versionString);
                mVersionCommand.registerOutParameter(1, Types.INTEGER);

                runReflectionVersionSP();
                mReflectVersion = mVersionCommand.getInt(1);
            } catch (CacheServerException x) {
                int code = x.getCode();
                if (code == 428) {
                    mReflectVersion = 1; //The initial core version with basic operations
                } else {
                    throw x;
                }
            }
        } catch (SQLException x) {
            throw new CacheServerException(x, sqlErrorText("Failed to initilize connection to Cache Server", x));
        }
    }

    public void runReflectionVersionSP() throws CacheServerException {
        execute(mVersionCommand, versionString);
    }

    /**
     *
     * @return Version of the behavior to call reflection APIs on the server
     * @throws CacheServerException
     */
    public synchronized int getReflectionVersion() throws CacheServerException {
        if (mReflectVersion <= 0)
            initReflectionVersion();

        return mReflectVersion;
    }

    /**
     * Closes the Adapter by closing associated prepared statements
     *
     * @throws CacheServerException
     */
    @Override
    public void close(boolean closeConnection) throws CacheServerException {
        try {
            if (mCountCommand != null)
                mCountCommand.close();
            if (mVersionCommand != null)
                mVersionCommand.close();
        } catch (SQLException ex) {
            throw new CacheServerException(ex, sqlErrorText("Failed to close prepared statements: ", ex));
        }

        super.close(closeConnection);
    }

    public static CacheConnection getCacheConnection(Connection con) throws CacheServerException {
        if (con instanceof CacheConnection)
            return (CacheConnection) con;

        try {
            // Ask the driver for its underlying Cache connection object through a special query.

            Statement stmt = con.createStatement();
            ResultSet rs = null;
            CacheConnection conn;

            try {
                rs = stmt.executeQuery("**getQuickStatement**");
                conn = (CacheConnection)rs.getObject("**CacheConnection**");
            }
            finally {
                try
                {
                    if (rs != null)
                        rs.close();
                }
                finally {
                    stmt.close();
                }
            }

            if (conn == null)
                throw new CacheServerException("JDBC Connection object used is not obtained through Cache driver");

            return conn;
        } catch (SQLException x) {
            throw new CacheServerException(x, "Failed to obtain Cache Driver Connection. Probably JDBC Connection object used is not obtained through Cache driver");
        }
    }

    public ResultSet getCacheResultSet(String oref) throws CacheServerException {
        CacheConnection con = getCacheConnection(mConnection);

        try {
            return con.getCacheResultSet(oref);
        } catch (SQLException x) {
            throw new CacheServerException(x, "Failed to create java.sql.ResultSet by oref " + oref);
        }
    }

    protected static String parametersErrorText(SQLException ex) {
        return sqlErrorText("Failed to set parameters.", ex);
    }

    protected static String resultErrorText(SQLException ex, String strCommand) {
        return sqlErrorText("Failed to get the result of executing " + strCommand, ex);
    }

    public void setupServerInfo(ObjectServerInfo oInfo) throws CacheException {
        try {
            CacheConnection con = (CacheConnection)mConnection;
            DatabaseMetaData md = con.getMetaData();

            oInfo.cacheSystemVersion = md.getDatabaseProductName();
            oInfo.cacheObjectVersion = md.getDatabaseProductVersion();
            // Strip the product prefix from the version string
            String prefix = "Cache Objects Version";

            if (oInfo.cacheObjectVersion.startsWith(prefix))
                oInfo.cacheObjectVersion = oInfo.cacheObjectVersion.substring(prefix.length());

            oInfo.cacheObjectVersion = oInfo.cacheObjectVersion.trim();

            oInfo.protocolServerVersion = md.getDriverVersion();
            oInfo.protocolClientVersion = oInfo.protocolServerVersion;

            oInfo.connectionInfo = md.getURL();

            oInfo.isUnicode = con.isServerUnicode();

            if (oInfo.isUnicode)
                oInfo.locale = "UTF-8";
            else
                oInfo.locale = con.getServerLocale();

            oInfo.namespace = con.getCatalog();

            if (oInfo.namespace == null) {
                // If conection string is created with URL string, there is no namespace info inside.
                // In this case it is assumed that the namespace appears after the end of the server connection part
                // of the URL string
                String url = oInfo.connectionInfo;

                int pos1 = url.indexOf("//");
                int pos2 = url.indexOf('/', pos1 + 2);
                int pos3 = url.indexOf('/', pos2 + 1);

                oInfo.namespace = (pos3 > 0) ? url.substring(pos2 + 1, pos3) : url.substring(pos2 + 1);
            }

            oInfo.processNumberString = con.getCacheJobID();

            try {
                oInfo.processNumber = Long.parseLong(oInfo.processNumberString);
            } catch (NumberFormatException x) {
                // The job ID may carry extra text after ':'; parse the part before it.
                int col = oInfo.processNumberString.indexOf(':');
                if (col > 0) {
                    String str = oInfo.processNumberString.substring(0, col);
                    try {
                        oInfo.processNumber = Long.parseLong(str);
                    } catch (NumberFormatException x2) {
                    }
                }
            }

            oInfo.IEEEDoubleSupported = con.getConnectionInfo().isIEEEDoubleSupported();

            oInfo.clientVersionSupported = true;

            if (oInfo.getMajorObjectVersion() < 2010) {
                oInfo.clientVersionSupported = false;

                boolean ok = ConnectionUtils.determineUnsupportedServerOK();

                if (!ok)
                    throw new CacheUnsupportedProtocolException(oInfo, 2010);
            }
        }
        catch (SQLException x) {
            throw new CacheException(x, "Can not determine server metadata");
        }
    }
}
