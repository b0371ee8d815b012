package com.milatec.pf.exchange.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.exchange.client.bs.BasedataSyncDAO;
import com.milatec.pf.exchange.client.exception.ExchangeException;
import com.milatec.pf.exchange.exception.BaseDataExchangeException;
import com.milatec.pf.exchange.interfaces.IBaseDataExchange;
import com.milatec.pf.exchange.util.BaseDataXmlFactory;
import com.milatec.pf.exchange.util.ConstantsUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * <b>业务系统基础数据同步管理类</b>
 * </p>
 * <p>
 * <b>Description: </b>
 * <b>本功能类集成了本地基础数据适配器用于本地基础数据表存取，
 * 远程Hessian接口用于与交换中心数据交换</b>
 * </p>
 */
public class  BaseDataSyncManager {
	// 是否与交换中心连接成功
	private boolean bConnectSuccess=false;
    /**
     * <b>Function: </b>
     * setter method of the property <tt>appCode</tt>
     * @param appCode the value of the property <tt>appCode</tt>
     * void
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * <b>Function: </b>
     * setter method of the property <tt>password</tt>
     * @param password the value of the property <tt>password</tt>
     * void
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * <b>Function: </b>
     * setter method of the property <tt>setYear</tt>
     * @param setYear the value of the property <tt>setYear</tt>
     * void
     */
    public void setSetYear(int setYear) {
        this.setYear = setYear;
    }

    /**
     * <b>Function: </b>
     * setter method of the property <tt>userCode</tt>
     * @param userCode the value of the property <tt>userCode</tt>
     * void
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    // 定义类日志输出
	private static Logger log = Logger
			.getLogger(BaseDataSyncManager.class);


	// userCode用户编码
	private  String userCode = null;
	//password用户口令
    private  String password = null;
    //子系统编码
    private  String appCode = null;
    //同步数据年度
    private  int setYear = Calendar.getInstance().get(Calendar.YEAR);
    
    //自身实例
    private  static BaseDataSyncManager m_instance=null;
    //远程交换URL
    private static final String SyncServerURL="/systemframe/remote/basedataExchange";
	/**
	 * @param ipAddress
	 * @param port
	 */
	private BaseDataSyncManager(String ipAddress,int port) {
		this.init(ipAddress,port);
	}
	//远程交换中心定义接口
	private IBaseDataExchange exchangeData = null;

	private void init(String ipAddress,int port) {
		//创建远程接口代理
        String url="http://"
        		+ ipAddress + ":" + port + SyncServerURL;
        HessianProxyFactory factory=new HessianProxyFactory(); 
        try {
			exchangeData = (IBaseDataExchange) factory.create(IBaseDataExchange.class,url);

			// The flag only records that a proxy was created from a well-formed URL. It does not
			// show that any remote call has succeeded.
			bConnectSuccess=true;
        } catch (MalformedURLException e) {
        	// exchangeData stays null here, so check isBConnectSuccess before calling remote
        	// methods.
        	bConnectSuccess=false;
        	log.error("远程基础数据同步接口没有建立,检查IP地址和端口:"+e.getMessage());
        }
	}
	//使用URL进行定义
	private BaseDataSyncManager(URL syncServerURL) {
		HessianProxyFactory factory=new HessianProxyFactory(); 
        try {
			exchangeData = (IBaseDataExchange) factory.create(IBaseDataExchange.class,syncServerURL.toString());

			bConnectSuccess=true;
        } catch (MalformedURLException e) {
        	bConnectSuccess=false;
        	log.error("远程基础数据同步接口没有建立,检查IP地址和端口:"+e.getMessage());
        }
	}

	
	/**
	 * <b>Function: </b>
	 * 获取基础数据同步管理实例
	 * @return BaseDataSyncManager
	 * void
	 */
	public static  BaseDataSyncManager getInstance(String ipAddress,int port){
		// Each call builds a new manager with its own credentials and year; nothing is shared
		// between instances.
		return new BaseDataSyncManager(ipAddress,port);
	}
	
