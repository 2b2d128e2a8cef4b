/*
 * Lets a subclass fill its own bean properties from a Properties object by reflection. Each public
 * one-argument setX method is matched to a property name, the string value is converted to the
 * parameter type and the setter is invoked; only the entries applied are returned.
 */
package com.privitec;

import com.selberix.cache.ClassAnalizer;

import java.lang.reflect.Method;
import java.util.Properties;

@Deprecated 
public abstract class Autoloadable {
	private boolean mLoaded = false;

	public Properties load(Properties properties) throws Exception {
		Class myClass = this.getClass();
		Method methods[] = myClass.getMethods();
		Properties result = new Properties();

		// getMethods also returns inherited public methods, so setLoaded is a candidate too,
		// though mLoaded is set to true at the end anyway.
		for (Method m : methods) {
			String mname = m.getName();
			if (!mname.startsWith("set")
					|| !(m.getParameterTypes().length == 1)) {
				continue;
			}
			String name = ClassAnalizer.methodName2PropertyName(mname);
			String svalue = properties.getProperty(name);
			if (svalue != null) {
				Class type = m.getParameterTypes()[0];
				Object value;
				// Only String, Class (through Class.forName), int and boolean are converted;
				// setters of other types are skipped. A malformed int throws NumberFormatException
				// and leaves mLoaded unchanged, while any text other than "true" in any case
				// becomes false.
				if (String.class.equals(type)) {
					value = svalue;
				} else if (Class.class.equals(type)) {
					value = Class.forName(svalue);
				} else if (int.class.equals(type)) {
					value = Integer.parseInt(svalue);
				} else if (boolean.class.equals(type)) {
					value = Boolean.parseBoolean(svalue);
				} else {
					continue;
				}
				m.invoke(this, value);
				result.setProperty(name, svalue);
			}
		}
		mLoaded = true;
		return result;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void setLoaded(boolean loaded) {
		mLoaded = loaded;
	}

}
