package com.selberix.cache.jdbcutil;

import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * This is wrapper for Connection to encapsulate the generic operations
 * available on connections to RDBMS. In particular, this includes methods to wrap
 * statements and prepared calls, counting elements, and profiling server calls.
 */

public class RDBMSAdapter implements GeneralDBAdapter {
    /**
     * Profiling: the number of calls made to the server and the total time spent in them are recorded
     * in total and separately for each profile segment that is switched on.
     *
     * Profile segments are numbered in [0, NUMBER_OF_PROFILES). The number can be set through the system
     * property "com.selberix.profile.segments" or by the application; the default is below.
     *
     * The profile data is kept in static arrays shared by all adapters.
     */
    private static final int DEFAULT_NUMBER_OF_PROFILES = 2;

    public static int NUMBER_OF_PROFILES = -1;

    protected static long mElapsedTime = 0L;
    protected static long[] mElapsedTimeArray;

    protected static int[] mNumCallsArray;
    protected static boolean[] mProfileFlag;

    protected static int mNumCalls = 0;

    /**
     * Connection that drives communications between the Client and the Server.
     */
    protected final Connection mConnection;

    /**
     * The statement used to count the elements of a table
     */
    protected Statement mCountCommand;

    /**
     * Number of times each message was sent, per profile segment
     */
    private static Map[] messagesSent;

    /**
     * Constructor that sets the connection and allocates the profile arrays on first use
     */
    public RDBMSAdapter(Connection con) throws CacheException {
        mConnection = con;

        synchronized (RDBMSAdapter.class) {
            if (mProfileFlag == null) {
                int np = determineNumberOfProfiles();

                mElapsedTimeArray = new long[np];
                mProfileFlag = new boolean[np];
                mNumCallsArray = new int[np];
            }
        }
    }

    /**
     * Reads the number of profile segments from the system properties, falling back to the current or default number
     *
     * @return the number of profile segments
     * @throws CacheException if the system property is not a valid number
     */
    protected static int determineNumberOfProfiles() throws CacheException {
        String pt = System.getProperty("com.selberix.profile.segments");

        if (pt == null) {
            // If number of profiles is specified, use it as the default number, otherwise use old static default
            if (NUMBER_OF_PROFILES < 0)
                NUMBER_OF_PROFILES = DEFAULT_NUMBER_OF_PROFILES;

            return NUMBER_OF_PROFILES;
        }

        try {
            NUMBER_OF_PROFILES = Integer.parseInt(pt);
        } catch (NumberFormatException x) {
            throw new CacheException("Invalid number of profile segments specified in system properties: " + pt);
        }

        return NUMBER_OF_PROFILES;
    }

    /**
     * Specify number of profiles to accumulate during the lifetime of the application
     * @param n The number of profiels
     *
     * NOTE: already accumulated profile information is not deleted by this call.
     */
    public static void setNumberOfProfiles(int n) {
        NUMBER_OF_PROFILES = n;
    }


    /**
     *
     * @return the currently known number of profiles that will be dealt with statically
     */
    public static int getNumberOfProfiles() {
        try {
            determineNumberOfProfiles();
        } catch (CacheException x) {
            return DEFAULT_NUMBER_OF_PROFILES;
        }

        return NUMBER_OF_PROFILES;
    }

    /**
     * Creates the statement used to count elements
     *
     * @throws CacheServerException
     */
    private synchronized void initCountStatement() throws CacheServerException {
        if (mCountCommand != null) // Already initilized
            return;

        try {
            mCountCommand = mConnection.createStatement();
        } catch (SQLException x) {
            throw new CacheServerException(x, sqlErrorText("Failed to initilize connection to Cache Server", x));
        }
    }

