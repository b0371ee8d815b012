package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 根据给定的后缀名过滤导入文件，如 "xml"、"xls"
 */
public class ImpFileFilter extends FileFilter
{
    private String suffix;

    public ImpFileFilter(String suffix)
    {
        this.suffix = "." + suffix.toLowerCase();
    }

    public String getDescription()
    {
        return "*" + suffix;
    }

    /**
     * Folders pass, so the chooser can move through them; files match the suffix in any case.
     */
    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(suffix);
    }
}
