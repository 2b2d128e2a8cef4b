/*
 * Adapts a byte source to the cache object interface by pairing a wrapped InputStream with an
 * in-memory ByteArrayOutputStream. The inner input stream reads the original input until it is
 * closed, then switches to a ByteArrayInputStream built from the bytes written so far. The
 * single-array write closes and drops the original input, so later reads see the written bytes
 * instead. Whether content counts as written is judged only by whether the output wrapper has ever
 * been created.
 */
package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class QuickStreamObject extends QuickCacheObject {

    private InputStream mIS;
    private ByteArrayOutputStream mOS;
    private QuickCacheOutputStream    mOut = null;
    private QuickCacheInputStream     mIn  = null;
    
    public QuickStreamObject(TableBasedClass cls, InputStream inputStream, ByteArrayOutputStream outputStream) {
        super(cls);
        mIS = inputStream;
        mOS = outputStream;
    }

    public Dataholder getProperty(String name, boolean isIndex) throws CacheException {
        return null;
    }
    
    public void setProperty(String name, Dataholder valueH) throws CacheException {
    }

    public Object newJavaInstance() throws CacheException {
        return getIn();
    }

    public Object newJavaInstance(boolean save) throws CacheException {
        return newJavaInstance();
    }

    public int save(boolean value) throws CacheException {
        return 0;
    }

    public CacheInputStream getIn() throws CacheException {
        if ( mIn == null ) {
            mIn = new QuickCacheInputStream();
        }
        return mIn;
    }

    public CacheOutputStream getOut() throws CacheException {
        if ( mOut == null ) {
            mOut = new QuickCacheOutputStream();
        }
        return mOut;
    }
    
    /**
     * A null result means getOut was never called. Once it has been called, the input wrapper is
     * returned even if no bytes were written.
     */
    protected InputStream getInForSetting() throws CacheException {
        if ( mOut == null ) {
            return null;
        } else {
            return getIn();
        }
    }
    
    /**
     * The output wrapper's close does nothing, so in effect this only closes and drops the current
     * input.
     */
    protected void close() throws CacheException {
        try {
            if ( mIn != null ) {
                mIn.close();
            }
            if ( mOut != null ) {
                mOut.close();
            }
        } catch (IOException ex) {
            throw new CacheException(ex, "Failed to close streams.");
        }
    }
    
    protected boolean isInputClosed() {
        return mIS == null;
    }
    
    class QuickCacheOutputStream extends CacheOutputStream {

        public QuickCacheOutputStream() throws CacheException {
            super(null);
        }

        public void rewind() throws CacheException {
            // Discards the written bytes. An input already rebuilt keeps its own copy, since
            // toByteArray returns a new array.
            mOS.reset();
        }

        public void write(byte[] buff) throws IOException {
            mOS.write(buff);
            // Closing and nulling the input makes the next check() rebuild it from the buffer,
            // which now includes these bytes.
            if ( mIS != null ) { mIS.close(); }
            mIS = null;
        }

        /**
         * Left empty, so the buffer stays writable and readable after close.
         */
        public void close() throws IOException {
        }

        public void flush() throws IOException {
            mOS.flush();
        }
    }
    
    class QuickCacheInputStream extends CacheInputStream {

        public QuickCacheInputStream() throws CacheException {
            super(null);
        }

        public synchronized byte[] read(int amount) throws IOException {
            byte[] buff = new byte[amount];
            check();
            
            // Example: read(8) with 5 bytes left gives len 5, so a 5-byte copy is returned. At end
            // of input len is -1 and an empty array comes back rather than null.
            int len = mIS.read(buff);
            if ( len <= 0 ) {
                return new byte[0];
            } else if ( len == amount ) {
                return buff;
            } else {
                byte[] ret = new byte[len];
                System.arraycopy(buff,0,ret,0,len);
                return ret;
            }
        }

        public int read(byte[] buff, int offset, int length)
                throws IOException {
            check();
            return mIS.read(buff, offset, length);
        }

        public int available() throws IOException {
            check();
            return mIS.available();
        }

        public boolean markSupported() {
            // When no input exists, check() would build a ByteArrayInputStream, which supports
            // marks.
            if ( mIS == null ) {
                return true;
            } else {
                return mIS.markSupported();
            }
        }

        public synchronized void reset() throws IOException {
            // After close or a write the input is gone, along with any mark set on it.
            if ( mIS == null ) {
                throw new IOException("Either nothing was marked or write occured afterwards");
            } else {
                mIS.reset();
            }
        }

        public synchronized void mark(int i) {
            // Builds the input first, so a mark can be placed even right after a write.
            check();
            mIS.mark(i);
        }

        public void close() throws IOException {
            // The written buffer survives, so the next read restarts at its first byte.
            if ( mIS != null ) { mIS.close(); }
            mIS = null;
        }

        public void rewind() throws CacheException {
            throw new CacheException("Operation is not supported with Light connection");
        }

        public void seek(long i) throws IOException {
            throw new IOException("Operation is not supported with Light connection");
        }

        public synchronized long tell() {
            throw new RuntimeException("Operation is not supported with Light connection");
        }

        // Re-reads whatever has been written so far once the original input is gone.
        private void check() {
            if ( mIS == null ) {
                mIS = new ByteArrayInputStream(mOS.toByteArray());
            }
        }
    }
}
