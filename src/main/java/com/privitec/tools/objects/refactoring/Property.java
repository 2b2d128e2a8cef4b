/*
 * Rewrites class dictionary definitions in place to rename a property, push it down into
 * subclasses, or pull it up into a superclass. Each public entry point builds a Property instance
 * that finds the property by name and clones it as the replacement definition. A do-method then
 * updates storage slots, indices and the inverse end of a relationship. Finally it removes the
 * original, attaches the clone and saves. Each operation returns a comma-separated list of the
 * class names it changed, and test compiles those classes and rebuilds their indices inside one
 * transaction.
 */
package com.privitec.tools.objects.refactoring;

import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.CompiledClass;
import com.selberix.classes.Dictionary.CompiledProperty;
import com.selberix.classes.Dictionary.IndexDefinition;
import com.selberix.classes.Dictionary.PropertyDefinition;
import com.selberix.classes.Dictionary.StorageDataDefinition;
import com.selberix.classes.Dictionary.StorageDataValueDefinition;
import com.selberix.classes.Dictionary.StorageDefinition;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Refactoring for a property.
 */
public class Property{

    private Database mDB;
    private ClassDefinition mCDef;
    /**
     * Key of the matched property inside mProperties, used later to remove the original definition
     * from the class.
     */
    private Object mpKey;
    private RelationshipObject mProperties;
    private PropertyDefinition mOldProp;
    private PropertyDefinition mNewProp;
    /**
     * One clone of the original per target class; pushDown to several subclasses fills one slot
     * per subclass, and mNewProp is always element 0.
     */
    private PropertyDefinition[] mNewProps;

    /**
     * Opens the class by name, then locates the property and makes cardinality clones of it.
     */
    private Property(Database db, String className, String propName,
                        int cardinality) throws CacheException {
        mDB = db;
        init(className, propName, cardinality);
    }

    /**
     * Works on an already opened class definition with a single clone; only pullVersionProperty
     * uses this.
     */
    private Property(ClassDefinition cdef,
                     String propName) throws CacheException {
        mCDef = cdef;
        mDB = mCDef.getDatabase();
        init(propName, 1);
    }

    /**
     * Rename a property.
     */
    public static String rename(Database db,
                                String className, String oldName,
                                String newName) throws CacheException {
        // Returns the renamed class plus, for a relationship, the class holding the inverse end.
        return new Property(db, className, oldName, 1).doRename(newName);
    }

    /**
     * Push a property down to one subclass.
     */
    public static String pushDown(Database db,
                                  String className, String subclassName,
                                  String propName) throws CacheException {
        return new Property(db, className, propName, 1)
            .doPush(new String[]{subclassName}, null);
    }

    /**
     * Push multiple properties down to multiple subclasses.
     * A property is pushed separately to each subclass.
     */
    public static String pushDown(Database db,
                                  String className, String[] subclassNames,
                                  String[] propNames) throws CacheException {
        // deps is threaded through the calls: the first doPush seeds it with the class and every
        // subclass, and later calls only append inverse classes.
        String deps = null;
        for(int i = 0; i < propNames.length; i++){
            // Cardinality equals the subclass count, so each subclass gets its own clone of the
            // property.
            deps = new Property(db, className, propNames[i], subclassNames.length)
                .doPush(subclassNames, deps);
        }
        return deps;
    }
    
    /**
     * Pull a property up from a subclass.
     */
    public static String pullUp(Database db,
                                String className, String superclassName,
                                String propName) throws CacheException {
        // Indices that use the property stay on the original class in this overload.
        return new Property(db, className, propName, 1)
            .doPull(superclassName, null, false, null, false);
    }

    /**
     * Pull a property up from a subclass.
     */
    public static String pullUp(Database db,
                                String className, String superclassName,
                                String propName, boolean pullUpIndices) throws CacheException {
        return new Property(db, className, propName, 1)
            .doPull(superclassName, null, false, null, pullUpIndices);
    }
    
    protected static String pullVersionProperty(ClassDefinition cdef,
                                                String superclassName,
                                                String propName) throws CacheException {
        // Passing true for versionProperty stops doPull from skipping the version property, which
        // the public pullUp methods leave in place.
        return new Property(cdef, propName).doPull(superclassName, null, true, null, false);
    }

    public static String pullUp(Database db,
                                String className, String superclassName,
                                String[] propNames) throws CacheException {
        return pullUp(db, className, superclassName, propNames, false);
    }

