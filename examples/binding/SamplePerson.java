import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalCharacterStream;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

import java.io.BufferedReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The object binding at work on the class Sample.Person of stubs/standin/examples/Sample.cls, through
 * the generic class API (no generated proxy needed): creates a person, saves it, opens it by id over a
 * second connection, runs a class method and deletes it. A server on another port than 1972 is
 * reached with -Dcom.selberix.port=PORT.
 */
public class SamplePerson {

	public static void main(String[] args) throws Exception {
		String url = "jdbc:Cache://127.0.0.1:1972/USER";
		Database db = CacheDatabase.getDatabase(url, "_SYSTEM", "SYS");
		CacheClass person = db.getCacheClass("Sample.Person");
		CacheClass address = db.getCacheClass("Sample.Address");

		Persistent p = (Persistent) person.newInstance((String) null);
		person.getField("Name").set(p, "Smith,John");
		person.getField("DOB").set(p, java.sql.Date.valueOf("1980-05-17"));
		address.getField("City").set(person.getField("Home").get(p), "Boston");
		List colors = (List) person.getField("FavoriteColors").get(p);
		colors.add("Red");
		colors.add("Green");
		Writer notes = ((GlobalCharacterStream) person.getField("Notes").get(p)).getWriter();
		notes.write("Likes sailing.");
		notes.flush();
		p.save();
		Id id = p.getId();
		System.out.println("saved Sample.Person " + id);

		Database db2 = CacheDatabase.getDatabase(url, "_SYSTEM", "SYS");
		CacheClass person2 = db2.getCacheClass("Sample.Person");
		Object q = person2.openObject(id);
		System.out.println("opened " + id + ": Name=" + person2.getField("Name").get(q)
			+ " DOB=" + person2.getField("DOB").get(q)
			+ " Home.City=" + db2.getCacheClass("Sample.Address").getField("City").get(person2.getField("Home").get(q))
			+ " FavoriteColors=" + new ArrayList((List) person2.getField("FavoriteColors").get(q))
			+ " Notes=" + new BufferedReader(((GlobalCharacterStream) person2.getField("Notes").get(q)).getReader()).readLine());
		System.out.println("Greeting(\"Hello\") = " + person2.getMethod("Greeting").invoke((Persistent) q, new Object[] {"Hello"}));
		System.out.println("CountByCity(\"Boston\") = " + person2.getMethod("CountByCity").invoke(null, new Object[] {"Boston"}));
		db2.close();

		person.deleteObject(id);
		System.out.println("deleted " + id + ", exists: " + ((SysDatabase) db).existsObject("Sample.Person", id));
		db.close();
	}
}
