package com.selberix.objects;

import com.selberix.classes.BinaryStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Writes to a server binary stream. Each write is sent at once.
 */
@Deprecated
public class CacheOutputStream extends OutputStream implements Serializable {

  private BinaryStream mStream;

  public CacheOutputStream(BinaryStream stream) throws CacheException {
    mStream = stream;
  }

  public void write(int b) throws IOException {
    write(new byte[] {(byte) b});
  }

  public void write(byte[] b, int off, int len) throws IOException {
    byte[] data = new byte[len];
    System.arraycopy(b, off, data, 0, len);
    write(data);
  }

  /**
   * Every write ends here, so a subclass that overrides this one method takes all writes.
   */
  public void write(byte[] b) throws IOException {
    try {
      mStream._write(b);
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
}
