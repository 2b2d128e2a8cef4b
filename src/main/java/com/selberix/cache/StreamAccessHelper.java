package com.selberix.cache;

import com.selberix.cache.metadata.AbstractCacheField;
import com.selberix.classes.BinaryStream;
import com.selberix.classes.CharacterStream;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.SystemError;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

public class StreamAccessHelper {
    
    public static final int CHAR_STREAM_BUFFER_LEN = 8*1024;
    //Reusing buffers, not allocating/deallocating every time:
    public static final char[] CHAR_STREAM_BUFFER = new char[CHAR_STREAM_BUFFER_LEN];
    public static final int BYTE_STREAM_BUFFER_LEN = 8*1024;
    public static final byte[] BYTE_STREAM_BUFFER = new byte[BYTE_STREAM_BUFFER_LEN];

    public static void setStreamValue(AbstractCacheField field, Object value, CacheObject cobj) throws CacheException{
        try {
            if (value == null)
                return;
      if(value instanceof Reader) {
        setReader(field, cobj, (Reader) value);
      } else if(value instanceof InputStream) {
        setBStream(field, cobj, (InputStream) value);
      } else if(value instanceof String) {
        CacheWriter w = (CacheWriter) field.getWriter(cobj);
        w.rewind();
        w.write((String) value);
      } else if(value instanceof byte[]) {
        CacheOutputStream stream = (CacheOutputStream) field.getBStream(cobj);
        stream.rewind();
        stream.write((byte[]) value);
      } else if(value instanceof char[]) {
        CacheWriter w = (CacheWriter) field.getWriter(cobj);
        w.rewind();
        w.write((char[]) value);
      } else if (value instanceof Serializable){
          final CacheOutputStream out = (CacheOutputStream) field.getBStream(cobj);
          out.rewind();
          ObjectOutputStream os = new ObjectOutputStream(out);
          os.writeObject(value);
          os.flush();
          os.close();
      } else {
        throw new CacheException("Do not know how to write to stream instance of " + value.getClass().getName());
      }
    } catch (IOException e) {
      throw new CacheException(e, "Failed to read/write property " + field.getDeclaringCacheClass().getName() + "." + field.getName());
    }
  }

  private static void setReader(AbstractCacheField field, CacheObject cobj, Reader reader) throws CacheException, IOException {
    Writer writer = field.getWriter(cobj);
    ((CacheWriter) writer).rewind();
    while (true) {
      char[] buf = new char[CHAR_STREAM_BUFFER_LEN];
      int len = reader.read(buf);
      if (len < 0) break;
      writer.write(buf, 0, len);
    }
  }

  private static void setBStream(AbstractCacheField field, CacheObject cobj, InputStream in) throws CacheException, IOException {
    OutputStream out = field.getBStream(cobj);
    ((CacheOutputStream) out).rewind();
    int buflen = BYTE_STREAM_BUFFER_LEN;
    byte[] b = new byte[buflen];
    while (true) {
      int read = in.read(b);
      if (read < 0) break;
      out.write(b, 0, read);
    }
  }

