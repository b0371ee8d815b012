// Stands in for the report engine's desktop helpers (com.runqian.base.tool.Tools): only the
// members this project calls.
package com.runqian.base.tool;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Tools {

    public static void centerWindow(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }

    public static void showException(Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, String.valueOf(ex.getMessage()), ex.getClass().getName(),
                JOptionPane.ERROR_MESSAGE);
    }

    /** Lets the user choose a file with extension ext (all files when ext is empty); null if none. */
    public static File getFile(String ext) {
        JFileChooser chooser = new JFileChooser();
        if (ext != null && ext.length() > 0) {
            chooser.setFileFilter(new FileNameExtensionFilter("*." + ext, ext));
        }
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    /** Reads the stream to its end. */
    public static byte[] getStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
