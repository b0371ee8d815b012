/*
 * Runs an action class against a model, either in-process through reflection or on the server
 * through a serialized HTTP request. Both paths return a String on failure and the result model on
 * success, so callers tell the two apart by type. call() sets the model's invoke method before
 * dispatching and can then start extra mulThread runs of the same request.
 */
package com.milatec.pf.report.systemmanager.glquery.core.clientserver;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.report.systemmanager.reportengine.model.Model;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;

import org.hibernate.Session;

/**
 * 
 * <p>
 * Title:ClientBase
 * </p>
 * 
 * <p>
 * Description:客户端基类
 * </p>
 * 
 */
public class ClientBase {
	/**
	 * Sent only when a request asks for a session; nothing here ever changes it from -1.
	 */
	private static int sessionID = -1; // 返回的session号

	private static boolean showMsg = true;

	/**
	 * 
	 *@param model
	 *            实体
	 *@param actionStr
	 *            action类名
	 *@param isNeedSession:isNeedSession 是否需要session（对于多次访问的一个事务，中间状态要保持，则为true）
	 *            ，一般为false
	 */
	private static Object servicelocal(Object model, String actionStr,
			boolean isNeedSession) {
		// Resolves setModel, getModel, setConnection and the model's invoke method by name. It
		// then gives a new action instance the model and a connection from a Hibernate session,
		// runs the method with no arguments, and returns getModel's value. A failure returns the
		// cause's message, if there is one, as a String. The session is closed in finally whenever
		// it was opened.
		GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("generalDAO");
		Connection connection = null;
		Session session = null;
		try {
			Class actionClass = Class.forName(actionStr);
			Method[] methods = actionClass.getMethods();
			// getMethod returns the first public method whose name matches, so overloads are not
			// told apart.
			Method setModel = getMethod("setModel", methods);
			Method getModel = getMethod("getModel", methods);
			Method invokeMethod = getMethod(((Model) model).getInvokeMethod(),
					methods);
			Method setConnection = getMethod("setConnection", methods);

			// 没有被调用的方法
			if (setModel == null || getModel == null || invokeMethod == null
					|| setConnection == null) {
				System.out.println("无效的调用");
				return "无效的调用";
			}

			session = dao.getSession();
			// 得到数据库连接
			connection = session.connection();
			if (connection == null) {
				throw new Exception("数据库服务已经关闭");
			}

			Object[] con = new Object[1];
			con[0] = connection;

			Object[] newmodel = new Object[1];
			newmodel[0] = model;

			// 方法的调用
			Object o = actionClass.newInstance();
			// The model and the connection must be in place before the invoke method runs, because
			// the action works on both. getModel afterwards reads back whatever model the action
			// left.
			setModel.invoke(o, newmodel);
			setConnection.invoke(o, con);
			invokeMethod.invoke(o, null);
			Object returnModel = getModel.invoke(o, null);

			return returnModel;
		} catch (Exception e) {
			// save the server error message
			if (e.getCause() == null) {
				return e.getMessage();
			} else {
				return e.getCause().getMessage();
			}
		} finally {
			if (session != null) {
				dao.closeSession(session);
			}
		}
	}

