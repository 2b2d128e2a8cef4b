package shop;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;
import com.privitec.tools.SchemaBuilder;
import com.privitec.tools.objects.common.PersisterProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.Server;

/** The shop classes projected to a server stand-in, for the tests of the schema tools. */
public final class Shop {

	public static final String CLASSES = "shop.Person:shop.Employee:shop.Address";

	private Shop() {
	}

	public static String url(Server s) {
		return "jdbc:Cache://127.0.0.1:" + s.getPort() + "/USER";
	}

	/** The schema builder's settings for the shop classes and a stand-in. */
	public static Properties settings(Server s) {
		Properties p = new Properties();
		p.setProperty(PersisterProperties.HOST, "127.0.0.1");
		p.setProperty(PersisterProperties.PORT, String.valueOf(s.getPort()));
		p.setProperty(PersisterProperties.CLASSPATH, "target/test-classes");
		p.setProperty(PersisterProperties.INCLUDE, CLASSES);
		p.setProperty(PersisterProperties.ORM_PROVIDER, "annotations");
		p.setProperty("user", "_SYSTEM");
		p.setProperty("password", "SYS");
		return p;
	}

	/** Projects the shop classes and adds a Person (Ann, ssn 111) and an Employee (Bob, ssn 222). */
	public static void project(Server s) throws Exception {
		SchemaBuilder b = new SchemaBuilder(settings(s));
		b.run(b.getDB(), null, "0", System.out);
		b.close();
		ObjectManager om = ApplicationContext.createObjectManager(url(s), "_SYSTEM", "SYS", "full");
		om.insert(person(new Person(), "111", "Ann"), true);
		Employee e = (Employee) person(new Employee(), "222", "Bob");
		e.setSalary(5);
		e.setTitle("Boss");
		om.insert(e, true);
		om.close();
	}

	public static Person person(Person p, String ssn, String name) {
		p.setSsn(ssn);
		p.setName(name);
		return p;
	}

	public static int update(Server s, String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection(url(s), "_SYSTEM", "SYS")) {
			return c.createStatement().executeUpdate(sql);
		}
	}

	/** The first column of a query's rows, as text. */
	public static List<String> column(Server s, String sql) throws SQLException {
		List<String> l = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url(s), "_SYSTEM", "SYS")) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			while (rs.next())
				l.add(rs.getString(1));
		}
		return l;
	}

	static {
		try {
			Class.forName("com.selberix.jdbc.CacheDriver");
		}
		catch (ClassNotFoundException x) {
			throw new ExceptionInInitializerError(x);
		}
	}
}