    public static String pullUp(Database db,
                                String className, String superclassName,
                                String[] propNames, boolean pullUpIndices) throws CacheException {
        String deps = null;
        for(int i = 0; i < propNames.length; i++){
            // The full propNames array is passed on so that an index can be moved when every
            // property it uses is among those being pulled.
            deps = new Property(db, className, propNames[i], 1)
                .doPull(superclassName, deps, false, propNames, pullUpIndices);
        }
        return deps;
    }
    
    private String doRename(String newName) throws CacheException {
        String dependencies = mCDef.getName();
        String oldName = mOldProp.getName();
        mNewProp.setName(newName);
        // Properties with a storage slot have that slot's value renamed; getPropertySlot first
        // copies an inherited slot into this class's storage if needed.
        if(hasStorageSlot(mOldProp)){
            StorageDefinition sdef = ClassRefactoring.findStorage(mCDef);
            StorageDataValueDefinition slot =
                getPropertySlot(sdef, oldName);
            slot.setValue(newName);
        }
        RelationshipObject indices = mCDef.getIndices();
        for(Iterator it = indices.iterator(); it.hasNext();){
            IndexDefinition index = (IndexDefinition) it.next();
            String props = index.getProperties();
            if(props == null) continue;
            // Only whole-name references are replaced, so renaming Name to FullName turns
            // "Name,Age" into "FullName,Age" and "Name.City" into "FullName.City", but leaves
            // "Name2" and "Addr.Name" alone; quoteReplacement keeps any $ or backslash in newName
            // literal.
            String newprops = props.replaceAll(propPattern(oldName),
                                               Matcher.quoteReplacement(newName));
            index.setProperties(newprops);
        }
        // The inverse end stores this property's name, so it must be renamed too, and its class is
        // added to the list to recompile.
        if(isRelationship(mOldProp)){
            String type = renameInverse(mOldProp, newName);
            dependencies += "," + type;
        }
        // The original entry is dropped and the renamed clone takes its place under the same class
        // before the single save.
        mProperties._removeAt(mpKey);
        mNewProp.setparent(mCDef);
        mCDef.save();
        return dependencies;
    }

    private String doPush(String[] subclass, String dependencies)
        throws CacheException {
        // Subclasses cannot carry the version property, so pushing it is refused before anything
        // changes.
        if(isVersionProperty())
            throw new UnsupportedOperationException
                ("Can not push version property to a subclass: " + mOldProp.getName());
        // Only the first call in a batch seeds the list; later calls reuse it unchanged.
        if(dependencies == null){
            dependencies = mCDef.getName();
            for(int i = 0; i < subclass.length; i++)
                dependencies += "," + subclass[i];
        }
        int nsub = subclass.length;
        ClassDefinition[] subDefs = new ClassDefinition[nsub];
        for(int i = 0; i < nsub; i++)
            subDefs[i] = (ClassDefinition)
                ClassDefinition.open(mDB, new Id(subclass[i]));
        pushDownIndices(subDefs);
        if(isRelationship(mOldProp)){
            // The inverse end can name only one type, so a relationship may be pushed into only
            // one subclass.
            if(nsub > 1)
                throw new IllegalArgumentException
                    ("Can not push relationship to multiple sunclasses.");
            // The inverse end is retyped to the subclass so that it still points at the class now
            // holding this property.
            String type = renameRelType(mOldProp, subclass[0]);
            dependencies += "," + type;
        }
        mProperties._removeAt(mpKey);
        // Each subclass receives its own clone and is saved before the original class.
        for(int i = 0; i < nsub; i++){
            mNewProps[i].setparent(subDefs[i]);
            mNewProps[i].save();
        }
        mCDef.save();
        return dependencies;
    }

    /**
     * Moves every index of the class that references the property into each target subclass,
     * matching by whole name as propPattern defines.
     */
    private void pushDownIndices(ClassDefinition[] subDefs)
        throws CacheException {
        String propName = mOldProp.getName();
        int nsub = subDefs.length;
        RelationshipObject indices = mCDef.getIndices();
        for(Iterator it = indices.iterator(); it.hasNext();){
            IndexDefinition index = (IndexDefinition) it.next();
            String props = index.getProperties();
            if(props == null || !Pattern.compile(propPattern(propName)).matcher(props).find())
                continue;
            for(int i = 0; i < nsub; i++){
                IndexDefinition subind = (IndexDefinition) index.constructClone();
                subind.setparent(subDefs[i]);
                // Suffixes keep the cloned index names distinct across subclasses: index NameIdx
                // pushed into pkg.Student and pkg.Teacher becomes NameIdxStudent and
                // NameIdxTeacher.
                if(nsub > 1){ // rename index
                    String name = subind.getName();
                    String suffix = subDefs[i].getName();
                    int dot = suffix.lastIndexOf('.');
                    if(dot >= 0)
                        suffix = suffix.substring(dot + 1);
                    name += suffix;
                    subind.setName(name);
                }
                subDefs[i].save();
            }
            // The index leaves the original class once every subclass has its copy.
            it.remove();
        }
    }

