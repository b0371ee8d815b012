/*
 * Implements the server-side steps of database initialisation: it updates the data source
 * configuration, creates, checks and drops Oracle users, tests connections, serves SQL script
 * files from the web application folder, and rebuilds the workday and year tables for a year.
 * Configuration changes go through the XML and pool managers created in the constructor. All SQL
 * goes through the GeneralDAO supplied by setDao, so setDao must be called before any query
 * method. Script listing and download share getSqlFilePath and the same flag rule: 0 picks the
 * data-clearing folder and 1 the year-settlement folder. Failures in the user, connection and file
 * methods are wrapped in InitiaDBException with a code and a message.
 */
package com.milatec.pf.framework.service.initiadb;

import com.milatec.pf.framework.systemmanager.initiadb.ibs.IInitiaDB;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.datasource.MultiDataSource;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: InitiaDBBO.java
 * </p>
 * <p>
 * Description:数据库初始化业务实现
 * </p>
 */
public class InitiaDBBO implements IInitiaDB{
    /**
     * 数据库初始化XML处理管理类
     */
    private InitiaDBXmlManager xmlManager;
    /**
     * 数据库连接池和数据源管理类
     */
    private DynamicPoolDataSourceManager dynamicPoolDataSource;
    
    /**
     * 通用DAO处理类
     */
    private GeneralDAO dao;
    
    /**
     * 指定初始化SQL文件存放目录
     */
    private final String SQL_FILE_DIRECTORY = "initiadbfile";
    
    /**
     * 指定初始化SQL文件清除数据操作目录
     */
    private final String CLEAR_DATA_FILE_PATH = "cleardatafile";
    
    /**
     * 指定初始化SQL文件年度结算目录
     */
    private final String UPDATE_YEAR_FILE_PATH = "updateyearfile";
    /**
     * 取表空间的SQL
     */
    private final String TABLE_SPACE = "select t.username,t.default_tablespace,t.temporary_tablespace from dba_users t where t.username=?";
    /**
     * oracle数据库驱动
     */
    private final String driver = "oracle.jdbc.driver.OracleDriver";
    
    /**
     * 数据库初始化管理类构造函数，实例化各个工具类
     */
    public InitiaDBBO() {
        // Only the two managers are built here; dao stays null until setDao is called.
        this.xmlManager = new InitiaDBXmlManager();
        this.dynamicPoolDataSource = new DynamicPoolDataSourceManager();
    }
    
    /**
     * 初始化服务端数据库配置信息、连接池、数据源
     * @param initiaDBDTO 数据库连接对象
     * @return boolean
     * @exception InitiaDBException
     */
    public boolean modifyServerDataSource(InitiaDBDTO initiaDBDTO) throws InitiaDBException{
        // Writes the XML configuration first and then builds the pool and data source from the
        // same DTO; true is returned only if neither step throws.
        boolean modify = false;
        /**：修改服务端数据库配置信息*/
        this.xmlManager.ModifyPublicContextXml(initiaDBDTO);
        
        /**：修改数据库连接池和数据源配置*/
        this.dynamicPoolDataSource.createConnectionPoolAndDataSource(initiaDBDTO);
        
        modify = true;
        return modify;
    }
    
    /**
     * 根据器数据源名称删除数据库连接池和数据源
     * @param initiaDBDTO
     * @return boolean
     * @exception InitiaDBException
     */
    public boolean deleteServerDataSource(InitiaDBDTO initiaDBDTO) throws InitiaDBException{
        // Returns true unless the manager throws, so false is never returned.
        boolean delete = false;
        this.dynamicPoolDataSource.deleteConnectionPoolAndDataSource(initiaDBDTO);
        delete = true;
        return delete;
    }
    
    /**
     * 根据连接池和数据源名称获得其状态
     * @param initiaDBDTO
     * @return int
     * @exception InitiaDBException
     */
    public int getConnectionPoolAndDataSourceInformation(InitiaDBDTO initiaDBDTO)throws InitiaDBException{  
        // Passes the manager's status code through unchanged.
        return this.dynamicPoolDataSource.getConnectionPoolAndDataSourceInformation(initiaDBDTO);
    }
    
