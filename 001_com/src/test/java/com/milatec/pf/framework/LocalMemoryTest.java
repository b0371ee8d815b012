package com.milatec.pf.framework;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * The login's remembered settings, saved to and read back from a file under user.home.
 */
public class LocalMemoryTest extends TestCase {

	public void testLoginInfoRoundTripsThroughTheUserFile() throws Exception {
		String home = System.getProperty("user.home");
		File dir = Files.createTempDirectory("localmemory").toFile();
		System.setProperty("user.home", dir.getPath());
		try {
			LoginInfoMemoryBean saved = new LoginInfoMemoryBean();
			saved.setUsercode("admin");
			saved.setSetyear(2024);
			saved.setServer_url("http://127.0.0.1:9001/systemframe");
			LocalMemory.saveToLocalMemory(saved);

			LoginInfoMemoryBean loaded = (LoginInfoMemoryBean) LocalMemory.loadFromLocalMemory(LoginInfoMemoryBean.class);
			assertEquals("admin", loaded.getUsercode());
			assertEquals(2024, loaded.getSetyear());
			assertEquals("http://127.0.0.1:9001/systemframe", loaded.getServer_url());
			assertEquals("", loaded.getRolecode());

			LoginInfoMemoryBean fresh = (LoginInfoMemoryBean) LocalMemory.loadFromLocalMemory("other.properties",
					LoginInfoMemoryBean.class);
			assertEquals(-1, fresh.getSetyear());
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