  /**
   * Main method to read stream to another stream or another typed object
   * <p/>
   * It is from Java world to Cach World.
   *
   * @param in  Stream to be read from (or its wrapper)
   * @param out Another stream to be writen to or the class of resulting data.
   * @return the returned object
   */
  public static Object copyStream(Object in, Object out) throws CacheException, IOException, ClassNotFoundException {
    if (in instanceof CharacterStream) {
      in = new CacheReader((CharacterStream) in);
    } else if (in instanceof BinaryStream) {
      in = new CacheInputStream((BinaryStream) in);
    }
    if (in instanceof InputStream) {
      if (out instanceof OutputStream) {
        readStreamToAnotherStream((InputStream) in, (OutputStream) out);
        return null;
      } else if (out instanceof Class) {
        Class type = (Class) out;
        InputStream inStream = (InputStream) in;
        if (type.isAssignableFrom(byte[].class)) {
          byte[] b = readStreamToByteArray(inStream);
          return b;
        } else if (type.isAssignableFrom(String.class)) {
          byte[] b = readStreamToByteArray(inStream);
          return new String(b);
        } else {
          ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(inStream));
          try {
            return is.readObject();
          } finally {
            is.close();
          }
        }
      } else {
        throw new SystemError("Unknown type: " + out.getClass().getName());
      }
    } else if (in instanceof Reader) {
      if (out instanceof Writer) {
        readStreamToAnotherStream((Reader) in, (Writer) out);
        return null;
      } else if (out instanceof Class) {
        Class type = (Class) out;
        final String str = readStreamToCharArray((Reader) in);
        if (type.isAssignableFrom(byte[].class)) {
          return str.getBytes();
        } else if (type.isAssignableFrom(char[].class)) {
          return str.toCharArray();
        } else if (type.isAssignableFrom(String.class)) {
          return str;
        } else {
          throw new CacheException("Do not know how to set stream.");
        }
      } else {
        throw new SystemError("Unknown type: " + out.getClass().getName());
      }
    } else {
      throw new SystemError("Unknown type: " + in.getClass().getName());
    }
  }

  /**
   * Read inp stream into a byte array
   *
   * @param in Input stream
   * @return the byte array read
   * @throws com.selberix.objects.CacheException
   *          on error
   */
  public static byte[] readStreamToByteArray(InputStream in) throws CacheException {
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      byte[] buf = new byte[BYTE_STREAM_BUFFER_LEN];
      int read;
      while ((read = in.read(buf)) >= 0) {
        bout.write(buf, 0, read);
      }
      byte[] b = bout.toByteArray();
      if (in instanceof CacheInputStream) //Free cache resources to avoid clog
        in.close();
      return b;
    } catch (IOException e) {
      throw new CacheException(e, "Failed to read stream.");
    }
  }

  /**
   * Read reader to String.
   *
   * @param in reader to read
   * @return String read from reader;
   */
  public static String readStreamToCharArray(Reader in) throws CacheException {
    try {
      //First of all we expect that input stream may not have available() value:
      StringBuffer sb = new StringBuffer();
      int buflen = CHAR_STREAM_BUFFER_LEN;
      char[] cbuf = new char[buflen];
      while (true) {
        int len = in.read(cbuf);
        if (len < 0)
          break;
        sb.append(cbuf, 0, len);
      }
      if (in instanceof CacheReader) //Free cache resources to avoid clog
        in.close();
      return sb.toString();
    } catch (IOException e) {
      throw new CacheException(e, "Failed to read stream.");
    }
  }

  /**
   * Read InputStream to OutputStream
   *
   * @param in  input stream to read
   * @param out output to write to
   */
  public static void readStreamToAnotherStream(InputStream in, OutputStream out) throws CacheException {
    try {
      //First of all we expect that input stream may not have available() value:
      int read;
      while (true) {
        synchronized (BYTE_STREAM_BUFFER) {
          read = in.read(BYTE_STREAM_BUFFER);
          if (read < 0)
            break;
          out.write(BYTE_STREAM_BUFFER, 0, read);
        }
      }
    } catch (IOException e) {
      throw new CacheException(e, "Failed to read stream.");
    }
  }

  /**
   * Read Reader to Writer
   *
   * @param in  input reader to read
   * @param out Writer to store to.
   */
  public static void readStreamToAnotherStream(Reader in, Writer out) throws CacheException {
    try {
      //First of all we expect that input stream may not have available() value:
      int len;
      while (true) {
        synchronized (CHAR_STREAM_BUFFER) {
          len = in.read(CHAR_STREAM_BUFFER);
          if (len < 0)
            break;
          out.write(CHAR_STREAM_BUFFER, 0, len);
        }
      }
    } catch (IOException e) {
      throw new CacheException(e, "Failed to read stream.");
    }
  }


}