    /**
     * 根据当前年度从服务端的public-context.xml文件中获取当前选中的数据库信息
     * @param currentYear
     * @return InitiaDBDTO
     * @exception InitiaDBException
     */
    public InitiaDBDTO getCurrentDBInformation(String currentYear) throws InitiaDBException{
        InitiaDBDTO intiaDBDTO = null;
        intiaDBDTO = this.xmlManager.getCurrentDBInformation(currentYear);
        return intiaDBDTO;
    }
    /**
     * 创建新DB用户
     * @param initiaDBDTO
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean createNewDBUser(InitiaDBDTO initiaDBDTO) throws InitiaDBException {
        // A null DTO gives false without touching the database.
        if(null == initiaDBDTO){
            return false; 
        }
        String defaultTablespace = null;
        String temporaryTablespace = null;
        StringBuffer createSb = new StringBuffer(" create user ");
        StringBuffer grantSb = new StringBuffer(" grant connect,dba to ");
        List result = null;
        try {
            // dba_users holds unquoted Oracle user names in upper case, so the current user's name
            // is upper-cased before it is bound to the single parameter of TABLE_SPACE.
            result = dao.findBySql(TABLE_SPACE, new Object[]{initiaDBDTO.getDbUser().toUpperCase()});
            if(null == result || result.size() < 1){
                return false;
            }
            // The first row's tablespaces are read by lowercase column keys; if a key is missing,
            // its value stays null and that null goes into the DDL.
            Map map = (Map)result.get(0);
            if(null != map && null != map.get("default_tablespace")){
                defaultTablespace = map.get("default_tablespace").toString();
            }
            if(null != map && null != map.get("temporary_tablespace")){
                temporaryTablespace = map.get("temporary_tablespace").toString();
            }
            // The check runs inside the try, so a bad name or password comes out as INITIA_00008
            // rather than IllegalArgumentException.
            if(!isValidIdentifier(initiaDBDTO.getDbNewUser()) || !isValidIdentifier(initiaDBDTO.getDbNewPassword())){
                throw new IllegalArgumentException("数据库用户名或密码格式不正确");
            }
            // For new user U, password P and tablespaces T and TMP this builds "create user U
            // identified by P profile default default tablespace T temporary tablespace TMP", so
            // the new user gets the current user's tablespaces.
            createSb.append(initiaDBDTO.getDbNewUser()).append(" identified by ")
                    .append(initiaDBDTO.getDbNewPassword()).append(" profile default default tablespace ")
                    .append(defaultTablespace).append(" temporary tablespace ").append(temporaryTablespace);
            grantSb.append(initiaDBDTO.getDbNewUser());
            // The user is created before the grant because granting to a missing user fails; if
            // the grant fails, the created user remains.
            dao.executeBySql(createSb.toString());
            dao.executeBySql(grantSb.toString());
            return true;
        } catch (Exception e) {
            // Every failure, including a lookup error or a failed grant, is reported under this
            // one code.
            throw new InitiaDBException("INITIA_00008","创建新数据库用户:"
                    +initiaDBDTO.getDbNewUser()+"失败,请检查该用户是否已经创建并处于使用状态,手工删除后重新启动客户端再初始化数据库!",e);
        } 
    }
    /**
     * 判断新DB用户是否已经存在
     * @param dbUser
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean isDBUserExist(String dbUser) throws InitiaDBException{
        boolean isExist = false;
        List result = null;
        // Null or empty names give false without a query.
        if(null == dbUser || "".equals(dbUser)){
            return false;
        }
        try {
            // The name is upper-cased to match how dba_users stores it; one or more matching rows
            // mean the user exists.
            result = dao.findBySql(TABLE_SPACE, new Object[]{dbUser.toUpperCase()});
            if(null == result ){
                return isExist;
            }
            if(result.size()>0){
                isExist = true;
            }
            return isExist;
        } catch (Exception e) {
            throw new InitiaDBException("INITIA_00007","判断新数据库用户:"+TABLE_SPACE+"是否已经存在失败!",e);
        } 
    }
    /**
     * 用此方法删除新建用户
     * @param dbUser
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean dropDBUser(String dbUser) throws InitiaDBException{
        // For "NEWUSER" the statement is " drop user NEWUSER cascade ", and CASCADE also drops the
        // objects that user owns.
        StringBuffer dropSb = new StringBuffer(" drop user ");
        dropSb.append(dbUser);
        dropSb.append(" cascade ");
        try {
            // A failed check is wrapped as INITIA_00009, and the message includes the built
            // statement.
            if(!isValidIdentifier(dbUser)){
                throw new IllegalArgumentException("数据库用户名格式不正确");
            }
            dao.executeBySql(dropSb.toString());
            return true;
        } catch (Exception e) {
            throw new InitiaDBException("INITIA_00009","删除数据库用户:"
                    +dropSb+"失败,请检查该用户是否处于连接状态,手工删除后重新启动客户端再初始化数据库!",e);
        } 
    }
    
    /**
     * 获取指定目录下的SQL文件名称
     * @return SQL文件列表
     */
    public String[] getSqlFileList(int sqlFlag) {
        String[] fileList = null;
        String sqlFilePath = this.getSqlFilePath();
        // Flag 0 lists the cleardatafile folder and 1 the updateyearfile folder; any other value
        // lists the base initiadbfile folder.
        if(sqlFlag == 0){
            sqlFilePath = sqlFilePath + System.getProperties()
            .getProperty("file.separator") + this.CLEAR_DATA_FILE_PATH;
        }
        if(sqlFlag == 1){
            sqlFilePath = sqlFilePath + System.getProperties()
            .getProperty("file.separator") + this.UPDATE_YEAR_FILE_PATH;
        } 
        File sqlFile = new File(sqlFilePath);
        
        // mkdir creates only the last folder, so the listing relies on the parent already
        // existing.
        if(!sqlFile.exists()){
            sqlFile.mkdir();
        }
        
        if (null != sqlFile && sqlFile.isDirectory()) {
            fileList = sqlFile.list();
            // A null comparator sorts the names in natural String order, so scripts can be ordered
            // by a numeric or alphabetic prefix.
            Arrays.sort(fileList,null);
        }
        return fileList;
    }
    
