package com.selberix.objects;

import com.selberix.classes.BinaryStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

@Deprecated
public class CacheInputStream extends InputStream implements Serializable {

  private BinaryStream mStream;
  private long mMark;
  private long mCurPos;

  /**
   * Largest chunk requested per read while skipping. Example: skipping 70000 bytes reads 32000,
   * 32000, then 6000.
   */
  private static final int MAX_READ_LEN  = 32000;

  /**
   * Instantiate CacheInputStream .
   *
   * @param stream BinaryStream
   */
  public CacheInputStream(BinaryStream stream) throws CacheException {
    mStream = stream;
    // -1 means no mark. reset without a mark seeks to -1, which rewinds and leaves the position at
    // 0.
    mMark = -1L;
    mCurPos = 0L;
  }

  /**
   * Read a number of bytes from an instance of BinaryStream.
   * <br/>Method reads len bytes from an BinaryStream and puts it<br/>
   *  in buffer b starting at position off.
   * See {@link InputStream#read(byte[], int, int) InputStream#read(byte[], int, int)} from more details.
   * @param b - buffer for data
   * @param off - offset for first element in buffer
   * @param len - max size of buffer
   * @return size of read data
   * @exception java.io.IOException
   * @exception java.lang.NullPointerException
   * @exception java.lang.IndexOutOfBoundsException
   * @see com.selberix.classes.BinaryStream
   * @see com.selberix.objects.CacheInputStream#close()
   */
  public int read(byte[] b, int off, int len) throws java.io.IOException {

    if (b == null) throw new NullPointerException();
    else if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) throw new IndexOutOfBoundsException();
    else if (len == 0) return 0;

    byte[] br = read(len);

    len = br.length;
    if (len > 0 )
      System.arraycopy (br, 0, b, off, len);
    // No bytes means end of stream, reported as -1 as InputStream requires.
    if (len == 0)
      len = -1;

    return len;
  }
  /**
   * Read next byte from an instance of BinaryStream.
   * <br/>Method returns next byte from an BinaryStream.
   * See {@link InputStream#read() InputStream#read()} from more details.
   * @return the next byte as 0-255, or -1 at end of stream
   * @exception java.io.IOException
   * @see com.selberix.classes.BinaryStream
   */
  public int read () throws java.io.IOException {
    byte [] b = read(1);
    // Masked so a byte of 0xFF returns 255, not -1, which would read as end of stream.
    if (b.length == 1)
      return b[0] & 0xFF;
    else
      return - 1;
  }

  /**
   * Rewind the instance of BinaryStream to its beginning.
   * @exception com.selberix.objects.CacheException
   * @see com.selberix.classes.BinaryStream
   */
  public void rewind() throws CacheException {
    mStream._rewind();
    mCurPos = 0L;
  }

  public synchronized long tell() {
    return mCurPos;
  }

  public boolean markSupported() {
    return true;
  }

  /**
   * readlimit is ignored, because any earlier position can be reached again by rewinding.
   */
  public synchronized void mark(int readlimit) {
    mMark = mCurPos;
  }

  public synchronized void reset() throws IOException {
    seek(mMark);
  }

  /**
   * The stream is only read forward, so going back rewinds and skips from 0. Example: at position
   * 100, seek(40) rewinds and then skips 40.
   */
  public synchronized void seek(long pos) throws IOException {
    if (pos > mCurPos) {
      skip(pos - mCurPos);
    } else if (pos < mCurPos) {
      try {
        rewind();
      } catch (CacheException x) {
        throw new CacheIOException(x);
      }
      skip(pos);
    }

  }

  public long skip(long n) throws IOException {
    long l = 0L;
    while (n > 0) {
      int r = (int) (n > MAX_READ_LEN ? MAX_READ_LEN : n);
      int rr = read(r).length;
      l += rr;
      n -= rr;
      // A short read means end of stream, so the loop stops instead of retrying.
      if (rr < r) {
        break;
      }
    }
    return l;
  }

  public synchronized byte[] read(int len) throws IOException {
    try {
      // The holder carries the requested length in and the length actually read out.
      IntegerHolder lh = new IntegerHolder(new Integer(len));
      byte[] br = mStream._read(lh);
      len = lh.value;
      if (len <= 0) return new byte [0];
      mCurPos += len;
      // A one-byte read that returns an empty array is taken as a single zero byte.
      if (len == 1 && br.length == 0) {
        br = new byte[1];
        br[0] = 0;
      }
      if (len != br.length) {
        throw new IOException("Inconsistent data reading  Cache Stream: " + len + "/" + br.length);
      }
      return br;
    } catch (CacheException x) {
      throw new CacheIOException(x);
    }
  }

  /**
   * Get size of data remaining from the current position in BinaryStream.
   * @return integer - size of available data
   * @exception java.io.IOException
   * @see com.selberix.classes.BinaryStream
   */
  public int available() throws java.io.IOException {
    try {
      int size = mStream._sizeGet();
      return (int) (size - mCurPos);
    } catch (CacheException x) {
      throw new CacheIOException(x);
    }
  }

  /**
   * Rewinds the underlying BinaryStream instead of closing it.
   *
   * @exception java.io.IOException
   * @see com.selberix.classes.BinaryStream
   */
  public void close() throws java.io.IOException {
    // Rewinds rather than releasing the stream, so it can be read again from 0 after close.
    try {
      rewind();
    } catch (CacheException x) {
      throw new IOException(x.toString());
    }
  }

}
