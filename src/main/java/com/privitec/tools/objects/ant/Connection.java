/*
 * Holds the settings of a <connection> Ant element: namespace, host, port, user, password and log
 * file, each starting from a default. Every setter throws Ant's too-many-attributes error once the
 * element is a reference. setRefid copies all six fields from the referenced Connection before
 * registering the reference, so the getters on a referencing element return the target's values.
 * getRef and clone resolve the reference and run a circular-reference check first if it has not
 * already been done.
 */
package com.privitec.tools.objects.ant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * This class is responsible for the <connection> nested XML element.
 * <br>
 */
public class Connection extends DataType {
	
	/**
	 * Defaults used when the element leaves out an attribute; the port is kept as a string and
	 * never parsed here.
	 */
	private String namespace ="USER";
	private String host = "localhost";
	private String port = "1972";
	private String user = "_SYSTEM";
	private String password = "";
	private String logfile = "";

	/**
	 * Constructor for defining a connection xml element.
	 */
	public Connection() {

	}
	
	/**
	 * Set namespace
	 */
	public void setNamespace(String namespace) {
        // An element that already carries a refid takes its values from the target, so setting one
        // of its own attributes is rejected.
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.namespace = namespace;
	}
	
	/**
	 * Get namespace
	 */
	public String getNamespace() {
		return namespace;
	}
	
	/**
	 * Get host
	 */
	public String getHost() {
		return host;
	}
	
	/**
	 * Set host
	 */
	public void setHost(String host) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.host = host;
	}

	/**
	 * Get port
	 */
	public String getPort() {
		return port;
	}
	
	/**
	 * Set port
	 */
	public void setPort(String port) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.port = port;
	}

	/**
	 * Get user
	 */
	public String getUser() {
		return user;
	}
	
	/**
	 * Set user
	 */
	public void setUser(String user) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.user = user;
	}

	/**
	 * Get password
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Set password
	 */
	public void setPassword(String password) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.password = password;
	}

	/**
	 * Get logfile
	 */
	public String getLogfile() {
		return logfile;
	}
	
	/**
	 * Set logfile
	 */
	public void setLogfile(String logfile) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		this.logfile = logfile;
	}

	
	/**
	 * Looks up the name this exact class is registered under in the project's data type
	 * definitions. With no project or no match it falls back to the simple class name, e.g.
	 * "com.privitec.tools.objects.ant.Connection" gives "Connection". Only getRef's error message
	 * uses it.
	 */
	protected String getDataTypeName() {
		Project p = getProject();
		if (p != null) {
			Hashtable typedefs = p.getDataTypeDefinitions();
			for (Enumeration e = typedefs.keys();
				e.hasMoreElements();) {
				String typeName = (String) e.nextElement();
				Class typeClass = (Class) typedefs.get(typeName);
				if (typeClass == this.getClass()) {
					return typeName;
				}
			}
		}
		//If not found name is class name
		String classname = this.getClass().getName();
		return classname.substring(classname.lastIndexOf('.') + 1);
	}
	
	protected Connection getRef(Project p) {
		if (!isChecked()) {
			Stack stk = new Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		// The resolved object must be this class or a subclass; any other type stops the build
		// with a message naming the refid.
		Object o = getRefid().getReferencedObject(p);
		if (!(this.getClass().isAssignableFrom(o.getClass()))) {
			throw new BuildException(
				getRefid().getRefId() + " doesn\'t denote a " + getDataTypeName());
		} else {
			return (Connection) o;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A referencing element is cloned by cloning its target, so the copy holds the referenced
		// values.
		if (isReference()) {
			return getRef(getProject()).clone();
		} else {
			return super.clone();
		}
	}

	/**
	 * Copy the attributes of the referenced connection.
	 */
	@Override
	public void setRefid(Reference r) throws BuildException {
		// An instanceof test also fails when the same class was loaded by a different class
		// loader, which is why the error message asks about loaderref.
		Object o = r.getReferencedObject(getProject());
		if (o instanceof Connection) {
			Connection cn = (Connection) o;
			namespace = cn.namespace;
			host = cn.host;
			port = cn.port;
			user = cn.user;
			password = cn.password;
			logfile = cn.logfile;
			super.setRefid(r);
		} else {
			throw new BuildException("not instanceof Connection" + 
					": have you used loaderref so " +
					"that typedefs and taskdefs are all using " +
					"the same class loader?");
		}
		
	}

}