    /**
     * 下载指定的文件到本地存放目录
     * @param fileName
     * @return byte[] 下载的文件内容
     */
    public byte[] downloadSqlFile(String fileName,int sqlFlag) throws InitiaDBException {
        // With any flag other than 0 or 1 the sub-folder name is empty, so the file is looked up
        // directly under the base folder.
        String sqlPath = "";
        if(sqlFlag == 0){
            sqlPath = this.CLEAR_DATA_FILE_PATH;
        }
        if(sqlFlag == 1){
            sqlPath = this.UPDATE_YEAR_FILE_PATH;
        } 
        String sqlDirPath = this.getSqlFilePath() + System
                .getProperties().getProperty("file.separator") + sqlPath;
        String filePath = sqlDirPath + System
                        .getProperties().getProperty("file.separator")
                + fileName;
        byte[] fileByte = null;
        /**
         * 读取文件字节数据
         */
        RandomAccessFile raf = null;
        try {
            // Both paths are made canonical so that "..", "." and links are resolved before the
            // containment check.
            String basePath = new File(sqlDirPath).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            // The file must lie strictly inside the folder: "../x.sql" resolves outside it and is
            // rejected, and so is the folder itself because of the added separator.
            if (!targetPath.startsWith(basePath + File.separator)) {
                throw new IOException("文件不在SQL文件目录中:" + fileName);
            }
            raf = new RandomAccessFile(filePath, "r");
            // The length is cast to int, so the whole file is read into one array.
            int totalLength = (int) raf.length();
            fileByte = new byte[totalLength];
            int readLength = 0;
            // read may return fewer bytes than asked for, so the offset advances by each returned
            // count until all totalLength bytes are filled.
            while ((totalLength - readLength) > 0){
                readLength = readLength + raf.read(fileByte, readLength, totalLength - readLength);
            }
        } catch (Exception e) {
            throw new InitiaDBException("INITIA_000014","下载文件:"+filePath+"失败!",e);
        } finally{
            if(null != raf){
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return fileByte;
    }
    
    /**
     * 判断名称是否只包含字母、数字及 _ $ # 字符
     * @param name
     * @return boolean
     */
    private boolean isValidIdentifier(String name) {
        // Accepts one or more Unicode letters, digits, _, $ or #; null, empty strings, spaces and
        // quotes fail.
        return null != name && name.matches("[\\p{L}\\p{N}_$#]+");
    }
    
    /**
     * 获取指定SQL文件路径
     * @return String
     */
    private String getSqlFilePath(){
        String sqlFilePath = "";
        String domainPath = SessionUtil.getWebPath();
        if(null == domainPath){
            return null;
        }
        // The match ignores case and cuts the path just before "web-inf": "/app/WEB-INF/classes/"
        // becomes "/app/", and the result is "/app/initiadbfile".
        int index = domainPath.toLowerCase().indexOf("web-inf");
        if(index>0){
            domainPath=domainPath.substring(0,index);
        }
        sqlFilePath =  domainPath + this.SQL_FILE_DIRECTORY;
        return sqlFilePath;
    }
    
    /**
     * 检查本次数据库初始化前，连接weblogic数据库中配置信息的正确性
     * @param initiaDBDTO
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean checkConnectionBeforeInitiaDB(InitiaDBDTO initiaDBDTO) throws InitiaDBException {
        // The server must define a "multiDataSource" bean before the connection test is attempted.
        Object sessionObject = SessionUtil.getServerBean("multiDataSource");
        if(null == sessionObject){
            throw new InitiaDBException("INITIA_00001","public-context.xml文件没有配置多数据源连接Bean,请先配置multiDataSource!");
        }
        
        try {
            // Any failure in the console test, including a bad address, is reported as wrong
            // console credentials, and the cause is not kept.
            this.dynamicPoolDataSource.testConnection(initiaDBDTO.getIpAndPort(), initiaDBDTO.getWeblogicUser()
                    ,initiaDBDTO.getWeblogicPassword());
            return true;
        } catch (Exception e) { 
            throw new InitiaDBException("INITIA_00003","weblogic控制台不能正确连接,请检查weblogic用户和密码录入是否正确!");
        }
    }
    
    /**
     * 检查新数据库连接的正确性
     * @param initiaDBDTO
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean checkNewDBConnection(InitiaDBDTO initiaDBDTO) throws InitiaDBException {
        // Tests the new user's credentials against the URL built from host, port and SID.
        String url = InitiaDBTool.getDBUrl(initiaDBDTO);
        try {
            MultiDataSource.testConnection(url, driver,initiaDBDTO.getDbNewUser()
                    ,initiaDBDTO.getDbNewPassword());
            return true;
        }catch (Exception e) {
            throw new InitiaDBException("INITIA_00002","新年度数据库连接出错,创建新年度用户失败,请退出并重新启动客户端再运行初始功能!");
        }
    }
    
    /**
     * 检查当前数据库连接的正确性
     * @param initiaDBDTO
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean checkDBUserConnection(InitiaDBDTO initiaDBDTO) throws InitiaDBException {
        // Same test as checkNewDBConnection, but with the current user's credentials and the same
        // error code.
        String url = InitiaDBTool.getDBUrl(initiaDBDTO);
        try {
            MultiDataSource.testConnection(url, driver,initiaDBDTO.getDbUser()
                    ,initiaDBDTO.getDbPassword());
            return true;
        }catch (Exception e) {
            throw new InitiaDBException("INITIA_00002","当前年度数据库连接出错,请重新检查当前年度的用户名称和密码!");
        }
    }
    
    /***************************** Dao Manager ************************************************/
    /**
     * 重建指定年度的工作日表，并将周六、周日标记为非工作日
     * @param set_year
     */
    public void update_WorkDay(int set_year) {
        String sql;
        try {
            // Clears the whole table, not only set_year, before regenerating it.
            sql = "delete from Sys_Work_Day";
            dao.executeBySqlWithYear(set_year, sql);

            // CONNECT BY LEVEL yields day offsets 0..364, or 0..365 in a leap year (2024 gives 366
            // rows), and each offset from 1 January becomes one row with month, day, weekday
            // number minus one, type 0 and the ISO date.
            sql = " insert into Sys_Work_Day"
                            + "\tvalue"
                            + "(select " + set_year + " as set_year,"
                            + "to_char(to_date('" + set_year + "-01-01', "
                            + "'yyyy-MM-dd') + day, 'MM') as date_month,"
                            + "to_char(to_date('" + set_year + "-01-01', "
                            + "'yyyy-MM-dd') + day, 'DD') as date_day,"
                            + "to_number(to_char(to_date('" + set_year + "-01-01', "
                            + "'yyyy-MM-dd') + day,'D')) - 1 as week,"
                            + "0 as date_type,"
                            + "to_char(to_date('" + set_year
                            + "-01-01', 'yyyy-mm-dd') + day,"
                            + "'yyyy-MM-dd') as china_date,"
                            + "'' as last_ver"
                            + " from (select level-1 as day "
                            + "from dual connect by level <= "
                            + (new GregorianCalendar().isLeapYear(set_year) ? 366 : 365)
                            + "))";
            dao.executeBySqlWithYear(set_year, sql);

            // Moves weekday 0 to 7, so the weekend check below can use 6 and 7.
            sql = "update Sys_Work_Day set week=7 where set_year ="
                    + set_year + " and week=0 ";
            dao.executeBySqlWithYear(set_year, sql);

            // Rows with week 6 or 7 get date_type 1, the non-working type, while all other days
            // keep 0.
            sql = "update Sys_Work_Day set date_type=1 where  week in (6,7) and set_year="
                    + set_year + " ";
            dao.executeBySqlWithYear(set_year, sql);

        } catch (SQLException e) {
            throw new RuntimeException("重建工作日表失败!", e);
        }
    }
    /**
     * 年度结算
     * @param cur_year
     * @param set_year
     */
    public void update_Year(int cur_year,int set_year) {
          String sql = "";
          // Replaces the row for set_year through the plain executeBySql call before the
          // year-specific work below.
          sql = "delete from sys_year where set_year = '"
                    + set_year + "'";
         dao.executeBySql(sql);
          // The row holds the year, its label with the 年 suffix, two flags set to 1, the first and
          // last date of the year, the current time from sysdate and '1'.
          String new_year_sql = "insert into sys_year values("
                    + set_year + ",'"
                    + set_year + "年',1,1,'"
                    + set_year + "-01-01','"
                    + set_year + "-12-31',"
                    + "to_CHAR(sysdate,'YYYY-MM-DD HH24:mi:ss'),'1'"
                    + ")";
              dao.executeBySql(new_year_sql);

        try {
              // Through executeBySqlWithYear for set_year, this keeps only years from cur_year up
              // to set_year minus one and then adds set_year; with cur_year 2023 and set_year
              // 2024, only 2023 stays before 2024 is added.
              sql = "delete from sys_year where set_year < '"
                        + cur_year + "' or set_year >= '"
                        + set_year + "'";

              dao.executeBySqlWithYear(set_year, sql);
              dao.executeBySqlWithYear(set_year, new_year_sql);
     } catch (SQLException e) {
          throw new RuntimeException("更新新年度数据库年度表失败!", e);
     }
    }
 /***************************** Dao Manager End ************************************************/
    
    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

}
