/*
 * Prints each received server message on its own line to a settable stream, which defaults to
 * standard output.
 */
package com.selberix.cache.jbind;

import com.selberix.objects.MessageListener;

import java.io.PrintStream;

class MessagePrinter implements MessageListener {
    private PrintStream mPS;
	public MessagePrinter(){
		mPS = System.out;
	}
	
    private void printString(String message) {
        mPS.println(message);
    }
    
    public void setStream(PrintStream stream){
        mPS = stream;
    }
    
    public void messageReceived(String message) {
        // A null stream silences messages.
        if (mPS != null) {
            this.printString(message);
        }
    }

}
