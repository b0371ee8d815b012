/*
 * Serves a Java Web Start launch file and answers a small binary handshake, both from one servlet.
 * service checks the content type: a request whose type is exactly "application/octet-stream" is
 * read as one serialized Integer and answered with a serialized Integer, and every other request
 * goes to doGet. doGet loads an XML launch template from the classpath, rewrites its codebase,
 * href, title and argument elements from the request and from database lookups, and writes the
 * result to the response. When no user_code parameter is given, the same XML is also saved under
 * the web root, under a class-wide lock. If the template text cannot be parsed, a second template
 * is used with a different title rule.
 */
package com.milatec.pf.framework.webstartservlet;

import com.milatec.pf.util.FileUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Keeps no instance fields, so one instance can handle concurrent requests; the only shared state
 * is the saved launch file on disk.
 */
public class loginlt  extends HttpServlet {

   private static final long serialVersionUID = 1L;

   public loginlt() {
   }

   public void destroy() {
      super.destroy();
   }

   /**
    * Replaces the usual per-method dispatch, so GET and POST both reach doGet only through the
    * content-type check below.
    */
   public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
      ObjectOutputStream out = null;

      try {
         String value = req.getContentType();
         // The comparison is exact, so a type carrying parameters, such as a charset suffix, is
         // not treated as binary and gets the launch file instead.
         if(value == null || !value.equals("application/octet-stream")) {
            this.doGet(req, resp);
            return;
         }

         InputStream input = req.getInputStream();
         // Only the classes java.lang.Integer and java.lang.Number may be resolved while reading.
         // Any other class in the stream throws InvalidClassException, which the catch below turns
         // into a 400 response.
         ObjectInputStream in = new ObjectInputStream(input) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
               String name = desc.getName();
               if (!name.equals("java.lang.Integer") && !name.equals("java.lang.Number")) {
                  throw new InvalidClassException(name, "Unexpected class");
               }
               return super.resolveClass(desc);
            }
         };
         resp.setContentType("application/octet-stream");
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

         out = new ObjectOutputStream(byteOut);
         // Reads exactly one object. If the value is 1, the reply is a serialized Integer 2. Any
         // other value leaves the response with no body.
         int ordinal = ((Integer)in.readObject()).intValue();
         if (ordinal == 1) {
            out.writeObject(new Integer(2));
            out.flush();
            this.closeSeverlet(resp, byteOut);
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (!resp.isCommitted()) {
            // The check matters because closeSeverlet may already have written and closed the
            // output, and sendError on a committed response would throw.
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
         }
         return;
      } finally {
         if (out != null) {
            out.close();
         }

      }

   }

   /**
    * Buffers the whole serialized reply first so that Content-Length can be set before any byte is
    * sent. Any failure while writing is swallowed.
    */
   private void closeSeverlet(HttpServletResponse resp, ByteArrayOutputStream byteOut) {
      try {
         byte[] buf = byteOut.toByteArray();
         resp.setContentLength(buf.length);
         ServletOutputStream servletOut = resp.getOutputStream();
         servletOut.write(buf);
         servletOut.close();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Builds the codebase as scheme, "://", server name, ":", port and context path, all taken from
    * this request. A proxied or renamed host therefore shows up in the launch file exactly as the
    * servlet sees it.
    */
   public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      String sysid = "115";
      String jnlp = "pay";
      String webroot = "systemframe";
      String protocol = request.getScheme();
      String ip = request.getServerName();
      int port = request.getServerPort();
      String app = request.getContextPath();
      String codebase = protocol + "://" + ip + ":" + port + app;
      response.setContentType("application/x-java-jnlp-file");
      PrintWriter out = response.getWriter();
      byte[] byteFile = null;
      String filename = jnlp + "-jnlp.xml";


      // The stream is opened only to test whether the named template is on the classpath. The
      // bytes themselves come from FileUtil.file2Bytes, and the stream is closed right after.
      InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(filename);
      if(in != null) {
         byteFile = FileUtil.file2Bytes(filename);
      } else {
         byteFile = FileUtil.file2Bytes("default-jnlp.xml");
      }

      if(in != null) {
         in.close();
      }

      // The main template is decoded as GBK, while the fallback branch decodes its template as
      // UTF-8.
      String content = new String(byteFile, "GBK");

      try {
         if (content == null) {
            throw new DocumentException("Can't read file jnlpfileconf.xml");
         } else {
            // Only a DocumentException leads to the fallback branch. Other failures, such as a
            // missing attribute or element, propagate out of doGet.
            Document doc = DocumentHelper.parseText(content);
            Element root = doc.getRootElement();
            Attribute attr = root.attribute("codebase");
            attr.setValue(codebase);
            attr = root.attribute("href");
            attr.setValue(jnlp + ".jnlp");
            Element ele = null;
            ele = root.element("information");
            Element titleElement = ele.element("title");
            ele.element("vendor");
            GeneralDAO dao = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
            // Only the first row is used. If no sys_app row matches sysid, sysName stays empty and
            // the title ends in a bare "-".
            String sql = "select sys_name from sys_app" + Tools.addDbLink() + " where sys_id=?";
            List result = dao.findBySql(sql, new Object[]{sysid});
            String sysName = "";
            Map map;
            if(result.size() > 0) {
               map = (Map)result.get(0);
               sysName = (String)map.get("sys_name");
            }

            // A FRAME_NAME parameter overrides the template's own title text. Either way, the
            // title becomes that name, then "-", then sysName.
            sql = "select chr_value from sys_userpara" + Tools.addDbLink() + " where chr_code=\'FRAME_NAME\'";
            result = dao.findBySql(sql);
            String frameName = "";
            if(result.size() > 0) {
               map = (Map)result.get(0);
               frameName = (String)map.get("chr_value");
            } else {
               frameName = titleElement.getText();
            }

            titleElement.setText(frameName + "-" + sysName);
            ele = root.element("application-desc");
            Iterator argumentIterator = ele.elementIterator("argument");

            Element uc;
            // Each argument is rewritten by what it currently contains, tested in order. Text with
            // ":" becomes the server name and port, text containing "systemframe" becomes webroot,
            // and anything else becomes sysid. So an argument with both a colon and "systemframe"
            // gets the host and port.
            while(argumentIterator.hasNext()) {
               uc = (Element)argumentIterator.next();
               String text = uc.getText();
               if(text.indexOf(":") > -1) {
                  uc.setText(ip + ":" + port);
               } else if(text.indexOf("systemframe") != -1) {
                  uc.setText(webroot);
               } else {
                  uc.setText(sysid);
               }
            }

            String usercode = request.getParameter("user_code");
            // A user_code parameter adds one extra argument made of "key=value;" pairs. For
            // example, user_code "u1" with no other parameters and no sys_user row gives
            // "user_code=u1;loginmode=0;changedsysid=115;".
            if(usercode != null) {
               uc = null;
               uc = ele.addElement("argument");
               StringBuffer strPara = new StringBuffer();
               String pwd;
               if(usercode != null) {
                  strPara.append("user_code=" + usercode + ";");
               }

              pwd = request.getParameter("password");
               if(pwd != null) {
                  strPara.append("password=" + pwd + ";");
               }

               String setyear = request.getParameter("set_year");
               if(setyear != null) {
                  strPara.append("set_year=" + setyear + ";");
               }

               // loginmode and changedsysid are fixed values, so both pairs are always present
               // whenever the extra argument is added.
               String loginmode = "0";
               if(loginmode != null) {
                  strPara.append("loginmode=" + loginmode + ";");
               }

               String changedsysid = sysid;
               if(changedsysid != null) {
                  strPara.append("changedsysid=" + changedsysid + ";");
               }

               // Organisation and user-name pairs are added only when a sys_user row exists, and
               // then only for the columns that are not null. Only the first row counts.
               sql = "select user_name,org_type,org_code from sys_user" + Tools.addDbLink() + " where user_code=?";
               String orgtype = null;
               String orgcode = null;
               String username = null;
               result = dao.findBySql(sql, new Object[]{usercode});
               if(result.size() > 0) {
                  map = (Map)result.get(0);
                  orgtype = (String)map.get("org_type");
                  orgcode = (String)map.get("org_code");
                  username = (String)map.get("user_name");
               }

               if(orgtype != null) {
                  strPara.append("org_type=" + orgtype + ";");
               }

               if(orgcode != null) {
                  strPara.append("org_code=" + orgcode + ";");
               }

               if(username != null) {
                  strPara.append("user_name=" + username + ";");
               }

               String menuid = request.getParameter("menu_id");
               if(menuid != null) {
                  strPara.append("menu_id=" + menuid + ";");
               }

               String moduleid = request.getParameter("module_id");
               if(moduleid != null) {
                  // module_id is always the last pair, and unlike the others it gets no trailing
                  // semicolon.
                  strPara.append("module_id=" + moduleid + "");
               }

               uc.setText(strPara.toString());
            }

            String strJnlp = doc.asXML();
            String webRoot = request.getRealPath("");
            // The saved file name is jnlp plus ".jnlp", placed directly under the real path of the
            // web root. Each write replaces the previous one.
            File jnlpFile = new File(webRoot + "/" + jnlp + ".jnlp");
            // A launch file that carries a user's login arguments is only sent, never stored.
            if(usercode == null) {
               // The lock is on the class, so requests in this JVM cannot interleave the delete,
               // create and write steps on the shared file.
               synchronized (loginlt.class) {
                  if(jnlpFile.exists()) {
                     jnlpFile.delete();
                  }

                  jnlpFile.createNewFile();
                  // OutputStreamWriter is built without a charset, so the file is written in the
                  // platform default encoding, which may differ from the GBK used to read the
                  // template.
                  BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
                  output.write(strJnlp);
                  output.close();
               }
            }
            // The response gets the same XML whether or not it was saved. When a user argument was
            // added, the response is the only copy.
            out.println(strJnlp);
            out.flush();
            out.close();
         }
      } catch (DocumentException e) {
         // Fall back to the default template
         try {
            // Rebuilds the document from the fallback template and repeats the codebase, href and
            // argument rewrites. No user_code argument is added on this path.
            byteFile = FileUtil.file2Bytes("default-jnlp.xml");
            content = new String(byteFile, "UTF-8");
            Document doc = DocumentHelper.parseText(content);
            Element root = doc.getRootElement();
            Attribute attr = root.attribute("codebase");
            attr.setValue(codebase);
            attr = root.attribute("href");
            attr.setValue(jnlp + ".jnlp");
            Element ele = null;
            ele = root.element("information");
            Element titleElement = ele.element("title");
            GeneralDAO dao = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
            String sql = "select sys_name from sys_app" + Tools.addDbLink() + " where sys_id=?";
            List result = dao.findBySql(sql, new Object[]{sysid});
            String sysName = "";
            if(result.size() > 0) {
               Map map = (Map)result.get(0);
               sysName = (String)map.get("sys_name");
            }

            // Here the title is App_Name followed directly by App_Version, then "-" and sysName.
            // Without an App_Version row, the version part is empty.
            sql = "select chr_value from sys_userpara" + Tools.addDbLink() + " where chr_code=\'App_Name\'";
            result = dao.findBySql(sql);
            String appName = "";
            if(result.size() > 0) {
               Map map = (Map)result.get(0);
               appName = (String)map.get("chr_value");
            } else {
               appName = titleElement.getText();
            }

            sql = "select chr_value from sys_userpara" + Tools.addDbLink() + " where chr_code=\'App_Version\'";
            result = dao.findBySql(sql);
            String appVersion = "";
            if(result.size() > 0) {
               Map map = (Map)result.get(0);
               appVersion = (String)map.get("chr_value");
            } else {
               appVersion = "";
            }

            String title = appName + appVersion + "-" + sysName;
            titleElement.setText(title);
            ele = root.element("application-desc");
            Iterator argumentIterator = ele.elementIterator("argument");

            while(argumentIterator.hasNext()) {
               Element uc = (Element)argumentIterator.next();
               String text = uc.getText();
               if(text.indexOf(":") > -1) {
                  uc.setText(ip + ":" + port);
               } else if(text.indexOf("systemframe") != -1) {
                  uc.setText(webroot);
               } else {
                  uc.setText(sysid);
               }
            }

            String strJnlp = doc.asXML();
            System.out.println(strJnlp);
            String webRoot = request.getRealPath("");
            File jnlpFile = new File(webRoot + "/" + jnlp + ".jnlp");
            // Unlike the main branch, this path always saves the file, even for requests that
            // carry user_code.
            synchronized (loginlt.class) {
               if(jnlpFile.exists()) {
                  jnlpFile.delete();
               }

               jnlpFile.createNewFile();
               BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
               output.write(strJnlp);
               output.close();
            }
           out.println(strJnlp);
            out.flush();
            out.close();
         } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure on the fallback path yields a 500 response, unless output has already
            // been committed.
            if (!response.isCommitted()) {
               response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
         }
      }

   }

   /**
    * Delegates to doGet. service already sends every request that is not exactly octet-stream to
    * doGet itself.
    */
   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      this.doGet(request, response);
   }

   public void init() throws ServletException {
   }
}
