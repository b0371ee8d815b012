/*
 * Describes one export option: a file type name, its extension and the IConfigureExportor bean
 * that writes template files. The management dialog calls exportToTemplateFile on the bean of the
 * first such entry and reports its boolean result as the export status.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

/**
 * 导出的配置类
 */public class ExportConfig
{
    //文件类型的名称
    String fileTypeName = null;
    //扩展名的名称
    String fileTypeExc = null;
    //执行导出的bean
    IConfigureExportor exportBean = null;
       public String getFileTypeExc()
    {
        return fileTypeExc;
    }

    public String getFileTypeName()
    {
        return fileTypeName;
    }

    public void setFileTypeExc(String fileTypeExc)
    {
        this.fileTypeExc = fileTypeExc;
    }

    public void setFileTypeName(String fileTypeName)
    {
        this.fileTypeName = fileTypeName;
    }

    public IConfigureExportor getExportBean()
    {
        return exportBean;
    }

    public void setExportBean(IConfigureExportor exportBean)
    {
        this.exportBean = exportBean;
    }
}
