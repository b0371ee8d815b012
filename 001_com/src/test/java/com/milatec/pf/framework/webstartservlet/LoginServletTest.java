package com.milatec.pf.framework.webstartservlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The client's probe of .../systemframe/login: an Integer 1 is answered with an Integer 2.
 */
public class LoginServletTest extends TestCase {

	public void testProbeIsAnswered() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(new Integer(1));
		out.close();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/systemframe/login");
		request.setContentType("application/octet-stream");
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		new LoginServlet().service(request, response);
		Object answer = new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray())).readObject();
		assertEquals(new Integer(2), answer);
	}
}
