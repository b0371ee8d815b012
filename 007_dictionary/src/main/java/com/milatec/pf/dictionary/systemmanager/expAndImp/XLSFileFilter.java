/*
 * Limits a Swing file chooser to folders and .xls files.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 根据文件类型过滤 xls文件
 */
public class XLSFileFilter extends FileFilter
{
    /**
     * 只接受xls文件类型
     * 
     * @return 返回字符串
     */
    public String getDescription()
    {
        return "*.xls";
    }

    public boolean accept(File file)
    {
        String name = file.getName();
        // Folders pass so the user can browse into them; lowercasing the name lets REPORT.XLS
        // through as well.
        return file.isDirectory() || name.toLowerCase().endsWith(".xls");

    }
}
