package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 根据文件类型过滤 sql文件
 */
public class SQLFileFilter extends FileFilter
{
    /**
     * getFileName takes everything after the first character of this text as the file suffix.
     */
    public String getDescription()
    {
        return "*.sql";
    }

    /**
     * Folders pass, so the chooser can move through them; files match ".sql" in any case.
     */
    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".sql");
    }
}
