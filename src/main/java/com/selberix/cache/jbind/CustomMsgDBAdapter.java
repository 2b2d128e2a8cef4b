/*
 * Turns object operations into two-byte custom messages sent over a CacheConnection. These
 * operations include opening, deleting and loading objects, running methods, reading and writing
 * properties and collection elements, reference counts and transactions. Each operation builds a
 * SysList through SysListProxy, either fresh or seeded from caller-supplied bytes it skips past,
 * then appends its own fields. It passes the serialized list to the private sendCustomMessage,
 * which times the call and can log the transaction level. Most methods return the raw reply bytes,
 * and SQLExceptions are rewrapped with the operation's identifiers in the message text.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.StreamHelper;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;

import java.io.InputStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter over a JDBC Connection that must be a CacheConnection, because every message is sent
 * through myConnection's cast.
 */
class CustomMsgDBAdapter extends JDBCAdapter implements DBAdapter
{
	/**
	 * Type codes written by stuffArgs2 before the return value and before each argument: 4 marks a
	 * literal, -1 no return value, 0 an object.
	 */
	private static final int	TYPE_LIT  = 4	;
	private static final int	TYPE_VOID = -1	;
	private static final int	TYPE_OBJ  = 0	;

	/**
	 * Always true and sent to the server as the last flag in initDb and runMethodRO.
	 */
	private final          boolean mDebugServer          = true   ;
	/**
	 * Set once in the constructor to mVersionNewObjDispatch (3.025); initDb and runMethodRO send
	 * it plus 0.001, so 3.026 goes on the wire.
	 */
	private 	           double  mVersion			                ;
	static final           double  mVersionStable 	   = 2.09  ;
	static final           double  mVersionNewProt  	   = 3.02  ;
	static final		   double  mVersionNoOid   	   = 3.02  ;
	static final		   double  mVersionWithOid  	   = 2.16  ;
	static final           double  mVersionNewObjDispatch  = 3.025 ;

	// custom message codes sent to the server
	private static final byte[] MSG_INIT_DB      = {'B','0'};					
	private static final byte[] MSG_DESTROY_DB   = {'B','1'};					
	private static final byte[] MSG_INC_REF_CNT  = {'B','5'};					
	private static final byte[] MSG_DEC_REF_CNT  = {'B','6'};					
	private static final byte[] MSG_RUN_FUNC     = {'B','7'};					
	private static final byte[] MSG_RUN_PROC     = {'B','8'};					
	private static final byte[] MSG_OPEN_OBJ     = {'B','9'};					
	private static final byte[] MSG_OPENID_OBJ   = {'B','G'};					
	private static final byte[] MSG_DEL_OBJ      = {'B','A'};					
	private static final byte[] MSG_TRANSACTION  = {'B','B'};					
	private static final byte[] MSG_INIT_P_LST   = {'B','C'};					
	private static final byte[] MSG_INIT_P_ARR   = {'B','D'};					
	private static final byte[] MSG_INIT_O_LST   = {'B','E'};					
	private static final byte[] MSG_INIT_O_ARR   = {'B','F'};					
	private static final byte[] MSG_GET_PROP     = {'B','H'};					
	private static final byte[] MSG_SET_PROP     = {'B','I'};					
	private static final byte[] MSG_DEC_STATUS   = {'B','J'};					
	private static final byte[] MSG_SYNC         = {'B','M'};					
	private static final byte[] MSG_GET_P_LST    = {'M','1'};					
	private static final byte[] MSG_GET_P_ARR    = {'M','2'};					
	private static final byte[] MSG_GET_O_LST    = {'M','3'};					
	private static final byte[] MSG_GET_O_ARR    = {'M','4'};					
	private static final byte[] MSG_PUT_P_LST    = {'M','5'};					
	private static final byte[] MSG_PUT_P_ARR    = {'M','6'};					
	private static final byte[] MSG_PUT_O_LST    = {'M','7'};					
	private static final byte[] MSG_PUT_O_ARR    = {'M','8'};					
	private static final byte[] MSG_BULK_LOAD    = {'M','9'};					
	private static final byte[] MSG_LOAD_RO_ID   = {'L','I'};					
	private static final byte[] MSG_LOAD_RO_OID  = {'L','O'};					
	private static final byte[] MSG_LOAD_RO_Q    = {'L','Q'};					
	private static final byte[] MSG_LOAD_RO_EX   = {'L','E'};					
	private static final byte[] MSG_EXP_DDL	     = {'E','D'};					
	private static final byte[] MSG_GET_ZOBJVAL    = {'M','Z'};					

	
	/**
	 * Concurrency used by deleteObj, openObj and openIdObj whenever the caller passes a negative
	 * value.
	 */
	private int 	            mDefaultConcurrency = 1;



