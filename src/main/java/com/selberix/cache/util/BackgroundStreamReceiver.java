/*
 * Pumps characters from an input stream on its own thread, optionally collecting them into a
 * string and copying each one to an output stream. The caller starts the thread, polls isDone,
 * then calls checkException to rethrow any error from the copy loop and getResult to read what was
 * collected.
 */
package com.selberix.cache.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class BackgroundStreamReceiver
		extends Thread
{
	private volatile OutputStream mOut;
    private StringBuffer mBuf;
    private volatile BufferedReader mIr;
    private volatile Exception mEx = null;

    /**
     * Set only after the loop ends, by end of stream or by an exception; volatile so a polling
     * thread sees the change.
     */
    volatile boolean done = false;

    public
    BackgroundStreamReceiver(InputStream is, OutputStream os, String name, int prority, boolean noresult)
    {
        super(name);
		setPriority(prority);
        mIr = new BufferedReader(new InputStreamReader(is));
        // With noresult true mBuf stays null, so nothing is collected and getResult must not be
        // called.
        if (!noresult) mBuf = new StringBuffer();
        mOut = os;
    }

    public String
    getResult()
    {
        return mBuf.toString();
    }

    public void
    run()
    {
        try
        {
            while(true)
            {
                if (!mIr.ready())
                	yield();
                int c = mIr.read();
                if (c < 0) 
                {
                	if (mOut != null) mOut.flush();
                	break;
                }

                if (mBuf != null) mBuf.append((char) c);
                if (mOut != null)
                {
				    mOut.write(c);
					// Flushing on each newline forwards output line by line; whatever remains is
					// flushed when the stream ends.
					if (c == '\n')
					    mOut.flush();
                }
            }
        }
        catch (Exception x)
        {
        	mEx=x;
        }
        done = true;
    }

    public boolean
    isDone()
    { return done; }



    public void
    checkException() throws Exception
    {
      if (mEx != null)
        throw mEx;
    }
}
