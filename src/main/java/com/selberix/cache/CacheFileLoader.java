package com.selberix.cache;

import com.selberix.classes.FileBinaryStream;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.Database;
import com.selberix.util.MachineInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class CacheFileLoader {


    /**
     * Upload a local file to a temporary file on the CACHE server.
     * 
     * @param db
     * @param host_file_name
     * @return name of the temporary file on the server
     */
    public static String sendFile(Database db, String host_file_name) throws CacheException, IOException {
    	// Only the base name is used to name the server temp file; the local directory is dropped.
    	String base_name = (new File(host_file_name)).getName();
    	com.selberix.classes.File f = createTempFile(db, base_name);
		InputStream is = new FileInputStream(host_file_name);
	    transfer(is, f);
	    return f.get_name();
    }
    
    /**
     * Write character data to a temporary file on the CACHE server.
     * 
     * @param db
     * @param readerStream
     * @return name of the temporary file on the server
     */
    public static String sendStream(Database db, Reader readerStream) throws CacheException, IOException {
    	// Stream uploads are named after the executable name, with a time-based suffix added.
    	String base_name = MachineInfo.getExeName();
    	com.selberix.classes.File f = createTempFile(db, base_name);
	    transfer(readerStream, f);
	    return f.get_name();
    }

    /**
     * Download file from server to the client machine.
     * 
     * @param serverFileName
     * @param clientFileName
     * @throws CacheException
     */
    public static void receiveFile(Database db, String serverFileName, String clientFileName) throws CacheException, IOException {
        // The local file is opened first and closed in finally, even if linking or transfer fails.
        FileOutputStream out = new FileOutputStream(clientFileName);
        try 
        {
            FileBinaryStream fbs = new FileBinaryStream(db);
            fbs._linkToFile(serverFileName);
            transfer(new CacheInputStream(fbs), out);
        } 
        finally 
        {
            out.close();
        }
    }

    /**
     * Remove temporary file on CACHE server.
     * 
     * @param db
     * @param tempName
     * @throws CacheException
     */
    public static void removeFile(Database db, String tempName) throws CacheException {
        com.selberix.classes.File.delete(db, tempName);
    }

    /**
     * Transfer character data
     * 
     * @param from
     * @param f
     * @throws CacheException
     * @throws IOException
     */
    private static void transfer(Reader from, com.selberix.classes.File f) throws CacheException, IOException {
        f.open("WSN");
        char[] buf = new char[16000];
        while (true) {
            int count = from.read(buf);
            if (count < 0) {
                break;
            }
            // Only count chars are used, because a read may return fewer than the buffer holds.
            String str = new String(buf, 0, count);
            f._write(str);
        }
        f.close();
    }

    /**
     * Transfer binary data
     * 
     * @param is
     * @param f
     * @throws CacheException
     * @throws IOException
     */
    private static void transfer(InputStream is, com.selberix.classes.File f) throws CacheException, IOException {
        FileBinaryStream fbs = new FileBinaryStream(f.getDatabase());
        fbs._linkToFile(f.get_name());
        OutputStream os = fbs.getOutputStream();
        // The inner transfer closes both streams. The server file is closed afterwards.
        transfer(is, os);
        f.close();
    }

    /**
     * Copy the input stream to the output stream and close both.
     * 
     * @param is
     * @param os
     * @throws IOException
     */
    private static void transfer(InputStream is, OutputStream os) throws IOException 
    {
        // available() serves only as a size hint. With 0 or less, 16000 is used. Otherwise the
        // size is capped at half the free heap and at 1024000 bytes. For example, 5000000
        // available with 100 MB free gives 1024000.
        int buflen = is.available();
        if (buflen<1) {
            buflen = 16000;
        } 
        else {
        	// check max available buffer
            long maxbuf = Runtime.getRuntime().freeMemory() / 2;
            if (maxbuf > 1024000) {
                maxbuf = 1024000;
            }
            if (buflen > maxbuf) {
               	buflen = (int) maxbuf;
            }
        }
        byte[] buf = new byte[buflen];
        while (true) 
        {
            int count = is.read(buf, 0, buflen);
            if (count < 0) {
                break;
            }
            os.write(buf, 0, count);
        }
        os.flush();
        os.close();
        is.close();
    }

	/**
	 * 
	 * @param db
	 * @param fileName
	 * @return name of a new temporary file on the server
	 * @throws CacheException
	 */
	public static String createTempFileName(Database db, String fileName) throws CacheException {
		return createTempFile( db, fileName ).get_name();
	}


	/**
	 * 
	 * @param db
	 * @param fileName
	 * @return a server file object with a name not yet in use
	 * @throws CacheException
	 */
    public static com.selberix.classes.File createTempFile(Database db, String fileName) throws CacheException {
        // The current millis mod 10000 is inserted before the last dot. For example, "data.csv" at
        // ...1234 gives "data1234.csv", and "README" gives "README1234". A leading dot (dot == 0)
        // counts as no extension. The loop repeats until the name is unused on the server.
        int dot = fileName.lastIndexOf('.');
        String tmpName;
        do {
            long now = System.currentTimeMillis() % 10000;
            if (dot > 0) {
                tmpName = fileName.substring(0, dot) + now + fileName.substring(dot);
            } else {
                tmpName = fileName + now;
            }
        }
        while (com.selberix.classes.File.exists(db, tmpName));

        // Only the name is set here; nothing is written to the server until the file is opened.
        com.selberix.classes.File f = new com.selberix.classes.File(db);
        f.set_name(tmpName);
        return f;
    }

}