	/**
	 * <b>Function: </b>
	 * 获取基础数据同步管理实例，只使用URL中的主机和端口
	 * @return BaseDataSyncManager
	 * void
	 */
	public static  BaseDataSyncManager getInstance(URL syncServerURL){
		// Only the host and port are taken from the URL; its path is replaced by the fixed service
		// path.
		int port = syncServerURL.getPort() != -1 ? syncServerURL.getPort() : syncServerURL.getDefaultPort();
		return new BaseDataSyncManager(syncServerURL.getHost(),port);		
	}
	
	/**
	 * <b>Function: </b>
	 * 获取整个应用下所有基础数据表的版本
	 * 格式：数据表名，至；....，逗号前面为表名，后面为版本，表名与版本可以为空
	 * @param tableName
	 * @return String
	 * void
	 * @throws ExchangeException 
	 */
	public   String getBaseDataVersion(String tableName,String appCode) throws ExchangeException{
		// The result has one "table,version;" entry per row, e.g. "T1,v5;T2,;" where T2 has no
		// start version. It is an empty string when the center returns no rows.
		String tableVersions="";
		try {
			
			List versionLst=exchangeData.getAppTableVersion(tableName, appCode);
			if(versionLst==null || versionLst.isEmpty()){
				return tableVersions;
			}
			String sTable="";
			String sVer="";
			for(int i=0;i<versionLst.size();i++){
				Map verMap=(Map) versionLst.get(i);
				
				sTable=(String) verMap.get(ConstantsUtil.ATT_TABLE_NAME);
				if(verMap.get(ConstantsUtil.ATT_TABLE_STARTVER)==null){
					sVer="";
				}else{
					sVer=(String) verMap.get(ConstantsUtil.ATT_TABLE_ENDVER);					
				}
				tableVersions+=sTable+","+sVer+";";
			}
			return tableVersions;
		} catch (Exception e) {
			// Any failure, whatever its type, is logged and rethrown as one generic
			// ExchangeException.
			log.error("<Founder-Cy-ExchangeClient2.0>无法通过交换中心创建模板，Exception=" +e.getMessage());
			throw new ExchangeException("交换中心服务出现错误！");
		}
	}
	
	/**
	 * <b>Function: </b>
	 * 获取所有基础数据的最后同步版本号
	 * @param tableName
	 * @return String
	 * void
	 * @throws ExchangeException 
	 */
	public   String getTableVersion(String tableName,String appCode) throws ExchangeException{
		// Same "table,version;" format, but the version written is always the start version.
		String tableVersions="";
		try {
			List verLst=exchangeData.getBaseTableVersion(tableName, appCode);
			if(verLst==null || verLst.isEmpty()){
				return tableVersions;
			}			
			String sTable="";
			String sVer="";
			for(int i=0;i<verLst.size();i++){
				Map verMap=(Map) verLst.get(i);
				
				sTable=(String) verMap.get(ConstantsUtil.ATT_TABLE_NAME);
				if(verMap.get(ConstantsUtil.ATT_TABLE_STARTVER)==null){
					sVer="";
				}else{
					sVer=(String) verMap.get(ConstantsUtil.ATT_TABLE_STARTVER);					
				}
				tableVersions+=sTable+","+sVer+";";
			}
			return tableVersions;
		} catch (Exception e) {
			// The cause is neither logged nor kept; callers see only the generic message.
			throw new ExchangeException("交换中心服务出现错误！");
		}
	}
	

	
	/**
	 * <b>Function: </b>
	 * 按照交换中心定义版本版本表版本升序自动上传基础数据
	 * void
	 * @throws ExchangeException 
	 */
	public   void uploadBaseData() throws ExchangeException{
		try {
			// Credentials are checked before any remote call.
			checkParameter();
			// A null table name asks the center for every table of appCode.
			List versionLst=exchangeData.getBaseTableVersion(null, appCode);
			
			if(versionLst==null || versionLst.isEmpty()){
				return;
			}
			// Tables are uploaded in the order the center returns them. The first failing table
			// stops the loop, and later tables are not attempted.
			for(int i=0;i<versionLst.size();i++){
				Map versionMap=(Map) versionLst.get(i);
				String tableName = (String) versionMap.get(ConstantsUtil.ATT_TABLE_NAME);
				String remoteVersion = (String) versionMap.get(ConstantsUtil.ATT_TABLE_STARTVER);

				this.uploadBaseData(tableName,remoteVersion);
			}
		} catch (BaseDataExchangeException e) {
			throw new ExchangeException(e.getMessage());
		}
		

	}
	
