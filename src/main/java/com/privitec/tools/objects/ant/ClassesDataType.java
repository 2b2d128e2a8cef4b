package com.privitec.tools.objects.ant;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

/**
 * This class is responsible for the <classes> nested XML element.
 * It is also responsible for the classpath and classpathref 
 * attributes of the <classes> Xml element.
 * <br>
 * For example:
 * <pre>
 * &lt;classes classpath="classes;lib/customclasses.jar" classpathref="pathid"&gt;
 * 		&lt;class name="com.test.A" /&gt;
 * &lt;/classes&gt;
 * </pre>
 * 
 *
 */
public class ClassesDataType extends DataType {
	/**
	 * Stays null until the first nested class, so getClasses returns null for an element without
	 * class children.
	 */
	protected ArrayList mClasses;
	private Path mPath;
	
	/**
	 * Constructor for defining a classes xml element.
	 */
	public ClassesDataType() {
    }
	
	/**
	 * Copy constructor
	 * @param classes Classes to copy
	 */
	protected ClassesDataType(ClassesDataType classes) {
		// The copy shares the same list and Path objects as the source, not copies of them.
		mClasses = classes.mClasses;
		mPath = classes.mPath;
		setProject(classes.getProject());
	}
	
	/**
	 * Add a nested class entry.
	 * @return A reference to the named entity child node.
	 */
	public NamedEntity createClass() {
        // An element that uses refid may not have nested children.
        if (isReference()) {
            throw noChildrenAllowed();
        }
		if (mClasses == null) {
			mClasses = new ArrayList();
		}
		NamedEntity className = new NamedEntity();
		mClasses.add(className);
		return className;		
	}
	
	/**
	 * Returns the classpath element. 
	 * @return Path or null if none.
	 */
	public Path getClasspath() {
		return mPath;
	}

	/**
	 * Return an array list of the nested classes
	 * @return Classes
	 */
	public ArrayList getClasses() {
		return mClasses; 
	}
	
	/**
	 * Set the classpath the classes are loaded from.
	 * @param path Classpath
	 */
	public void setClasspath(Path path) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		mPath = path;		
	}
	
	/**
	 * If a classpath "reference id" was specified. Just like build.xml
	 * from ant itself, reference to a <classpath> element in the build.xml file.
	 * @param pathref Ant path object referencing classes
	 */
	public void setClasspathref(Reference pathref) {
        if (isReference()) {
            throw tooManyAttributes();
        }
		// This replaces any classpath set earlier rather than appending to it. The referenced
		// object must be a Path, or the cast fails.
		mPath = (Path)pathref.getReferencedObject();
	}
	
	/**
	 * Add a nested classpath, appended to any classpath already set.
	 * @param path Path object
	 */
	public void addClasspath(Path path) {
        if (isReference()) {
            throw noChildrenAllowed();
        }
		// The first nested path is kept as is, and later ones are combined with it in a new Path
		// object, so a referenced Path is never changed.
		if (mPath == null) {
			mPath = path;
		} else {
			Path combined = new Path(getProject());
			combined.add(mPath);
			combined.add(path);
			mPath = combined;
		}
	}
	
	
	/**
	 * Return our ID 
	 */
	protected String getDataTypeName() {
		// Error messages use the name this class was typedef'd under, falling back to the simple
		// class name, e.g. "ClassesDataType".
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
    
    protected ClassesDataType getRef(Project p) {
        // The circular-reference check runs only while the element is not yet marked checked.
        if (!isChecked()) {
            Stack stk = new Stack();
            stk.push(this);
            dieOnCircularReference(stk, p);
        }

        Object o = getRefid().getReferencedObject(p);
        // The referenced object must be this class or a subclass of it.
        if (!(this.getClass().isAssignableFrom(o.getClass()))) {
            throw new BuildException(
                getRefid().getRefId() + " doesn\'t denote a " + getDataTypeName());
        } else {
            return (ClassesDataType) o;
        }
    }    

    @Override
    public Object clone() throws CloneNotSupportedException {
        if (isReference()) {
            return  getRef(getProject()).clone();
        } else {
            return super.clone();
        }
    }
    
    /**
     * Only makes sense if the object has no child content.
     */
    @Override
    public void setRefid(Reference r) throws BuildException {
        // refid is rejected once classes or a classpath have been set, because the referenced
        // content would replace them.
        if (mClasses != null || mPath != null) {
            throw noChildrenAllowed();
        }
        
        Object o = r.getReferencedObject(getProject());
        if (o instanceof ClassesDataType) {
        	ClassesDataType cl = (ClassesDataType) o;
        	// Copying the referenced fields lets getClasses and getClasspath work without
        	// resolving the reference again.
        	mClasses = cl.mClasses;
        	mPath = cl.mPath;
            super.setRefid(r);
        } else {
            // The same class loaded by a different class loader fails instanceof, hence the
            // loaderref hint.
            throw new BuildException("Instance of " + o.getClass().getName() + 
                    " is not instanceof ClassesDataType"
                    + ": have you used loaderref so that typedefs and taskdefs are all using the same class loader?");
        }
    }
    
}
