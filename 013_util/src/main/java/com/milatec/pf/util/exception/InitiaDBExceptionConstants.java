package com.milatec.pf.util.exception;

/**
 * <p>描述:初始化用户数据库异常代码常量</p>
 * 异常的代码以发生异常的模块名开头，如GW_00012表示在GATEWAY中，编号为00012发生的异常；
 */

public class InitiaDBExceptionConstants {
	
	//多数据库配置出现异常！请检查server.xml的数据源配置是否有误。
	public static final String MULTI_DBCONFIG_ERR = "INITIA_00001";  
	
	//多数据库连接出现异常！请检查server.xml的数据源连接是否正常。
	public static final String MULTI_DBCONNECTION_ERR = "INITIA_00002";  
	
	//Weblogic连接出错！请检查server.xml的数据源配置。
	public static final String WEBLOGIC_CONNECTION_ERR = "INITIA_00003"; 
	
	//解析公共链接文件出错，请检查文件信息是否有误。
	public static final String PARSE_PUBLIC_ERR = "INITIA_00004"; 
	
	//无法读取公共链接的sql文件
	public static final String READ_PUBLIC_ERR = "INITIA_00005"; 
	
	//读取配置文件出错！
	public static final String READ_CONFIG_ERR = "INITIA_00006"; 
	
	//得到数据库所有用户出错！
	public static final String GET_USER_ERR = "INITIA_00007"; 
	
	//创建用户出错！
	public static final String ADD_USER_ERR = "INITIA_00008"; 
	
	//删除所有公共链接出错！
	public static final String DROP_PUBLIC_ERR = "INITIA_00009"; 
	
	//执行导出操作出错！
	public static final String EXP_DB_ERR = "INITIA_000010";
	
	//执行导入操作出错！
	public static final String IMP_DB_ERR = "INITIA_000011";
	
	//生成新增公共链接sql语句出错！
	public static final String MODIFY_PUBLIC_ERR = "INITIA_000012";
	
	//修改配置文件出错！
	public static final String MODIFY_CONFIG_ERR = "INITIA_000013";
	
	//下载建表的sql文件出错！
	public static final String DOWNLOAD_SQLFILE_ERR = "INITIA_000014";
	
	//执行创建用户的建表sql文件出错！
	public static final String EXECUTE_SQLFILE_ERR = "INITIA_000015";

}
