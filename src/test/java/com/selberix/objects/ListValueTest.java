package com.selberix.objects;

import static org.junit.Assert.*;

import com.selberix.jdbc.SysListProxy;

import java.math.BigDecimal;

import org.junit.Test;

public class ListValueTest {

	@Test
	public void sListReadsAListAndWritesItBack() throws Exception {
		Object list = SysListProxy.createSysList();
		SysListProxy.setString(list, "a");
		SysListProxy.setInteger(list, 42);
		SysListProxy.setString(list, null);
		SysListProxy.setBigDecimal(list, new BigDecimal("1.25"));
		SysListProxy.setDouble(list, 2.5);
		SList s = new SList(list);
		assertEquals(5, s.size());
		assertEquals("a", s.get(0));
		assertEquals(Integer.valueOf(42), s.get(1));
		assertNull(s.get(2));
		assertEquals(new BigDecimal("1.25"), s.get(3));
		assertEquals(Double.valueOf(2.5), s.get(4));
		assertArrayEquals(SysListProxy.getBinaryData(list), s.getData());
		assertEquals(s, new SList(SysListProxy.createSysList(s.getData(), null)));
	}

	@Test
	public void statusOneIsOkAnyOtherCodeIsAnError() throws Exception {
		assertFalse(StatusCode.OK.isError());
		assertFalse(new StatusCode(StatusCode.OK.getBytes()).isError());

		Object list = SysListProxy.createSysList();
		SysListProxy.setInteger(list, 5001);
		SysListProxy.setString(list, "Class not found");
		StatusCode error = new StatusCode(SysListProxy.getBinaryData(list));
		assertTrue(error.isError());
		assertEquals(5001, error.getCode());
		assertEquals("Class not found", error.getText());
	}
}
