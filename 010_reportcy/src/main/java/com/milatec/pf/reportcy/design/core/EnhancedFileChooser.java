/*
 * A JFileChooser whose file view shows its own icon for the extensions jpg, gif, png, bmp and cpt,
 * each loaded from a class-path image through DesignUtils.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.dialog.core.ChooseFileView;

import javax.swing.JFileChooser;

public class EnhancedFileChooser extends JFileChooser {

    public EnhancedFileChooser() {
        // A null path leaves the choice of starting directory to JFileChooser's default.
        this(null);
    }

    public EnhancedFileChooser(String path) {
        super(path);
        ChooseFileView fileView = new ChooseFileView();
        fileView.putIcon("jpg", DesignUtils.getIcon( "/images/file/jpgFile.gif"));
        fileView.putIcon("gif", DesignUtils.getIcon( "/images/file/gifFile.gif"));
        fileView.putIcon("png", DesignUtils.getIcon( "/images/file/pngFile.png"));
        fileView.putIcon("bmp", DesignUtils.getIcon( "/images/file/bmpFile.gif"));
        fileView.putIcon("cpt",DesignUtils.getIcon( "/images/logo.gif"));
        setFileView(fileView);
    }
}