    /**
     * Moves to the superclass each index whose properties are all in the pulled set, which is just
     * this property when allProperties is null.
     */
    private void pullUpIndices(String[] allProperties, ClassDefinition supDef)
        throws CacheException {
        String propName = mOldProp.getName();
        Set allProps = new HashSet();
        if(allProperties == null)
            allProps.add(propName);
        else
            for(int i = 0; i < allProperties.length; i++)
                allProps.add(allProperties[i]);
        RelationshipObject indices = mCDef.getIndices();
        for(Iterator it = indices.iterator(); it.hasNext();){
            IndexDefinition index = (IndexDefinition) it.next();
            String props = index.getProperties();
            if(props == null || !canPullIndex(allProps, props))
                continue;
            IndexDefinition subind = (IndexDefinition) index.constructClone();
            subind.setparent(supDef);
            supDef.save();
            it.remove();
        }
    }

    private String doPull(String superclass, String dependencies,
                          boolean versionProperty, String[] allProperties,
                          boolean pullIndices) throws CacheException {
        // The version property stays put unless called through pullVersionProperty; the list is
        // returned unchanged, so a single pull of it returns null.
        if(!versionProperty && isVersionProperty())
            return dependencies;
        if(dependencies == null)
            dependencies = mCDef.getName() + "," + superclass;
        ClassDefinition supDef =
            (ClassDefinition)ClassDefinition.open(mDB, new Id(superclass));
        String propName = mOldProp.getName();
        // if multiple properties are pulled out, we have to
        // pull up all indices that use these properties
        if(pullIndices)
            pullUpIndices(allProperties, supDef);
        // If the superclass storage already has a slot for this name nothing moves; otherwise the
        // data node holding the slot is moved up.
        if(hasStorageSlot(mOldProp)){
            StorageDefinition sdef = ClassRefactoring.findStorage(supDef);
            StorageDataValueDefinition slot =
                findPropertySlot(sdef, propName, false);
            if(slot == null)
                moveStorageSlot(propName, sdef);
        }
        if(isRelationship(mOldProp)){
            // The inverse end is retyped to the superclass, which now owns this property.
            String type = renameRelType(mOldProp, superclass);
            dependencies += "," + type;
        }
        // The clone is saved under the superclass before the changed subclass is saved.
        mProperties._removeAt(mpKey);
        mNewProp.setparent(supDef);
        mNewProp.save();
        mCDef.save();
        return dependencies;
    }

    /**
     * Tokens are split on comma, space and tab and cut at the first dot: with pulled {Name, Age},
     * "Name,Age" gives true but "Name,Address.City" gives false, because Address is not pulled; an
     * index string with no tokens gives true.
     */
    public static boolean canPullIndex(Collection pulledProps,
                                       String indexProps){
        // check that this index uses only the pulled properties
        for(StringTokenizer st = new StringTokenizer(indexProps, ", \t", false);
            st.hasMoreTokens();){
            String prop = st.nextToken();
            int dot = prop.indexOf('.');
            if(dot > 0) prop = prop.substring(0, dot);
            if(!pulledProps.contains(prop))
                return false;
        }
        return true;
    }
    
    private static String propPattern(String name){
        // Pattern.quote makes the name literal; the lookarounds forbid a word character or % on
        // either side and a dot before it, while still allowing a dot after it.
        return "(?<![\\w%.])" + Pattern.quote(name) + "(?![\\w%])";
    }

    private boolean isVersionProperty() throws CacheException{
        // Compares against the version property name reported by the runtime class object of the
        // same class.
        CacheClass cls = mDB.getCacheClass(mCDef.getName());
        return mOldProp.getName().equals(cls.getVersionPropertyName());
    }
    
    private void init(String className, String oldName,
                      int cardinality) throws CacheException {
        mCDef = (ClassDefinition)
                ClassDefinition.open(mDB, new Id(className));
        init(oldName, cardinality);
    }

