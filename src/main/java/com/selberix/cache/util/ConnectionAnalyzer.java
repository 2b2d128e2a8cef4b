/*
 * Inspects a JDBC connection's DatabaseMetaData: it maps the reported product name to a small
 * numeric code and prints catalogs, schemas and their tables to standard output. printMetadata
 * walks catalogs first and then schemas, handing each one's getTables result to printTables.
 */
package com.selberix.cache.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConnectionAnalyzer
{
	public static int
	getProductType(Connection connection)
		throws SQLException
	{
		// Codes 1 to 4 follow the order of the prefixes checked below, matched case-insensitively
		// on the start of the name, and 0 stays when none matches. A name shorter than a prefix
		// never matches it. Each branch fetches the product name from the metadata again.
		int product = 0; //unknown
		if (getProductName(connection).regionMatches(true, 0, "mysql", 0, 5))
			product = 1;
		else if (getProductName(connection).regionMatches(true, 0, "Cache", 0, 5))
			product = 2;
		else if (getProductName(connection).regionMatches(true, 0, "Oracle", 0, 6))
			product = 3;
		else if (getProductName(connection).regionMatches(true, 0, "Microsoft SQL Server", 0, 20))
			product = 4;

		return product;
	}

	public static String
	getProductName(Connection connection)
		throws SQLException
	{
		DatabaseMetaData dmd = connection.getMetaData();
		return dmd.getDatabaseProductName();
	}

	public static void
	printMetadata(Connection connection)
		throws SQLException
	{
		DatabaseMetaData dmd = connection.getMetaData();
		System.out.println(dmd.getDatabaseProductName());

		boolean supportsSchemas = dmd.supportsSchemasInTableDefinitions();
		String schemaTerm = dmd.getSchemaTerm();
		// "guessed" treats a non-empty schema term as a sign of schema support, printed beside the
		// driver's own answer.
		System.out.println("Schemas supported: reproted - " + supportsSchemas + "; guessed - " + (schemaTerm.length() > 0));

		boolean supportsCatalogs = dmd.supportsCatalogsInTableDefinitions();
		String catalogTerm = dmd.getCatalogTerm();
		System.out.println("Catalogs supported: reported - " + supportsCatalogs + "; guessed - " + (catalogTerm.length() > 0));
		System.out.println("\tAt strat: " + dmd.isCatalogAtStart());
		System.out.println("\t Catalog separator: " + dmd.getCatalogSeparator());

		ResultSet rsc = dmd.getCatalogs();
		System.out.println("Catalogs (" + catalogTerm + "): ");
		while (rsc.next()) {
			String catalog = rsc.getString(1);
			System.out.println("\t" + catalog);
			// Tables are listed per catalog with no schema filter, and the schema loop below does
			// the same per schema, so a table may be printed once under its catalog and again
			// under its schema.
			ResultSet rst = dmd.getTables(catalog, null, null, null);
			printTables(rst);
			rst.close();
		}
		rsc.close();

		rsc = dmd.getSchemas();
		System.out.println("Schemas (" + schemaTerm + "): ");
		while (rsc.next()) {
			String schema = rsc.getString(1);
			System.out.println("\t" + schema);
			ResultSet rst = dmd.getTables(null, schema, null, null);
			printTables(rst);
			rst.close();
		}
		rsc.close();
	}

	private static void
	printTables(ResultSet rst)
		throws SQLException
	{
		System.out.println("\tTables: ");
		while (rst.next()) {
			// In a JDBC getTables result, columns 1 to 4 are catalog, schema, table name and table
			// type; a null part prints as "null".
			String catalog = rst.getString(1);
			String schema = rst.getString(2);
			String table = rst.getString(3);
			String type = rst.getString(4);
			System.out.println("\t\t" + catalog + "." + schema + "." + table + ": " + type);
		}
	}
}