	public  CustomMsgDBAdapter(Connection connection) throws CacheException
	{
		super(connection);
		// Stores the connection info that every SysListProxy.createSysList call in this class
		// receives; myConnection fails here if the connection is not a CacheConnection.
		mConnectionInfo = myConnection().getConnectionInfo();
		mVersion = mVersionNewObjDispatch;
	}
       
 
// DBAdapter implementation
	public final double getVersion()		{ return mVersion; }		
	

	public Connection 	getConnection()     { return mConnection; }
	
	/**
	 * A failed cast raises ClassCastException, which is turned into a CacheServerException so
	 * callers see only the Cache exception types.
	 */
	private CacheConnection myConnection() throws CacheServerException
	{
		try
		{
			return (CacheConnection) mConnection;
		}
		catch	(ClassCastException x)
		{
			throw new CacheServerException(x, "Unrecognized JDBC driver"); 
		}
		
	}
	
	
	
	public int 			getDefaultConcurrency() { return mDefaultConcurrency; }
	public void 		setDefaultConcurrency(final int defaultConcurrency)
	{
		this.mDefaultConcurrency = defaultConcurrency;
	}
	
	/**
	 * Delegates to the inherited two-argument prepareCall with this adapter's connection.
	 */
	public CallableStatement prepareCall(String command) throws CacheServerException
	{
		
		return prepareCall(mConnection,
						   command);
	}
		
	
	public Statement createStatement() throws CacheException
	{	
		try
		{
			return mConnection.createStatement();
		}
		catch (SQLException ex)
		{
			throw new CacheServerException(ex, "Failed to create SQL statement.");
		}
	}
	
	
	public PreparedStatement prepareStatement(String statement) throws CacheServerException
	{
		try
		{
			return mConnection.prepareStatement(statement);
		}
		catch (SQLException ex)	
		{
			// The message carries both the statement text and the text sqlErrorText builds from
			// the SQLException.
			throw new CacheServerException(ex, sqlErrorText("Failed to prepare SQL statement: " + statement, ex));
		}
	}

	
// Sends the client version, cache type and debug flag to open the server session

	public byte[] initDb(final boolean bUseCache, final int intCacheType) throws CacheException
	{
		try
		{
			// A fresh list, so the payload holds only the four values below, in this order:
			// version, cache type, a constant true, the debug flag.
			final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
									
				SysListProxy.setDouble(sm, mVersion + 0.001);
				SysListProxy.setInteger(sm,intCacheType);
				SysListProxy.setBoolean(sm, true);
				SysListProxy.setBoolean(sm, mDebugServer);
			
			// Returns the server's reply unparsed; bUseCache is not written into the message.
			final byte[] data = sendCustomMessage(MSG_INIT_DB, SysListProxy.getBinaryData(sm));
			return data;
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to initialize database connection");	
		}
	}
	
	
	
	 
	
	
 
	/**
	 * Forwards set_str unchanged as the payload; the two other parameters are not sent.
	 */
	public byte[] destroyDb(boolean bUseCache, int intCacheType, byte set_str[]) throws CacheServerException 
	{
		try
		{
						
			final byte[] data = sendCustomMessage(MSG_DESTROY_DB, set_str);
			return data;
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to close database connection");	
		}
	}
	
	
	
	
	