    /**
     * Scans the property collection linearly and stops at the first definition whose name matches.
     */
    private void init(String oldName,
                      int cardinality) throws CacheException {
        PropertyDefinition pdef = null;
        mpKey = null;
        mProperties = mCDef.getProperties();
        for(Iterator it = mProperties.entrySet().iterator();
            it.hasNext();){
            Map.Entry e = (Map.Entry) it.next();
            pdef = (PropertyDefinition) e.getValue();
            if(oldName.equals(pdef.getName())){
                mpKey = e.getKey();
                break;
            }
        }
        // pdef still holds the last entry examined when nothing matched, so mpKey is the only
        // reliable sign of success.
        if(mpKey == null)
            throw new IllegalArgumentException
                ("No property " + oldName + " in class " + mCDef.getName());
        mOldProp = pdef;
        mNewProps = new PropertyDefinition[cardinality];
        for(int i = 0; i < cardinality; i++)
            mNewProps[i] = (PropertyDefinition) pdef.constructClone();
        mNewProp = mNewProps[0];
    }

    private static boolean isRelationship(PropertyDefinition p)
        throws CacheException {
        Boolean isRelationship = p.getRelationship();
        if(isRelationship == null) return true;
        return isRelationship.booleanValue();
    }

    /**
     * A relationship whose cardinality is "many" has no storage slot; every other property has
     * one.
     */
    protected static boolean hasStorageSlot(PropertyDefinition p)
        throws CacheException {
        return !isRelationship(p) || !"many".equals(p.getCardinality());
    }
    
    protected static String renameInverse(PropertyDefinition pdef,
                                          String newName) throws CacheException {
        PropertyDefinition inv = findInverse(pdef);
        inv.setInverse(newName);
        inv.save();
        // Returns the class owning the inverse end so that callers can add it to the list of
        // changed classes.
        return inv.getparent().getName();
    }

    /**
     * Sets the inverse end's Type to newName, which callers pass as a class name.
     */
    protected static String renameRelType(PropertyDefinition pdef,
                                          String newName) throws CacheException {
        PropertyDefinition inv = findInverse(pdef);
        inv.setType(newName);
        inv.save();
        return inv.getparent().getName();
    }

    private static PropertyDefinition findInverse(PropertyDefinition pdef)
        throws CacheException {
        Database db = pdef.getDatabase();
        // Uses the compiled property for Type and Inverse, then opens the inverse by the id
        // "Type||Inverse", for example "pkg.Order||Customer".
        CompiledProperty pcd =  (CompiledProperty)
            CompiledProperty._open(db, pdef.getId());
        String inverse = pcd.getInverse();
        String type = pcd.getType();
        Id pid = new Id(type + "||" + inverse);
        PropertyDefinition inv = (PropertyDefinition) PropertyDefinition.open(db, pid);
        // The inverse must name this property back; otherwise the two ends disagree and the
        // refactoring stops with IllegalStateException.
        if(!inv.getInverse().equals(pdef.getName()))
            throw new IllegalStateException
                ("Relationship between " + pdef.getId()+ " and " + pid +
                 " is inconsistent: " + pid + " inverse -> " + inv.getInverse());
        return inv;
    }
    
    // get a slot for the property, possibly cloning it if it
    // is inherited from a superclass
    protected StorageDataValueDefinition getPropertySlot(StorageDefinition sdef,
                                                         String propName)
        throws CacheException {
        StorageDataValueDefinition slot =
            findPropertySlot(sdef, propName, false);
        if(slot != null)
            return slot;
        slot = findPropertySlotInParent(mCDef, propName);
        if(slot == null)
            throw new IllegalStateException
                ("Slot for property " + propName +
                 " is not found in storage " + sdef.getName() +
                 " in class " + sdef.getparent().getName());
        StorageDataDefinition dnode = slot.getparent();
        StorageDataDefinition newNode =
            (StorageDataDefinition) dnode.constructClone();
        newNode.setparent(sdef);
        RelationshipObject slots = newNode.getValues();
        // Returns the slot inside the cloned node, not the superclass's original, so renaming it
        // leaves the superclass untouched.
        for(Iterator it = slots.iterator(); it.hasNext();){
            StorageDataValueDefinition slot2 =
                (StorageDataValueDefinition) it.next();
            if(propName.equals(slot2.getValue()))
                return slot2;
        }
        throw new IllegalStateException("CLone does not have slot.");
    }
    
    /**
     * Returns the first slot whose value equals propName, searching each data node in order; with
     * delete set, the whole containing data node is removed from sdef, not only the slot.
     */
    protected static StorageDataValueDefinition findPropertySlot(StorageDefinition sdef,
                                                                 String propName,
                                                                 boolean delete)
        throws CacheException {
        RelationshipObject data = sdef.getData();
        for(Iterator it = data.iterator(); it.hasNext();){
            StorageDataDefinition sddef = (StorageDataDefinition)it.next();
            RelationshipObject values = sddef.getValues();
            for(Iterator it2 = values.iterator(); it2.hasNext();){
                StorageDataValueDefinition slot =
                    (StorageDataValueDefinition) it2.next();
                if(propName.equals(slot.getValue())){
                    if(delete)
                        it.remove();
                    return slot;
                } 
            }
        }
        return null;
    }
    
