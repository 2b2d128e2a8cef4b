package com.selberix.objects;

import java.util.EventListener;

/** A receiver of Cache Server messages */
@Deprecated
public interface MessageListener extends java.util.EventListener {
	/**
	 * Receives the text of a message from the Cache server.
	 */
	void messageReceived(String message);
}
