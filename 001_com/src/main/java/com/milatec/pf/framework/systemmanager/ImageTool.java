/*
 * Returns the AWT image held by the icon that Resource finds for the name, or null when Resource
 * returns none.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.Resource;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ImageTool {

    public static Image getImage(String fileName) {
        ImageIcon icon = Resource.getImage(fileName);
        if (icon != null) {
            return icon.getImage();
        }
        return null;
    }

}
