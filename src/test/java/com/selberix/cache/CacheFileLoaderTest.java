/*
 * Sends 40000 random bytes to a newly started server with CacheFileLoader and receives them into a
 * second local file, which must match byte for byte. It then removes the server copy, checking
 * with File.exists before and after the removal. finally closes the database before stopping the
 * server.
 */
package com.selberix.cache;

import static org.junit.Assert.*;

import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

import standin.Server;

/**
 * A local file goes to a server stand-in started here through %Library.File and comes back
 * through %Library.FileBinaryStream.
 */
public class CacheFileLoaderTest {

	@Test
	public void aFileSentToTheServerComesBackUnchangedAndIsRemoved() throws Exception {
		Server server = Server.start(0, null);
		File dir = Files.createTempDirectory("loader").toFile();
		File local = new File(dir, "data.bin"), back = new File(dir, "back.bin");
		byte[] data = new byte[40000];
		// The fixed seed 1 makes the data the same on every run.
		new Random(1).nextBytes(data);
		Files.write(local.toPath(), data);
		Database db = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + server.getPort() + "/USER", "_SYSTEM", "SYS");
		try {
			String name = CacheFileLoader.sendFile(db, local.getPath());
			// The server-side name keeps the local base name and extension with digits in between,
			// for example data42.bin.
			assertTrue(name.matches("data\\d+\\.bin"));
			assertTrue(com.selberix.classes.File.exists(db, name));
			CacheFileLoader.receiveFile(db, name, back.getPath());
			assertArrayEquals(data, Files.readAllBytes(back.toPath()));
			CacheFileLoader.removeFile(db, name);
			assertFalse(com.selberix.classes.File.exists(db, name));
		}
		finally {
			db.close();
			server.stop();
		}
	}
}
