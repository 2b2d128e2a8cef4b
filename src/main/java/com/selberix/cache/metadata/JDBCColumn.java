/*
 * Column metadata that passes no separate dictionary class, so the column's own class resolves all
 * of its names.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.TableMetadata;

public class JDBCColumn extends ColumnMetadataImpl {

    
	public JDBCColumn(TableMetadata table, CacheClassMetadataImpl cclass, JavaColumnDef jcd) throws CacheException {
		super(table, cclass, null, jcd);
	}


}