	/**
	 * <b>Function: </b>
	 * <p>
	 * 按照交换中心定义版本上传基础数据表
	 * </p>
	 * @param tableName
	 * @param remoteVersion 为null或者空字符串，表示上传所有同步基础数据表
	 * void
	 * @throws ExchangeException 
	 */
	public   void uploadBaseData(String tableName,String remoteVersion) throws ExchangeException{
		// The table name is required; a null remote version is treated as empty.
		if(tableName==null || "".equals(tableName)){
			log.error("调用uploadBaseData(String tableName,String remoteVersion)方法参数tableName不能为空");
			throw new ExchangeException("基础数据表名不能为空！");
		}
		if(remoteVersion==null){
			remoteVersion="";
		}
		checkParameter();
		BasedataSyncDAO baseDataDao=new BasedataSyncDAO();
		String localVersion=null;
		try {
			localVersion = baseDataDao.findLocalTableVersion(tableName);
			if (localVersion == null) {
				localVersion = "";
			}
		} catch (SQLException e) {
			log.error("获取本地基础数据表["+tableName+"]最新更新版本错误:"+e.getMessage());
			throw new ExchangeException("本地数据库访问错误，请检查本地数据库连接配置！");
		}	
		// Versions compare as case-insensitive text, not as numbers. Upload happens only when the
		// remote version sorts before the local one, e.g. remote "v3" and local "V5" upload. An
		// equal or later remote version means nothing is sent. An empty remote version sorts
		// before any non-empty local version.
		int iCompare=remoteVersion.compareToIgnoreCase(localVersion);
		if(iCompare<0){
			try {
				String fieldXml=exchangeData.getTableFieldsInfo(tableName,appCode);
				BaseDataXmlFactory factory=BaseDataXmlFactory.getInstance();
				factory.parseXml(fieldXml);
				List fieldsLst=factory.getTableFields();
				// Rows are selected by the two versions, using the columns the center defines for
				// this table.
				List recordLst=baseDataDao.findBaseData(fieldsLst, tableName, remoteVersion, localVersion);
				factory.setTableName(tableName);
				factory.setStartVersion(remoteVersion);
				factory.setEndVersion(localVersion);
				factory.setRecordList(recordLst);				
				System.out.println("upload data xml:"+factory.buildXml());
				// getBytes() uses the platform default charset, so the receiving side must decode
				// with the same encoding.
				byte[] xmlData=factory.buildXml().getBytes();
	
				// localVersion is passed as the last version covered by this upload.
				exchangeData.sendBaseData(userCode, password, setYear, tableName, appCode, xmlData, localVersion);
				factory=null;
			} catch (Exception e) {
				// Any failure in this block, remote or local, is rethrown with only its message.
				log.error("上传基础数据表["+tableName+"]错误"+e.getMessage());
				throw new ExchangeException(e.getMessage());
			}
			log.info("上传基础数据表["+tableName+"]成功，版本号["+localVersion+"]！");
		}else{
			log.info("本次需要没有上传的同步基础数据");
		}
	}
	
	/**
	 * <b>Function: </b>
	 * <p>
	 * 根据远程交换中心定义操作版本，上传基础数据
	 * </p>
	 * @param tableName
	 * void
	 * @throws ExchangeException 
	 */
	public   void uploadBaseData(String tableName) throws ExchangeException{
		String remoteVersion="";
		try {
			List versionLst=exchangeData.getBaseTableVersion(tableName,appCode);
			if(versionLst==null|| versionLst.isEmpty())
				throw new ExchangeException("不是交换中心定义的基础数据同步表");
			// Only the first returned row is used.
			Map versionMap=(Map) versionLst.get(0);
			remoteVersion=(String) versionMap.get(ConstantsUtil.ATT_TABLE_STARTVER);
			if(remoteVersion==null)
				remoteVersion="";
		} catch (BaseDataExchangeException e) {
			// The error is rethrown and no upload takes place.
			throw new ExchangeException(e.getMessage());
		}
		this.uploadBaseData(tableName,remoteVersion);
		
	}
	
