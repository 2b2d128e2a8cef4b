/*
 * Turns a Hibernate-style XML mapping document into a map from each mapped Java class to its
 * ClassMetadata, acting as the SAX content handler for its own parser. startElement dispatches on
 * each element's local name to helpers that fill the current class, subclass, component or
 * property record held in instance fields. endElement attaches finished properties, builds indices
 * and stores finished classes in the result map. Parsing depends on element order:
 * hibernate-mapping sets the package and default access, class sets the currentClass that property
 * lookups reflect on, and nested subclasses are tracked on stacks of saved state. The result map
 * is created only in the constructor, so every parse call on one handler adds to and returns the
 * same map.
 */
package com.privitec.tools.objects;

import com.privitec.annotations.AccessType;
import com.privitec.annotations.CollectionType;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Process a Hibernate mapping descriptor into class metadata.
 */
public class HibernateHandler extends DefaultHandler {

  // Constants for handling @PropertyParameter tag.
  private static final int PCDATA_PROP_PARAM = 2001;

  /**
   * Values of isCollection: NONE outside a collection, MAP while inside a bag or map, LIST while
   * inside a list; one-to-many and many-to-one set it back to NONE.
   */
  private static final int COLLECTION_NONE = 0;

  private static final int COLLECTION_MAP = 1;

  private static final int COLLECTION_LIST = 2;

  /**
   * While not NONE, getRelationshipInfo completes the collection's propertyInfo instead of
   * creating one, and the end of a bag or map adds the property only if this is still MAP.
   */
  private int isCollection;

  /**
   * Document default access: PROPERTY until hibernate-mapping default-access="field" switches it
   * to FIELD. id and version override it while they are processed, and each new
   * HibernatePropertyMetadata copies the value current at its construction.
   */
  private AccessType accessType;

  /**
   * Built once by the no-arg constructor, with validation, external DTD loading and external
   * entities switched off.
   */
  private SAXParser saxParser;

  /**
   * Result map from each class, subclass and newly seen component class to its metadata, filled at
   * the end of those elements; a later put for the same class replaces the earlier entry.
   */
  private HashMap<Class, ClassMetadata> classMetadata;

  // Keep track of what class' name we're parsing.
  private String className;

  // Current object class:
  private Class currentClass;

  // Class metadata for the current class:
  private ClassMetadata classInfo;

  // Current embedded object class:
  private Class currentEmbeddedClass = null;

  /**
   * Class of the innermost open subclass or union-subclass, null outside any; the enclosing value
   * is pushed on savedSubClasses when a nested one starts.
   */
  private Class currentSubClass = null;

  // Class metadata for the current embedded class:
  private ClassMetadata embeddedClassInfo = null;

  /**
   * Metadata of that subclass; while non-null, processIndices and unique="true" indexes go to it
   * instead of classInfo.
   */
  private ClassMetadata subClassInfo = null;

  // Property metadata for current property:
  private HibernatePropertyMetadata propertyInfo;

  // Current property name:
  private String propertyName;

  // package name, if any:
  private String packageName = null;

  // Keep track of how we should handle any character data.
  private int pcdataMode = 0;

  // Character data collected for the current meta element.
  private StringBuilder pcdata = new StringBuilder();

  /**
   * Name of the open component property, used as prefix for index entries, e.g. "address.zip".
   */
  private String currentEmbeddedProperty;

  /**
   * True from the start of an id element to its end; generator elements seen while false are
   * ignored.
   */
  private boolean processingId = false;

  /**
   * Set by a generator inside id; if still false when the id ends, the database ID type is set to
   * 1.
   */
  private boolean idGeneratorDefined;

  /**
   * Index name to property paths gathered from index attributes of the current class or subclass,
   * turned into indexes by processIndices.
   */
  private HashMap<String, ArrayList<String>> indices;

  /**
   * Stack of enclosing indices maps with its top at index 0, pushed when a subclass starts and
   * popped when it ends; created on first use.
   */
  private ArrayList<HashMap<String, ArrayList<String>>> savedIndices;

  private ArrayList<Class> savedSubClasses = new ArrayList<Class>();

  private ArrayList<ClassMetadata> savedSubClassInfos = new ArrayList<ClassMetadata>();

  private Java2DBMapping nameHelper;

  /**
   * Runs the no-arg constructor to build the parser, then sets currentClass because classForName
   * loads through currentClass's loader, so the first class element is resolved via aClass's
   * loader.
   */
  public HibernateHandler(Class aClass, Java2DBMapping nameHelper) {
    this();
    currentClass = aClass;
    this.nameHelper = nameHelper;
  }