	public byte[] runMethod(int oref, String className, String methodName, int[] refs, 
						    Dataholder[] args, boolean bIsFunc, byte[] set_list, boolean retObj) throws CacheException
	{
		byte[] msg;
		// A function call sends MSG_RUN_FUNC and a procedure call MSG_RUN_PROC; stuffArgs2 also
		// receives bIsFunc to choose the return type code.
		if (bIsFunc)	msg = MSG_RUN_FUNC;
		else			msg = MSG_RUN_PROC;
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(set_list,
																		 false,
																		 mConnectionInfo);
				// Moves past the elements already in set_list so oref, class, method and arguments
				// are appended after them.
				SysListProxy.skipAll(sm);
				SysListProxy.setInteger(sm, oref);
				SysListProxy.setString(sm, className);
				SysListProxy.setString(sm, methodName);
			
			stuffArgs2(sm,
					  args, refs, retObj, bIsFunc);
			return sendCustomMessage(msg, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			// The error text reads like "<Cls>.5", the class name followed by the oref.
			throw new CacheServerException(ex, "Failed to run method " + methodName + " on object <" + className + ">." + oref);
		}
	}
	
	
	
	
	/**
	 * Runs a class method without an object: oref is sent as -1, and bIsFunc is always true, so
	 * the return type code is 0 or 4, never -1.
	 */
	public byte[] runMethodRO(String className, String methodName, int[] refs,  
							  Dataholder[] args, boolean retObj) throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				// Starts with the same version and flag header as initDb, minus the cache type,
				// before the method description.
				SysListProxy.setDouble(sm, mVersion + 0.001);
				SysListProxy.setBoolean(sm, true);
				SysListProxy.setBoolean(sm, mDebugServer);
				SysListProxy.setInteger(sm, -1);
				SysListProxy.setString(sm, className);
				SysListProxy.setString(sm, methodName);
			
