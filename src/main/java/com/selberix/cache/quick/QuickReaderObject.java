/*
 * Adapts a character source to the cache object interface by pairing a wrapped input Reader with
 * an in-memory CharArrayWriter. The inner reader serves chars from the original input until that
 * input is closed. After that it switches to a fresh CharArrayReader over everything written so
 * far. Each of the two write methods appends to the buffer and then closes and drops the original
 * input, so the next read sees the written text instead. A flag records whether anything counts as
 * written, and getInForSetting uses it to decide whether to hand a reader back.
 */
package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheWriter;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;

class QuickReaderObject extends QuickCacheObject {

    private Reader mIS;
    private CharArrayWriter mOS;
    private QuickCacheWriter    mOut = null;
    private QuickCacheReader    mIn  = null;
    /**
     * Chars consumed through the reader. It is -1 until the first read, which stores that read's
     * result (possibly -1 or 0); later reads add only positive counts.
     */
    private long mNumeberOfReadChars;
    /**
     * Stays true until a write that either carries chars or happens while the read count is not
     * exactly zero.
     */
    private boolean mUnchanged;
    
    public QuickReaderObject(TableBasedClass cls, Reader inputStream, CharArrayWriter outputStream) {
        super(cls);
        mIS = inputStream;
        mOS = outputStream;
        mNumeberOfReadChars = -1;
        mUnchanged = true;
    }

    public Dataholder getProperty(String name, boolean isIndex) {
        return null;
    }
    
    public void setProperty(String name, Dataholder valueH) throws CacheException {
    }

    /**
     * Hands out the reader wrapper itself, so every Java-side instance shares one read position.
     */
    public Object newJavaInstance() throws CacheException {
        return getIn();
    }

    public Object newJavaInstance(boolean save) throws CacheException {
        return newJavaInstance();
    }

    public int save(boolean value) throws CacheException {
        return 0;
    }

    /**
     * Created lazily and reused, so repeated calls return the same reader.
     */
    public CacheReader getIn() throws CacheException {
        if ( mIn == null ) {
            mIn = new QuickCacheReader();
        }
        return mIn;
    }

    public CacheWriter getOut() throws CacheException {
        if ( mOut == null ) {
            mOut = new QuickCacheWriter();
        }
        return mOut;
    }
    
    /**
     * Dropping the input makes the next check() rebuild it from the written buffer.
     */
    private void nullifyInput() throws IOException {
        if ( mIS != null ) {
            mIS.close();
        }
        mIS = null;
    }
    
    protected boolean isInputClosed() {
        return mIS == null;
    }
    
    /**
     * Yields null while nothing counts as written, so callers can skip storing. Otherwise it
     * returns the shared reader.
     */
    protected Reader getInForSetting() throws CacheException {
        if ( mUnchanged ) {
            return null;
        } else {
            return getIn();
        }
    }
    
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
    
    /**
     * CharArrayWriter keeps its contents after close, so closing here does not lose written text.
     */
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
    
    class QuickCacheWriter extends CacheWriter {

        public QuickCacheWriter() {
            super(null);
        }

        public void rewind() throws CacheException {
            // Empties the buffer, so later writes replace rather than extend what was written.
            mOS.reset();
        }

        public void write(char[] buff) throws IOException {
            mOS.write(buff);
            // Example: a fresh object has a read count of -1, so even write(new char[0]) marks it
            // changed. Only when the count is exactly 0 does an empty write leave it unchanged.
            if ( buff.length != 0 || mNumeberOfReadChars != 0 ) {
                mUnchanged = false;
            }
            // Dropping the old source here means the next read rebuilds from the buffer and sees
            // the written chars.
            nullifyInput();
        }

        public void write(char[] buff, int offset, int length)
                throws IOException {
            mOS.write(buff,offset,length);
            if ( length != 0 || mNumeberOfReadChars != 0 ) {
                mUnchanged = false;
            }
            nullifyInput();
        }

        public void close() throws IOException {
            if ( mOS != null ) { mOS.close(); }
        }

        public void flush() throws IOException {
            mOS.flush();
        }
    }
    
    class QuickCacheReader extends CacheReader {

        public QuickCacheReader() {
            super(null);
        }

        public synchronized String read(int amount) throws IOException {
            char[] ret = new char[amount];
            check();
            int len = mIS.read(ret);
            // Example: with input "abc", read(10) gives len 3, so the count goes from -1 to 3 and
            // "abc" is returned. At end of input len is -1 and an empty string comes back.
            if ( mNumeberOfReadChars < 0 ) {
                mNumeberOfReadChars = len;
            } else if ( len > 0 ) {
                mNumeberOfReadChars += len;
            }

            if ( len > 0 ) {
                return new String(ret,0,len);
            } else {
                return "";
            }
        }

        public int read(char[] buff, int offset, int length)
                throws IOException {
            check();
            int len = mIS.read(buff, offset, length);
            if ( mNumeberOfReadChars < 0 ) {
                mNumeberOfReadChars = len;
            } else if ( len > 0 ) {
                mNumeberOfReadChars += len;
            }
            return len;
        }

        public boolean ready() throws IOException {
            check();
            return mIS.ready();
        }

        public boolean markSupported() {
            // With no input, check() would supply a CharArrayReader, which supports marks, so true
            // is reported ahead of that.
            if ( mIS == null ) {
                return true;
            } else {
                return mIS.markSupported();
            }
        }

        public synchronized void reset() throws IOException {
            // Input is null after a write or close, and any earlier mark belonged to the discarded
            // reader, so there is nothing to reset to.
            if ( mIS == null ) {
                throw new IOException("Either nothing was marked or write occured afterwards");
            } else {
                mIS.reset();
            }
        }

        public synchronized void mark(int i) throws IOException {
            check();
            mIS.mark(i);
        }

        public void close() throws IOException {
            // Only the input is dropped; the written buffer stays, so a later read starts over on
            // it.
            nullifyInput();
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
                mIS = new CharArrayReader(mOS.toCharArray());
            }
        }
    }
}
