/*
 * Writes values of several types into a list with Dataholder.stuff, then builds a second list from
 * the first one's binary data and reads the items back in order. Rebuilding from getBinaryData
 * means the encoding itself is checked, not only the in-memory list. Each call to next reads the
 * current item and moves to the one after it.
 */
package com.selberix.cache;

import static org.junit.Assert.*;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.SList;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

/**
 * Values written into a list by Dataholder come back the same when read from the list.
 */
public class DataholderListTest {

	/**
	 * Builds a Dataholder for the item at the list's current position; the successive reads below
	 * show that each call moves on to the following item.
	 */
	private static Dataholder next(Object list) {
		return new Dataholder(Dataholder.WRAPPED_ITEM, list);
	}

	@Test
	public void everyKindOfValueComesBackFromAList() throws Exception {
		Object list = SysListProxy.createSysList(Dataholder.DEFAULT_CONNECTION_INFO);
		SList nested = new SList();
		nested.add("inner");
		nested.add(Integer.valueOf(7));
		Dataholder.create("text").stuff(list);
		Dataholder.create(null).stuff(list);
		// Adds an undefined item right after the null one. Both read back as a null string, but
		// getItemType tells them apart.
		SysListProxy.setUndefined(list);
		Dataholder.create(Integer.valueOf(-42)).stuff(list);
		new Dataholder(Long.MAX_VALUE).stuff(list);
		new Dataholder(new BigDecimal("-12.345")).stuff(list);
		new Dataholder(2.5d).stuff(list);
		// The byte array includes a zero and a value above 127 that is stored as a negative byte,
		// so neither may be lost or changed.
		new Dataholder(new byte[] {1, 0, (byte)200}).stuff(list);
		new Dataholder(nested).stuff(list);

		Object read = SysListProxy.createSysList(SysListProxy.getBinaryData(list), Dataholder.DEFAULT_CONNECTION_INFO);
		assertEquals("text", next(read).getString());
		// Before the null item is read, the current item is not of type ITEM_UNDEF, so null is
		// encoded differently from undefined.
		assertTrue(SysListProxy.getItemType(read) != Dataholder.ITEM_UNDEF);
		assertNull(next(read).getString());
		assertEquals(Dataholder.ITEM_UNDEF, SysListProxy.getItemType(read));
		assertNull(next(read).getString());
		assertEquals(Integer.valueOf(-42), next(read).getInteger());
		assertEquals(Long.valueOf(Long.MAX_VALUE), next(read).getLong());
		assertEquals(new BigDecimal("-12.345"), next(read).getBigDecimal());
		assertEquals(Double.valueOf(2.5d), next(read).getDouble());
		assertTrue(Arrays.equals(new byte[] {1, 0, (byte)200}, next(read).getBinary()));
		assertEquals(nested, next(read).getSList());
		// Nine items were written and nine were read, so the list must now be at its end.
		assertTrue(SysListProxy.atEnd(read));
	}

	@Test
	public void aFilemanTimestampComesBackWithItsSeconds() throws Exception {
		Timestamp ts = Timestamp.valueOf("2024-05-17 14:30:05");
		Object list = SysListProxy.createSysList(Dataholder.DEFAULT_CONNECTION_INFO);
		// The timestamp has non-zero seconds, and the equality check below requires those seconds
		// to survive the round trip.
		Dataholder.createFilemanTimestamp(ts).stuff(list);

		Object read = SysListProxy.createSysList(SysListProxy.getBinaryData(list), Dataholder.DEFAULT_CONNECTION_INFO);
		assertEquals(ts, next(read).getFilemanTimestamp());
	}
}