			stuffArgs2(sm, args, refs, retObj, true);
			return sendCustomMessage(MSG_LOAD_RO_EX, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to run class method " + methodName + " on class " + className);
		}
	}
		
	
	
	// Writes return type, typed arguments and by-reference indices to the list
	private static void stuffArgs2(final Object /*SysList*/ sm,
								   Dataholder[] args, int[] refs, boolean retObj, boolean bIsFunc) throws SQLException, CacheException
	{
		int retType;
		// For example, bIsFunc false gives -1 regardless of retObj; bIsFunc true with retObj true
		// gives 0; bIsFunc true with retObj false gives 4.
		retType = bIsFunc ? (retObj ?  TYPE_OBJ : TYPE_LIT) :  TYPE_VOID;
		
		SysListProxy.setInteger(sm, retType);
		// The argument count precedes the arguments, so args and refs must be non-null; a null
		// array fails at its length with a NullPointerException.
		SysListProxy.setInteger(sm, args.length);
		
		for (int i = 0; i < args.length; i++)
		{
			// object and list arguments are sent as objects, all others as literals
			final int type = ((args[i].getType() == 512) ||
							  (args[i].getType() == 1026)) ? TYPE_OBJ : TYPE_LIT;
			SysListProxy.setInteger(sm, type);
			// Each argument is written as a type code followed by the value the Dataholder writes
			// itself.
			args[i].stuff(sm);
		}

		// The by-reference indices follow the arguments as a count plus one integer each; an empty
		// array sends only the count 0.
		SysListProxy.setInteger(sm, refs.length);
		for (int i = 0; i < refs.length; i++)
		{
			SysListProxy.setInteger(sm, refs[i]);
		}
	}
	
	     
	public byte[] deleteObj(byte[] oid, int concurrency) throws CacheException 
	{
		// Any negative concurrency, e.g. -1 with the default 1, becomes the default; zero and
		// positive values pass through.
		if (concurrency < 0)	concurrency = mDefaultConcurrency;
		
		try
		{
				final Object /*SysList*/ list = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setByte(list, oid);
				SysListProxy.setInteger(list, concurrency);
			return sendCustomMessage(MSG_DEL_OBJ, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex) 
		{
			// The oid bytes are parsed only on failure, to put the class name and id into the
			// error text.
			final Oid parsedOid = new Oid(oid);
			throw new CacheServerException(ex,
										   "Failed to delete object of class " + 
										   parsedOid.getClassName() +
										   " with id " +
										   parsedOid.getId());
		}
	}
	
	
	
	public byte[] openObj(byte[] oid, int concurrency, int timeout, byte[] set_str) throws CacheException
	{
		if (concurrency < 0)	concurrency = mDefaultConcurrency; 
		
		try
		{
				// Builds on set_str, skipping its elements, then appends oid, concurrency and
				// timeout in that order.
				final Object /*SysList*/ list = SysListProxy.createSysList(set_str, mConnectionInfo);
				SysListProxy.skipAll(list);
				SysListProxy.setByte(list, oid);
				SysListProxy.setInteger(list, concurrency);
				SysListProxy.setInteger(list, timeout);				

			return sendCustomMessage(MSG_OPEN_OBJ, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex)
		{
			Oid parsedOid = new Oid(oid);
			throw new CacheServerException(ex,
										   "Failed to open object of class " +
										   parsedOid.getClassName() +
										   " with id " +
										   parsedOid.getId());
		}
	}
	
	
	public byte[] sync(byte[] set_str) throws CacheServerException
	{
		// The list is built outside the try, so only the send itself is wrapped as a
		// synchronization failure.
		final Object /*SysList*/ sm = SysListProxy.createSysList(set_str, mConnectionInfo);
		try{
			return sendCustomMessage(MSG_SYNC, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException e) {
				throw new CacheServerException(e, "Failed to synchronize with server");
		}
	}

	
	
	
	
	/**
	 * Opens by class name and id string instead of by oid bytes; the other steps are the same as
	 * openObj.
	 */
	public byte[] openIdObj(String className, String id, int concurrency, int timeout,byte[] set_str)
		throws CacheException
	{
		if (concurrency < 0)	concurrency = mDefaultConcurrency;
				
		try
		{
				final Object /*SysList*/ list = SysListProxy.createSysList(set_str, mConnectionInfo);
				SysListProxy.skipAll(list);
				SysListProxy.setString(list, className);
				SysListProxy.setString(list, id);
				SysListProxy.setInteger(list, concurrency);
				SysListProxy.setInteger(list, timeout);
				
			return sendCustomMessage(MSG_OPENID_OBJ, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex)
		{
			throw new CacheServerException(ex, "Failed to open object by id of class " + className + " with id " + id);
		}
	}

	
	
	
	public byte[] getProperty(byte[] data, int oref, String propName, boolean isObj) throws CacheException
	{
		// Rejects null data before any message is built; setProperty performs no such check.
		if (data == null)
			throw new SystemError("Data is null!");
		try
		{
			final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
			SysListProxy.skipAll(sm);
			SysListProxy.setInteger(sm, oref);
			SysListProxy.setString(sm, propName);
			SysListProxy.setBoolean(sm, isObj);
			
			return sendCustomMessage(MSG_GET_PROP, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to get property " + propName + " of oref " + oref);
		}
	}

// export DDL
public byte[] exportDDL(final Object source, final Object target, final Object dbType) throws CacheException
{
	// Each of the three arguments is added as a nested SysList, in source, target, dbType order.
	final Object /*SysList*/ list = SysListProxy.createSysList(mConnectionInfo);
	try
	{
		SysListProxy.setSysList(list, source);
		SysListProxy.setSysList(list, target);
		SysListProxy.setSysList(list, dbType);
		return sendCustomMessage(MSG_EXP_DDL, SysListProxy.getBinaryData(list));
	}
	catch (SQLException ex){
		throw new CacheServerException(ex, "Failed to export DDL. ");
	}	
}
	
	
	public byte[] setProperty(byte[] data, int oref, String propName, boolean isObj, Dataholder val)
		throws CacheException
	{
		try
		{
			final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
			
			SysListProxy.skipAll(sm);
			SysListProxy.setInteger(sm, oref);
			SysListProxy.setString(sm, propName);
			SysListProxy.setBoolean(sm, isObj);
			
			// The new value goes after oref, name and isObj flag, written by the Dataholder
			// itself.
			val.stuff(sm);
			
			return sendCustomMessage(MSG_SET_PROP, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to set property " + propName + " of oref " + oref);
		}
	}

	
	/**
	 * Sends only the oref; the reply is discarded, and failures surface only as exceptions.
	 */
	public void	increaseServerReferenceCount(int ref)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setInteger(sm, ref);
			sendCustomMessage(MSG_INC_REF_CNT, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to increase reference count for oref " + ref); 
		}
			
	}
	
	
	
	/**
	 * Sends the oref and the number of references to drop, in that order; the reply is ignored.
	 */
	public void	decreaseServerReferenceCount(int ref, int numRefs)
		throws CacheException
	{
		try
		{
			final Object list = SysListProxy.createSysList(mConnectionInfo);
			SysListProxy.setInteger(list, ref);
			SysListProxy.setInteger(list, numRefs);
			
			sendCustomMessage(MSG_DEC_REF_CNT, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to decrease reference count for oref " + ref + " by " + numRefs); 
		}
			
	}
	
	
	/**
	 * Returns the raw reply; unlike getArrayElements, it does not unwrap it.
	 */
	public byte[] getListElements(int oref, int firstIdx, int count)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setInteger(sm, oref);
				SysListProxy.setInteger(sm, firstIdx);
				SysListProxy.setInteger(sm, count);
	
			return sendCustomMessage(MSG_GET_P_LST, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to get elements of list with oref " + oref); 
		}
		
	}
	
	
	public void putListElements(int oref, Collection l)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);			
				SysListProxy.setInteger(sm, oref);
				// The size is written before the elements, so the collection must not change while
				// it is iterated.
				SysListProxy.setInteger(sm, l.size());
				final Iterator it = l.iterator();
				while (it.hasNext()) 
				{
					// Each element is wrapped by Dataholder.create and appended in the
					// collection's iteration order.
					final Dataholder d = Dataholder.create(it.next());
					d.stuff(sm);
				}
				sendCustomMessage(MSG_PUT_P_LST, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex,  "Failed to add elements to list with oref " + oref );
		}
	}
	
	
	/**
	 * The caller supplies the already-built SysList; only serialization and sending happen here.
	 */
	public byte[] putObjListElements(Object list) // SysList
	throws CacheException
	{
		try
		{
			return sendCustomMessage(MSG_PUT_O_LST, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex,  "Failed to add elements to list.");
		}
	}
	
	
	
	
	public byte[] getArrayElements(int oref, String firstKey, int count, int direction)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setInteger(sm, oref);
				// firstKey and direction select where iteration starts and which way it runs;
				// count bounds the elements requested.
				SysListProxy.setString(sm, firstKey);
				SysListProxy.setInteger(sm, count);
				SysListProxy.setInteger(sm, direction);
			
			final byte[] b = sendCustomMessage(MSG_GET_P_ARR, SysListProxy.getBinaryData(sm));
			// Parses the reply as a list and returns only its first byte element, not the whole
			// reply.
			final Object /*SysList*/ sl = SysListProxy.createSysList(b, mConnectionInfo);
			final byte[] data = SysListProxy.getByte(sl);
			
			return data;
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to get elements of array with oref " + oref); 
		}
		
	}
	
	
	
	/**
	 * Appends the oref and range after the elements already in data, like getListElements but for
	 * object lists.
	 */
	public byte[] getObjectListElements(byte[] data, int oref, int firstIdx, int count)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
				SysListProxy.skipAll(sm);			
				SysListProxy.setInteger(sm, oref);
				SysListProxy.setInteger(sm, firstIdx);
				SysListProxy.setInteger(sm, count);							
			return sendCustomMessage(MSG_GET_O_LST, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex, "Failed to get elements of list with oref " + oref); 
		}
		
	}
		
	public byte[] getObjectArrayElements(byte[] data, int oref, String firstKey, int count, int direction)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
				SysListProxy.skipAll(sm);
				SysListProxy.setInteger(sm, oref);
				SysListProxy.setString(sm, firstKey);
				SysListProxy.setInteger(sm, count);
				SysListProxy.setInteger(sm, direction);
				
			return sendCustomMessage(MSG_GET_O_ARR, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to get elements of array with oref " + oref); 
		}		
	}
	
	public void putArrElements(int oref, Map m)
		throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);			
				SysListProxy.setInteger(sm, oref);
				SysListProxy.setInteger(sm, m.size());
			final Iterator it = m.entrySet().iterator();
			while (it.hasNext() ) 
			{
				// For each entry the value is written before its key; the server reads pairs in
				// that order.
				final Map.Entry e = (Map.Entry)it.next();
				Dataholder d = Dataholder.create(e.getValue());
				d.stuff(sm);
				
				d = Dataholder.create(e.getKey());
				d.stuff(sm);
				
			}
			sendCustomMessage(MSG_PUT_P_ARR, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to put elements into array with oref " + oref); 
		}		
	}
	
	public byte[] putObjArrElements(Object list) // SysList
	throws CacheException
	{
		try
		{
			return sendCustomMessage(MSG_PUT_O_ARR, SysListProxy.getBinaryData(list));
		}
		catch (SQLException ex) {
			throw new CacheServerException(ex,  "Failed to add elements to list.");
		}
	}
	
	
	/**
	 * Appends the control code after the contents of data and returns the raw reply.
	 */
	public byte[] transactionControl(byte[] data, int control) throws CacheException
	{
		try
		{
			final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
			SysListProxy.skipAll(sm);
			SysListProxy.setInteger(sm, control);
			return sendCustomMessage(MSG_TRANSACTION, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException ex){
			throw new CacheServerException(ex, "Failed to issue transaction control command");
		}
		
	}
	
	
	public byte[]   decomposeStatus(byte[] status) throws CacheException 
	{
		try
		{	

				final Object /*SysList*/ list = SysListProxy.createSysList(mConnectionInfo);							   
				SysListProxy.setByte(list, status);
				// An empty string follows the status bytes as the second element.
				SysListProxy.setString(list, "");

			final byte[] data =  sendCustomMessage(MSG_DEC_STATUS, SysListProxy.getBinaryData(list));
			return data;
		}
		catch (SQLException ex)
		{
			// Fails with SystemError rather than CacheServerException, unlike the other message
			// methods.
			throw new SystemError(ex, "Failed to decompose status");
		}		
	}
	
	public void sendBinaryStream(String oref, InputStream stream, int length) throws CacheException
	{
		try
		{
			// Streams bypass sendCustomMessage, so these calls are neither timed nor logged here.
			StreamHelper.sendBinaryStream(myConnection(), oref, stream, length);
		}
		catch (SQLException  x)
		{
			throw new CacheServerException(x,"Failed to write binary stream with oref " + oref);
		}
	}
	
	
	public void sendCharacterStream(String oref, Reader reader, int length) throws CacheException
	{
		try
		{
			StreamHelper.sendCharacterStream(myConnection(), oref, reader, length);
		}
		catch (SQLException x)
		{
			// The message text is the same as for binary streams.
			throw new CacheServerException(x,"Failed to write binary stream with oref " + oref);
		}
	}
	
	
	public byte[] bulkLoad(byte[] data, String cls, String query, Object[] args) throws CacheException
	{
		try
		{

				final Object /*SysList*/ sm = SysListProxy.createSysList(data, mConnectionInfo);
								
			SysListProxy.skipAll(sm);
			SysListProxy.setString(sm, cls);
			SysListProxy.setString(sm, query);
			
			// A null args array is sent the same way as an empty one: a count of 0 and no values.
			if (args != null)
			{
				SysListProxy.setInteger(sm, args.length);
				for (int i = 0; i < args.length; i++)
					SysListProxy.setObject(sm, args[i]);
			}
			else
			{
				SysListProxy.setInteger(sm, 0);
			}
			return sendCustomMessage(MSG_BULK_LOAD, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException x)
		{
			throw new CacheServerException(x, "Failed to load objects of class " + cls + " by query \"" + query +"\""); 
		}	
	}
	

	/**
	 * Same payload as bulkLoad but on a fresh list with no prefix, sent as MSG_LOAD_RO_Q.
	 */
	public byte[] bulkLoadRO(String cls, String query, Object[] args) throws CacheException
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);									

				SysListProxy.setString(sm, cls);
				SysListProxy.setString(sm, query);
			if (args != null)
			{
				SysListProxy.setInteger(sm, args.length);
				for (int i = 0; i < args.length; i++)
					SysListProxy.setObject(sm, args[i]);
			}
			else
			{
				SysListProxy.setInteger(sm, 0);
			}
			return sendCustomMessage(MSG_LOAD_RO_Q, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException x)
		{
			throw new CacheServerException(x, "Failed to load objects of class " + cls + " by query \"" + query +"\""); 
		}	
	}
	

	public byte[] loadReadOnly(String cls, String id) throws CacheException											
	{
		try
		{
				final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setString(sm, cls);
				SysListProxy.setString(sm, id);
			return sendCustomMessage(MSG_LOAD_RO_ID, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException x)
		{
			// Wraps the failure as a plain CacheException, while the oid overload uses
			// CacheServerException.
			throw new CacheException(x, "Failed to load object of class " + cls  + " and id = " + id); 
		}	

	}
	
	
	public byte[] loadReadOnly(String cls, byte oid[]) throws CacheException
	{
		try
		{
			final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
				SysListProxy.setString(sm, cls);
				SysListProxy.setByte(sm, oid);
			return sendCustomMessage(MSG_LOAD_RO_OID, SysListProxy.getBinaryData(sm));
		}
		catch (SQLException x)
		{
			// Building the message parses the oid bytes with new Oid.
			throw new CacheServerException(x, "Failed to load object of class " + cls + " and oid = " + new Oid(oid)); 
		}	
	}

	
	/**
	 * The SQLException is not wrapped here; callers handle it themselves.
	 */
	public byte[] getZobjVal(int oref) throws CacheException, SQLException
	{
		final Object /*SysList*/ sm = SysListProxy.createSysList(mConnectionInfo);
		SysListProxy.setInteger(sm, oref);
		return sendCustomMessage(MSG_GET_ZOBJVAL, SysListProxy.getBinaryData(sm));
	}
	
	

	
	/**
	 * Always throws; no message is sent.
	 */
	public void fillInput(byte[] set_str) throws CacheException
	{
		throw new SystemError("Server version does not support this call");
	}

	public byte[] getOutput() throws CacheException 
	{
		throw new SystemError("Server version does not support this call");
	}
	
	
	public boolean isConnectionClosed() throws CacheServerException
	{
		// A null connection counts as closed rather than raising an error.
		if (mConnection == null)	return true;
		try {
			return mConnection.isClosed();
		}	catch (SQLException ex){
				throw new CacheServerException(ex);
			}
	}
	
	
	/**
	 * Every message method in this class sends through here; it returns the server's reply exactly
	 * as received.
	 */
	private byte[] sendCustomMessage(byte[] msg, byte[] data) throws SQLException, CacheServerException
    {
		final long t0 = System.currentTimeMillis();
		// Only this send is timed and counted by countCall; the extra transaction query below is
		// not.
		final byte[] ret = myConnection().sendCustomMessage(msg, data); 
		final long t1 = System.currentTimeMillis();
		
		countCall(t0, t1);
		
		if (Logger.logTransactionState()) {
			final CacheConnection c = myConnection();
			// The two-byte code is turned into text for the log line.
			final String msgStr = new String(msg);
			final int tlevel;
			// At protocol version 41 or higher the connection reports the transaction state
			// directly as 1 or 0.
			if (c.getProtocolVersion() >= 41) {
				tlevel = c.inTransaction() ? 1 : 0;
			}else{
					// Older protocols ask the server with a second MSG_TRANSACTION message whose
					// four integers are 0, 0, 0, 4.
					Object list = SysListProxy.createSysList(mConnectionInfo); 
					SysListProxy.setInteger(list, 0);
					SysListProxy.setInteger(list, 0);
					SysListProxy.setInteger(list, 0);
					SysListProxy.setInteger(list, 4);										
					final byte[] tret = c.sendCustomMessage(MSG_TRANSACTION, SysListProxy.getBinaryData(list));
					list = SysListProxy.createSysList(tret, false, mConnectionInfo);
					// The level is read as the first integer of the nested list inside the reply.
					list = SysListProxy.getSysList(list);
					tlevel = SysListProxy.getInteger(list);
			}
			
			Logger.out.println("After Message " + msgStr + " $tlevel = " + tlevel);
		}
		
		return ret;
	}

}
