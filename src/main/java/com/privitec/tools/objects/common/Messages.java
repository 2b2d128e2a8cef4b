package com.privitec.tools.objects.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings of the schema tools, read from messages.properties beside this class.
 */
public final class Messages {
	private static final String BUNDLE_NAME = "com.privitec.tools.objects.common.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * A key missing from the bundle gives the key between exclamation marks.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