    // Implementation of GeneralDBAdapter
    @Override
    public synchronized int countElements(String table, String condition) throws CacheServerException {
        if (mCountCommand == null)
            initCountStatement();

        ResultSet rs = null;

        try {
            String sql = "SELECT COUNT(%ID) FROM " + table + " WHERE " + condition;
            rs = mCountCommand.executeQuery(sql);

            if (!rs.next())
                throw new CacheServerException("Failed to count elements in "+table+" with condition "+condition);

            int n = rs.getInt(1);

            return n;
        } catch (SQLException x) {
            throw new CacheServerException(x, "Failed to count elements in "+table+" with condition "+condition);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CacheServerException(e, "Error closing result set after counting elements in "+table+" with condition "+condition);
                }
            }
        }
    }

    /**
     * Unified wrapper to execute a callable statement, recording the call in the profiler.
     *
     * @param cs The callabe statement to run
     * @param command Command string used in the error message
     *
     * @throws CacheServerException if smt goes wrong
     */
    protected synchronized void execute(CallableStatement cs, String command) throws CacheServerException {
        long t0 = System.currentTimeMillis();

        try {
            cs.execute();
        } catch (SQLException ex) {
            throw new CacheServerException(ex, sqlErrorText("Failed to execute " + command, ex));
        }

        long t1 = System.currentTimeMillis();

        countCall(t0, t1);
    }

    /**
     * Wrapper to prepare a callable statement with identical error handling in all places
     *
     * @param con Connection to prepare the call on
     * @param command Statement to prepare
     * @return Callable statement prepared with this database connection
     *
     * @throws CacheServerException if occured during the call
     */
    public static CallableStatement prepareCall(Connection con, String command) throws CacheServerException {
        try {
            return con.prepareCall(command);
        } catch (SQLException ex) {
            throw new CacheServerException(ex, sqlErrorText("Failed to prepare call: " + command, ex));
        }
    }


    public static String sqlErrorText(String strError, SQLException ex) {
        while (true)
        {
            SQLException sql_ex = ex.getNextException();

            String s = strError + "\n[Message: <" + ex.getMessage() +
                            "> Error code: <" + ex.getErrorCode() +
                            "> SQL state: <" + ex.getSQLState() + ">]";

            if (sql_ex == null)
                return s;

            strError = s;
            ex = sql_ex;
        }
    }


    @Override
    public long getServerTime() {
        return mElapsedTime;
    }

    @Override
    public int getNumberServerCalls() {
        return mNumCalls;
    }

    @Override
    public long getServerTime(int i) {
        return mElapsedTimeArray[i];
    }

    @Override
    public int getNumberServerCalls(int i) {
        return mNumCallsArray[i];
    }

    public static Map getMessagesSent(int i){
        return messagesSent[i];
    }

    @Override
    public void resetProfile(int i){
        mElapsedTimeArray[i] = 0;
        mNumCallsArray[i]    = 0;
        if((messagesSent != null) && (messagesSent[i] != null))
            messagesSent[i].clear();
    }

    @Override
    public void setProfileOn(int i){
        mProfileFlag[i] = true;
    }

    @Override
    public void setProfileOff(int i){
        mProfileFlag[i] = false;
    }

    @Override
    public void close(boolean closeConnection) throws CacheServerException {
        if (closeConnection) {
            try {
                mConnection.close();
            } catch (SQLException ex) {
                throw new CacheServerException(ex, "Failed to close prepared JDBC Connection");
            }
        }
    }

    /**
     * Unified wrapper to execute a query, recording the call in the profiler.
     *
     * @param st Statement to run
     *
     * @throws SQLException if smt goes wrong
     */
    public static ResultSet executeQuery(PreparedStatement st) throws SQLException {
        long t0 = System.currentTimeMillis();

        ResultSet rs = st.executeQuery();

        long t1 = System.currentTimeMillis();

        countCall(t0, t1);

        return rs;
    }

    /**
     * Counts one call, in total and in each slot whose flag is set, so several slots can record
     * one call. With no profile flags only the totals change.
     *
     * @param t0 Start time of the call
     * @param t1 System time when the call was completed
     */
    protected static synchronized void countCall(long t0, long t1) {
        int n = mProfileFlag != null ? mProfileFlag.length : 0;

        mNumCalls++;
        mElapsedTime += (t1 - t0);

        for (int i = 0; i < n; i++)
        {
            if (mProfileFlag[i])
            {
                mNumCallsArray[i]++;
                mElapsedTimeArray[i] += (t1 - t0);
            }
        }
    }

    /**
     * Update profiler in just one place
     *
     * @param t0 Start time of the call
     * @param t1 System time when the callt was completed
     * @param message The message (command) executed
     */
    protected static synchronized void updateProfiler(long t0, long t1, String message) {
        int n = mProfileFlag != null ? mProfileFlag.length : 0;

        mNumCalls++;
        mElapsedTime += (t1 - t0);

        if(messagesSent == null){
            messagesSent = new Map[n];
            for (int i=0; i<n;i++)
                messagesSent[i] = new HashMap();
        }

        for (int i = 0; i < n; i++)
        {
            if (mProfileFlag[i])
            {
                mNumCallsArray[i]++;
                mElapsedTimeArray[i] += (t1 - t0);

                Integer nn = (Integer)messagesSent[i].get(message);

                if (nn == null)
                    nn = new Integer(1);
                else
                    nn = new Integer(nn.intValue()+1);

                messagesSent[i].put(message, nn);
            }
        }
    }
}
