/*
 * Serves a Java Web Start launch file for the report editor. It reads the classpath resource
 * /raqWebEditor.jnlp line by line and puts the XML-escaped "file" request parameter in place of
 * its {FILENAME} placeholder. It then writes the result with the JNLP content type.
 */
package com.milatec.pf.report.service.report;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * WEB编辑报表格式
 */
public class RaqWebEditor extends HttpServlet {

	public void service(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter pw = null;
		BufferedReader br = null;
		try {
			response.setContentType("application/x-java-jnlp-file;charset=GBK");
			pw = response.getWriter();
			br = new BufferedReader(new InputStreamReader(this.getClass()
					.getResourceAsStream("/raqWebEditor.jnlp")));
			String tmp, jnlp = "";
			while ((tmp = br.readLine()) != null) {
				jnlp += tmp + "\n";
			}
			String fileName = request.getParameter("file");
			int pos = jnlp.indexOf("{FILENAME}");
			if (pos > 0) {
				jnlp = jnlp.substring(0, pos) + StringEscapeUtils.escapeXml(fileName)
						+ jnlp.substring(pos + 10);
			}
			pw.print(jnlp);
		} catch (Exception e) {
			if (pw != null) {
				// The error text goes out as the response body under the JNLP content type already
				// set.
				pw.println("error\n" + e.getMessage());
			}
			e.printStackTrace();
		} finally {

			if (pw != null) {
				try {
					pw.close();
				} catch (Exception te) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (Exception te) {
				}
			}
		}
	}
}
