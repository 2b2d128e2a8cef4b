/*
 * Base Ant task that loads each class named in a nested classes element and hands it to a subclass
 * along with a database ObjectManager. execute builds a jdbc:Cache URL from the connection
 * element, opens the ObjectManager, picks a class loader from the given classpath or the thread's
 * context loader, then calls performOneAction once per class in list order and postAction once at
 * the end. addConnection and addConfiguredClasses, filled by Ant from nested elements, must run
 * before execute. Any exception raised inside the main try block reaches Ant as a BuildException.
 */
package com.privitec.tools.objects;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;
import com.privitec.tools.objects.ant.ClassesDataType;
import com.privitec.tools.objects.ant.Connection;
import com.privitec.tools.objects.ant.NamedEntity;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

public abstract class ClassIterationTask
    extends Task
{
    private Connection mConnection;
    protected ClassesDataType mClasses;

    public Path getClasspath()
    {
        return mClasses.getClasspath();
    }

    public ArrayList getClasses()
    {
        return mClasses.getClasses();
    }

    public void execute() throws BuildException {
        if (mClasses == null) {
                throw new BuildException("fatal error no classes element");
        }
        String url = "jdbc:Cache://" + mConnection.getHost() + ":" + mConnection.getPort() + "/" + mConnection.getNamespace();

        try
        {
            ObjectManager objectManager = ApplicationContext.createObjectManager(url,
               mConnection.getUser(), mConnection.getPassword(), "full");
            ClassLoader loader;
            if(mClasses.getClasspath() != null)
            {
                String path[] = mClasses.getClasspath().list();
                URL[] urls = new URL[path.length];
                for(int i = 0; i < path.length; ++i) {
                        // Each classpath entry, directory or jar, becomes a file URL for the new
                        // loader.
                        urls[i] = (new File(path[i])).toURL();
                }
                loader = new URLClassLoader(urls);
            }
            else
                loader = Thread.currentThread().getContextClassLoader();

            if (mClasses.getClasses() != null) {
                Iterator it = mClasses.getClasses().iterator();
                while(it.hasNext())
                {
                    NamedEntity cls = (NamedEntity)(it.next());
                    String name = cls.getName();
                    // initialize is false, so static initializers do not run on loading; a missing
                    // class ends the loop, leaving earlier classes already processed.
                    Class aClass = Class.forName(name, false, loader);
                    performOneAction(objectManager, aClass, cls);
                }
                // Runs once after every class, and only when a class list was given.
                postAction(objectManager);
            } else
                System.out.println("In " + this.getClass().toString() + " no classes to process");

        } catch(Exception e) {
            throw new BuildException(e);
        }
    }

    /**
     * entity is the NamedEntity from the classes element for that class.
     */
    protected abstract void performOneAction (ObjectManager objectManager, Class aClass, Object entity) throws Exception;

    /**
     * Does nothing by default; subclasses override it for work after all classes.
     */
    protected void postAction(ObjectManager objectManager) throws Exception
    {
        
    }

    public void addConnection(Connection con)
    {
        mConnection = con;
    }



    public void addConfiguredClasses(ClassesDataType classes)
    {
       mClasses = classes;
    }
}
