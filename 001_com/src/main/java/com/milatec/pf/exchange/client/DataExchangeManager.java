/*
 * Client-side entry point for a file exchange server: it uploads and downloads files over HTTP,
 * queries and changes server-side records, and transforms local files with compression and
 * encryption helpers. Every remote operation follows the same path. It writes the call's arguments
 * into one shared IExchangeConfig: server path, user name, a password passed through EncryptUtil,
 * app code, year and similar fields. It then hands that config to the IExchange transport, which
 * is HTTPExchange unless replaced. Because the config object lives for the whole instance, a field
 * set by one call stays in place for later calls unless another call overwrites it. Data-sync
 * calls instead build a UIExcDataSynOperation from ClientConfig's static host and port, and
 * queryData reaches the server through a Hessian proxy.
 */
package com.milatec.pf.exchange.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.exchange.client.bs.ClientConfig;
import com.milatec.pf.exchange.client.interfaces.IExchangeGeneralDAO;
import com.milatec.pf.exchange.client.interfaces.UIExcDataSynOperation;
import com.milatec.pf.exchange.client.util.AES;
import com.milatec.pf.exchange.client.util.ComAndEnc;
import com.milatec.pf.exchange.client.util.ExchangeFileLogger;
import com.milatec.pf.exchange.client.util.XMLMain;
import com.milatec.pf.exchange.client.util.ZLibMimeUtil;
import com.milatec.pf.util.EncryptUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 数据交换客户端类
 * 
 * 此类用于和数据交换服务器端进行文件上传。此类为exchange.jar的入口文件
 * 
 */

public class DataExchangeManager {

	// 文件上传访问serverXMLMan。
	private static final String UploadURL = "/systemframe/httpUpload?";

	// 文件下载访问serverXMLMan。
	private static final String DownloadURL = "/systemframe/httpDownload?";

	/**
	 * Task name that the constructor and most upload and transaction methods write into the
	 * config. The list and download methods never set it, so they send whatever the config already
	 * holds.
	 */
	private static String TasKName = "FinanceTask";

	private static DataExchangeManager instance = null;

	/**
	 * File logger used only by uploadFile and the download methods to record the start and end of
	 * each transfer.
	 */
	private static Logger udfLog = ExchangeFileLogger.getExchangeFileLogger();

	/**
	 * The one config object that every operation on this instance writes into before calling the
	 * transport. Values such as "completestate", "newPassword", the data sign or the business id
	 * stay in it between calls. Calls on one instance therefore depend on running one at a time.
	 */
	private IExchangeConfig exchangeConfig = new ExchangeConfig();

	// 定义HTTP的数据交换
	private IExchange exchange = new HTTPExchange();

	/**
	 * 提供客户端的业务执行对象。
	 */
	private UIExcDataSynOperation excDataSyn;

	/**
	 * Builds a fresh manager on every call. Nothing is cached, so each caller gets its own config
	 * and transport.
	 */
	public static DataExchangeManager getInstance(String ipAddress, int port) {

		return new DataExchangeManager(ipAddress, port);
	}

	/**
	 * Seeds the config with the target host, port and task name. This is the state that connect
	 * and the transfer methods rely on.
	 */
	public DataExchangeManager(String ipAddress, int port) {
		exchangeConfig.setIP(ipAddress);
		exchangeConfig.setPort(port);
		exchangeConfig.setTaskName(TasKName);
	}
	/**
	 * Leaves the config with no host, port or task name. A caller using this constructor must
	 * supply them, for example through setExchangeConfig.
	 */
	public DataExchangeManager() {
		
	}

	public static DataExchangeManager getInstance(URL exchangeServerURL) {

		int port = exchangeServerURL.getPort() != -1 ? exchangeServerURL.getPort() : exchangeServerURL.getDefaultPort();
		return new DataExchangeManager(exchangeServerURL.getHost(), port);
	}

