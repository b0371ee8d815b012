/*
 * Serves Java Web Start launch files and answers a binary probe. service replies to an
 * application/octet-stream body holding the serialized Integer 1 with Integer 2, and passes every
 * other request to doGet. doGet gathers subsystem, user, role, year and heap options through
 * queryAllMessage and works out host:port and codebase from a dispatchURL or from the request.
 * When both uid and sid are present, it verifies the session id and issues or reuses the
 * milatecCookie value, registering it per user in SessionUtil. exportJNLPFile then has
 * builderJnlpFile write the XML, may save it under the web root, caches its GBK bytes in the
 * servlet context and writes them out.
 */
package com.milatec.pf.framework.webstartservlet;

import com.milatec.pf.framework.interfaces.ISessionIDVerify;
import com.milatec.pf.framework.interfaces.ISysUserSys;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Used only when the request reports a server port of -1.
     */
    private final int DEFAULT_PORT = 80;

    /**
     * One shared generator supplies the 128-bit random tail of every newly minted cookie value.
     */
    private static final SecureRandom COOKIE_RANDOM = new SecureRandom();

    public void init() throws ServletException {
    }

    public void destroy() {
        super.destroy();
    }

    /**
     * 按照WEB响应数据类型是"application/octet-stream"的特性<br>
     * 对请求做响应处理，目的是处理对Servlet的探测请求
     */
    public void service(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

        ObjectOutputStream out = null;
        try {
            String value = req.getContentType();
            // The match is exact, so a content type with parameters such as
            // "application/octet-stream; charset=x" is not a probe and goes to doGet.
            if ((value != null) && (value.equals("application/octet-stream"))) {

                InputStream input = req.getInputStream();
                // The filtered stream lets only Integer be read from the probe body.
                ObjectInputStream in = createProbeInputStream(input);

                resp.setContentType("application/octet-stream");

                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                out = new ObjectOutputStream(byteOut);

                // Only ordinal 1 gets an answer; any other value leaves the response body empty.
                int ordinal = ((Integer) in.readObject()).intValue();
                if (ordinal == 1) {
                    out.writeObject(new Integer(2));
                    out.flush();
                    // closeSeverlet sets the content length from the buffered bytes before writing
                    // them.
                    closeSeverlet(resp, byteOut);
                }
            } else {

                doGet(req, resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // sendError is only legal before the response is committed, so a failure after the
            // probe reply was written just logs.
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            if (out != null) {

                out.close();
            }
        }
    }

    /**
     * 探测请求只包含一个Integer对象
     */
    private ObjectInputStream createProbeInputStream(InputStream input)
            throws IOException {
        return new ObjectInputStream(input) {
            // Number has to be accepted as well, because deserializing an Integer also resolves
            // the descriptor of its superclass Number; rejecting it would make every Integer probe
            // fail.
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!"java.lang.Integer".equals(name)
                        && !"java.lang.Number".equals(name)) {
                    throw new InvalidClassException(name,
                            "Unexpected class in probe request");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * 主程序进入
     */
 
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		String sysappCode = request.getParameter("sysapp");
		String user_sys_id = null;
		String user_sys_name = null;
		int is_desktop_link = 0;

		// A request attribute wins over the parameter, so a servlet that forwards here can supply
		// uid and sid.
		String userId = request.getAttribute("uid") != null ? (String) request
				.getAttribute("uid") : request.getParameter("uid");
		String sId = request.getAttribute("sid") != null ? (String) request
				.getAttribute("sid") : request.getParameter("sid");
		String setYear = request.getParameter("setyear");
		String roleId = request.getParameter("roleid");
		String roleCode = null;

		String menuId = request.getParameter("menuid");
		String moduleId = request.getParameter("moduleid");
		String bookSetId = request.getParameter("booksetid");

		String caId = request.getParameter("caid");
		// The returned slots are 0 subsystem record, 1 user_code, 2 password, 3 frame name, 4
		// user_name, 5 role code, 6 validated year and 7 JVM options.
		Object[] datas = queryAllMessage(userId, sysappCode, setYear, roleId);

		if (datas[0] != null) {
			XMLData sysapp = (XMLData) datas[0];
			user_sys_id = (String) sysapp.get("user_sys_id");
			user_sys_name = (String) sysapp.get("user_sys_name");
			// A missing or non-numeric is_desktop_link throws here, and service then answers 500.
			is_desktop_link = Integer.parseInt((String) sysapp
					.get("is_desktop_link"));
			// A login_level of 1 always turns the desktop link off, whatever the subsystem says.
			if (Integer.parseInt(SessionUtil.getParaMap().get("login_level")
					.toString()) == 1) {
				is_desktop_link = 0;
			}

		}
		String system_view = (String) SessionUtil.getParaMap().get(
				"system_view");

		String userCode = (String) datas[1];
		String password = (String) datas[2];
		String frameName = (String) datas[3];
		String userName = (String) datas[4];
		String heapSize = (String) datas[7];

		if (datas[5] != null) {
			roleCode = (String) datas[5];
		}
		// A null slot 6 means the year was absent or not enabled and initialised in sys_year, so
		// the launch file gets no -setyear.
		if (datas[6] == null) {

			setYear = null;
		}
		String cookies = null;

		String app = request.getContextPath();
		String ipandport = null;
		String codebase = null;
		
		// 请求转发时，将目标IP和端口以dispatchURL传入
		String dispatchURL = (String) request.getAttribute("dispatchURL");

		// A blank attribute counts as absent, and the parameter is tried next.
		if (dispatchURL == null || dispatchURL.trim().equals("")) {
			dispatchURL = request.getParameter("dispatchURL");
		}
		
		// URL类解析dispatchURL
		if (dispatchURL != null && !dispatchURL.trim().equals("")) {
			URL u = new URL(dispatchURL);
			int dispatchPort = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();
			ipandport = u.getHost() + ":"
					+ dispatchPort;
			codebase = u.getProtocol() + "://"
					+ ipandport + app;

		} else {

			String ip = request.getServerName();
			int port = request.getServerPort();
			if (port == -1) {
				port = DEFAULT_PORT;
			}
			String protocal = request.getScheme();
			ipandport = ip + ":" + port;
			codebase = protocal + "://"
					+ ipandport + app;

		}

		// Session verification and the cookie are handled only when both uid and sid are present;
		// otherwise the launch file is built without a cookie and without a password.
		if (sId != null && userId != null) {
			// 取得用户已有的Cookie
			try {
				// getCookies returns null when the browser sent none; the exception this causes is
				// swallowed, leaving cookies null.
				Cookie[] myCookies = request.getCookies();
				for (int i = 0; i < myCookies.length; i++) {
					// Names are compared ignoring case, and with several matches the last one
					// wins.
					if ("milatecCookie"
							.equalsIgnoreCase(myCookies[i].getName())) {
						cookies = myCookies[i].getValue();
					}
				}
			} catch (Exception e) {

			}
			boolean authorized = false;
			// The verifier also gets the client's remote address.
			authorized = checkUserSid(userId, sId, request.getRemoteAddr());
			if (authorized) {
				if (cookies == null) {
					// The digits are concatenated with no padding or separators, and the month is
					// 0-based and the day appears twice, e.g. hour 9 minute 5 adds "95".
					cookies = Integer.toString(Calendar.getInstance().get(
									Calendar.YEAR)) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.MONTH))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.DAY_OF_MONTH))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.DAY_OF_MONTH))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.HOUR_OF_DAY))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.MINUTE))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.SECOND))) +
							Integer.toString((Calendar.getInstance()
									.get(Calendar.MILLISECOND)));

					// The address is split on dots, so IPv4 octets are appended without dots; an
					// address with no dots is appended whole.
					String[] remote = request.getRemoteAddr().split("\\.");
					for (int i = 0; i < remote.length; i++) {
						cookies = cookies +
								remote[i];
					}
					cookies = cookies +
							new BigInteger(128, COOKIE_RANDOM).toString();
					// 得到新的用户会话Cookies
					Cookie cookie = new Cookie("milatecCookie", cookies);
					// A cookie is only sent when a value was newly minted; a value the browser
					// already had is reused unchanged.
					response.addCookie(cookie);
				}
				// Any earlier registration is removed first, so SessionUtil keeps one cookie value
				// per user id.
				if (SessionUtil.getLoginCookies(userId) != null) {
					SessionUtil.removeCookie(userId);
				}
				SessionUtil.setLoginCookies(userId, cookies);
			}
			if (authorized == false) {
				// A failed check forwards to nologinAlert.jsp, and no launch file is produced.
				request.getRequestDispatcher("nologinAlert.jsp").forward(
						request, response);
				return;
			}
		}
		// Only a launch whose session id was verified above carries the user's password.
		exportJNLPFile(request, response, codebase, sysappCode, userCode,
				sId != null && userId != null ? password : null, menuId, cookies, user_sys_id, user_sys_name,
				is_desktop_link, frameName, ipandport, setYear, roleCode,
				userName, userId, roleId, moduleId, request.getRemoteAddr(),
				sId, bookSetId, heapSize, system_view, caId);

	}

	/**
	 * 输出Jnlp文件
	 * 
	 * @param request
	 * @param response
	 * @param codebase
	 * @param sysapp
	 * @param usercode
	 * @param password
	 * @param menuid
	 * @param cookie
	 * @param user_sys_id
	 * @param user_sys_name
	 * @param is_desktop_link
	 * @param frame_name
	 * @param ipandport
	 * @param setyear
	 * @param rolecode
	 * @param username
	 * @param userid
	 * @param roleid
	 * @param moduleid
	 * @param userip
	 * @param sid
	 * @param bookset
	 * @param heapSize
	 * @param system_view
	 * @param caId
	 * @throws IOException
	 */
	private void exportJNLPFile(HttpServletRequest request,
			HttpServletResponse response, String codebase, String sysapp,
			String usercode, String password, String menuid, String cookie,
			String user_sys_id, String user_sys_name, int is_desktop_link,
			String frame_name, String ipandport, String setyear,
			String rolecode, String username, String userid, String roleid,
			String moduleid, String userip, String sid, String bookset,
			String heapSize, String system_view, String caId)
			throws IOException {
		// This content type makes the browser hand the response to Java Web Start, and no-store
		// with Expires 0 keeps the per-user file out of caches.
		response.setContentType("application/x-java-jnlp-file");
		response.setHeader("Cache-control", "no-store");
		response.setDateHeader("Expires", 0);
		ISysUserSys sysUserSys = (ISysUserSys) SessionUtil
				.getServerBean("sys.UserSysBO");
		List jarList = null;

		try {
			// A SQLException leaves jarList null, so no XML is built and the response body is
			// empty.
			jarList = sysUserSys.getUserSysJarBySysId(user_sys_id);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		String protocal = null;

		if (null != codebase && !"".equals(codebase)) {

			URL u = new URL(codebase);
			if (null != u.getProtocol() && !"".equals(u.getProtocol())) {
				protocal = u.getProtocol() +
						"://";
			} else {
				protocal = request.getScheme() + "://";
			}
		} else {
			protocal = request.getScheme()
					+ "://";
		}
		String jnlp_file = null;
		if (null != jarList) {
			jnlp_file = builderJnlpFile(protocal, sysapp, usercode, password,
					menuid, cookie, user_sys_id, user_sys_name,
					is_desktop_link, ipandport, setyear, rolecode, username,
					userid, roleid, moduleid, userip, sid, bookset, jarList,
					heapSize, system_view, caId);
		}
		// A launch file that carries a user's session id and password is only sent, never stored.
		if (is_desktop_link == 1 && sid == null) {

			// For example, user_sys_id 7 gives <web root>\jnlpfile_7.jnlp, the same name
			// builderJnlpFile puts in the href of a desktop-link file.
			String path = request.getRealPath("")
					+ "\\jnlpfile_" + user_sys_id + ".jnlp";

			writeJnlp(path, jnlp_file);
		}
		OutputStream os = response.getOutputStream();

		byte[] byteFile = null;
		String fileEntryName = "jnlpfile_" +
				user_sys_id + ".jnlp";
		if (null != jnlp_file) {
			// The bytes are encoded in GBK to match the encoding the XML declaration names.
			byteFile = jnlp_file.getBytes("GBK");
			// The cache is the application-wide servlet context, keyed only by subsystem id, so
			// each request overwrites the entry for that subsystem for all users.
			request.getSession().getServletContext().setAttribute(
					fileEntryName, byteFile);
		}
		String content = null;
		if (byteFile != null) {
			// Decoding and re-encoding in GBK writes the bytes cached above; a null jnlp_file
			// sends an empty body.
			content = new String(byteFile, "GBK");
		}
		if (content != null) {
			os.write(content.getBytes("GBK"));
		}
		os.flush();
		os.close();
	}

	/**
	 * Verification is left entirely to the sys.SessionIDVerifyService bean.
	 */
	private boolean checkUserSid(String userId, String sid, String remoteAddr) {
		ISessionIDVerify sessionIDVerifyService = (ISessionIDVerify) SessionUtil
				.getServerBean("sys.SessionIDVerifyService");
		return sessionIDVerifyService.verifySessionID(userId, sid, remoteAddr);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * 关闭服务
	 * 
	 * @param resp
	 * @param byteOut
	 */
	private void closeSeverlet(HttpServletResponse resp,
			ByteArrayOutputStream byteOut) {
		// Any failure while writing the probe reply is swallowed.
		try {
			byte buf[] = byteOut.toByteArray();
			resp.setContentLength(buf.length);
			ServletOutputStream servletOut = resp.getOutputStream();
			servletOut.write(buf);
			servletOut.close();
		} catch (Exception e) {
		}
	}


	/**
	 * Builds the eight-slot array that doGet reads by index; slots whose query finds nothing stay
	 * null, except slot 7, which defaults to "".
	 */
	public Object[] queryAllMessage(String userId, String sysapp,
			String setYear, String roleId) {
		Object[] result = new Object[8];

		GeneralDAO dao = (GeneralDAO) SessionUtil
				.getServerBean("generalDAO");

		// Without sysapp, slot 0 stays null and doGet keeps user_sys_id null and is_desktop_link
		// 0.
		if (sysapp != null) {
			ISysUserSys sysUserSys = (ISysUserSys) SessionUtil
					.getServerBean("sys.UserSysBO");
			try {
				XMLData userSys = sysUserSys.getSysUserSysById(sysapp);
				result[0] = userSys;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// The base query reads only the FRAME_NAME parameter; a user id adds sys_usermanage and
		// that user's code, password and name.
		String sqlSelect = "select sup.chr_value";
		String sqlFrom = " from sys_userpara "
				+ Tools.addDbLink() + " sup";
		String sqlWhere = " where sup.chr_code = 'FRAME_NAME'";
		if (userId != null) {
			sqlSelect = sqlSelect +
					", su.user_code, su.password, su.user_name";
			sqlFrom = sqlFrom +
					", sys_usermanage " + Tools.addDbLink() +
					" su";
			// Single quotes are doubled before being embedded, e.g. O'Brien becomes O''Brien.
			sqlWhere = sqlWhere +
					"and su.user_id = '" + userId.replaceAll("'", "''") + "'";
		}
		List list = dao.findBySql(sqlSelect +
				sqlFrom + sqlWhere);
		String userCode = null;
		String password = null;
		String userName = null;
		String frameName = null;
		try {
			if (list.size() != 0 && list != null) {
				// Every row overwrites slots 1 to 4, so the last row returned wins.
				for (Iterator it = list.iterator(); it.hasNext();) {
					XMLData xmldata = (XMLData) it.next();
					userCode = (String) xmldata.get("user_code");
					password = (String) xmldata.get("password");
					userName = (String) xmldata.get("user_name");
					frameName = (String) xmldata.get("chr_value");
					result[1] = userCode;
					result[2] = password;
					result[3] = frameName;
					result[4] = userName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String roleSql = null;
		List listRoleCode = null;
		result[5] = null;
		if (roleId != null) {
			roleSql = "select role_code from sys_role where role_id = '"
					+ roleId.replaceAll("'", "''") + "'";
			listRoleCode = dao.findBySql(roleSql);
			if (listRoleCode != null && listRoleCode.size() > 0) {
				// Only the first matching role row is used.
				XMLData xmldata = (XMLData) listRoleCode.get(0);
				result[5] = xmldata.get("role_code");
			}
		}
		result[6] = null;
		if (setYear != null) {
			// The year is kept only if sys_year has a row for it with enabled=1 and init_flag=1.
			String yearSql = "select * from sys_year" + Tools.addDbLink() +
					" where enabled=1 and init_flag = 1 and set_year = '"
					+ setYear.replaceAll("'", "''") + "'";
			List yearList = dao.findBySql(yearSql);
			if (yearList == null || yearList.size() == 0) {
				result[6] = null;
			} else {
				result[6] = setYear;
			}
		}
		// The chr_value of the client_java_opts row is inserted as-is into the j2se tag, e.g.
		// max-heap-size="256m".
		String sql = "select chr_value from sys_userpara where chr_code='client_java_opts'";
		List optsList = dao.findBySql(sql);
		result[7] = "";
		if (optsList.size() != 0) {
			Map map = (Map) optsList.get(0);
			String heapSize = map.get("chr_value").toString();
			result[7] = heapSize;
		}
		return result;
	}

	/**
	 * 生成jnlpfile
	 * 
	 * @param protocal
	 * @param sysapp
	 * @param usercode
	 * @param password
	 * @param menuid
	 * @param cookie
	 * @param user_sys_id
	 * @param user_sys_name
	 * @param is_desktop_link
	 * @param ipandport
	 * @param setyear
	 * @param rolecode
	 * @param username
	 * @param userid
	 * @param roleid
	 * @param moduleid
	 * @param userip
	 * @param sid
	 * @param bookset
	 * @param jar_list
	 * @param heap_size
	 * @param system_view
	 * @param caId
	 * @return jnlp文件内容
	 */
	public String builderJnlpFile(String protocal, String sysapp,
			String usercode, String password, String menuid, String cookie,
			String user_sys_id, String user_sys_name, int is_desktop_link,
			String ipandport, String setyear, String rolecode,
			String username, String userid, String roleid, String moduleid,
			String userip, String sid, String bookset, List jar_list,
			String heap_size, String system_view, String caId) {
		String title;
		// With loginmode 0 the title comes from the FRAME_NAME parameter, falling back to the
		// fixed title; every other mode uses the fixed title.
		if (Global.loginmode == 0) {
			title = (String) SessionUtil.getParaMap().get("FRAME_NAME") == null ? "财政综合业务系统框架"
					: (String) SessionUtil.getParaMap().get("FRAME_NAME");
		} else {
			title = "财政综合业务系统框架";
		}
		String vendor = "Example Vendor";
		String homepage = "index.jsp";
		String description = "Web Start Version";
		String short_kind = "Web Start Version";
		String icon_href = "images/shortcut.gif";
		String main_class = "com.milatec.pf.framework.MainApplication";

		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n");
		// The codebase is always http and /systemframe, whatever protocol was resolved, and only a
		// desktop-link file names itself in href, matching the file exportJNLPFile saves.
		if (is_desktop_link == 1) {
			sb.append("<jnlp spec=\"1.0+\" codebase=\"http://" + ipandport + "/systemframe\" href=\"jnlpfile_" + user_sys_id + ".jnlp\">\r\n");
		} else {
			sb.append("<jnlp spec=\"1.0+\" codebase=\"http://" + ipandport + "/systemframe\">\r\n");
		}
		sb.append("\t<information>\r\n");
		sb.append("\t\t<title>" + title + "_" + user_sys_name + "</title>\r\n");
		sb.append("\t\t<vendor>Example Vendor</vendor>\r\n");
		sb.append("\t\t<homepage href=\"index.jsp\" />\r\n");
		sb.append("\t\t<description>Web Start Version</description>\r\n");
		sb.append("\t\t<description kind=\"short\">Web Start Version</description>\r\n");
		sb.append("\t\t<icon href=\"images/shortcut.gif\" />\r\n");
		sb.append("\t\t<offline-allowed />\r\n");
		sb.append("\t</information>\r\n");
		sb.append("\t<security>\r\n");
		sb.append("\t\t<all-permissions />\r\n");
		sb.append("\t</security>\r\n");
		sb.append("\t<!-- 以下是自动添加的jar包，来至用户子系统下应用模块配置的所有jar的集合 -->\r\n");
		sb.append("\t<resources os=\"Windows\">\r\n");

		// heap_size is placed raw inside the tag, so it must already be valid attribute text or
		// empty.
		sb.append("\t\t<j2se version=\"1.4+\" " + heap_size + "/>\r\n");
		sb.append("\t\t<jar href=\"framework.jar\" />\r\n");
		String jar_name;
		// framework.jar is always listed first, and a copy of it in the list is skipped; the list
		// must hold Strings.
		for (Iterator itr = jar_list.iterator(); itr.hasNext();) {
			jar_name = (String) itr.next();
			if (!"framework.jar".equals(jar_name)) {
				sb.append("\t\t<jar href=\"" + jar_name + "\" />\r\n");
			}
		}
		sb.append("\t\t<jar href=\"jdic.jar\" />\r\n");
		sb.append("\t\t<nativelib href=\"jdic_native.jar\" />\r\n");
		sb.append("\t</resources>\r\n");

		sb.append("\t<application-desc main-class=\"com.milatec.pf.framework.MainApplication\">\r\n");

		// Arguments go out as flag/value pairs in this fixed order, and each pair appears only
		// when its value is non-null.
		if (ipandport != null) {
			sb.append("<argument>-ipandport</argument>");
			sb.append("<argument>" + ipandport + "</argument>");
		}

		if (sysapp != null) {
			sb.append("<argument>-sysapp</argument>");
			sb.append("<argument>" + escapeXml(sysapp) + "</argument>");
		}
		if (setyear != null) {
			sb.append("<argument>-setyear</argument>");
			sb.append("<argument>" + escapeXml(setyear) + "</argument>");
		}
		if (userid != null) {
			sb.append("<argument>-userid</argument>");
			sb.append("<argument>" + escapeXml(userid) + "</argument>");
		}
		if (usercode != null) {
			sb.append("<argument>-usercode</argument>");
			sb.append("<argument>" + usercode + "</argument>");
		}
		if (username != null) {
			sb.append("<argument>-username</argument>");
			sb.append("<argument>" + username + "</argument>");
		}
		if (password != null) {
			sb.append("<argument>-password</argument>");
			sb.append("<argument>" + password + "</argument>");
		}
		if (rolecode != null) {
			sb.append("<argument>-rolecode</argument>");
			sb.append("<argument>" + rolecode + "</argument>");
		}
		if (cookie != null) {
			sb.append("<argument>-cookie</argument>");
			sb.append("<argument>" + escapeXml(cookie) + "</argument>");
		}

		if (menuid != null) {
			sb.append("<argument>-menuid</argument>");
			sb.append("<argument>" + escapeXml(menuid) + "</argument>");
		}

		if (roleid != null) {
			sb.append("<argument>-roleid</argument>");
			sb.append("<argument>" + escapeXml(roleid) + "</argument>");
		}
		if (moduleid != null) {
			sb.append("<argument>-moduleid</argument>");
			sb.append("<argument>" + escapeXml(moduleid) + "</argument>");
		}

		if (userip != null) {
			sb.append("<argument>-userip</argument>");
			sb.append("<argument>" + userip + "</argument>");
		}
		if (sid != null) {
			sb.append("<argument>-sid</argument>");
			sb.append("<argument>" + escapeXml(sid) + "</argument>");
		}
		if (bookset != null) {
			sb.append("<argument>-bookset</argument>");
			sb.append("<argument>" + escapeXml(bookset)
					+ "</argument>");
		}
		if (protocal != null) {
			sb.append("<argument>-protocal</argument>");
			sb.append("<argument>" + protocal
					+ "</argument>");
		}
		if (system_view != null) {
			sb.append("<argument>-systemview</argument>");
			sb.append("<argument>" +
					system_view + "</argument>");
		}
		if (caId != null) {
			sb.append("<argument>-caId</argument>");
			sb
					.append("<argument>" + escapeXml(caId)
							+ "</argument>");
		}
		sb.append("\t</application-desc>\r\n");
		sb.append("</jnlp>");

		return sb.toString();
	}

	/**
	 * 写Jnlp文件到程序所在的目录
	 * 
	 * @param path
	 * @param data
	 */
	private void writeJnlp(String path, String data) {
		// An existing file at the path is overwritten; IO errors are printed and not rethrown.
		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces the five XML special characters, e.g. a&b<c becomes a&amp;b&lt;c; a null value
	 * throws, so every caller checks for null first.
	 */
	private static String escapeXml(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 根据Bean资源的上下文相对位置和文件名找到Class所在的资源, 注意不是绝对位置！
	 * 
	 * @param fileName
	 *            String
	 * @return String 文件绝对路径
	 */
	public static String getFilePath(String fileName) {
		// Looks the name up on this class's class loader; the result is the URL's file part, so
		// characters such as spaces may come back encoded, e.g. as %20.
		if (fileName == null)
			return null;
		URL url = LoginServlet.class.getClassLoader().getResource(fileName);
		if (url == null) {
			try {
				// When the resource is not found, the name is wrapped in a file URL, whose file
				// part is the name itself, e.g. "conf/a.xml" returns "conf/a.xml".
				url = new URL("file", "localhost", fileName);
			} catch (MalformedURLException e) {
				return null;
			}
		}
		return url.getFile();
	}

}
