/*
 * Servlet that opens or saves report format files under the configured reportFileHome, chosen by
 * the "action" request parameter. When no home is configured yet, it loads ReportCalculator's
 * configuration from the servlet context first. "open" streams the file bytes back, taken from the
 * filesystem or else from the web application resources. "save" copies the request body line by
 * line into the file. Both actions reject names that resolve outside the home, and errors are
 * reported as "error" followed by the message.
 */
package com.milatec.pf.report.service.report.server;

import com.runqian.base.tool.Tools;
import com.runqian.report.view.ReportCalculator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务器端提供装载或者保存报表格式的动作响应程序。
 */
public class RaqFileServer extends HttpServlet {
	public void service(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter pw = null;
		BufferedReader br = null;
		try {

			// 传递给File对象的所有文件路径均为绝对路径，根据用户在web.xml中的配置，
			// 得到abosolutePath="\abc\WEB-INF\ReportFile"＋用户相对路径，如"\aaa.raq"
			ServletContext application = this.getServletContext();
			String reportFileHome = ReportCalculator.getReportFileHome();
			if (reportFileHome == null) {
				// 说明用户没有重新配置系统路径
				ReportCalculator.application = application;
				String reportFileHome2 = (String) application.getAttribute("___reportFileHome");
				application.getRealPath(reportFileHome);
				// After the reload the home is read again; if it is still null or blank, the
				// request fails before any action is handled.
				ReportCalculator.reloadConfig();
				reportFileHome = ReportCalculator.getReportFileHome();
				if (reportFileHome == null || reportFileHome.trim().length() == 0) {
					throw new Exception("WEB应用没有配置reportFileHome参数，请检查web.xml文件!");
				}
			}

			br = new BufferedReader(new InputStreamReader(
					request.getInputStream()));
			String action = request.getParameter("action");
			String fileName = request.getParameter("fileName");
			// A missing fileName makes startsWith below throw a NullPointerException, which the
			// catch reports like any other error.
			System.out.println("action:" + action + ",fileName=" + fileName);

			// The action is matched case-insensitively; any other value, or none, leaves the
			// response empty.
			if ("open".equalsIgnoreCase(action)) {
				response.setContentType("text/html; charset=GBK");
				// the file goes out on the output stream, so errors are written there too
				pw = new PrintWriter(new java.io.OutputStreamWriter(response.getOutputStream(), "GBK"));

				// The slash keeps the join well formed: home "/data/rf" with "a.raq" becomes
				// "/data/rf/a.raq".
				if (!fileName.startsWith("/")) {
					fileName = "/" + fileName;
				}
				fileName = reportFileHome + fileName;
				// A name such as "../x.raq" resolves to the parent of the home and is rejected
				// here.
				if (!isWithinHome(reportFileHome, fileName)) {
					throw new Exception("报表文件名无效：" + fileName);
				}

				// 在用户指定的系统路径下没有找到文件，则在WEB应用目录下寻找（如
				// \abc\WEB-INF\ReportFile\ab.raq）
				InputStream fis = null;
				// The filesystem path is tried first, and the same path is then tried as a web
				// application resource.
				if (new java.io.File(fileName).exists()) {
					fis = new java.io.FileInputStream(fileName);
				}
				if (fis == null) {
					fis = application.getResourceAsStream(fileName);
				}

				if (fis == null) {
					throw new Exception("报表文件" + fileName + "不存在！");
				} else {
					ServletOutputStream sos = response.getOutputStream();
					try {
						// The whole file is read into memory before it is written out.
						sos.write(com.runqian.base.tool.Tools.getStreamBytes(fis));
					} finally {
						fis.close();
					}
					sos.close();
				}
			} else if ("save".equalsIgnoreCase(action)) {
				response.setContentType("text/html; charset=GBK");
				pw = response.getWriter();

				if (!fileName.startsWith("/")) {
					fileName = "/" + fileName;
				}
				fileName = reportFileHome + fileName;
				if (!isWithinHome(reportFileHome, fileName)) {
					throw new Exception("报表文件名无效：" + fileName);
				}

				// 返回报表文件的真实路径，如\abc\WEB-INF\ReportFile\ab.raq（不包括webApp目录）
				PrintWriter out = new PrintWriter(new FileOutputStream(
						application.getRealPath(fileName)));
				String tmpLine;

				try {
					// readLine drops line terminators and println writes the platform separator,
					// so line endings in the saved file can differ from the uploaded ones.
					while ((tmpLine = br.readLine()) != null) {
						out.println(tmpLine);
					}
				} finally {
					out.close();
				}
				pw.println("文件已保存!");
			}
		} catch (Exception e) {
			if (pw != null) {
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

	/**
	 * Canonicalizes both paths, which resolves "." and ".." segments, and accepts the home itself
	 * or any path under it. The separator is added to the prefix so that home "/data/rf" does not
	 * accept the sibling "/data/rf2/a.raq".
	 */
	private static boolean isWithinHome(String home, String path) throws IOException {
		String homePath = new File(home).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = homePath.endsWith(File.separator) ? homePath : homePath + File.separator;
		return targetPath.equals(homePath) || targetPath.startsWith(prefix);
	}
}
