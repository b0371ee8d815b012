package com.milatec.pf.framework.systemmanager.initiadb.ibs;

import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;

/**
 * These are the server-side steps behind database initialisation. Boolean results report outcomes,
 * while failures arrive as the checked InitiaDBException. getSqlFileList, update_Year and
 * update_WorkDay are the exceptions, since they declare none.
 */
public interface IInitiaDB {
    /**
     * 功能说明 初始化数据库之前检查用户是否做了备份 参数说明 dto
     * 初始化数据库参数 key-单据KEY，value-备份KEY key-备份标识，value-无意义（必定有值）
     * @param dto
     * @throws InitiaDBException
     */
    public boolean checkConnectionBeforeInitiaDB(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 检查新数据源是否可用 参数说明 dto
     * 初始化数据库参数 key-数据源名称 value-数据源详细内容
     * @param dto
     * @throws InitiaDBException
     */
    public boolean checkNewDBConnection(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 检查DBUser是否可连接 参数说明 dto
     * 初始化数据库参数 key-数据源名称 value-数据源详细内容
     * @param dto
     * @throws InitiaDBException
     */
    public boolean checkDBUserConnection(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 获得当前数据源名称以及用户
     * @param parameter
     * @throws InitiaDBException
     */
    public InitiaDBDTO getCurrentDBInformation(String parameter)
            throws InitiaDBException;

    /**
     * 功能说明 修改服务器的数据源 参数说明 dto
     * 初始化数据库参数 key-数据源名称 value-数据源详细内容
     * @param dto
     * @throws InitiaDBException
     */
    public boolean modifyServerDataSource(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 删除服务器的数据源 参数说明 dto
     * 初始化数据库参数 key-数据源名称 value-数据源详细内容
     * @param dto
     * @throws InitiaDBException
     */
    public boolean deleteServerDataSource(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 获取连接池和数据源信息 参数说明 dto
     * 初始化数据库参数 ，无内容 0：无错误 1：删除连接池失败 2：删除数据源失败
     * @param dto
     * @throws InitiaDBException
     */
    public int getConnectionPoolAndDataSourceInformation(InitiaDBDTO dto)
            throws InitiaDBException;

    /**
     * 功能说明 创建新的用户 参数说明 dto
     * 初始化数据库参数 ，无内容
     * @param dto
     * @throws InitiaDBException
     */
    public boolean createNewDBUser(InitiaDBDTO dto) throws InitiaDBException;

    /**
     * 功能说明 检查用户是否存在 参数说明 userName
     * @param userName
     * @throws InitiaDBException
     */
    public boolean isDBUserExist(String userName) throws InitiaDBException;

    /**
     * 功能说明 删除用户 参数说明 userName
     * @param userName
     * @throws InitiaDBException
     */
    public boolean dropDBUser(String userName) throws InitiaDBException;

    /**
     * 根据不同的数据库类型返回对应的可执行sql文件清单
     * @param dBCategory
     */
    public String[] getSqlFileList(int dBCategory);

    /**
     * 根据sql文件名下载可执行sql
     * @param fileName
     * @param dBCategory
     * @throws InitiaDBException
     */
    public byte[] downloadSqlFile(String fileName, int dBCategory)
            throws InitiaDBException;
    
    /**
     * This declares no checked exception, so callers get no InitiaDBException here. Any failure
     * can only surface as an unchecked exception.
     */
    public void update_Year(int from,int end);
    
    /**
     * This declares no checked exception, so callers see failures only as unchecked exceptions.
     */
    public void update_WorkDay(int worknum);
}
