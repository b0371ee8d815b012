/*
 * Answers two kinds of request for launching a desktop client through Java Web Start. A request
 * with content type application/octet-stream is read as a Java serialized stream that may hold
 * only Integer values; an Integer of 1 gets back a serialized Integer 2. Every other request goes
 * to doGet, which loads a JNLP XML template from the classpath and fills in its codebase, href,
 * title and application arguments from the request and from database rows. It then stores the
 * result as a .jnlp file under the web root and returns it as the response body. init must run
 * first, because doGet reads the sysApp service it sets.
 */
package com.milatec.pf.framework.webstartservlet;

import com.milatec.pf.framework.interfaces.ISysFrame;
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
 * Servlet serving the binary handshake and the generated launch files.
 */
public class login extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Deployment lookup service, set by init; it stays null until init runs, and doGet
	 * dereferences it.
	 */
	ISysFrame sysApp=null;

	  
  public void destroy() {
    super.destroy();
  }
  
  /**
   * Overrides HttpServlet dispatch, so the method of the request does not matter: only the content
   * type picks the handshake or doGet. Any exception is printed and swallowed, so the client
   * receives whatever had already been written.
   */
  public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
	  ObjectOutputStream out = null;
	  try{
		  String value = req.getContentType();
			if( value!=null && value.equals("application/octet-stream") ){
			 
			  InputStream in = req.getInputStream();
			  // Resolves only java.lang.Integer and its superclass Number, which an Integer's
			  // stream descriptor also names; any other class makes InvalidClassException, which
			  // the catch below prints.
			  ObjectInputStream obin = new ObjectInputStream(in) {
				  protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					  String name = desc.getName();
					  if (!"java.lang.Integer".equals(name) && !"java.lang.Number".equals(name)) {
						  throw new InvalidClassException(name, "Unexpected class");
					  }
					  return super.resolveClass(desc);
				  }
			  };
			  
			
			  resp.setContentType("application/octet-stream");   
			  ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			  out = new ObjectOutputStream(byteOut);
			  
			  // Reads exactly one object. Any value other than 1 writes nothing to the response,
			  // so the client gets an empty body.
			  int ordinal1 = ((Integer)obin.readObject()).intValue();
			  if(ordinal1 == 1){					
					int code = 2;
					out.writeObject(new Integer(code));
					out.flush();
					// The reply is buffered in byteOut so that its exact length is known before
					// the response body is written.
					this.closeSeverlet(resp, byteOut);
			  }			 
			}else{
				doGet(req,resp);
			}
	  }catch (Exception ex){
		 ex.printStackTrace();
	  }finally{
		  if(out!=null){
			  out.close();
		  }
	  }
  }

  /**
   * Sends the buffered bytes with a Content-Length equal to the array size, then closes the
   * response stream. Failures are wrapped in a RuntimeException, which the catch in service
   * prints.
   */
  private void closeSeverlet(HttpServletResponse resp,ByteArrayOutputStream byteOut){
	  try{
		  
		  byte[] buf = byteOut.toByteArray();
		resp.setContentLength(buf.length);
		ServletOutputStream servletOut = resp.getOutputStream();
		servletOut.write(buf);
		servletOut.close();
	  }catch (Exception ex){
		  throw new RuntimeException(ex);
	  }
  }
  
  /**
   * Get请求
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    String sysid = request.getParameter("sysapp");
	    boolean isNeedReCreateJnlp = false;
	    // The isNeedReCreateJnlp flag is read and then removed from the map findDeployApp returns;
	    // when it is true, an existing .jnlp file is rewritten.
	    Map deployApp = sysApp.findDeployApp(sysid);
	    if (deployApp != null){
	    	if (deployApp.get("isNeedReCreateJnlp") != null){
	    		isNeedReCreateJnlp = ((Boolean) deployApp.get("isNeedReCreateJnlp")).booleanValue();
	    		deployApp.remove("isNeedReCreateJnlp");
	    	}
	    }
	    
	    String jnlp = request.getParameter("jnlp");	
	    String webroot = request.getParameter("webroot");
	    String protocol = request.getScheme();
	    String ip = request.getServerName();
	    int port = request.getServerPort();
	    String app = request.getContextPath();
	    String codebase = protocol + "://" + ip + ":" + port + app;
	    response.setContentType("application/x-java-jnlp-file");
	    PrintWriter out = response.getWriter();
	    
	    byte[] byteFile = (byte[]) null;
	    
	    // Example: jnlp=main looks for main-jnlp.xml on the classpath; if it is absent,
	    // default-jnlp.xml is used instead. The stream only tests whether the file exists, and the
	    // bytes come from FileUtil.file2Bytes.
	    String filename = jnlp + "-jnlp.xml";
	    InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(filename);
	    	
	    	
	    if (in != null)
	      byteFile = FileUtil.file2Bytes(filename);
	    else {
	      byteFile = FileUtil.file2Bytes("default-jnlp.xml");
	      filename = "default-jnlp.xml";
	    }
	    if (in != null) {
	      in.close();
	    }
	    // The template bytes are decoded as GBK.
	    String content = new String(byteFile, "GBK");
	    
	    try
	    {
	      if (content == null) {
	        throw new DocumentException("Can't read file jnlpfileconf.xml");
	      }
	      // Malformed XML throws DocumentException here, which sends control to the fallback
	      // below. A template that lacks the codebase or href attribute, or the information,
	      // title, vendor or application-desc element, instead fails with a NullPointerException
	      // that the fallback does not catch.
	      Document doc = DocumentHelper.parseText(content);
	      Element root = doc.getRootElement();
	      Element foo = null;
	      Attribute attr = root.attribute("codebase");
	      attr.setValue(codebase);
	      attr = root.attribute("href");
	      attr.setValue(jnlp + ".jnlp");
	      
	     
	      Element ele = null;
	      Element foo1 = null;
	      Element foo2 = null;
	      
	      ele = root.element("information");
	      foo1 = ele.element("title");
	      foo2 = ele.element("vendor");
	  	
	      
	      //应用名称
	      GeneralDAO dao = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
	      // The application name is left empty when no sys_app row matches sysid.
	      String sql = "select sys_name from sys_app"+Tools.addDbLink()+" where sys_id=?";
	      List result = dao.findBySql(sql, new Object[]{sysid});
	      String sysName="";
	      if (result.size()>0){
	    	  Map map = (Map)result.get(0);
	    	  sysName= (String)map.get("sys_name");
	      }
	      
	      
	      //系统名称
	      sql = "select chr_value from sys_userpara"+Tools.addDbLink()+" where chr_code='FRAME_NAME'";
	      // If the FRAME_NAME parameter is missing, the template's own title is kept. Example:
	      // frame name Pf and system name Budget give the title Pf-Budget.
	      result = dao.findBySql(sql);
	      String frameName="";
	      if (result.size()>0){
	    	  Map map = (Map)result.get(0);
	    	  frameName= (String)map.get("chr_value");
	      }else{
	    	  frameName=foo1.getText();
	      }
	      
	      foo1.setText(frameName + "-" + sysName);
	      foo2.setText(foo2.getText());

	      ele = root.element("application-desc");
	      // Each argument is rewritten by the first test that matches. Text containing ':' becomes
	      // ip:port, so localhost:80 becomes srv:8080. Text containing systemframe becomes the
	      // webroot parameter, and anything else becomes sysid.
	      Iterator it2 = ele.elementIterator("argument");
	      while (it2.hasNext()) {
	        foo = (Element)it2.next();
	        String text = foo.getText();
	        if (text.indexOf(":") > -1) {
	          foo.setText(ip + ":" + port);
	        }
	        else if (text.indexOf("systemframe") != -1)
	          foo.setText(webroot);
	        else {
	          foo.setText(sysid);
	        }
	      }

	      // A user_code forces a rewrite flag and adds one more argument made of
	      // semicolon-separated key=value pairs. Example: user_code=u1 with no other parameters
	      // and no sys_user row gives user_code=u1;loginmode=0;changedsysid=S1; when sysid is S1.
	      String usercode = request.getParameter("user_code");
	      if (usercode != null) {
	        isNeedReCreateJnlp = true;
	        foo = ele.addElement("argument");
	        StringBuffer strPara = new StringBuffer();
	        if (usercode != null) {
	          strPara.append("user_code=" + usercode + ";");
	        }
	        String pwd = request.getParameter("password");
	        if (pwd != null) {
	          strPara.append("password=" + pwd + ";");
	        }
	        String setyear = request.getParameter("set_year");
	        if (setyear != null) {
	          strPara.append("set_year=" + setyear + ";");
	        }
	        // loginmode is always 0.
	        String loginmode = "0";
	        if (loginmode != null) {
	          strPara.append("loginmode=" + loginmode + ";");
	        }
	        String changedsysid = sysid;
	        if (changedsysid != null) {
	          strPara.append("changedsysid=" + changedsysid + ";");
	        }
	        //查询用户的organization信息
	        sql = "select user_name,org_type,org_code from sys_user"+Tools.addDbLink()+" where user_code=?";
	        String  orgtype = null;
	        String  orgcode=null;
	        String username = null;
	        // The organization and user name come from the first matching sys_user row; when there
	        // is no row, those keys are left out.
	        result = dao.findBySql(sql, new Object[]{usercode});
	        if (result.size()>0){
	        	Map map = (Map)result.get(0);
	        	orgtype = (String)map.get("org_type");
	        	orgcode = (String)map.get("org_code");
	        	username = (String)map.get("user_name");
	        }
	        if (orgtype != null) {
		          strPara.append("org_type=" + orgtype + ";");
		    }
	        if (orgcode != null) {
		          strPara.append("org_code=" + orgcode + ";");
		    }
	        String setid = request.getParameter("set_id");
	        if (setid != null) {
	          strPara.append("set_id=" + setid + ";");
	        }
	        if (username != null) {
	          strPara.append("user_name=" + username + ";");
	        }
	        String menuid = request.getParameter("menu_id");
	        if (menuid != null) {
	          strPara.append("menu_id=" + menuid + ";");
	        }
	        String moduleid = request.getParameter("module_id");
	        if (moduleid != null) {
	          // module_id is the last pair, so it has no trailing semicolon.
	          strPara.append("module_id=" + moduleid + "");
	        }
	        foo.setText(strPara.toString());
	      }

	      
	      String strJnlp = doc.asXML();

	      String webRoot = request.getRealPath("");
	      // The file is named from the jnlp parameter and placed directly in the web root's real
	      // path.
	      File jnlpFile = new File(webRoot + "/" + jnlp + ".jnlp");
	      // A name that resolves outside the web root, for example one containing ../, gets a 400
	      // response, and nothing is written or sent.
	      if (!isUnderWebRoot(webRoot, jnlpFile)) {
	        response.sendError(HttpServletResponse.SC_BAD_REQUEST);
	        return;
	      }
	      // A launch file that carries a user's login arguments is only sent, never stored.
	      if (usercode == null) {
	        // The class-wide lock stops concurrent requests from interleaving the delete, create
	        // and write steps on the same file. An existing file is kept unless isNeedReCreateJnlp
	        // is set.
	        synchronized (login.class) {
	          if (jnlpFile.exists()) {
	            if (isNeedReCreateJnlp) {
	              jnlpFile.delete();
	              jnlpFile.createNewFile();
	              BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
	              output.write(strJnlp);
	              output.close();
	            }
	          } else {
	            jnlpFile.createNewFile();
	            BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
	            output.write(strJnlp);
	            output.close();
	          }
	        }
	      }

	      // The freshly built XML is always sent, even when an existing file on disk was left
	      // unchanged.
	      out.println(strJnlp);
	      out.flush();
	      out.close();
	    }
	    catch (DocumentException e) {
	      try { 
	        byteFile = FileUtil.file2Bytes("default-jnlp.xml");
	        content = new String(byteFile, "GBK");
	        // Prints the raw default template to standard output.
	        System.out.println("default:" + content);
	        Document doc = DocumentHelper.parseText(content);
	        Element root = doc.getRootElement();
	        Element foo = null;
	        Attribute attr = root.attribute("codebase");
	        attr.setValue(codebase);
	        attr = root.attribute("href");
	        attr.setValue(jnlp + ".jnlp");
	        Element ele = null;
	        Element foo1 = null;
	        ele = root.element("information");
	        foo1 = ele.element("title");
	        //应用名称
	        GeneralDAO dao = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
	        String sql = "select sys_name from sys_app"+Tools.addDbLink()+" where sys_id=?";
	        List result = dao.findBySql(sql, new Object[]{sysid});
	        String sysName="";
	        if (result.size()>0){
	        	 Map map = (Map)result.get(0);
	        	 sysName= (String)map.get("sys_name");
	        }
	        
	        
	        //APP_NAME
	        sql = "select chr_value from sys_userpara"+Tools.addDbLink()+" where chr_code='App_Name'";
	        result = dao.findBySql(sql);
	        String appName="";
	        if (result.size()>0){
	        	Map map = (Map)result.get(0);
	        	appName= (String)map.get("chr_value");
		    }else{
		    	appName=foo1.getText();
		    }
	        
	        //APP_VERSION
	        sql = "select chr_value from sys_userpara"+Tools.addDbLink()+" where chr_code='App_Version'";
	        result = dao.findBySql(sql);
	        String appVersion="";
	        if (result.size()>0){
	        	Map map = (Map)result.get(0);
	        	appVersion= (String)map.get("chr_value");
		    }else{
		    	appVersion="";
		    }
	        // Example: App_Name Pf, App_Version V2 and system name Budget give PfV2-Budget. A
	        // missing App_Version leaves it empty.
	        String title = appName + appVersion + "-" + sysName;
	        foo1.setText(title);    
	        
	        ele = root.element("application-desc");
	        Iterator it2 = ele.elementIterator("argument");
	        while (it2.hasNext()) {
	          foo = (Element)it2.next();
	          String text = foo.getText();
	          if (text.indexOf(":") > -1)
	            foo.setText(ip + ":" + port);
	          else if (text.indexOf("systemframe") != -1)
	            foo.setText(webroot);
	          else {
	            foo.setText(sysid);
	          }
	        }

	        String strJnlp = doc.asXML();

	        String webRoot = request.getRealPath("");
	        File jnlpFile = new File(webRoot + "/" + jnlp + ".jnlp");
	        if (!isUnderWebRoot(webRoot, jnlpFile)) {
	          response.sendError(HttpServletResponse.SC_BAD_REQUEST);
	          return;
	        }
	        // Here isNeedReCreateJnlp only carries the deployment flag, because the parse failed
	        // before the user_code branch could set it.
	        if (jnlpFile.exists()) {
	          if (isNeedReCreateJnlp) {
	            jnlpFile.delete();
	            jnlpFile.createNewFile();
	            BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
	            output.write(strJnlp);
	            output.close();
	          }
	        } else {
	          jnlpFile.createNewFile();
	          BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jnlpFile)));
	          output.write(strJnlp);
	          output.close();
	        }

	        out.println(strJnlp);
	        out.flush();
	        out.close();
	      }
	      catch (Exception ex) {
	        ex.printStackTrace();
	        // A 500 is sent only if nothing has been committed yet; otherwise the partial response
	        // stands.
	        if (!response.isCommitted()) {
	          response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	        }
	      }
	    }
	  }
  
  
  /**
   * 处理Post请求
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    // POST is handled exactly like GET.
    doGet(request, response);
  }

  
  public void init() throws ServletException {
	  // Looks up the deployment service bean once, when the servlet starts.
	  sysApp = (ISysFrame)SessionUtil.getServerBean("sys.sysFrameService");
  }
  
  private static boolean isUnderWebRoot(String webRoot, File f) throws IOException {
	  // Both paths are made canonical, which resolves .. segments and links, and a separator is
	  // appended to the root. Example: root /web does not accept /web2/x.jnlp, because
	  // /web2/x.jnlp does not start with /web/.
	  String root = new File(webRoot).getCanonicalPath() + File.separator;
	  return f.getCanonicalPath().startsWith(root);
  }

}
