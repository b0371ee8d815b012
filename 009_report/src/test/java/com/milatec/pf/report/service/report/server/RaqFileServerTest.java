package com.milatec.pf.report.service.report.server;

import java.io.File;
import java.io.FileOutputStream;

import junit.framework.TestCase;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The report format servlet as web.xml sets it up (reportFileHome /WEB-INF/reportFiles): a saved
 * format is opened again; a name leaving the folder is refused.
 */
public class RaqFileServerTest extends TestCase {

	public void testSaveThenOpen() throws Exception {
		File webapp = new File(System.getProperty("java.io.tmpdir"), "raqweb" + System.nanoTime());
		new File(webapp, "WEB-INF/reportFiles").mkdirs();
		new FileOutputStream(new File(webapp, "WEB-INF/web.xml")).close();
		MockServletContext context = new MockServletContext("file:" + webapp.getPath(), new DefaultResourceLoader()) {
			public String getRealPath(String path) { // as the server answers a null path
				return path == null ? null : super.getRealPath(path);
			}
		};
		context.addInitParameter("reportFileHome", "/WEB-INF/reportFiles");
		RaqFileServer servlet = new RaqFileServer();
		servlet.init(new MockServletConfig(context));

		MockHttpServletRequest save = new MockHttpServletRequest("POST", "/RaqFileServer");
		save.addParameter("action", "save");
		save.addParameter("fileName", "a.raq");
		save.setContent("version=4\n".getBytes());
		servlet.service(save, new MockHttpServletResponse());

		MockHttpServletRequest open = new MockHttpServletRequest("GET", "/RaqFileServer");
		open.addParameter("action", "open");
		open.addParameter("fileName", "a.raq");
		open.setContent(new byte[0]);
		MockHttpServletResponse opened = new MockHttpServletResponse();
		servlet.service(open, opened);
		assertEquals("version=4", opened.getContentAsString().trim());

		open.setParameter("fileName", "../web.xml");
		MockHttpServletResponse refused = new MockHttpServletResponse();
		servlet.service(open, refused);
		assertTrue(refused.getContentAsString().startsWith("error"));
	}
}
