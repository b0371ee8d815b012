// Stand-in for the outside report engine's class com.fr.util.AllShowFileFilter.
package com.fr.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/** Accepts every file. */
public class AllShowFileFilter extends FileFilter implements java.io.FileFilter {
    public boolean accept(File f) {
        return true;
    }

    public String getDescription() {
        return "*.*";
    }
}