	/**
	 * 同步修改华表服务器端等管理产品的密码并返回结果，修改密码后，需保证数交服务器的用户信息与之保持一致。
	 * 
	 * @param userCode
	 * @param oldPassword
	 *            原始密码
	 * @param newPassword
	 *            新密码
	 */
	public boolean updatePassword(String userCode, String oldPassword, String newPassword) throws Exception {

		// Empty or null passwords are rejected before anything is sent, so the server never sees a
		// blank credential.
		if (oldPassword == null || oldPassword.equals(""))
			throw new Exception("输入的原始密码不对！");
		if (newPassword == null || newPassword.equals(""))
			throw new Exception("输入的新密码格式不正确，请重新输入！");
		// The limit is counted in bytes of the platform default charset, not in characters. Under
		// UTF-8, eleven CJK characters take 33 bytes and are rejected, while ten take 30 bytes and
		// pass.
		if (newPassword.getBytes().length> 32)
			throw new Exception("密码长度超出范围!");
		// Both passwords pass through EncryptUtil only after the length check, so the 32-byte
		// limit applies to the plain text.
		oldPassword = EncryptUtil.EncryptString(oldPassword);
		newPassword = EncryptUtil.EncryptString(newPassword);
		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(UploadURL);
		exchangeConfig.setUserName(userCode);
		exchangeConfig.setPassword(oldPassword);
		// The new password travels as an extra keyed entry. It remains in the shared config after
		// this call returns.
		exchangeConfig.put("newPassword", newPassword);
		// App code, data type and year are blanked so that values left by an earlier upload or
		// download are not sent with the password change.
		exchangeConfig.setAppCode("");
		exchangeConfig.setDataType("");
		exchangeConfig.setYear(0);

		// The boolean result comes straight from the transport's reply.
		return exchange.updatePassword(exchangeConfig);
	}