  /**
   * DefaultHandler ignores recoverable errors, so these do not stop the parse.
   */
  @Override
  public void error(SAXParseException e) throws SAXException {
    super.error(e);
  }

  /**
   * Prints the error, then DefaultHandler rethrows it, which ends the parse.
   */
  @Override
  public void fatalError(SAXParseException saxParseException) throws SAXException {
    System.out.println("FATAL ERROR parsing XML Descriptor: " + saxParseException.toString());
    super.fatalError(saxParseException);
  }

  /**
   * Creates a EM metadata parser.
   *
   */
  public HibernateHandler() {
    // The context loader is switched to this class's loader so SAXParserFactory.newInstance finds
    // an implementation visible to this class, and is restored in finally even when creation
    // fails.
    ClassLoader ctxClassLoader = Thread.currentThread().getContextClassLoader();

    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      // Validation requested here is switched off again on the reader below, so a DOCTYPE is
      // accepted without the DTD being fetched or checked.
      factory.setValidating(true);

      saxParser = factory.newSAXParser();
      saxParser.getXMLReader().setFeature("http://xml.org/sax/features/validation", Boolean.FALSE);
      saxParser.getXMLReader().setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
          Boolean.FALSE);
      // Do not resolve external entities.
      saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      classMetadata = new HashMap<Class, ClassMetadata>();
      indices = new HashMap<String, ArrayList<String>>();
      isCollection = COLLECTION_NONE;
    } catch (Throwable t) {
      t.printStackTrace();
      throw new IllegalStateException("Cannot create the XML parser.", t);
    } finally {
      Thread.currentThread().setContextClassLoader(ctxClassLoader);
    }
    // Each new handler starts with PROPERTY access until a hibernate-mapping element says
    // otherwise.
    accessType = AccessType.PROPERTY;
  }

  /**
   * Parse a mapping document with SAX and return the collected class metadata.
   */
  public HashMap<Class, ClassMetadata> parse(File file) throws Throwable {
    // Callbacks fill classMetadata during the parse; the same map object is returned by every
    // parse call.
    saxParser.parse(file, this);
    return classMetadata;
  }

  /**
   * Parse a mapping document with SAX and return the collected class metadata.
   */
  public HashMap<Class, ClassMetadata> parse(String uri) throws Throwable {
    // The string is passed to the SAX parser as a URI.
    saxParser.parse(uri, this);
    return classMetadata;
  }

  /**
   * Parse a mapping document with SAX and return the collected class metadata.
   */
  public HashMap<Class, ClassMetadata> parse(InputStream stream) throws Throwable {
    saxParser.parse(stream, this);
    return classMetadata;
  }

  /******************
   * 
   * Internal SAX Handler methods.
   * 
   ******************/

  private void getClassInfo(Attributes atts) throws java.lang.ClassNotFoundException {
    // A fresh ClassMetadata replaces classInfo on every class element and starts with the
    // document's current default access.
    classInfo = new ClassMetadata();
    classInfo.setAccessType(accessType);
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        // With package "nano", name="BankAccount" becomes "nano.BankAccount"; unlike component and
        // subclass names, the first letter is not upper-cased.
        if (packageName != null) {
          value = packageName + "." + value;
        }
        // Loaded through the previous currentClass's loader, then becomes currentClass for every
        // member lookup until the next class element.
        currentClass = classForName(value);
        classInfo.setClassName(value);
      } else if (name.equals("table")) {
        classInfo.setSQLTableName(value);
      } else if (name.equals("proxy")) {
        // ignore
      } else if (name.equals("batch-size")) {
        // ignore
      } else if (name.equals("mutable")) {
        // ignore
      } else if (name.equals("dynamic-update")) {
        // ignore
      } else if (name.equals("polymorphism")) {
        // ignore
      } else if (name.equals("optimistic-lock")) {
        // ignore
      } else if (name.equals("dynamic-insert")) {
        // ignore
      } else if (name.equals("select-before-update")) {
        // ignore
      } else if (name.equals("discriminator-value")) {
        // ignore;
      } else if (name.equals("select-before-update")) {
        // ignore
      }
    }
  }

  /**
   * Sets both propertyName and currentEmbeddedProperty from name, so startElement can register the
   * component itself as a property.
   */
  private void getEmbeddedClassInfo(Attributes atts) throws java.lang.ClassNotFoundException {
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
        currentEmbeddedProperty = propertyName;
      } else if (name.equals("class")) {
        // The first letter is upper-cased, so class="address" under package "nano" loads
        // "nano.Address".
        String className = value.substring(0, 1).toUpperCase()
            + value.substring(1, value.length());
        if (packageName != null) {
          className = packageName + "." + className;
        }
        currentEmbeddedClass = classForName(className);
        // Metadata is built only for a component class not yet in the result map; otherwise
        // embeddedClassInfo stays null after the previous component ended, and addPropertyMetadata
        // then skips this component's properties.
        if (classMetadata.get(currentEmbeddedClass) == null) {
          embeddedClassInfo = new ClassMetadata();
          embeddedClassInfo.setClassName(className);
          embeddedClassInfo.setIsSerial();
        }
      } else if (name.equals("update")) {
        // ignore
      } else if (name.equals("insert")) {
        // ignore
      }
    }
  }

  /**
   * Replaces subClassInfo; startElement has already pushed the enclosing one.
   */
  private void getSubClassInfo(Attributes atts) throws java.lang.ClassNotFoundException {
    subClassInfo = new ClassMetadata();
    subClassInfo.setAccessType(accessType);
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        // Upper-cases the first letter and adds the package, as for components: name="savings"
        // with package "nano" loads "nano.Savings".
        String className = value.substring(0, 1).toUpperCase()
            + value.substring(1, value.length());
        if (packageName != null) {
          className = packageName + "." + className;
        }
        currentSubClass = classForName(className);
        subClassInfo.setClassName(className);
      } else if (name.equals("table")) {
        subClassInfo.setSQLTableName(value);
      } else if (name.equals("update")) {
        // ignore
      } else if (name.equals("insert")) {
        // ignore
      }
    }
  }

  /**
   * Package and default access hold for every later element; only "field" changes access, so any
   * other value leaves the current one.
   */
  private void getMappingInfo(Attributes atts) throws SAXException {
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("package")) {
        packageName = value;
      } else if (name.equals("auto-import")) {
        // ignore
      } else if (name.equals("default-access")) {
        if ("field".equals(value)) {
          accessType = AccessType.FIELD;
        }
      } else if (name.equals("default-cascade")) {
        // ignore
      }
    }
  }

  // <hibernate-mapping package="nano">
  // <class name="BankAccount" table="BankAccount">
  // <id name="accountId">
  // <column name="AccountId" />
  // <generator class="identity" />
  // </id>
  // <property name="balance" />
  // <property name="customerId" />
  private void getPropertyInfo(Attributes atts) throws SAXException {
    // nameSet lets a name attribute win over column whichever comes first in the attribute list.
    boolean nameSet = false;
    propertyInfo = new HibernatePropertyMetadata();
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
        propertyInfo.setName(propertyName);
        nameSet = true;
      } else if (name.equals("column")) {
        // Outside a component, column names the property only when there is no name attribute;
        // the name attribute wins in any attribute order. propertyName follows the same choice for
        // the member lookup.
        if (!nameSet && (currentEmbeddedClass == null)) {
          propertyInfo.setName(value);
          propertyName = value;
        }
        // The SQL column is recorded whether or not it also became the name.
        propertyInfo.setSQLColumnName(value);
      } else if (name.equals("type")) {
        // mapType stores the converted type on the propertyInfo just created above.
        mapType(value);
      } else if (name.equals("not-null")) {
        propertyInfo.setIsRequired();
      } else if (name.equals("insert")) { // ignore
      } else if (name.equals("access")) {
        // Overrides the access type the metadata copied from the document default; getPropertyKey
        // uses it when the property is added.
        if ("field".equals(value)) {
          propertyInfo.propertyAcessType = AccessType.FIELD;
        } else if ("property".equals(value)) {
          propertyInfo.propertyAcessType = AccessType.PROPERTY;
        }
      } else if (name.equals("update")) { // ignore
      } else if (name.equals("index")) {
        // Properties sharing an index name gather in one list: index="byName" on first and last
        // gives byName -> [first, last]; inside a component each entry carries the component
        // prefix.
        ArrayList<String> props = indices.get(value);
        if (props == null) {
          props = new ArrayList<String>();
          indices.put(value, props);
        }
        if (currentEmbeddedClass == null) {
          props.add(propertyName);
        } else {
          props.add(currentEmbeddedProperty + "." + propertyName);
        }
      } else if (name.equals("unique")) {
        if (value.equals("true")) {
          // unique="true" builds a one-property index immediately, e.g. "customerNumberIdx", on
          // the subclass when inside one, as processIndices does. It passes true where
          // processIndices passes false in the same argument position.
          String idxName = propertyName + "Idx";
          String[] properties = { propertyName };
          (subClassInfo == null ? classInfo : subClassInfo).setIndex(null, null, false, idxName, false, properties, null, null, true, null);
        }
      }
    }
  }

  /**
   * Reads id attributes, records the id as a property, and arms generator handling until the id
   * ends.
   */
  private void getIDInfo(Attributes atts) throws Exception {
    // An access attribute overrides the default access type
    // only while this element is processed.
    propertyName = null;
    AccessType defAccessType = accessType;
    boolean useStandardId = false;
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
      } else if (name.equals("column")) {
        // column="%ID" in any letter case selects the standard id, which records only the name and
        // skips column, type and the other attributes.
        if (value.equalsIgnoreCase("%ID")) {
          useStandardId = true;
        }
      } else if (name.equals("access")) {
        if ("field".equals(value)) {
          accessType = AccessType.FIELD;
        } else if ("property".equals(value)) {
          accessType = AccessType.PROPERTY;
        }
      }
    }
    // Without a name, nothing is added and no database ID is set, but generator handling below
    // still applies.
    if (propertyName != null) { // property = null --> Custom ID
      if (useStandardId) {
        propertyInfo = new HibernatePropertyMetadata();
        propertyInfo.setName(propertyName);
      } else {
        // getPropertyInfo rereads every attribute, so the new metadata gets column and type and
        // copies the overridden access type when constructed.
        getPropertyInfo(atts);
      }
      // The metadata must be created before accessType is restored below, because it takes its
      // access type at construction.
      addPropertyMetadata();
      classInfo.setDatabaseID(propertyName);
    }
    accessType = defAccessType;
    // processingId admits the nested generator, and idGeneratorDefined is cleared so endElement
    // can detect an id without one.
    processingId = true;
    idGeneratorDefined = false;
  }

  private void getVersionInfo(Attributes atts) throws Exception {
    // An access attribute overrides the default access type
    // only while this element is processed.
    propertyName = null;
    AccessType defAccessType = accessType;
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
      } else if (name.equals("access")) {
        if ("field".equals(value)) {
          accessType = AccessType.FIELD;
        } else if ("property".equals(value)) {
          accessType = AccessType.PROPERTY;
        }
      }
    }
    // Like id, but always reads every attribute, and the property becomes the class's version id.
    if (propertyName != null) {
      getPropertyInfo(atts);
      addPropertyMetadata();
      classInfo.setVersionID(propertyName);
    }
    accessType = defAccessType;
  }

  private void getIdGeneratorInfo(Attributes atts) {
    if (!processingId) return;
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("class")) {
        // native and identity give database ID type 0 and assigned gives 1; other classes such as
        // sequence leave the type unchanged but still count as a defined generator.
        if (value.equals("native") || value.equals("identity")) {
          classInfo.setDatabaseIDType(0);
        } else if (value.equals("assigned")) {
          classInfo.setDatabaseIDType(1);
        }
      }
    }
    idGeneratorDefined = true;
  }

  // <class name="Customer, Account" table="Customer">
  // <id name="id" column="%ID">
  // <generator class="sequence" />
  // </id>
  //
  // <property name="customerNumber" not-null="true" unique="true" />
  // <property name="name" />
  // <property name="accountId" />
  //
  // <bag name="accounts" lazy="true" cascade="persist" inverse="false">
  // <key column="OwnerId" />
  // <one-to-many class="BankAccount" />
  // </bag>
  // </class>
  private void getBagInfo(Attributes atts) throws SAXException {
    // Bags and maps both become ARRAY collection properties; the metadata stays in propertyInfo
    // for a nested one-to-many to complete.
    propertyInfo = new HibernatePropertyMetadata();
    propertyInfo.setCollectionType(CollectionType.ARRAY);
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
        propertyInfo.setName(propertyName);
      } else if (name.equals("lazy")) { // ignore
      } else if (name.equals("inverse")) { // ignore
      } else if (name.equals("batch-size")) { // ignore
      } else if (name.equals("cascade")) { // ignore
      } else if (name.equals("outer-join")) { // ignore
      }
    }
  }

  private void getCollectionInfo(Attributes atts) {
    propertyInfo = new HibernatePropertyMetadata();
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("name")) {
        propertyName = value;
        propertyInfo.setName(propertyName);
      } else if (name.equals("lazy")) { // ignore
      } else if (name.equals("inverse")) {
        if (value.equals("false")) {
          propertyInfo.setCollectionType(CollectionType.LIST);
        }
      } else if (name.equals("batch-size")) { // ignore
      } else if (name.equals("cascade")) { // ignore
      } else if (name.equals("outer-join")) { // ignore
      }
    }
  }

  /**
   * Only type is used: mapType sets it on the enclosing collection's propertyInfo, e.g. type="int"
   * reaches the default branch and is stored as "int".
   */
  private void getCollectionElementInfo(Attributes atts) {
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("column")) {
        // ignore
      } else if (name.equals("type")) {
        mapType(value);
      } else if (name.equals("length")) {
        // ignore
      } else if (name.equals("not-null")) {
        // ignore
      } else if (name.equals("unique")) {
        // ignore
      }
    }
  }

  private void getRelationshipInfo(Attributes atts, boolean oneToMany) throws SAXException {
    String name = null;
    String inverseClass = null;
    // Inside a bag, map or list the collection's metadata is completed rather than replaced, so
    // the relationship lands on the collection property.
    if (isCollection == COLLECTION_NONE) propertyInfo = new HibernatePropertyMetadata();
    try {
      for (int i = 0; i < atts.getLength(); i++) {
        name = atts.getLocalName(i);
        String value = atts.getValue(i);
        if (name.equals("name")) {
          propertyName = value;
          propertyInfo.setName(propertyName);
        } else if (name.equals("unique")) {
        } else if (name.equals("not-null")) {
        } else if (name.equals("outer-join")) {
        } else if (name.equals("insert")) {
        } else if (name.equals("update")) {
        } else if (name.equals("class")) {
          // The type is set to the raw attribute value, before any package prefix is added.
          inverseClass = value;
          propertyInfo.setType(value);
        }
      }

      // Without a class attribute, the target type comes by reflection from the member named by
      // propertyName: the field type for field access, else the getter's return type.
      if (inverseClass == null) {
        Member prop = getPropertyKey(propertyName);
        Class inverseType;
        if (prop instanceof Field) {
          inverseType = ((Field) prop).getType();
        } else {
          inverseType = ((Method) prop).getReturnType();
        }

        inverseClass = inverseType.getName();
      } else {
        // A name without a dot, e.g. "BankAccount" under package "nano", becomes
        // "nano.BankAccount"; a dotted name is used as given.
        if (inverseClass.indexOf(".") == -1 && packageName != null) {
          // relative class name. Add package prefix
          inverseClass = packageName + "." + inverseClass;
        }

        // Sanity check that the class can be loaded.
        classForName(inverseClass);
      }

      String inverseField = "";

      if (inverseField.equals("")) {
      }

      // Records whether this is one-to-many along with the resolved target class name.
      RelationshipMetadata relationship = new RelationshipMetadata(oneToMany, false,
          inverseClass, inverseField, "");
      propertyInfo.setRelationship(relationship);
    } catch (Exception e) {
      // Reflection and class loading failures become SAXException, which ends the parse.
      e.printStackTrace();
      throw new SAXException(e);
    }
  }

  private void getMetaInfo(Attributes atts) {
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getLocalName(i);
      String value = atts.getValue(i);
      if (name.equals("attribute")) {
        // populatable marks the open component's metadata when there is one, else the current
        // class.
        if (value.equals("populatable")) {
          if (embeddedClassInfo != null) {
            embeddedClassInfo.setPopulatable(true);
          } else if (classInfo != null) {
            classInfo.setPopulatable(true);
          }
        } else if (value.equals("transient")) {
          // transient marks whichever propertyInfo was created most recently.
          if (propertyInfo != null) {
            propertyInfo.setIsTransient();
          }
        } else if (value.equals("PropertyParameter")) {
          // Makes characters() collect text until this meta element ends.
          pcdataMode = PCDATA_PROP_PARAM;
        }
      }
    }
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException {
    try {
      if (localName.equals("class")) {
        // Each class starts with an empty index map; subclasses save and restore it around their
        // own.
        indices = new HashMap<String, ArrayList<String>>();

        // Attribute table="Customer"
        getClassInfo(atts);
      } else if (localName.equals("property")) {

        // Attribute name="customerNumber" not-null="true"
        // unique="true"
        getPropertyInfo(atts);
      } else if (localName.equals("id")) {

        // Attribute name="id" column="%ID"
        getIDInfo(atts);
      } else if (localName.equals("version")) {

        // Attribute name="version"
        getVersionInfo(atts);
      } else if (localName.equals("generator")) {

        // Element
        // <generator class="sequence" />
        getIdGeneratorInfo(atts);
      } else if (localName.equals("meta")) {

        // Element
        // <meta attribute="PropertyParameter"/>
        getMetaInfo(atts);
      } else if (localName.equals("bag")) {

        // <bag name="accounts" cascade="all"
        // inverse="false">
        isCollection = COLLECTION_MAP;
        getBagInfo(atts);
      } else if (localName.equals("map")) {

        // <map name="accounts" cascade="all"
        // inverse="false">
        isCollection = COLLECTION_MAP;
        getBagInfo(atts);
      } else if (localName.equals("list")) {

        // <list name="accounts" cascade="all" inverse="false">
        isCollection = COLLECTION_LIST;
        getCollectionInfo(atts);
      } else if (localName.equals("element")) {

        // <element column="BId26" type="int" not-null="false" />
        getCollectionElementInfo(atts);
      } else if (localName.equals("key")) {

        // Element
        // <key column="OwnerId" />
        // ignore
      } else if (localName.equals("one-to-many")) {

        // Attribute class="BankAccount"
        getRelationshipInfo(atts, true);

        // Clearing the flag after the relationship stops the bag or map end from adding the
        // property again, since the one-to-many end already adds it.
        if (isCollection != COLLECTION_NONE) isCollection = COLLECTION_NONE;
      } else if (localName.equals("many-to-one")) {
        // Cleared before the call, so a many-to-one always gets new metadata, even inside a
        // collection.
        if (isCollection != COLLECTION_NONE) isCollection = COLLECTION_NONE;
        getRelationshipInfo(atts, false);
      } else if (localName.equals("component")) {

        getEmbeddedClassInfo(atts);

        // Treat embedded class like a single-valued property.
        propertyInfo = new HibernatePropertyMetadata();
        // propertyName was just set from the component's name; the component goes on the open
        // subclass if any, else on the current class, with its member found using the document's
        // access type.
        propertyInfo.setName(propertyName);
        propertyInfo.setType(currentEmbeddedClass.getName());
        if ((subClassInfo != null) && (currentSubClass != null)) {
          subClassInfo.addPropertyMetadata(getSubPropertyKey(propertyName), propertyInfo);
        } else {
          classInfo.addPropertyMetadata(getPropertyKey(propertyName), propertyInfo);
        }

      } else if (localName.equals("subclass") || localName.equals("union-subclass")) {
        // Pushes the enclosing indices, subclass and subclass metadata at index 0 for endElement
        // to pop; at top level the pushed subclass values are null, which is restored when the
        // subclass ends.
        if (savedIndices == null) {
          savedIndices = new ArrayList<HashMap<String, ArrayList<String>>>();
        }
        savedIndices.add(0, indices);
        savedSubClasses.add(0, currentSubClass);
        savedSubClassInfos.add(0, subClassInfo);
        indices = new HashMap<String, ArrayList<String>>();
        getSubClassInfo(atts);
      } else if (localName.equals("hibernate-mapping")) {
        getMappingInfo(atts);
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw new SAXException(e);
    }
  }

  /**
   * Utility for debugging.
   */
  private void dumpAttributes(String lname, Attributes atts) {
    System.out.println(lname);
    for (int i = 0; i < atts.getLength(); i++) {
      System.out.println(atts.getLocalName(i) + "  " + atts.getValue(i));
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {

    // Only PROPERTY_PARAM supported.
    if (pcdataMode == 0) {
      return;
    }

    // SAX may split one element's text across several calls. The pieces are collected and parsed
    // as one pair when the meta element ends.
    switch (pcdataMode) {
    case PCDATA_PROP_PARAM:
      // Appends only the given slice, since the array may hold other text.
      pcdata.append(ch, start, length);
      break;
    default:
      break;
    }
  }

  /**
   * Separate the Iris property parameters out into individual parameter/value pairs for later
   * retrieval as Strings.
   */
  private void handlePropertyParameters(String str) throws SAXException {

    // Splits at the first '=', so "Key = a=b" gives name "Key" and value "a=b", both trimmed.
    int eq = str.indexOf('=');
    if (eq < 0) {
      throw new SAXException("Invalid syntax for Property Parameter: " + str
          + " Must be in the form: Name = Value");
    }
    String name = (str.substring(0, eq)).trim();
    String value = (str.substring(eq + 1)).trim();

    // Parameters go on the current propertyInfo; the map is created on first use, and a repeated
    // name overwrites the earlier value.
    HashMap<String, String> ps = ((PropertyMetadata) propertyInfo).getPropertyParameters();
    if (ps == null) {
      ps = new HashMap<String, String>(1);
      propertyInfo.setPropertyParameters(ps);
    }
    ps.put(name, value);
  }

  /**
   * Do a somewhat reasonable mapping of Hibernate types to Intersystems types.
   */
  private void mapType(String type) {
    String cacheType;

    // Maps Hibernate type names, e.g. "long" to "%Integer"; clob/text and blob/binary also set a
    // kind value, and unknown names are stored unchanged.
    if (type.equals("string")) {
      cacheType = "%String";

    } else if (type.equals("integer") || type.equals("long") || type.equals("short")) {
      cacheType = "%Integer";
    } else if (type.equals("boolean") || type.equals("yes_no") || type.equals("true_false")) {
      cacheType = "%Boolean";
    } else if (type.equals("date")) {
      cacheType = "%Date";
    } else if (type.equals("time")) {
      cacheType = "%Time";
    } else if (type.equals("timestamp")) {
      cacheType = "%TimeStamp";
    } else if (type.equals("double") || type.equals("float")) {
      cacheType = "%Float";
    } else if (type.equals("clob") || type.equals("text")) {
      cacheType = "%GlobalCharacterStream";
      propertyInfo.setKind(64);
    } else if (type.equals("blob") || type.equals("binary")) {
      cacheType = "%GlobalBinaryStream";
      propertyInfo.setKind(32);
    } else {

      // Hopefully an Intersystems type. E.g. %String

      cacheType = type;
    }

    propertyInfo.setType(cacheType);
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

    try {
      if (localName.equals("class")) {
        // Indices are built before the class is stored; a subclass's indices were already built
        // when it ended.
        processIndices();
        classMetadata.put(currentClass, classInfo);
      } else if (localName.equals("meta")) {
        if (pcdataMode == PCDATA_PROP_PARAM) {
          // Collected text is trimmed and cleared before parsing, so the next meta starts empty;
          // blank text adds no parameter.
          String str = pcdata.toString().trim();
          pcdata.setLength(0);
          if (str.length() > 0) {
            handlePropertyParameters(str);
          }
        }
        // Reset at every meta end, so text outside a PropertyParameter meta is never collected.
        pcdataMode = 0;
      } else if (localName.equals("property")) {
        if (propertyInfo != null) {
          addPropertyMetadata();
        }
      } else if (localName.equals("one-to-many") || localName.equals("many-to-one")) {
        // Reapplies propertyName because inside a collection the collection's name, not this
        // element's attributes, names the property.
        propertyInfo.setName(propertyName);
        addPropertyMetadata();
      } else if (localName.equals("bag") || localName.equals("map")) {
        // Adds only a bag or map whose flag no nested one-to-many cleared, such as a bag of plain
        // element values.
        if (isCollection == COLLECTION_MAP) {
          addPropertyMetadata();
        }
      } else if (localName.equals("list")) {
        addPropertyMetadata();
      } else if (localName.equals("component")) {
        // A component class already in the result map is not stored again.
        if (embeddedClassInfo != null) {
          classMetadata.put(currentEmbeddedClass, embeddedClassInfo);
        }

        // Clearing these sends later properties back to the subclass or class in
        // addPropertyMetadata.
        currentEmbeddedClass = null;
        embeddedClassInfo = null;
        currentEmbeddedProperty = null;

      } else if (localName.equals("subclass") || localName.equals("union-subclass")) {
        // The subclass's indices go onto subClassInfo while it is still set; then the enclosing
        // subclass state is popped.
        processIndices();
        classMetadata.put(currentSubClass, subClassInfo);
        currentSubClass = savedSubClasses.remove(0);
        subClassInfo = savedSubClassInfos.remove(0);
        indices = savedIndices.remove(0);
      } else if (localName.equals("id")) {
        // An id without a generator gets database ID type 1, the same value as assigned.
        processingId = false;
        if (!idGeneratorDefined) {
          classInfo.setDatabaseIDType(1);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SAXException(e);
    }
  }

  private void processIndices() {
    // Targets the innermost open subclass, else the class; the local shadows the result-map field.
    // For example {byName: [first, last]} becomes index byName over first and last.
    ClassMetadata classMetadata = subClassInfo == null ? classInfo : subClassInfo;
    Iterator<Map.Entry<String, ArrayList<String>>> it = indices.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, ArrayList<String>> e = it.next();
      String name = e.getKey();
      ArrayList<String> props = e.getValue();
      String[] properties = (String[]) props.toArray(new String[props.size()]);
      classMetadata.setIndex(null, null, false, name, false, properties, null, null, false, null);
    }
  }

  /**
   * Chooses the owner by nesting, component before subclass before class, and keys the property by
   * the Field or getter found on that owner's class; inside an already-mapped component class the
   * property is skipped.
   */
  private void addPropertyMetadata() throws Exception {
    if (currentEmbeddedClass != null) {
      if (embeddedClassInfo != null) {
        embeddedClassInfo.addPropertyMetadata(getEmbeddedPropertyKey(propertyName), propertyInfo);
        // Checked after each addition, so a property whose access type differs from the earlier
        // ones fails the parse at once.
        checkAccessForEmbeddedClass();
      }
    } else if ((subClassInfo != null) && (currentSubClass != null)) {
      subClassInfo.addPropertyMetadata(getSubPropertyKey(propertyName), propertyInfo);
    } else {
      classInfo.addPropertyMetadata(getPropertyKey(propertyName), propertyInfo);
    }
  }

  private void checkAccessForEmbeddedClass() throws SAXException {
    // The first property's access type becomes the reference, and any property with another type
    // throws.
    boolean undefined = true;
    AccessType at = accessType;
    for (PropertyMetadata p : embeddedClassInfo.getAllProperties()) {
      AccessType pat = ((HibernatePropertyMetadata) p).propertyAcessType;
      if (undefined) {
        at = pat;
        undefined = false;
      } else {
        if (at != pat) {
          throw new SAXException("Class " + embeddedClassInfo.getClassName()
              + "Mixed access is not allowed.");
        }
      }
    }
    // After the loop, the embedded class takes the access type its properties share.
    embeddedClassInfo.setAccessType(at);
  }

  private Class classForName(String name) throws ClassNotFoundException {
    // Initializes the class and resolves it through the current class's loader, so mapped classes
    // must be visible to that loader.
    return Class.forName(name, true, currentClass.getClassLoader());
  }

  /**
   * The class, component and subclass variants below differ only in which class they search, and
   * all use propertyInfo's access type.
   */
  private Member getPropertyKey(String propertyName) throws Exception {
    return getPropertyKey(currentClass, propertyName, propertyInfo.propertyAcessType);
  }

  private Member getEmbeddedPropertyKey(String propertyName) throws Exception {
    return getPropertyKey(currentEmbeddedClass, propertyName, propertyInfo.propertyAcessType);
  }

  private Member getSubPropertyKey(String propertyName) throws Exception {
    return getPropertyKey(currentSubClass, propertyName, propertyInfo.propertyAcessType);
  }

  private static Member getPropertyKey(Class aClass, String propertyName, AccessType accessType)
      throws Exception {
    switch (accessType) {
    case PROPERTY:
      // Property access matches the bean property name as is or with its first letter upper-cased,
      // so "balance" and "Balance" both match property balance, and returns its getter.
      BeanInfo beanInfo = Introspector.getBeanInfo(aClass);
      PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

      for (int i = 0; i < descriptors.length; i++) {
        String name = descriptors[i].getName();
        if (propertyName.equals(name)) {
          return descriptors[i].getReadMethod();
        }
        name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        if (propertyName.equals(name)) {
          return descriptors[i].getReadMethod();
        }
      }
      // An unmatched name throws, which the SAX callbacks report as SAXException.
      throw new IllegalStateException("No property " + propertyName + " in class "
          + aClass.getName());
    case FIELD:
      // Only fields declared on aClass itself are found, not inherited ones; a missing field
      // throws NoSuchFieldException.
      return aClass.getDeclaredField(propertyName);

    default:
      throw new IllegalStateException("No access type for current mapping.");
    }
  }

  /**
   * Adds a per-property access type taken from the handler's accessType at construction, so the
   * document default or an id/version override in effect then stays with the property.
   */
  private class HibernatePropertyMetadata extends PropertyMetadata {

    protected AccessType propertyAcessType;

    /**
     * Creates a blank instance of PropertyMetadata
     *
     */
    public HibernatePropertyMetadata() {
      propertyAcessType = HibernateHandler.this.accessType;
    }

  }

  public static void main(String[] args) throws Throwable {
    // Parses the document at the URI given as first argument, resolving mapped classes through
    // this class's loader, and discards the result.
    HibernateHandler handler = new HibernateHandler(HibernateHandler.class, null);

    handler.parse(args[0]);
  }
}
