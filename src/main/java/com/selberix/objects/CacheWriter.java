package com.selberix.objects;

import com.selberix.classes.CharacterStream;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Writes to a server character stream. Each write is sent at once.
 */
@Deprecated
public class CacheWriter extends Writer implements Serializable {

  private CharacterStream mStream;

  public CacheWriter(CharacterStream stream) {
    mStream = stream;
  }

  public void write(char[] b, int off, int len) throws IOException {
    try {
      mStream._write(new String(b, off, len));
    } catch (CacheException x) {
      throw new CacheIOException(x);
    }
  }

  /**
   * Goes back to the start, so the next write replaces the stream's content.
   */
  public void rewind() throws CacheException {
    mStream._rewind();
  }

  public void flush() throws IOException {
  }

  public void close() throws IOException {
  }
}