    /**
     * Walks up primary superclasses recursively and returns null once a class has no primary
     * superclass.
     */
    private StorageDataValueDefinition findPropertySlotInParent(ClassDefinition cdef,
                                                                String pName)
        throws CacheException {
        CompiledClass ccd = (CompiledClass)
            CompiledClass._open(mDB, cdef.getId());
        CompiledClass csup = ClassRefactoring.getPrimarySuper(ccd);
        if(csup == null)
            return null;
        ClassDefinition sup = (ClassDefinition)
            ClassDefinition.open(mDB, csup.getId());
        StorageDefinition sdef = ClassRefactoring.findStorage(sup);
        StorageDataValueDefinition slot = findPropertySlot(sdef, pName, false);
        if(slot == null)
            return findPropertySlotInParent(sup, pName);
        else
            return slot;
    }
    
    private void moveStorageSlot(String propName, StorageDefinition newSdef)
    throws CacheException {
        StorageDefinition sdef = ClassRefactoring.findStorage(mCDef);
        // Deletes the data node from this class's storage while fetching the slot, so the clone
        // below is its only remaining copy.
        StorageDataValueDefinition slot =  findPropertySlot(sdef, propName, true);
        if(slot == null)
            return;  // property is already inherited
        // Called only after a local slot was found and removed, before its data node is attached
        // to the superclass storage.
        mDB.utilities().unregisterGlobalForClass(mCDef.getName());
        StorageDataDefinition dnode = slot.getparent();
        StorageDataDefinition newNode =
            (StorageDataDefinition) dnode.constructClone();
        newNode.setparent(newSdef);
        newNode.save();
    }
    
    /**
     * Main method accepts command-line arguments and connects to the default Cache' namespace.
     * JDBC is used to establish the connection.
     */
    public static void main(String[] args) throws Exception {
        // Runs test against a local default namespace with built-in credentials.
        test(args, "jdbc:Cache://localhost:1972/USER", "_SYSTEM", "SYS");
    }

    /**
     * Main method accepts URL of Cache' namespace and command-line arguments.
     * JDBC is used to establish the connection.
     */
    public static void test(String [] args, String url) throws Exception {
        test(args, url, "_SYSTEM", "SYS");
    }

    /**
     * Main method accepts URL of Cache' namespace and command-line arguments.
     * JDBC is used to establish the connection.
     */
    public static void test(String [] args, String url, String username, String password) throws Exception {

        // Argument layout is action, class, then two names; for pull, pulli and push the third is
        // the property and the fourth the target class.
        String action = args[0];
        String className = args[1];
        String oldName = args[2];
        String newName = args[3];

        Database db = CacheDatabase.getDatabase(url, username, password);
        db.transactionStart();
        try{
            String deps;
            if("rename".equals(action))
                deps = rename(db, className, oldName, newName);
            else if("pull".equals(action))
                deps = pullUp(db, className, newName, oldName);
            else if("pulli".equals(action))
                deps = pullUp(db, className, newName, oldName, true);
            else if("push".equals(action))
                deps = pushDown(db, className, newName, oldName);
            else if("pushm".equals(action)){
                // For pushm the arguments after the class are subclass names, then "-p", then
                // property names; for "pushm A B C -p x y", nc becomes 2 and np becomes 2.
                int np = 0, nc = 0;
                for(int i = 2; i < args.length; i++){
                    if(np > 0) np++;
                    else if(args[i].equals("-p")){ np++; i++;}
                    else nc++;
                }
                String[] cs = new String[nc];
                String[] ps = new String[np];
                // Index nc is the "-p" marker and is skipped, so with the example above cs is {B,
                // C} and ps is {x, y}.
                for(int i = 0; i < args.length - 2; i++){
                    if(i < nc) cs[i] = args[i+2];
                    else if(i > nc) ps[i-1-nc] = args[i+2];
                }
                deps = pushDown(db, className, cs, ps);
            }else
                throw new Exception("Unknown Action: " + action);
            // Every changed class is recompiled and its indices rebuilt before the commit.
            db.utilities().compileCacheClass(deps, "+db");
            db.utilities().rebuildIndices(deps);
            db.transactionCommit();
        }catch(CacheException e){
            e.printStackTrace();
            // A CacheException undoes all dictionary changes before being rethrown; the connection
            // is closed in every case.
            db.transactionRollback();
            throw e;
        }finally{
            db.close();
        }
    }    
}
