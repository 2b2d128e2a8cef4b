package com.selberix.cache.util;

/**
 * What a third-party database needs of the server's metadata: the %Compiler.LG serial classes that
 * a JavaClassDef is made of, by short name.
 */
public interface ThirdPartyConnections {

	String[] SYS_MD_CLASSES = {
		"JavaClassDef", "JavaClassDefPointer", "JavaColumnDef", "JavaConstraintDef", "JavaElemDef",
		"JavaForeignKeyDef", "JavaIndexDef", "JavaMethodDef", "JavaMtdArgDef", "JavaPropDef",
		"JavaTableDef", "MetaClassDef", "MetaElemDef", "MetaMethodDef", "MetaMtdArgDef", "MetaPropDef",
		"MetaQueryDef"
	};
}
