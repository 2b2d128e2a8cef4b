package com.privitec.tools;

import com.selberix.objects.CacheException;
import com.privitec.tools.objects.Persister;
import com.privitec.tools.objects.SchemaBuilderConfigurator;
import com.privitec.tools.objects.common.Messages;
import com.privitec.tools.objects.common.PersisterProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

public class SchemaBuilder {

	private Connection	mCon;

	PersisterProperties mPersisterProperties;

	/**
	 * @return the properties this schema builder was configured with.
	 */
	public PersisterProperties getPersisterProperties(){
		return mPersisterProperties;
	}

	private String	mOrmProvider;

    private static final String GENERATING_JAVA_PROJECTION_WITH_GENERATION_TYPE = Messages.getString( "SchemaBuilder.GENERATION" ); //$NON-NLS-1$
    private static final String IN_DIR = Messages.getString( "SchemaBuilder.IN_DIR" ); //$NON-NLS-1$
    private static final String WORD_SEP = " "; //$NON-NLS-1$
    private static final String FILE_DOES_NOT_EXIST_WHERE_FILE_NAME_IS = Messages.getString( "SchemaBuilder.FILE_DOES_NOT_EXIST_WHERE_FILE_NAME_IS" ); //$NON-NLS-1$

    // default configuration file name
    public static final String CONFIG_FILE_NAME = Messages.getString( "SchemaBuilderWizard.RUN_PERSISTER_WIZARD_PROPERTIES" ); //$NON-NLS-1$


	public static SchemaBuilder getRunPersister( Properties p ){
		return new SchemaBuilder( p );
	}

	public SchemaBuilder( Properties p ) {
		mPersisterProperties = new PersisterProperties( p );
	}

	public SchemaBuilder( Properties p, String password ) {
		mPersisterProperties = new PersisterProperties( p, password );
	}

	/**
	 * The caller's Properties object gets the password written into it, and the same object then
	 * supplies the run-time switches.
	 */
	public static SchemaBuilder getRunPersister( Properties p, String password ) {

		p.setProperty( "password", password ); //$NON-NLS-1$

		SchemaBuilder rp = new SchemaBuilder( p );

		rp.getPersisterProperties().setRunTimeSwitches( p );

		return rp;
	}



	/**
	 * Command line interface. Reads the configuration from a property file given with -f, from the default
	 * property file with -fd, or otherwise from the system properties.
	 */
	public static void main( String args[] ){

	    String configFileName = null;
	    boolean loadFile = false;
	    Properties filePropsObject = null;

		try {
            // read command line args, look for files that may give us
            // file location and names
		    for( int i = 0; i < args.length; i++ ) {
		        // -f takes the next argument as the file name. If -f comes last, the index runs
		        // past the array and the outer handler exits with status 1. When several -f or -fd
		        // options are given, the last one wins.
		        if( args[i].equals( "-f" ) ) {            //$NON-NLS-1$
		            i++;
		            configFileName = args[i];
		        }
		        else if( args[i].equals( "-fd" ) ) {      //$NON-NLS-1$
        		    configFileName = CONFIG_FILE_NAME;
		        }
                else {
                    // Any other argument stops the run with exit status 1.
                    throw new IllegalArgumentException( "Unknown option: " + args[i] ); //$NON-NLS-1$
                }
		    }

            // now read config info from file if we can
		    if( configFileName != null ) {
                File f = null;
                boolean fileExists = true;
                FileInputStream fis = null;

		        // see if the file exists
                try {
                    f = new File( configFileName );
                    fis = new FileInputStream( f );
                }
                catch( IOException ex ) {
                    fileExists = false;
                    System.out.println( FILE_DOES_NOT_EXIST_WHERE_FILE_NAME_IS + configFileName );
                    ex.printStackTrace();
                    // A file that cannot be opened ends the run here. Only a read failure during
                    // load falls back to system properties.
                    throw new Exception( FILE_DOES_NOT_EXIST_WHERE_FILE_NAME_IS + configFileName );
                }

                // read props from file if this file exists
    	        if( fileExists ) {
    		        try {
    		            loadFile = true;
    		            filePropsObject = new Properties();
    		            filePropsObject.load( fis );
    		        }
    		        catch( IOException ex ) {
    		            // A read failure leaves loadFile false, so the system properties are used
    		            // instead.
    		            loadFile = false;
    		        }
    		        finally {
    		            try { fis.close(); } catch( IOException ex ) { }
    		        }
    	        }
           } // end if a config file was given

             // we either read info from property file or from system properties
            SchemaBuilder app = null;
            if( loadFile ) {   // take values from the property file
                app = new SchemaBuilder( filePropsObject );
                app.getPersisterProperties().setRunTimeSwitches( filePropsObject );
            }
            else {         // use system properties as backup
                app = new SchemaBuilder( System.getProperties() );
                app.getPersisterProperties().setRunTimeSwitches( System.getProperties() );
            }

			int generationType = app.mPersisterProperties.getGenerationType();

			Connection connection = app.getDB();

			app.run( connection, null, new Integer( generationType ).toString(), System.out );


			app.close();

		}catch( CacheException ex ){
			System.out.println( ex.getMessage() ); ex.printFullTrace( System.err ); System.exit( 1 );
		}catch( Exception ex ){
			System.out.println( ex.getMessage() ); ex.printStackTrace(); System.exit( 1 );
		}
	}