	/**
	 * 得到指定的方法
	 * 
	 * @param methodName
	 *            String 方法名称
	 * @param methods
	 *            Method[] 方法集合
	 * @return Method　方法
	 */
	private static Method getMethod(String methodName, Method[] methods) {
		// Linear scan over the given array that returns null when no name matches.
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)) {
				return methods[i];
			}
		}
		return null;
	}
	
	/**
	 * Posts to server_url plus systemframe/sysMan. The body holds flag 1, or flag 2 followed by
	 * sessionID, then the model, then the action class name. The reply starts with an Integer. A
	 * value of -2 is followed by an error message and an Engine_Model whose debug message is
	 * copied into the caller's model. Any other value is followed by the result object.
	 */
	public static java.lang.Object serviceremote(
			java.lang.Object model, java.lang.String actionStr,
			boolean isNeedSession)
	{        
		Object result = null;   
		DataOutputStream outww = null;
		ObjectInputStream innn = null;
		try
		{            
			URL url = new URL("http://"+(String)Global.clientContext.getAttribute("server_url")+"systemframe/sysMan");
			
			URLConnection con = url.openConnection();            
			DataInput in = null;            
			con.setUseCaches (false);            
			con.setDoOutput (true);            
			con.setDoInput(true);            
			con.setRequestProperty("Content-type",
					"application/octet-stream"); 
			// The request is serialized into memory first so its byte count can be sent as
			// Content-length before the body is written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();            
			ObjectOutputStream outObj = new ObjectOutputStream(baos);
			if (!isNeedSession)
			{
				outObj.writeObject(new Integer(1)); //需要session标志
			}
			else
			{
				outObj.writeObject(new Integer(2)); //需要session标志
				outObj.writeObject(new Integer(sessionID));                                
			}
			
			outObj.writeObject(model);    
			outObj.writeObject(new String(actionStr));   
			outObj.flush();
			byte[] buf = baos.toByteArray();            
			con.setRequestProperty("Content-length",""+buf.length);
			outww = new DataOutputStream(con.getOutputStream());
			outww.write(buf);
			outww.flush();
			outww.close();  
			innn = new ObjectInputStream(con.getInputStream());
			int ordinal = ((Integer)(innn.readObject())).intValue();  
			//错误

			if (ordinal==-2){                    
				String message = (String)innn.readObject();
				result = message;
				try{
					// Reading or copying the debug model is best effort: any exception here is
					// swallowed and the message already stored stays the result.
					Engine_Model returnModel =(Engine_Model)(innn.readObject());
					((Engine_Model)model).setdebugErrorMessage(returnModel.getdebugErrorMessage());
					if (showMsg && message.equals("Io 异常: The Network Adapter could not establish the connection")){
						MessageBox.msgBox(null,"网络不通，不能连到数据库，请咨询信息中心！",1);
					}
				}
				catch(Exception ex){
					// 调试信息读取失败时忽略
				}
				
			}else{
				result =innn.readObject();
			}
		}
		catch (Exception r)
		{                        
			// Any exception becomes the String result, with toString() used when it has no
			// message.
			result = (r.getMessage() != null) ? r.getMessage() : r.toString();   
			if (showMsg){
				// 这两种连接错误不再弹出提示
				if ("Connection refused: connect".equals(r.getMessage())){
				} else if ("No route to host: connect".equals(r.getMessage())) {
				}
			}
		} finally {
			try { if (outww != null) outww.close(); } catch (Exception e) {}
			try { if (innn != null) innn.close(); } catch (Exception e) {}
		}
		return result;
	}
   
	/**
	 * 模块和调用的方法对应
	 * 
	 * @param model
	 *            Model 模块
	 * @param actionClassName
	 *            String action类名
	 * @param method
	 *            String 调用的方法
	 * @return Object 调用结果
	 */
	public static Object call(Model model, String actionClassName, String method) {
		// The remote branch is taken because isRemoteFlag is set true, and a String result is
		// returned at once as an error. On success it reads THREADNUM from clientconf.properties
		// and starts that many mulThread copies of the call without waiting for them. For example,
		// THREADNUM=3 starts threads numbered 1 to 3, and the first call's result is returned.
		mulThread multhread = null;
		Object objResult = null;
		// 设置要调用的方法
		model.setInvokeMethod(method);

		// 根据是否远程来调用后面的方法
		boolean isRemoteFlag = true;

		// 远程
		if (isRemoteFlag) {
			try {
				long beginTime = System.currentTimeMillis();
				objResult = ClientBase.serviceremote(model, actionClassName,
						false);

				if (objResult != null && !(objResult instanceof String)){
					System.out.println("调用"+actionClassName+"类,"+method+"方法，执行正确。响应时间（毫秒）："+(System.currentTimeMillis()-beginTime));
				}else{
					System.out.println("调用"+actionClassName+"类,"+method+"方法,执行错误。"+objResult);
				}

				if (objResult instanceof String) {
					return objResult;
				} else {
					PropertiesFile clientconf = new PropertiesFile("clientconf.properties",
							false);

					String threadNum = clientconf.getProperty("THREADNUM", "");
					int intThread = 0;
					if (!threadNum.equals("") && threadNum != null) {
						// A non-numeric THREADNUM throws here, and the catch below only prints it,
						// so objResult is still returned.
						intThread = Integer.parseInt(threadNum);
					}

					for (int i = 0; i < intThread; i++) {
						multhread = new mulThread(model,
								actionClassName, method, i + 1);
						multhread.start();
					}

				}
			} catch (Exception error) {
				System.out.println("error:" + error.getMessage());
			}

		}
		// 本地
		else {
			Object result = servicelocal(model, actionClassName, false);

			if (result instanceof String) {
				com.milatec.pf.control.MessageBox.msgBox(null, "错误信息为：" + result,
						0);
			}
			return result;
		}
		return objResult;
	}
}
