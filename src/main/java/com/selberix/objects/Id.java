/*
 * A string-valued identifier whose equality, hash code and ordering all come from that string, so
 * new Id(42) and new Id("42") are equal and hash alike.
 */
package com.selberix.objects;

import java.io.Serializable;

@Deprecated
public class Id implements Serializable, Comparable{
    
    protected String m_id = "";
        
    public Id(String id){ m_id = id; }
    
    public Id(int id){
	m_id = new Integer(id).toString();
    }
    
    public String toString() { return m_id; }
 

    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null) return false;
        // A non-Id argument is compared against its toString(), so an Id can equal a plain String
        // with the same text.
        if (!(obj instanceof Id)) return m_id.equals(obj.toString());

        final Id id = (Id) obj;
        return m_id.equals((id).m_id);
        
    }
    
    /**
     * Compares ids by their string values.
     */
    public int  compareTo(Object id){
	
	Id _id = (Id) id;
	return m_id.compareTo(_id.m_id);
	
    }
    
    public int hashCode(){ return m_id.hashCode(); }
}
