package com.milatec.pf.framework.webstartservlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mappingfiles.sysdb.SysApp;

public class DepoymentServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void init() throws ServletException {
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * Overriding service skips HttpServlet's per-method dispatch, so GET, POST, HEAD, PUT and
	 * every other method all end in doGet.
	 */
	public void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String sysappCode = request.getParameter("sysapp");
		String jnlpName = request.getParameter("jnlp");
		String setyear = request.getParameter("setyear");

		// A parse failure is swallowed, so a missing or non-numeric setyear, such as "abc", leaves
		// -1 for the lookup.
		int iSetYear = -1;
		try {
			iSetYear = Integer.parseInt(setyear);
		} catch (Exception ex) {
		}
		SysApp sysapp = querySysApp(sysappCode, iSetYear);

		// The record's value is used only when the caller gave no jnlp parameter; an explicit one
		// is left as is.
		if (jnlpName == null) {
			jnlpName = sysapp.getDOWNLOAD_SERVLET();
			request.setAttribute("jnlp", jnlpName);
		}
		String serverURL = "http://"
				+ sysapp.getDEPLOY_IP() + ":"
				+ sysapp.getDEPLOY_PORT() + "/"
				+ sysapp.getDEPLOY_FOLDER() + "/"
				+ "login";
		// A redirect starts a new request, so the parameters go along in the query string.
		if (request.getQueryString() != null) {
			serverURL = serverURL + "?"
					+ request.getQueryString();
		}
		response.sendRedirect(serverURL);
	}

	private SysApp querySysApp(String sysApp, int setYear) {
		return null;
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}
}