	public Connection getDB() throws ClassNotFoundException, SQLException {

		// Once a connection is opened, every later call returns that same object.
		if( mCon != null ) return mCon;

		// Loading the driver class by name registers it with DriverManager before the URL is
		// resolved.
		Class.forName( "com.selberix.jdbc.CacheDriver" );
		// the connection string for our database
		String url = "jdbc:Cache://"+mPersisterProperties.getHost()+":" + mPersisterProperties.getPort() + "/" + mPersisterProperties.getNameSpace();

		String logFileAppender = "";
		// getLogFile() must not return null. A non-empty name such as "trace.log" is appended as
		// "/trace.log".
		if( ! mPersisterProperties.getLogFile().equals( "" ) ) {
            logFileAppender = "/" + mPersisterProperties.getLogFile();
		}

		url+= logFileAppender;

		// All persister properties, including the password, are handed to the driver as connection
		// properties.
		mCon = DriverManager.getConnection( url, mPersisterProperties.getProperties() );


		return mCon;
	}

	public void close() throws SQLException {
		if( mCon == null || mCon.isClosed() ) return;
		mCon.close();
	}

	/**
	 * Closes the connection if the object is collected while it is still open.
	 */
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}


	/**
	 * This overload uses generation type "0" and a null output stream.
	 */
	public void run( String args[] )  throws ClassNotFoundException, SQLException, CacheException, IOException, Exception {

		run( getDB(), args, "0", null );
    }


	public void run( Connection connection, Object[] args, String generationType, PrintStream out) throws Exception {

        run( connection, args, generationType, out, null, null );
    }

	public void run( Connection connection, Object[] args, String generationType, PrintStream out, URL[] classPath, String[] classNames ) throws Exception {

		mOrmProvider = mPersisterProperties.getOrmProvider();

		String myClassPath = mPersisterProperties.getClassPath();

        SchemaBuilderConfigurator conf  = null;

        // if classNames has not been sent
        if( classNames == null ) {
    		conf = new SchemaBuilderConfigurator( mPersisterProperties.getInclude(), myClassPath );
        }
        else {
            conf = new SchemaBuilderConfigurator( classPath, classNames );
        }
		// the java source directory is where the standard projections are generated
		conf.setJavaSourceDir( mPersisterProperties.getProjectionDirectory() );

		// Tab, newline, CR, space and comma all separate entries, and empty entries are dropped.
		// For example, "a.B, c.*" adds "a.B" and "c.*".
		StringTokenizer st = new StringTokenizer( mPersisterProperties.getExclude(), "\t\n\r ," );
		while( st.hasMoreTokens() ){
			String tok = st.nextToken();
			conf.addExcludeString( tok );
		}

		int accessLevel = SchemaBuilderConfigurator.calcDefaultAccessLevel( mPersisterProperties.getDefaultAccessLevel() );
		int accessType = SchemaBuilderConfigurator.calcDefaultAccessType( mPersisterProperties.getDefaultAccessType() );

		conf.setDefaultAccessLevel( accessLevel );
		conf.setDefaultAccessType( accessType );


		conf.setDollarReplacement( mPersisterProperties.getDollarReplacement() );
		conf.setUnderscoreReplacement( mPersisterProperties.getUnderscoreReplacement() );
		conf.setRebuildIndices( mPersisterProperties.rebuildIndices() );
		conf.setMaxStringLength( mPersisterProperties.getMaxStringLength() );
		conf.setMaxStringLengthInKey( mPersisterProperties.getMaxStringLengthInKey() );

		Persister p = new Persister( conf, connection );
		try {

		// mOrmProvider must not be null. Any value other than these three is treated the same as
		// "default".
		if( mOrmProvider.equals( "annotations" ) ) {
		    p.useAnnotations();
		}
		else if( mOrmProvider.equals( "hibernate" ) ) {
		    p.useHibernateXMLDescriptors();
		}
		else if( mOrmProvider.equals( "default" ) ) {
		    // nothing needs to be done for the default provider
		}

		// The output is set before persist() so that its messages go to this stream.
		p.setOutput( out );

		p.setDoMerge( getPersisterProperties().getDoMerge() );

		p.persist();


        // generate java projections if a generation type was requested
		int iGenerationType = 0;
		try { iGenerationType = Integer.parseInt( generationType ); } catch( NumberFormatException ex ) { }
        // Projections are generated only after persist() and only for a non-zero type.
        // The type is the one passed in; a value that is not a number counts as 0.
        if( iGenerationType != 0 ) {
            if( out != null ) out.println( GENERATING_JAVA_PROJECTION_WITH_GENERATION_TYPE + iGenerationType + WORD_SEP + IN_DIR + WORD_SEP + conf.getJavaSourceDir() );
    		p.generateStandardJavaProjections( new Integer( iGenerationType ).toString() );
        }
		}
		finally {
		p.close();
		}
    }


}
