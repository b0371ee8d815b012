/*
 * Describes an enum source by its ID, names, alias, type, level code, level name and level info,
 * primary key, source and source type, all held as Strings. It also links a data dictionary and an
 * authority object through setter and getter pairs, and can be written to XML.
 */
package com.milatec.pf.reportcy.summary.iface.enumer;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IDictionaryAble;

/**
 * 枚举源接口
 */
public interface IEnumSource extends IXMLAble, IDictionaryAble {

    /**
     * 获取数据字典
     *
     * @return 数据字典
     */
    public IDictionary getDictionary();

    /**
     * 获取权限
     *
     * @return 权限
     */
    public IAuthority getAuthority();

    public String getEnumID();

    public void setEnumID(String ID);

    public String getEnumName();

    public void setEnumName(String name);

    public String getEnumSourceAlais();

    public void setEnumSourceAlais(String alais);

    public String getEnumType();

    public void setEnumType(String type);

    /**
     * Level code, level name and level info are three separate String properties. Setting one does
     * not set the others through this interface.
     */
    public String getLevelCode();

    public String getLevelName();

    public void setLevelName(String levelName);

    public void setLevelCode(String levelCode);

    public String getLevelInfo();

    public void setLevelInfo(String levelCode);

    /**
     * Declared apart from getEnumName, so an enum source carries both a name and an enum name.
     */
    public String getName();

    public void setName(String name);

    public String getPk();

    public void setPk(String pk);

    public String getSource();

    public void setSource(String source);

    /**
     * Source type is a String here, whereas IParameter declares its source type as an int.
     */
    public String getSourceType();

    public void setSourceType(String source);

    /**
     * 设置权限
     *
     * @param iAuthority
     */
    public void setAuthority(IAuthority iAuthority);

    /**
     * 设置数据字典
     */
    public void setDictionary(IDictionary iDictionary);

}
