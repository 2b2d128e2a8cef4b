package com.selberix.objects;

import static org.junit.Assert.*;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.reflect.CandidateKeyInfoData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IdentityTest {

	private static CandidateKeyInfoData keyInfo(String table, String sqlName, int columns) {
		return new CandidateKeyInfoData(false, true, true, "PK", "a,b", sqlName, "key", "PKOpen", table, "A,B", columns);
	}

	@Test
	public void oidBytesAreTheListOfIdAndClassName() throws Exception {
		Oid oid = new Oid("12", "Sample.Person");
		Object list = SysListProxy.createSysList(oid.getData(), null);
		assertEquals("12", SysListProxy.getString(list));
		assertEquals("Sample.Person", SysListProxy.getString(list));
		assertTrue(SysListProxy.atEnd(list));
	}

	@Test
	public void oidsAreEqualByIdAndClassName() throws Exception {
		Object list = SysListProxy.createSysList();
		SysListProxy.setInteger(list, 12);
		SysListProxy.setString(list, "Sample.Person");
		Oid fromServer = new Oid(list);
		Oid own = new Oid("12", "Sample.Person");
		assertEquals(own, fromServer);
		assertEquals(own.hashCode(), fromServer.hashCode());
		assertEquals(own, new Oid(own.getData()));
		assertEquals(new Id("12"), fromServer.getId());
		assertFalse(own.equals(new Oid("12", "Sample.Company")));
		assertTrue(new Oid((byte[]) null).undefined());
		assertFalse(own.undefined());
	}

	@Test
	public void candidateKeysAreEqualByIndexAndValues() {
		CandidateKey a = new CandidateKey(keyInfo("Sample.Person", "PKEY", 2), "1,x,y");
		CandidateKey b = new CandidateKey(keyInfo("Sample.Person", "PKEY", 2));
		b.set(0, "1");
		b.set(1, "x,y");
		assertEquals(a, b);
		Map m = new HashMap();
		m.put(a, "found");
		assertEquals("found", m.get(b));
		b.set(1, "z");
		assertFalse(a.equals(b));
		assertFalse(a.equals(new CandidateKey(keyInfo("Sample.Company", "PKEY", 2), "1,x,y")));
	}

	@Test
	public void candidateKeyWritesItsValuesToAListAndAStatement() throws Exception {
		CandidateKey key = new CandidateKey(keyInfo("Sample.Person", "PKEY", 2), "7,Smith");
		Object list = key.toSysList();
		SysListProxy.rewind(list);
		assertEquals("7", SysListProxy.getString(list));
		assertEquals("Smith", SysListProxy.getString(list));
		assertEquals("7||Smith", key.toIdValue());

		final Map bound = new HashMap();
		PreparedStatement st = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PreparedStatement.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						assertEquals("setString", method.getName());
						bound.put(args[0], args[1]);
						return null;
					}
				});
		key.toStatement(st, 3);
		assertEquals("7", bound.get(3));
		assertEquals("Smith", bound.get(4));
	}
}
