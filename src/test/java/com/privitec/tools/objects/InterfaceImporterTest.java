/*
 * Runs InterfaceImporter's command-line entry against a newly started server, then opens the class
 * it produced through a separate database handle and collects each parameter's name and default
 * value. The TreeMap sorts the parameters by name, so the string comparison does not depend on the
 * order in which getParameters returns them.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.ParameterDefinition;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;
import com.selberix.objects.Id;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import shop.Shop;
import standin.Server;

/**
 * The interface importer's main against a server stand-in.
 */
public class InterfaceImporterTest {

	@Test
	public void theConstantsOfAnInterfaceBecomeParametersOfAClass() throws Exception {
		// The port passed is 0, and the port actually used is read back with getPort for both the
		// importer arguments and the connection URL.
		Server s = Server.start(0, null);
		try {
			InterfaceImporter.main(new String[] { "-source", "shop.Limits", "-host", "127.0.0.1", "-port", String.valueOf(s.getPort()) });
			Database db = CacheDatabase.getDatabase(Shop.url(s), "_SYSTEM", "SYS");
			Map<String, String> params = new TreeMap<String, String>();
			for (Iterator it = ((ClassDefinition) ClassDefinition.open(db, new Id("shop.Limits"))).getParameters().iterator(); it.hasNext();) {
				ParameterDefinition p = (ParameterDefinition) it.next();
				params.put(p.getName(), p.getDefault());
			}
			db.close();
			assertEquals("{MaxItems=10, Retries=3, ShopName=Corner}", params.toString());
		}
		finally {
			// Stopping the server in finally releases it even when the import or an assertion
			// fails.
			s.stop();
		}
	}
}
