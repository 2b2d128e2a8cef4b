package com.selberix.objects;

import static org.junit.Assert.*;

import java.sql.SQLException;

import org.junit.Test;

public class ExceptionsTest {

	@Test
	public void serverExceptionTakesTheCodeOfTheSQLException() {
		SQLException x = new SQLException("procedure not found", "42000", 428);
		assertEquals(428, new CacheServerException(x, "Failed to call getVersion").getCode());
		assertEquals(428, new CacheServerException(x).getCode());
		assertEquals(5001, new CacheServerException("Class not found", 5001).getCode());
	}
}
