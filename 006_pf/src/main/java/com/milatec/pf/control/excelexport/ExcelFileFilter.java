/*
 * Lets a Swing file chooser show directories, so the user can still navigate, and files whose path
 * ends in .xls in any letter case.
 */
package com.milatec.pf.control.excelexport;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExcelFileFilter extends javax.swing.filechooser.FileFilter {
    public boolean accept(File f) {
        if(f.isDirectory())
            return true;
        return f.getPath().toLowerCase().endsWith(".xls");
    }

    public String getDescription() {
        return "Excel文件(.xls)";
    }
}
