package com.privitec.runtime;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;

import garage.Car;
import garage.Driver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import standin.Server;

/**
 * A server stand-in started for the ObjectManager tests, loaded with the server classes of the
 * test POJOs (garage.cls). Each test works in a namespace of its own.
 */
public abstract class PojoTest {

	static Server sServer;
	private static int sNamespaces;
	/** The URL of the test's namespace. */
	String mUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = Server.start(0, null);
		sServer.load(new File(PojoTest.class.getResource("/garage/garage.cls").toURI()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	@Before
	public void namespace() {
		mUrl = "jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/T" + (++sNamespaces);
	}

	/** An object manager of the mode, "full" or "light". */
	ObjectManager open(String mode) throws Exception {
		return ApplicationContext.createObjectManager(mUrl, "_SYSTEM", "SYS", mode);
	}

	static Driver driver(String name, String license, int age, String make, String... nicknames) {
		Driver d = new Driver();
		d.setName(name);
		d.setLicense(license);
		d.setAge(Integer.valueOf(age));
		Car car = new Car();
		car.setMake(make);
		d.setCar(car);
		d.setNicknames(new ArrayList<String>(Arrays.asList(nicknames)));
		return d;
	}
}
