/*
 * Prints to standard output how a Java2DBMapping provider maps a Java class: its stored name,
 * table, key, access settings, projection, database ID, version ID and indices, then details for
 * each member. test reports the class-level facts first and returns early when the provider marks
 * the class transient. Otherwise it walks the declared fields, then the declared get/set methods
 * that have no field of the same name, and passes each member to dumpPropertyInfo. Index entries
 * go to dumpIndexInfo. The code only reads the provider's answers and prints them.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

public class ProviderTest {

    /**
     * Declared to throw Throwable, so any failure inside the provider reaches the caller
     * unchanged.
     */
    public static void test(Java2DBMapping provider, Class c) throws Throwable {
        System.out.println("Cache Name: " + provider.cacheClassNameFor(c));

        if (provider.isClassTransient(c)) {
            System.out.println("Class is marked as Transient");
            return;
        }

        if (provider.isSerial(c)) {
            System.out.println("This is a Serial/Embeddable Class.");
        }

        String tableName = provider.sqlTableNameFor(c);
        if (tableName != null) {
            System.out.println("Table Name: " + tableName);
        }

        String pk = provider.primaryKeyNameFor(c);
        if (pk != null) {
            System.out.println("Primary Key: " + pk);
        }

        System.out.print("AccessLevel: " + provider.getAccessLevel(c));
        System.out.println("    AccessType: " + provider.getAccessType(c));

        // Check for projections
        String projectionPackage =  provider.getJavaProjectionPackage(c);
        String projectionClass = provider.getJavaProjectionClassName(c);

        if (projectionPackage != null) {
            System.out.println("ProjectionPackage: " + projectionPackage);
        }

        if (projectionClass != null) {
            System.out.println("ProjectionClass: " + projectionClass);
        }

        // Check for databaseIDs
        String ID = provider.getDatabaseID(c);
        if (ID != null) {
            System.out.print("ID: " + ID);
            System.out.println("  ID Type: " + provider.getDatabaseIDType(c));
        }

        String versionID = provider.getVersionID(c);
        if (versionID != null) {
            System.out.println("Version ID: " + versionID);
        }

        //  check for indices
        System.out.print("Indices:");
        // A null array prints " (none)". An empty array prints nothing here, so "Indices:" and
        // "Properties/Methods:" end up on the same output line.
        CacheIndexInfo[] indices = provider.allIndicesFor(c);

        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                dumpIndexInfo(provider, indices[i]);
            }
        } else {
            System.out.println(" (none)");
        }

        System.out.println("Properties/Methods:");

        Field[] f = c.getDeclaredFields();

        for (int i = 0; i < f.length; i++) {
            dumpPropertyInfo(provider, f[i]);
        }

        // Check for getters/setters without a declared field
        Method[] methods = c.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            String methodName = methods[i].getName();

            // The length check keeps bare "get" and "set" out, because the substring below needs a
            // character at index 3.
            if ((methodName.startsWith("get") || methodName.startsWith("set")) && methodName.length() > 3) {
                try {
                    // check see if there is an corresponding field
                    String pName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4, methodName.length());
                    // getDeclaredField sees only fields declared on c itself, so an accessor for
                    // an inherited field counts as having no field. Each of getX and setX is
                    // dumped separately.
                    c.getDeclaredField(pName);
                } catch (NoSuchFieldException nsfe) {
                    // no field, so dump information
                    dumpPropertyInfo(provider, methods[i]);
                }
            }
        }
    }

    /**
     * Accepts a Field or a Method through Member, and labels the output by checking for Method.
     */
    private static void dumpPropertyInfo(Java2DBPropertyMapping provider, Member f) {
        boolean isMethod = f instanceof Method;
        if (isMethod) {
            System.out.println("\tMethod: " + f.getName());
        } else {
            System.out.println("\tProperty: " + f.getName());
        }

        // Starts as true, so a provider that is not an AnnotationProvider always gets the full
        // dump.
        boolean pAnno = true;
        if (provider instanceof AnnotationProvider) {
            pAnno = ((AnnotationProvider)provider).isPropertyAnnotated(f);
        }

        if (!pAnno) {
            System.out.println("\tNo annotations found.");
            System.out.println();
            return;
        }

        // A transient member stops before its name and type are printed, and unlike the
        // no-annotation branch no blank separator line follows.
        if (provider.isMemberTransient(f)) {
            System.out.println("Class is marked as Transient");
            return;
        }

        if (provider.isFetchTypeEager(f)) {
            System.out.println("Fetch Type: Eager.");
        }

        System.out.println("\tField Name: " + provider.cacheFieldNameFor(f));

        String ft = provider.cacheFieldTypeFor(f);
        if (ft != null) {
            System.out.println("\tField Type: " + ft);
        }

        // Check for special properties, streams, lists, etc.
        System.out.println("\tProperty Kind: " + provider.getPropertyKind(f));

        // Check for relationships
        CacheRelationshipInfo r = provider.relationshipFor(f);
        if (r != null) {
            System.out.print("\tRelationship: ");
            // pointsToManyOrChildren set prints ONE_TO_MANY. Any other relationship is reported as
            // MANY_TO_ONE.
            if (r.pointsToManyOrChildren)
                System.out.println("(ONE_TO_MANY)");
            else
                System.out.println("(MANY_TO_ONE)");

            if (r.parentChild) {
                System.out.println("\t\t This is a parent-child relationship");
            }

            System.out.println("\t\tInverse : "
                    + r.inverseClass);

            System.out.println("\t\tInverse Field: "
                    + r.inverseField);
        }

        System.out.println();
    }

    /**
     * Prints each index as a block framed by blank lines, using only the index's own accessors.
     */
    private static void dumpIndexInfo(Java2DBPropertyMapping provider,
                                      CacheIndexInfo i) throws Exception {
        System.out.println();
        System.out.println("\tName : " + i.getName());
        System.out.println("\tSQLName : " + i.getSQLName());
        System.out.println("\tProperty Names : " + i.getProperties());
        System.out.println("\tisPrimaryKey : " + i.isPrimaryKey());
        System.out.println("\tisUnique : " + i.isUnique());
        System.out.println();
    }

}
