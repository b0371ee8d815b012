/*
 * Holds one export/import configuration: a title, key, type and export type, plus lists of import
 * and export definitions. ExpimpConfigManageDlg picks the entry whose key is 'basedata' and
 * exports with the bean of the first ExportConfig in its export list.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入导出配置的类
 */public class ExportAndImportConfig
{
    String title = null;

    String key = null;

    String type = null;
    String exporttype = null;
    /**
     * Both lists start empty, so the getters return null only if a setter was given null.
     */
    List importDefineList = new ArrayList();

    List exportDefineList = new ArrayList();

    public static void main(String[] args)
    {

    }
    public List getExportDefineList()
    {
        return exportDefineList;
    }

    public List getImportDefineList()
    {
        return importDefineList;
    }

    public String getTitle()
    {
        return title;
    }

    public String getType()
    {
        return type;
    }

    public void setExportDefineList(List exportDefineList)
    {
        this.exportDefineList = exportDefineList;
    }

    public void setImportDefineList(List importDefineList)
    {
        this.importDefineList = importDefineList;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }
    public String getKey()
    {
        return key;
    }
    public void setKey(String key)
    {
        this.key = key;
    }
    public String getExporttype()
    {
        return exporttype;
    }
    public void setExporttype(String exporttype)
    {
        this.exporttype = exporttype;
    }

}
