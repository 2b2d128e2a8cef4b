/*
 * Converts POJOs to and from XML using Writer and Reader objects opened on the manager's full
 * database. A POJO that is not already Persistent is first turned into a database object before it
 * is written. On a light connection it is saved and reopened by id; otherwise it is attached. A
 * document with several objects needs this order: startXMLDocument, then any number of
 * addToXMLDocument calls, then closeXMLDocument, passing the returned Writer between them. Reading
 * runs inside an implicit transaction, and subclasses of the target class are found through the
 * class dictionary so their elements are recognized as well.
 */
package com.privitec.runtime;

import com.selberix.classes.CacheRootObject;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.classes.XML.Reader;
import com.selberix.classes.XML.Writer;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.Utilities;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CachePOJOUtilities implements Utilities
{
    private CacheObjectManager mManager;

    public CachePOJOUtilities(CacheObjectManager manager)
    {
        this.mManager = manager;
    }

    public String serializeToXML(Object pojo) throws Exception
    {
        return serializeToXML(pojo, null, null, null);
    }

    public String serializeToXML(Object pojo, String charset, String namespace) throws Exception
    {
        return serializeToXML(pojo, charset, namespace, null);
    }

    public String serializeToXML(Object pojo, String charset, String namespace, String classname) throws Exception
    {
        Persistent p = getRunnableObject(pojo);

        Writer writer = null;
        try
        {
        writer = new Writer(getFullDatabase());

        if (charset != null)
        {
            writer.setCharset(charset);
        }

        if (namespace != null)
        {
            writer.setDefaultNamespace(namespace);
        }

        // Unlike startXMLDocument, output for a single object omits the XML declaration.
        writer.setNoXMLDeclaration(java.lang.Boolean.TRUE);
        writer.OutputToString();
        writer.RootObject(p, null, null, classname, null);
        String xml = writer.GetXMLString(new StatusCodeHolder(null));
        return xml;
        } finally
        {
        // On a light connection, getRunnableObject opened a fresh object by id, so it is released
        // here. A Persistent passed in is left to its caller.
        if (amIUseLightConnection() && !(pojo instanceof Persistent))
        {
            p.release();
        }
        if (writer != null) writer.release();
        }
    }

    public Object startXMLDocument(String rootTag, String charset, String namespace) throws Exception
    {
        Writer writer = new Writer(getFullDatabase());

        if (charset != null)
        {
            writer.setCharset(charset);
        }

        if (namespace != null)
        {
            writer.setDefaultNamespace(namespace);
        }

        writer.OutputToString();
        writer.StartDocument();
        writer.RootElement(rootTag, null);
        // The Writer is returned as an opaque handle. The caller owns it until closeXMLDocument,
        // which ends the root element and the document and then releases it.
        return writer;
    }

    public void addToXMLDocument(Object xmlDocument, Object pojo) throws Exception
    {
        // Only a handle from startXMLDocument passes this check. Any other object, including null,
        // fails instanceof and is rejected.
        if (!(xmlDocument instanceof Writer))
        {
            throw new IllegalArgumentException("XML Document was not created by this ObjectManager." +
                    "  It must be cxreated by startXMLDocument method.");
        }
        Writer writer = (Writer) xmlDocument;
        Persistent p = getRunnableObject(pojo);
        try
        {
        writer.Object(p, null, null, null);
        } finally
        {
        if (amIUseLightConnection() && !(pojo instanceof Persistent))
        {
            p.release();
        }
        }
    }

    public String closeXMLDocument(Object xmlDocument) throws Exception
    {
        if (!(xmlDocument instanceof Writer))
        {
            throw new IllegalArgumentException("XML Document was not created by this ObjectManager." +
                    "  It must be cxreated by startXMLDocument method.");
        }
        Writer writer = (Writer) xmlDocument;
        try
        {
        writer.EndRootElement();
        writer.EndDocument();

        String xml = writer.GetXMLString(new StatusCodeHolder(null));
        return xml;
        } finally
        {
        writer.release();
        }

    }


    public Object readFromXML(Class aClass, String xml) throws Exception
    {
        // The commit and the null-result check both sit inside the try. A failed commit or a
        // document with no matching instances therefore also goes through the rollback below
        // before the exception is rethrown.
        mManager.startImplicitTransaction();
        Exception x;
        try
        {

            Object ret = doReadFromXML(aClass, xml);
            if (ret == null)
            {
                throw new IllegalArgumentException("Given string contains no instances fo class " + aClass.getName());
            }
            x = null;
            if (mManager.isInImplicitTransaction())
            {
                mManager.commit();
            }
            return ret;
        } catch (Exception x1)
        {
            x = x1;
        }

        //reading failed: roll back the implicit transaction, if any
        if (mManager.isInImplicitTransaction())
        {
            try
            {
                mManager.rollback();
            } catch (Exception e)
            {
                // If the rollback itself fails, the original reading failure is printed as the
                // cause and the rollback exception is the one thrown.
                System.err.println("Transaction rollback failed.");
                System.err.println("Rollback cause:");
                x.printStackTrace(System.err);
                throw e;
            }

        }

        throw x;


    }

    private Object doReadFromXML(Class aClass, String xml) throws Exception
    {
        CacheClass cacheClass = findImplementation(aClass);

        Reader reader = new Reader(getFullDatabase());
        try
        {
        String className = cacheClass.getName();

        int dot = className.lastIndexOf('.');

        // Elements are matched by the unqualified name. For "pkg.Person", the text after the last
        // dot, "Person", is correlated to the full name. A name with no dot is used whole.
        String shortName = dot < 0 ? className : className.substring(dot + 1);

        reader.OpenString(xml, null);
        reader.Correlate(shortName, className);

        String[] subClasses = findSubClasses(className);
        for (int i = 0; i < subClasses.length; i++)
        {
            className = subClasses[i];

            dot = className.lastIndexOf('.');

            shortName = dot < 0 ? className : className.substring(dot + 1);

            reader.Correlate(shortName, className);

        }


        ObjectHandleHolder holder = new ObjectHandleHolder(null);
        int count = 0;
        final StatusCodeHolder sch = new StatusCodeHolder(null);
        Object ret, result = null;
        int code;
        CacheRootObject object;
        while (true)
        {
            code = reader.Next(holder, sch);
            getFullDatabase().parseStatus(sch.value);
            // The status is passed to parseStatus before the code is tested. A code of zero or
            // less ends the loop.
            if (code <= 0)
            {
                break;
            }

            // No instances gives null and one gives the object itself. When a second instance
            // arrives, the first is wrapped into an ArrayList that then collects the rest.
            if (count == 1)
            {
                ArrayList l = new ArrayList();
                l.add(result);
                result = l;
            }

            object = (CacheRootObject) holder.value;
            // A caller asking for an ObjectHandle type gets the database object directly. Any
            // other class gets the result of detach, with allowProxy passed in.
            if (ObjectHandle.class.isAssignableFrom(aClass))
            {
                ret = object;
            } else
            {
                ret = object.detach(mManager.allowProxy());
            }

            if (count > 0)
            {
                ((ArrayList) result).add(ret);
            } else
            {
                result = ret;
            }
            count++;
        }
        return result;
        } finally
        {
            reader.release();
        }
    }

    public Map schemaStatus(Collection javaClassNames)
    {
        // A TreeMap keeps the result sorted by Java class name, and repeated names collapse into
        // one entry. An entry is null when no implementation name resolves, whether the lookup
        // threw or returned null; otherwise it is Integer 0.
        Map result = new TreeMap();
        Iterator it = javaClassNames.iterator();
        while (it.hasNext())
        {
            String javaClassName = (String) it.next();
            String cacheName = null;
            try
            {
                cacheName = mManager.findImplementationName(javaClassName);
            } catch (Exception e)
            {
                //Do Nothing - the name  is not found
            }

            if (cacheName == null)
            {
                result.put(javaClassName, null);
            } else
            {
                //not done yet;
                result.put(javaClassName, new Integer(0));
            }

        }

        return result;

    }


    public long getMemoryCacheSize(int mode)
    {
        return mManager.manager().getMemoryCacheSize(mode);
    }


    private Persistent getRunnableObject(Object pojo) throws Exception
    {
        final Persistent p;
        if (pojo instanceof Persistent)
        {
            p = (Persistent) pojo;
        } else
        {
            CacheClass cacheClass = findImplementation(pojo.getClass());
            Database db = getFullDatabase();
            // Reloads the class by name from the full database, so the object is opened through
            // that database's class definition.
            cacheClass = db.getCacheClass(cacheClass.getName());

            // On a light connection the POJO is saved and reopened from the returned id as a new
            // object, which is why the XML methods release it afterwards. Otherwise attachInternal
            // is asked for a deep attach.
            if (amIUseLightConnection())
            {
                Serializable id = mManager.save(pojo, true);
                p = (Persistent) cacheClass.openObject(new Id(id.toString()));
            } else
            {
                p = attachInternal(pojo, true);
            }
        }


        return p;
    }

    private Database getFullDatabase() throws Exception
    {
        return mManager.getFullDatabase();
    }

    private Persistent attachInternal(Object pojo, boolean deep) throws Exception
    {
        return mManager.attachInternal(pojo, deep, true);
    }

    private CacheClass findImplementation(Class inter_face) throws Exception
    {
        return mManager.findImplementation(inter_face);
    }

    private boolean amIUseLightConnection()
    {
        return mManager.amIUseLightConnection();
    }


    private String[] findSubClasses(String cacheClass) throws Exception
    {
        ArrayList l = new ArrayList();
        // Finds classes that list the given name among their supers, then recurses into each
        // match.
        String sql = "select id, super from %Dictionary.CompiledClass where super LIKE '%";
        Statement st = mManager.mDB.createStatement();
        ResultSet rs = null;
        try
        {
            rs = st.executeQuery(sql + cacheClass + "%'");
            while (rs.next())
            {
                String className = rs.getString(1);
                // LIKE '%name%' also matches supers that only contain the name, so the
                // comma-separated super list is split and must hold the exact name. Example: a
                // query for "pkg.A" also returns a class with super "pkg.AB"; that list does not
                // contain "pkg.A", so the class is skipped.
                if (!Arrays.asList(rs.getString(2).trim().split("\\s*,\\s*")).contains(cacheClass)) continue;
                l.add(className);
                // Recursion adds each match's own descendants right after it, giving a depth-first
                // list of subclasses at every depth.
                l.addAll(Arrays.asList(findSubClasses(className)));
            }
        } catch (SQLException e)
        {
            // Error code 99 is rethrown with a message asking for SELECT on the class dictionary.
            // Any other SQLException ends the search, and the names gathered so far are returned.
            if (e.getErrorCode() == 99)
            {
                throw new SQLException("Can not determine sublcasses of class " + cacheClass
                        + ". Insufficient privillege to query Class Dictionary. " +
                        "Please grant SELECT on %Dictionary.CompiledClass",
                        e.getSQLState(), e.getErrorCode());
            }
        } finally
        {
            if (rs != null) rs.close();
            st.close();
        }
        String[] ret = new String[l.size()];
        return (String[]) l.toArray(ret);
    }

}
