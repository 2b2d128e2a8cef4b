package com.selberix.objects;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

/*
 * Debug logging facility of the java client, configured by system properties:
 *   com.selberix.debug                  - main debug switch (true|false|level)
 *   com.selberix.debugCache             - dump the caches
 *   com.selberix.debug.tlevel           - log transaction state
 *   com.selberix.debug.threads          - prefix messages with the thread name
 *   com.selberix.debugReferenceCount    - reference counting log level
 *   com.selberix.debug.logfile          - log file name (default: stdout);
 *                                         if it can not be opened a RuntimeException is thrown
 *   com.selberix.debugConnection.file   - connection log
 */
@Deprecated
public class Logger implements Serializable {

    /**
     * Set only at the end of init, so every accessor runs init until it completes; an init that
     * throws runs again on the next access.
     */
    private static volatile boolean initialized = false;
    
    /** The main debug switch. */
    private static boolean isOn = false; 
    
    private static boolean debugCache = false; // just for dumping the caches onto local outputs
    
    private static boolean useThreadId = true; // by default, prefix each message with the name of the reporting thread (through the ThreadPrintWriter defined below)
    /** Level of logging for reference counting. */
    private static int debugRefCount = 0;
    
    private static String connectionLog = null;
    
    private static boolean debugTransaction = false;
    
     
    /**
    * Returns the flag that indicates whether debugging is turned on.
    * @return the value of this flag.
    */
   public static boolean debugOn() {
        
        if (!initialized) init();
        
        return isOn;
    }
    
    public static boolean logTransactionState() {
    	 if (!initialized) init();
         return debugTransaction;
    }
    
    
    /**
     * Runs init first so a later lazy init cannot overwrite the value set here.
     */
    public static void setDebug(boolean newVal) {
	
        if (!initialized) init();
        
	isOn = newVal;
    }
    
    
    /**
     * If >0 indicates the level at which logging of client-side
     * reference counting is turned on.
     */

    public static int getDebugReferenceCountLevel() {

        if (!initialized) init();
        
        return debugRefCount;

    }

    /**
    * Setter for debugReferenceCount.
    * 
    * @param newVal indicates to which extent the
    * logging of reference counting is on  
    */

    public static void setDebugReferenceCountLevel(int newVal) {
        
        if (!initialized) init();

    	debugRefCount = newVal;
    }
    
    
	/**
	 * If true indicates that the content of the caches should be printed.
     */

    public static boolean getDebugCache() {

        if (!initialized) init();
        
        return debugCache;

    }

    /**
     * Sets debugCache after init so the property value cannot replace it later.
     */
    public static void getDebugCache(boolean newVal) {
        
        if (!initialized) init();
        
        debugCache = newVal;

    }

    public static String getConnectionLog() {
        if (!initialized) init();
        return connectionLog;
    }

    public static void setConnectionLog(String newVal) {
        if (!initialized) init();
        connectionLog = newVal;
    }


  /** Used to output debug info */
	public static PrintWriter out = null;

    
    /**
    * A thread-aware PrintWriter: each line is
    * prefixed with the name of the reporting thread.
    */
   
    public static class ThreadPrintWriter extends PrintWriter {
    	/**
    	 * True when the next output starts a line, so the thread name is printed once per line.
    	 */
    	private boolean newLine = true;


    public ThreadPrintWriter(java.io.Writer out, boolean autoFlush) {
	        super( out, autoFlush );
 	      }

   /**
    * Only print(String) and println(String) track line starts; other print overloads neither add
    * the prefix nor reset newLine.
    */
   public synchronized void print(String x) {
      if (newLine)
         super.print(Thread.currentThread().getName()+": ");
      super.print(x);
      newLine = false;
      
   }

   public synchronized void println(String x) {
      if (newLine) {
         super.print(Thread.currentThread().getName()+": ");
         newLine = false;
      }
      super.println(x);
      newLine = true;
   }


  }

	/**
	 * Each property is read once; an unset property (-1) leaves the field's initial value.
	 */
	private static synchronized void init() {
	if (initialized)
		return;


	int debug;
	
     debug = getProperty( "com.selberix.debug" );
    	
    // Any positive level turns the switch on, e.g. "3" or "true".
    if (debug == 0)
		isOn = false;
    else
    	if (debug > 0)
    		isOn = true;
    		
                
        /**********************************************************************************/
        
        debug = getProperty( "com.selberix.debugCache" );
    	
    if (debug == 0)
		debugCache = false;
    else
    	if (debug > 0)
    		debugCache = true;
    		
           
        /**********************************************************************************/
        
     debug = getProperty( "com.selberix.debug.tlevel" );
	    	
	    if (debug == 0)
  			debugTransaction = false;
	    else
	    	if (debug > 0)
	    		debugTransaction = true;
	    	          
        /******************************************************************************************/
        
        // Let's check the setting for logging the thread identifiers for individual Java/Cache reported messages:
        debug = getProperty( "com.selberix.debug.threads" );

    	if( debug == 0 )
    		useThreadId = false;
    	else
    		if( debug > 0 )
    			useThreadId = true;
    	
	/*******************************************************************************************/

    	debug = getProperty( "com.selberix.debugReferenceCount" );
    	
    	// Unset (-1) keeps the level at 0; otherwise the parsed value is the level, e.g. "2" gives
    	// 2 and "true" gives 1.
    	if( debug >= 0 )
    		debugRefCount = debug;
    	
    	/**********************************************************************************************/
    	
    	
    	/* ok, we have set all the flags;
    	 * so check if we need to use a different output (than the default);
    	 * otherwise, use stdout.
    	 * and if useThreadId is true, prefix logging with the name of the thread.
    	 */
         
        
    String log = System.getProperty( "com.selberix.debug.logfile" );
		
   // FileWriter is opened without append, so an existing log file is overwritten. Both writers
   // flush on println.
   if( log != null )
    	try
    	{
    		if( useThreadId )
    			out = new ThreadPrintWriter(new FileWriter( log), true );
    		else
    			out = new PrintWriter(new FileWriter( log), true );
    	}
		catch( IOException x )
    	{
			// Throwing here leaves initialized false, so the next accessor call tries to open the
			// file again.
			throw new RuntimeException(
		 		"Can not open file for logging: "+
		 		log );
    	}
    else
        out = new PrintWriter(System.out, true);
        
        /*********************************************************************************/
        
    connectionLog = System.getProperty("com.selberix.debugConnection.file");
    
     initialized = true; // at this point, everything should've been initialized
	}    
    

/**
 * Unset gives -1, "true" 1 and "false" 0 in any case, a non-negative integer itself; anything
 * else, such as "-3" or "yes", throws RuntimeException.
 */
private static int getProperty(String prop)
    {
	String strValue;
	
	strValue = System.getProperty( prop );
	
	
	if( strValue != null )
    {
		if(strValue.equalsIgnoreCase("true"))
			return 1;
		if(strValue.equalsIgnoreCase("false"))
			return 0;

		try
    	{
			int level = Integer.parseInt( strValue );
		    
			// Negative numbers fall through to the exception, so -1 can only mean unset.
			if( level >= 0 )
				return level;
    	}catch( NumberFormatException x) {
    		// Do nothing, since we throw our own exception below. 
    	}
                throw new RuntimeException(
			 		"Unable to parse value of property "+prop+": "+
			 		strValue );
    } 
   
    
    return -1;
        
    }
    
}
