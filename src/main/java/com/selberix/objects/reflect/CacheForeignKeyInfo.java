/*
 * Read-only view of one foreign key: names, referenced class and key, delete and update rules, and
 * its member properties.
 */
package com.selberix.objects.reflect;

@Deprecated
public interface CacheForeignKeyInfo {

	public String getDescription();
	public boolean isInternal();
	public String getName();
	public String getOnDelete();
	public String getOnUpdate();
	public String getReferencedClass();
	public String getReferencedKey();
	public int getSequenceNumber();
	public String getSqlName();
	public String[] getProperties();
}