	/**
	 * 上传文件到数据交换服务器 参数：
	 * 用户名、密码、文件名、输入流、是否需要解密解压缩、数据的年度、备注
	 * @param excRemark
	 *            备注。
	 */
	public String uploadFile(String userName, String password, String fileName, InputStream fileStream,
			boolean isCryped, int setYear, String excRemark) {
		udfLog.info("客户端开始上传文件 " + fileName);
		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(UploadURL);
		exchangeConfig.setUserName(userName);
		// The plain password is encrypted on every call, so callers always pass it unencrypted.
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		Map dataMap = new HashMap();
		udfLog.info("客户上传文件 " + fileName + " 将文件读入流");
		InputStream openedStream = null;
		// With no stream supplied, the file is opened from fileName. If opening fails, the
		// exception is only printed and fileStream stays null. In the plain branch, the read loop
		// then throws a NullPointerException out of this method.
		if (fileStream == null) {
			try {
				openedStream = new FileInputStream(fileName);
				fileStream = openedStream;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When isCryped is true, the stream is passed through ComAndEnc.notComAndEnc. It uses the
		// same "002" argument pair that the static comAndEncFile helpers use, so files produced by
		// those helpers match this path.
		if (isCryped) {
			try {
				fileStream = ComAndEnc.notComAndEnc(fileStream, "002","002");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// The whole input is copied into memory so that it can be read twice: once by the
			// header parser and once by the transport after the reset below. A file of N bytes is
			// held in the buffer and again in the array copy.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			int bytesRead;
			try {
				while ((bytesRead=fileStream.read(buffer))!=-1){
					out.write(buffer,0,bytesRead);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileStream=new ByteArrayInputStream(out.toByteArray());
		}
		// Closes only a stream this method opened itself. A stream passed in by the caller is left
		// for the caller to close.
		closeOpenedStream(openedStream);
		udfLog.info("客户上传文件 " + fileName + " 解析文件头信息");
		XMLMain xmlMain=new XMLMain();
		// Pulls the named header values out of the XML content into a map keyed by those names.
		// The map's values drive the data sign, app code, receiver, data type, business id and
		// callback class below.
		dataMap = xmlMain.getHeaderArr(fileStream, 
		new String[] {"dataType", "year", "sendApp", "receiver",	"agencyCode", "admDivCode", "payBankCode", "clearBankCode", "businessId", "callBackClassName" });
		try{
			// The header parser has consumed the stream, so it is rewound to the start. For a
			// ByteArrayInputStream, reset returns to position 0, and close has no effect, so the
			// stream is still readable when the transport gets it.
			fileStream.reset();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				fileStream.close();
			}catch(IOException ie){
				ie.printStackTrace();
			}
		}
		// Builds the data-owner sign from the four owner codes only, each as prefix@value;. For
		// example, agencyCode 101 and admDivCode 3700 give "EN@101;RG@3700;". The order of the
		// entries follows the map's key iteration order.
		String sDataOwners = "";
		// When the header map is empty, the data sign is not set here. The value from a previous
		// call stays in the config.
		if (dataMap != null && dataMap.size() > 0) {
			Iterator it = dataMap.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				// Null or empty header values are skipped, so an owner code with no value adds
				// nothing to the sign.
				if (dataMap.get(key) != null && !dataMap.get(key).equals("")){
					if(key.toString().equals("agencyCode") 
						|| key.toString().equals("admDivCode")  
						|| key.toString().equals("payBankCode") 
						|| key.toString().equals("clearBankCode")){ 		
						 if(key.toString().equals("agencyCode")) 
							sDataOwners += "EN@" + (String) dataMap.get(key) + ";"; 
						 if(key.toString().equals("admDivCode")) 
							sDataOwners += "RG@" + (String) dataMap.get(key) + ";";
						 if(key.toString().equals("payBankCode")) 
							sDataOwners += "PB@" + (String) dataMap.get(key) + ";";
						 if(key.toString().equals("clearBankCode")) 
							sDataOwners += "CB@" + (String) dataMap.get(key) + ";";	 
					}
				}
			}
			exchangeConfig.setDataSign(sDataOwners);
		}
		// A null remark is sent as an empty string.
		if(excRemark == null)
			excRemark = "";
		exchangeConfig.setExcRemark(excRemark);//设置备注
		exchangeConfig.setStream(fileStream);
		exchangeConfig.setYear(setYear);
		// A header that was not found gives null here, and that null is passed to the config
		// as-is.
		exchangeConfig.setAppCode((String) dataMap.get("sendApp"));
		exchangeConfig.setReceiver((String) dataMap.get("receiver"));
		exchangeConfig.setDataType((String) dataMap.get("dataType"));
		exchangeConfig.setFileName(fileName);
		String businessId = "";
		String callBackClassName = "";
		// Business id and callback class default to empty strings when the header lacks them,
		// unlike app code, receiver and data type.
		if (dataMap.get("businessId") != null) {
			businessId = (String) dataMap.get("businessId");
		}
		if (dataMap.get("callBackClassName") != null)
			callBackClassName = (String) dataMap.get("callBackClassName");
		
		exchangeConfig.setBussinessId(businessId);
		exchangeConfig.setCallBackClassName(callBackClassName);
		udfLog.info("客户上传文件 " + fileName + " 上传文件");
		// The transport reads the prepared stream and all config fields. Its result string is
		// logged and returned unchanged.
		String result = exchange.uploadFile(exchangeConfig);
		
		udfLog.info("客户端完成上传文件 " + fileName + " 返回结果："+result);		
		return result;
	}

	/**
	 * 上传文件
	 * @param userName 用户名
	 * @param password 密码
	 * @param fileName 文件名
	 * @param fileStream 文件流
	 * @param isCryped 是否加密
	 * @param setYear  年度
	 */
	public String uploadFile(String userName, String password, String fileName, InputStream fileStream,
			boolean isCryped, int setYear) {
		// Same as the full upload, with an empty remark.
		String excRemark = "";
		return uploadFile(userName, password, fileName, fileStream, isCryped, setYear, excRemark);
	}

	/**
	 * 上传点对点文件
	 * @param senderApp
	 *            发送方
	 * @param userName
	 *            账号
	 * @param password
	 *            密码
	 * @param fileName
	 *            上传文件路径+文件名
	 * @param fileStream
	 *            上传文件流
	 * @param isCryped
	 *            是否 加密压缩
	 * @param isPoint
	 *            点对点
	 * @param receiverCode
	 *            接收方代码
	 * @param dataType
	 *            单据类型
	 * @param setYear
	 *            任务年度
	 */
	public String pointUploadFile(String senderApp, String userName, String password, String fileName,
			InputStream fileStream, boolean isCryped, boolean isPoint, String receiverCode, String dataType,
			int setYear) {

		// Same stream preparation as uploadFile, but no XML header is parsed. Sender, receiver and
		// data type come straight from the arguments instead.
		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(UploadURL);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		InputStream openedStream = null;
		// A null stream is opened from fileName. A failed open leaves fileStream null, as in
		// uploadFile.
		if (fileStream == null) {
			try {
				openedStream = new FileInputStream(fileName);
				fileStream = openedStream;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When isCryped is true, the stream goes through notComAndEnc. Otherwise it is buffered in
		// memory so the reset below can rewind it.
		if (isCryped) {
			try {
				fileStream = ComAndEnc.notComAndEnc(fileStream, "002","002");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			int bytesRead;
			try {
				while ((bytesRead=fileStream.read(buffer))!=-1){
					out.write(buffer,0,bytesRead);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileStream=new ByteArrayInputStream(out.toByteArray());
		}
		// Only a stream opened by this method is closed here.
		closeOpenedStream(openedStream);
		try{
			// Nothing has read the buffered stream yet, so this reset leaves it at the start. On a
			// ByteArrayInputStream, the close that follows has no effect.
			fileStream.reset();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				fileStream.close();
			}catch(IOException ie){
				ie.printStackTrace();
			}
		}

		exchangeConfig.setStream(fileStream);
		exchangeConfig.setYear(setYear);
		exchangeConfig.setAppCode(senderApp);
		exchangeConfig.setReceiver(receiverCode);
		// Data sign, remark, business id and callback class are cleared explicitly. This stops
		// values left by an earlier uploadFile from being sent with this point-to-point file.
		exchangeConfig.setDataSign("");
		exchangeConfig.setExcRemark("");
		exchangeConfig.setBussinessId("");
		exchangeConfig.setCallBackClassName("");
		exchangeConfig.setDataType(dataType);
		exchangeConfig.setFileName(fileName);
		return exchange.uploadFile(exchangeConfig);
	}

	/**
	 * 发送信息
	 * @param userName 用户名
	 * @param password 密码
	 * @param fileName 文件名
	 * @param fileStream 文件流
	 * @param isCryped 是否加密
	 * @param oldFileName 原始文件名
	 * @param setYear 年度
	 * @param excRemark 备注
	 * @return  returnCode 返回代码
	 */

	public String sendMessage(String userName, String password, String fileName, InputStream fileStream,
			boolean isCryped, String oldFileName, int setYear, String excRemark) {

		// The initial empty map is replaced by the header parse below.
		Map dataMap = new HashMap();

		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(UploadURL);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));

		InputStream openedStream = null;
		// A null stream is opened from fileName. As in the other uploads, a failed open is only
		// printed.
		if (fileStream == null) {
			try {
				openedStream = new FileInputStream(fileName);
				fileStream = openedStream;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The stream is either passed through notComAndEnc or buffered into memory, so that the
		// header parse and the transport can both read it.
		if (isCryped) {
			try {
				fileStream = ComAndEnc.notComAndEnc(fileStream, "002","002");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			int bytesRead;
			try {
				while ((bytesRead=fileStream.read(buffer))!=-1){
					out.write(buffer,0,bytesRead);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileStream=new ByteArrayInputStream(out.toByteArray());
		}
		closeOpenedStream(openedStream);
		// 解析文件头信息
		XMLMain xmlMain=new XMLMain();
		// Reads only the routing headers. Business id and callback class are not read, and this
		// method does not set them in the config.
		dataMap = xmlMain.getHeaderArr(fileStream, 
		new String[] {"dataType", "year", "sendApp", "receiver",	"agencyCode", "admDivCode", "payBankCode", "clearBankCode" });
		try{
			// Rewinds after the header parse so the transport sends the content from its first
			// byte.
			fileStream.reset();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				fileStream.close();
			}catch(IOException ie){
				ie.printStackTrace();
			}
		}

		// The data sign, business id and callback class are not touched here, so whatever earlier
		// calls left in the config goes out with the message. The remark is passed as-is and may
		// be null.
		exchangeConfig.setStream(fileStream);
		exchangeConfig.setYear(setYear);
		exchangeConfig.setExcRemark(excRemark);
		// The original file name is recorded alongside the current one. Only this upload variant
		// sets it.
		exchangeConfig.setOldFileName(oldFileName);
		exchangeConfig.setFileName(fileName);
		exchangeConfig.setAppCode((String) dataMap.get("sendApp"));
		exchangeConfig.setReceiver((String) dataMap.get("receiver"));
		exchangeConfig.setDataType((String) dataMap.get("dataType"));

		return exchange.uploadFile(exchangeConfig);

	}

	/**
	 * 
	 * 重载的基于APP+dataType，目前用于给业务部门提供可以选择dataType为("null")
	 * 
	 * 
	 */
	public List getDownloadFileList(String userName, String password, int setYear, String appCode, int state)
			throws Exception {

		// Passes the literal string "null" as the data type, not a Java null. This is how the
		// data-type filter is sent when no type is chosen.
		return getDownloadFileList(userName, password, setYear, appCode, "null", state);

	}

	/**
	 * 
	 * 将服务器端的文件列表列出
	 * 
	 * 参数：
	 * 
	 * 1、用户名 2、密码 3、年度 4、业务系统编码 5、单据类型 6、状态
	 * 
	 * 返回值:服务器文件列表
	 * 
	 * 
	 */
	public List getDownloadFileList(String userName, String password, int setYear, String appCode, String dataTypeCode,
			int state) throws Exception {
		// The state is sent as its decimal text under "completestate"; for example, state 2
		// becomes "2". The task name is not set here and comes from the constructor or an earlier
		// call.
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.put("completestate", "" + state);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);
		exchangeConfig.setDataType(dataTypeCode);
		return exchange.getDownloadFileList(exchangeConfig);

	}
	/**
	 * 得到任务数量
	 * @param userName
	 * @param password
	 * @param setYear
	 * @param appCode
	 * @param state
	 * @return returnCodes 返回的数量列表
	 * @throws Exception
	 */
	public List getDownloadTaskCount(String userName, String password, int setYear, String appCode, int state)
	throws Exception {
		// Unlike getDownloadFileList, this does not set a data type. The count request carries
		// whatever data type the config already holds.
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.put("completestate", "" + state);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);
		return exchange.getDownloadTaskCount(exchangeConfig);

	}

	/**
	 * 根据客户端所签收的远程文件名到服务器下载文件后，在本地打开查看。
	 * 
	 * @param userName
	 * @param password
	 * @param remoteFileName
	 * @param setYear
	 * @param appCode
	 */
	public InputStream getDisplayFileSream(String userName, String password, String remoteFileName,
			int setYear, String appCode) {

		// Only the remote file name, credentials, app code and year are set. The transport returns
		// the file's content as an InputStream for local display.
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setFileName(remoteFileName);
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);
		return exchange.getDisplayFileStream(exchangeConfig);
		

	}

	/**
	 * 下载文件到本地目录。一次可能有多个文件
	 * state 用于在批量下载时过滤状态。
	 */
	public String downloadFiles(String userName, String password, String destinationPath,
			int setYear, String appCode, int state,boolean isCrypted) {

		// The whole batch is saved under destinationPath. The data type is the literal "null"
		// string, and the state filter is sent as text.
		udfLog.info("客户端开始下载文件 " + destinationPath);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setFilePath(destinationPath);
		exchangeConfig.put("completestate", "" + state);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);
		exchangeConfig.setDataType("null"); 
		String result = exchange.downloadFiles(exchangeConfig,isCrypted);
		
		udfLog.info("客户端完成下载文件 " + destinationPath +" 返回结果："+result);
		return result;

	}

	/**
	 * 下载文件 增加是否解密、解压缩方法
	 * @param userName 用户名
	 * @param password 密码
	 * @param destinationPath 下载文件存放路径
	 * @param remoteFileName 远端文件名
	 * @param setYear 年度
	 * @param appCode 业务系统编码
	 * @param isCrypted 是否解密
	 */	
	public String downloadFile(String userName, String password, String destinationPath, String remoteFileName,
			int setYear, String appCode, boolean isCrypted) {

		// No "completestate" is set here. Any value left by a list or batch download call is still
		// in the config when this single-file request is sent.
		udfLog.info("客户端开始下载文件 " + remoteFileName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setFilePath(destinationPath);
		exchangeConfig.setFileName(remoteFileName);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);
		String result = exchange.downloadFile(exchangeConfig, isCrypted);
		
		udfLog.info("客户端完成下载文件 " + remoteFileName +" 返回结果："+result);
		return result;

	}

	/**
	 * 下载文件 返回输出流 增加是否解密、解压缩方法 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param remoteFileName
	 *            远端文件名
	 * @param setYear
	 *            任务年度
	 * @param appCode
	 *            业务系统编码
	 * @param isCrypted
	 *            是否解密加压缩
	 */
	public OutputStream downloadFileReturnStream(String userName, String password,
			String remoteFileName, int setYear, String appCode, boolean isCrypted) {

		// Same request fields as downloadFile, without a destination path, because the content
		// comes back as a stream rather than a file.
		udfLog.info("客户端开始下载文件 " + remoteFileName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setFileName(remoteFileName);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);

		// isCrypted is passed through, and the transport decides whether to decrypt and decompress
		// before returning the content.
		OutputStream result = exchange.downloadFileReturnStream(exchangeConfig, isCrypted);
		udfLog.info("客户端完成下载文件 " + remoteFileName);
		return result;
	}

	/**
	 * 下载文件 返回输入流
	 * 增加是否解密、解压缩方法
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param remoteFileName
	 *            远端文件名
	 * @param setYear
	 *            任务年度
	 * @param appCode
	 *            业务系统编码
	 * @param isCrypted
	 *            是否解密加压缩
	 */
	public InputStream downloadFileReturnInputStream(String userName, String password,
			String remoteFileName, int setYear, String appCode, boolean isCrypted) {

		// Same request as downloadFileReturnStream, but the transport returns the content as an
		// InputStream.
		udfLog.info("客户端开始下载文件 " + remoteFileName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setFileName(remoteFileName);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setAppCode(appCode);
		exchangeConfig.setYear(setYear);

		InputStream result = exchange.downloadFileReturnInputStream(exchangeConfig, isCrypted);
		udfLog.info("客户端完成下载文件 " + remoteFileName);
		return result;
	}

	/**
	 * 自动上传模块
	 * 参数：用户名 密码 上传路径 上传时间间隔 是否加密
	 * 将上传路径下的文件逐个上传，年度固定为2006。
	 */

	public String autoUpload(String userName, String password, String uploadingPath, int autoUploadInteval,
			boolean isCrypted) {
		// Starts as null, so an empty directory returns null. Otherwise only the result of the
		// last file uploaded is returned, and earlier results are discarded.
		String result = null;
		File dir = new File(uploadingPath);
		// 如果路径不存在，则创建路径
		if (!dir.exists())
			dir.mkdirs();
		// Every entry in the directory is taken in listing order. Each one is uploaded by path
		// with a null stream, so uploadFile opens it by name.
		File[] files = dir.listFiles();

		//按文件上传
		for (int i = 0; i < files.length; i++) {
			// The year is fixed at 2006 for every file, whatever the file's own headers say.
			result = uploadFile(userName, password, files[i].getAbsolutePath(), null, isCrypted, 2006);
		}

		return result;
	}

	/**
	 * 自动下载模块
	 * 参数 用户名 密码 下载路径 年度 appCode 是否加密 状态 下载间隔
	 * 下载后按时间间隔等待，不使用Timer，需要客户线程循环调用。
	 */

	public String autoDownload(String userName, String password, String destinationPath, int setYear, String appCode,
			boolean isCrypted, int state, int autoDownloadInteval) {
		//初始化下一次下载间隔
		ClientConfig.AutoDownloadInteval = autoDownloadInteval;
		// Runs one batch download before waiting. Each call performs exactly one download, and the
		// caller's loop supplies the repetition.
		String result = downloadFiles(userName, password, destinationPath, setYear, appCode, state,isCrypted);
		try {
			// 间隔以分钟为单位
			Thread.sleep(Math.max(0L, ClientConfig.AutoDownloadInteval * 60L * 1000));
		} catch (InterruptedException e) {
			// An interrupt ends the wait early and restores the thread's interrupt flag, so a
			// calling loop can see the interrupt and stop.
			Thread.currentThread().interrupt();
		}
		return result;
	}

	/**
	 * 加密压缩文件 将文件流进行压缩加密，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public static void comAndEncFile(String file_url, String specifyFile_url) {
		// Reads the source file, passes it through ComAndEnc.comAndEnc with the same "002"
		// argument pair that the upload methods undo, and writes the result to the target path.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(file_url);
			inputStream = ComAndEnc.comAndEnc(inputStream, "002","002");
			File file = new File(specifyFile_url);
			// Both branches open a FileOutputStream, which creates or truncates the file, so an
			// existing target is overwritten.
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			// Copies in 2048-byte chunks until read returns -1.
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}

		} catch (Exception e) {
			// Any failure is only printed. The target may be left partly written, and the caller
			// gets no signal.
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加密压缩 处理输入流 返回 输入流
	 * @param is
	 *            输入流
	 * @return 输入流
	 */
	public static InputStream comAndEncFiles(InputStream is) {
		// Returns null if the transformation throws, so a null result means failure.
		InputStream inputStream = null;
		try {
			inputStream = ComAndEnc.comAndEnc(is, "002","002");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 解密解压缩 将文件流进行解密解压缩，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public static void notComAndEncFile(String file_url, String specifyFile_url) {
		// Reverse of comAndEncFile: the file is read through notComAndEnc with the same "002" pair
		// and written to the target, overwriting any existing file.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(file_url);
			inputStream = ComAndEnc.notComAndEnc(inputStream, "002","002");
			File file = new File(specifyFile_url);
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解密解压缩 处理输入流 返回 输入流
	 * @param is
	 *            输入流
	 * @return 输入流
	 */
	public static InputStream notComAndEncFiles(InputStream is) {
		// Stays null when notComAndEnc throws. That null is the method's only failure signal.
		InputStream in = null;
		try {
			in = ComAndEnc.notComAndEnc(is, "002","002");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * 加密 将文件流进行加密，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public void encryptedFile(String file_url, String specifyFile_url) {
		// Encrypts the file with the AES helper and writes the result to the target path. The key
		// literal and the two numeric arguments are the same as in notEncryptedFile, so the two
		// methods work as a pair.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		AES aes = null;
		try {
			inputStream = new FileInputStream(file_url);
			aes = new AES();
			inputStream = aes.AES_Encrypt(inputStream, "CHANGE_ME_16BYTE",4,4);
			File file = new File(specifyFile_url);
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, as in the other file helpers.
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解密 将文件流进行解密，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public void notEncryptedFile(String file_url, String specifyFile_url) {
		// Decrypts with the same AES key literal and numeric arguments that encryptedFile uses,
		// and writes the plain result to the target path.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		AES aes = null;
		try {
			inputStream = new FileInputStream(file_url);
			aes = new AES();
			inputStream = aes.AES_DeEncrypt(inputStream, "CHANGE_ME_16BYTE",4,4);
			File file = new File(specifyFile_url);
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 压缩文件 将文件流进行压缩，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public void compressFile(String file_url, String specifyFile_url) {
		// Passes the file through ZLibMimeUtil.zLibEncode and writes the encoded bytes to the
		// target, overwriting any existing file.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(file_url);
			ZLibMimeUtil zLibMimeUtil = new ZLibMimeUtil();
			inputStream = zLibMimeUtil.zLibEncode(inputStream);
			File file = new File(specifyFile_url);
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解压缩文件 将文件流进行解压缩，写到指定路径文件
	 * @param file_url
	 *            文件路径
	 * @param specifyFile_url
	 *            指定路径
	 */
	public void notCompressFile(String file_url, String specifyFile_url) {
		// Passes the file through ZLibMimeUtil.zLibDecode, the counterpart of compressFile, and
		// writes the decoded bytes to the target.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(file_url);
			ZLibMimeUtil zLibMimeUtil = new ZLibMimeUtil();
			inputStream = zLibMimeUtil.zLibDecode(inputStream);
			File file = new File(specifyFile_url);
			if (!file.exists()) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} else {
				outputStream = new FileOutputStream(file);
			}
			int nReadCount = -1;
			byte byteArray[] = new byte[2048];
			while ((nReadCount = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, nReadCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 提供数据同步的客户端业务操作
	/**
	 * 查找用户权限表及行业表单据名称表
	 */
	public List findAllTable(boolean is_syn) {
		// A new operation object is built on every call from ClientConfig's static host and port,
		// not from this instance's config. Any exception is printed and reported to the caller as
		// a null list.
		try {
			excDataSyn = new UIExcDataSynOperation(ClientConfig.ExchangeIP,
					ClientConfig.ExchangePort);
			return excDataSyn.findAllTable(is_syn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获得要导处数据的Sql并生成导出数据的XML文件，使其在本地可见
	 */
	public String getExpUserTableSql(List tableSqlList, String excMode,
			String last_var) {
		// Uses the same ClientConfig host and port as findAllTable. A null return means the call
		// threw.
		try {
			excDataSyn = new UIExcDataSynOperation(ClientConfig.ExchangeIP,
					ClientConfig.ExchangePort);
			return excDataSyn.getExpUserTableSql(tableSqlList, excMode,
					last_var);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 数交导入数据以后，保存最后同步的版本号码
	 * 
	 * @param tables
	 * @param last_ver
	 */
	public void insertDataSynMessage(List tables, String last_ver) {
		// Failures are printed to standard output and swallowed, so the caller cannot tell whether
		// the version number was saved.
		try {
			excDataSyn = new UIExcDataSynOperation(ClientConfig.ExchangeIP,
					ClientConfig.ExchangePort);
			excDataSyn.insertDataExcMessage(tables, last_ver);
		} catch (Exception e) {
			System.out.println("数据同步保存同步信息异常：");
			e.printStackTrace();
		}
	}

	/**
	 * 数交和等管理产品的数据查询的方法
	 * 
	 * @param sql
	 */
	public java.util.List queryData(String sql) {
		// Returns null when the config has no host, before any connection is tried.
		if (exchangeConfig.getExchangeIP() == null)
			return null;
		java.util.List resultList = null;
		String url = "http://" + exchangeConfig.getExchangeIP() + ":"
				+ java.lang.Integer.toString(exchangeConfig.getExchangePort())
				+ "/systemframe/remote/exchangeDAOHttpInvoker";
		// A new Hessian proxy is created for every query. Only a malformed URL is caught here, in
		// which case the method returns null. Other failures are not caught here.
		HessianProxyFactory factory = new HessianProxyFactory();
		IExchangeGeneralDAO exchangeGeneralDAO = null;
		try {
			exchangeGeneralDAO = (IExchangeGeneralDAO) factory
					.create(
							IExchangeGeneralDAO.class,
							url);
			resultList = exchangeGeneralDAO.findBySql(sql);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 数交和等管理产品的数据查询的方法
	 * 
	 * @param sql
	 * @param params
	 */
	public java.util.List queryData(String sql, Object[] params) {
		// Same host check and endpoint as the single-argument queryData, but the parameters are
		// sent with the SQL to findBySql.
		if (exchangeConfig.getExchangeIP() == null)
			return null;
		java.util.List resultList = null;
		String url = "http://" + exchangeConfig.getExchangeIP() + ":"
				+ java.lang.Integer.toString(exchangeConfig.getExchangePort())
				+ "/systemframe/remote/exchangeDAOHttpInvoker";
		HessianProxyFactory factory = new HessianProxyFactory();
		IExchangeGeneralDAO exchangeGeneralDAO = null;
		try {
			exchangeGeneralDAO = (IExchangeGeneralDAO) factory
					.create(
							IExchangeGeneralDAO.class,
							url);
			resultList = exchangeGeneralDAO.findBySql(sql, params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 
	 * set/get
	 * 
	 */

	public IExchange getExchange() {
		return exchange;
	}

	/**
	 * Replaces the transport. Every later call on this instance, including those made through
	 * getExchange, uses the new one.
	 */
	public void setExchange(IExchange exchange) {
		this.exchange = exchange;
	}

	public IExchangeConfig getExchangeConfig() {
		return exchangeConfig;
	}

	/**
	 * Replaces the shared config. Later calls write their fields into the new object and leave the
	 * old one untouched.
	 */
	public void setExchangeConfig(IExchangeConfig exchangeConfig) {
		this.exchangeConfig = exchangeConfig;
	}

	/**
	 * 
	 * 客户端根据签收的业务流程（签收与关闭），返回本单位统计的任务流
	 * 
	 * 
	 */

	public List findBusinessStatus(String userName, String password, int setYear, String status) throws Exception {

		// The app code comes from the static ClientConfig.AppCode, not from an argument. The
		// status string is passed through unchanged.
		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setUserName(userName);
		exchangeConfig.setYear(setYear);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setBusinessStatus(status);
		// 从配置文件取得AppCode。

		exchangeConfig.setAppCode(ClientConfig.AppCode);
		return getExchange().findBusinessStatus(exchangeConfig);
	}

	/**
	 * 
	 * 发送方的关闭一个业务流事务控制
	 * 
	 */
	public void closeTransaction(String sendUserName, String password, String businessId, String dataType, int setYear)
			throws Exception {

		// App code again comes from ClientConfig.AppCode. The business id and data type identify
		// the flow being closed, and the transport's reply is not returned.
		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setAppCode(ClientConfig.AppCode);
		exchangeConfig.setUserName(sendUserName);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		exchangeConfig.setBussinessId(businessId);
		exchangeConfig.setDataType(dataType);
		exchangeConfig.setYear(setYear);
		getExchange().closeTransaction(exchangeConfig);
		
	}

	/**
	 * 
	 * 接收方对于签收一个业务流事务
	 * 
	 * 
	 * 
	 */

	public void confirmTransaction(String receiverUser, String password, String fileName, String businessId, int setYear,
			String responseFlag, String responseRemark) throws Exception {

		exchangeConfig.setTaskName(TasKName);
		exchangeConfig.setServerPath(DownloadURL);
		exchangeConfig.setAppCode(ClientConfig.AppCode);
		exchangeConfig.setUserName(receiverUser);
		exchangeConfig.setPassword(EncryptUtil.EncryptString(password));
		
		// A null file name or remark is sent as an empty string. The response flag is sent as
		// given, even when it is null.
		if (fileName == null)
			fileName = "";
		exchangeConfig.setFileName(fileName);
		exchangeConfig.setBussinessId(businessId);
		exchangeConfig.setYear(setYear);
		// 签收时可以改变单据的响应标记；
		exchangeConfig.setResponseFlag(responseFlag);
		if (responseRemark == null)
			responseRemark = "";
		// 签收时可以作备注标记；
		exchangeConfig.setResponseRemark(responseRemark);
		getExchange().confirmTransaction(exchangeConfig);
	}
	/**
	 * 
	 * 对服务器连接的测试
	 */
	public String connect() {
		// Sends no credentials of its own. The test uses whatever host, port and other fields the
		// config currently holds.
		return exchange.connect(exchangeConfig);
	}

	/**
	 * Accepts null and only prints a failed close, so the upload paths can always call it after
	 * reading.
	 */
	private static void closeOpenedStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sample run: builds a manager for localhost port 9002 and sends one local file as a message
	 * for year 2007. It prints "ok" whatever result sendMessage returns.
	 */
	public static void main(String[] arg) {
    DataExchangeManager manager = new DataExchangeManager("localhost", 9002);
	manager.sendMessage("999999999","1","f:\\306.xml",null,false,"8870_998002001.xml",2007,"");
		System.out.println("ok------------");
	}
}
