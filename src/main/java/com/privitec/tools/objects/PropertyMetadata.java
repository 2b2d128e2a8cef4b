/*
 * Mutable record of one persistent property's metadata, filled by setters in this package and read
 * back by getters. String setters ignore empty strings, flag setters can only turn a flag on, and
 * kind is changed directly and also by setRelationship and setCollectionType, so the last of these
 * calls decides it.
 */
package com.privitec.tools.objects;

import com.privitec.annotations.CollectionType;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.util.HashMap;

 class PropertyMetadata {

    private String name = null;
    private String type = null;
    private String sqlColumnName = null;
    private boolean required = false;
    private RelationshipMetadata relationship = null;
    private boolean isTransient = false;
    private boolean isFetchTypeEager = false;
    // -1: kind not defined yet
    private int kind = -1;
    private HashMap<String, String> propertyParameters = null;
    private Class <? extends CustomAnnotationProcessor> customProcessor;

    /**
     * An empty string keeps the previous value, null until first set; a null argument throws
     * NullPointerException from equals. setType and setSQLColumnName follow the same rule.
     */
    protected void setName(String n) {
        if (!n.equals("")) {
            name = n;
        }
    }

    protected String getName() {
        return name;
    }

    protected int getKind() {
        return kind;
    }

    protected void setKind(int k) {
        kind = k;
    }

    protected void setType(String t) {
        if (!t.equals("")) {
            type = t;
        }
    }

    protected String getType(){ return type;}

    protected void setSQLColumnName(String sqlName) {
        if (!sqlName.equals("")) {
            sqlColumnName = sqlName;
        }
    }

    protected String getSQLColumnName() {
        return sqlColumnName;
    }

    /**
     * Overwrites any earlier kind; e.g. setCollectionType(LIST) followed by setRelationship gives
     * 17, while the reverse order gives 8.
     */
    protected void setRelationship(RelationshipMetadata r) {
        relationship = r;
        kind = 17;
    }

    protected RelationshipMetadata getRelationshipMetadata() {
        return relationship;
    }

    /**
     * Collection types other than ARRAY and LIST leave kind unchanged.
     */
    protected void setCollectionType(CollectionType type) {
        if (type == CollectionType.ARRAY) {
            kind = 1;
        } else if (type == CollectionType.LIST) {
            kind = 8;
        }
    }

    protected void setIsRequired() {
        required = true;
    }

    protected boolean isRequired() {
        return required;
    }

    protected void setIsTransient() {
        isTransient = true;
    }

    protected boolean isTransient() {
        return isTransient;
    }

    protected void setFetchTypeEager() {
        isFetchTypeEager = true;
    }

    protected boolean isFetchTypeEager() {
        return isFetchTypeEager;
    }

    /**
     * Stores the caller's map itself, so later changes to it show through getPropertyParameters().
     */
    protected void setPropertyParameters(HashMap<String, String> pp) {
        propertyParameters = pp;
    }

    protected HashMap<String, String> getPropertyParameters() {
        return propertyParameters;
    }

    public Class <? extends CustomAnnotationProcessor> getCustomProcessor() {
        return customProcessor;
    }

    public void setCustomProcessor(Class <? extends CustomAnnotationProcessor> customProcessor) {
        this.customProcessor = customProcessor;
    }
}
