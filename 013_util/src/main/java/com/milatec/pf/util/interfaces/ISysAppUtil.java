package com.milatec.pf.util.interfaces;

import java.sql.SQLException;
import java.util.List;

/**
 * 所有系统工程项目的操作接口
 */
public interface ISysAppUtil {

    /**
     * 查询所有系统工程
     * @return 系统工程列表
     */
    public List findAllSysApps()
    throws SQLException;

    /**
     * 将所有系统工程放入一个ComboBox
     * 
     * @return ComboBox使用的系统工程数组
     * @throws SQLException 
     */
    public Object[] getAllSysAppforFComboBox()
    throws SQLException;
    
}
