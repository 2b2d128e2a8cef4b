package com.selberix.objects;

import com.selberix.classes.CharacterStream;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * Reads a server character stream. Text is fetched in chunks of at most MAX_READ_LEN characters.
 */
@Deprecated
public class CacheReader extends Reader implements Serializable {

  private static final int MAX_READ_LEN = 32000;

  private CharacterStream mStream;

  /**
   * Text fetched from the server but not yet returned, e.g. by ready().
   */
  private String mPending = "";

  public CacheReader(CharacterStream stream) {
    mStream = stream;
  }

  /**
   * Reads up to len characters from the server stream.
   * @return the text read, "" at the end of the stream
   */
  public synchronized String read(int len) throws IOException {
    try {
      IntegerHolder lh = new IntegerHolder(new Integer(len));
      String s = mStream._read(lh);
      return (s == null || lh.value == null || lh.value.intValue() <= 0) ? "" : s;
    } catch (CacheException x) {
      throw new CacheIOException(x);
    }
  }

  public synchronized int read(char[] b, int off, int len) throws IOException {
    if (len == 0)
      return 0;
    String s = (mPending.length() > 0) ? mPending : read(Math.min(len, MAX_READ_LEN));
    if (s.length() == 0)
      return -1;
    int n = Math.min(len, s.length());
    s.getChars(0, n, b, off);
    mPending = s.substring(n);
    return n;
  }

  /**
   * True while text remains; it fetches the next chunk when none is pending.
   */
  public synchronized boolean ready() throws IOException {
    if (mPending.length() == 0)
      mPending = read(MAX_READ_LEN);
    return mPending.length() > 0;
  }

  public synchronized void rewind() throws CacheException {
    mStream._rewind();
    mPending = "";
  }

  /**
   * Rewinds the underlying stream instead of closing it, as CacheInputStream does.
   */
  public void close() throws IOException {
    try {
      rewind();
    } catch (CacheException x) {
      throw new CacheIOException(x);
    }
  }
}