	/**
	 * <b>Function: </b>
	 * 检查上传下载参数是否正确
	 * void
	 *
	 * @throws ExchangeException
	 */
	private  void checkParameter()throws ExchangeException{
		// Settings are checked in turn and the first missing one throws. setYear is not checked
		// because it defaults to the current year.
		if(userCode==null||"".equals(userCode)){
			log.error("用户编码为空");
			throw new ExchangeException("请设置用户编码");
		}
		if(password==null||"".equals(password)){
			log.error("用户密码为空");
			throw new ExchangeException("请设置用户密码");
		}
		if(appCode==null||"".equals(appCode)){
			log.error("子系统编码为空");
			throw new ExchangeException("请设置子系统编码");
		}
	}



	/**
	 * <b>Function: </b>
	 * 通过远程接口上传基础数据
	 * @param userCode
	 * @param password
	 * @param setYear
	 * @param tableName
	 * @param sAppCode
	 * @param xmlData
	 * @param lastVer
	 * String
	 */
	public  String sendBaseData(String userCode, String password,
			int setYear, String tableName, String sAppCode, String xmlData,
			String lastVer)  {
		// Never throws: returns "ws_OK", or "ws_Error_901" on any failure.
		String sResult="ws_OK";
		try {
			exchangeData.sendBaseData(userCode, password, setYear, tableName, sAppCode,
					xmlData.getBytes(), lastVer);
		} catch (Exception e) {
			log.error("<Founder-Cy-ExchangeClient2.0>无法通过[WebService]发送基础数据到交换中心，Exception=" + e.getMessage());
			sResult = "ws_Error_901";
		}
		return sResult;
	}

	/**
	 * <b>Function: </b>
	 * 设置参数后下载基础数据
	 * @param userCode
	 * @param password
	 * @param setYear
	 * @param tableName
	 * @param appCode
	 * @param startVer
	 * @return
	 * @throws ExchangeException 
	 * String
	 */
	public String getBaseData(String userCode, String password,
			int setYear, String tableName, String appCode, String startVer) throws ExchangeException {
		// Overwrites this instance's settings, so later calls on the same manager reuse these
		// values.
		setUserCode(userCode);
		setAppCode(appCode);
		setPassword(password);
		setSetYear(setYear);
		return downloadBaseData(tableName, startVer);
	}
	/**
	 * <b>Function: </b>
	 * 根据开始版本，下载基础数据
	 * @param tableName
	 * @param startVer
	 * @return String
	 * void
	 * @throws ExchangeException 
	 */
	public  String downloadBaseData(String tableName,String startVer) throws ExchangeException{
		String xmlData="";
		// Credentials are checked before the table name. startVer is passed through unchanged and
		// may be null.
		checkParameter();
		if(tableName==null ||"".equals(tableName)){
			throw new ExchangeException("请输入下载同步基础数据表名");
		}
		try {
			xmlData=exchangeData.receiveBaseData(userCode, password, setYear, tableName, appCode, startVer);
			log.info("xmlData output:"+xmlData);
		} catch (BaseDataExchangeException e) {
			throw new ExchangeException(e.getMessage());
		}

		
		return xmlData;
		
	}
	
	/**
	 * <b>Function: </b>
	 * 下载指定基础数据表最新信息
	 * @param tableName
	 * @return String
	 * void
	 */
	public  String downloadBaseData(String tableName) throws ExchangeException{
		checkParameter();
		String startVer=null;
		BasedataSyncDAO baseDataDao=new BasedataSyncDAO();
		try {
			// When no local version is recorded, the start version is an empty string.
			startVer = baseDataDao.findLocalTableVersion(tableName);
			if (startVer == null) {
				startVer = "";
			}
		} catch (SQLException e) {
			log.error("获取本地基础数据表["+tableName+"]最新更新版本错误:"+e.getMessage());
			throw new ExchangeException("本地数据库访问错误，请检查本地数据库连接配置！");
		}	
		return this.downloadBaseData(tableName, startVer);
	}
	/**
	 * <b>Function: </b>
	 * 是否与交换中心连接成功
	 * @return boolean
	 */
	public  boolean isBConnectSuccess() {
		return bConnectSuccess;
	}

	/**
	 * <b>Function: </b>
	 * 设置是否与交换中心连接成功
	 * @param connectSuccess
	 * void
	 */
	public  void setBConnectSuccess(boolean connectSuccess) {
		bConnectSuccess = connectSuccess;
	}
}
