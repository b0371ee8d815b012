// Stand-in for the outside report engine's class com.fr.util.OnlyShowDirectoryFileFilter.
package com.fr.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/** Accepts directories only. */
public class OnlyShowDirectoryFileFilter extends FileFilter implements java.io.FileFilter {
    public boolean accept(File f) {
        return f.isDirectory();
    }

    public String getDescription() {
        return "";
    }
}
