package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import com.milatec.pf.reportcy.common.ifun.IDisplayName;

/**
 * 名字相关的接口
 * 
 */
public interface IName extends IDisplayName {
    
    /**
     * 获得名字,主要用于生成SQL语句
     * @return
     */
    public String getName();

    /**
     * 设置名字,主要用于生成SQL语句
     * @param name
     */
    public void setName(String name);
}
