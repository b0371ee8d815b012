/*
 * Opens the framework help file in the Windows HTML Help viewer, at an optional topic. If the file
 * is missing from the user's home directory, it is first downloaded using the transfer settings in
 * config.properties from that same directory. Any failure along the way is printed and not
 * rethrown.
 */
package com.milatec.pf.framework.systemmanager.help.action;

import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.offline.transmit.ui.FileTransmit;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 帮助系统ACTION
 */
public class FrameHelpAction extends CommonAction {

    private static final long serialVersionUID = 6813642853704560884L;

    public void actionPerformed(ActionEvent e) {
        try {
            String position = (String) this.getParameter("POINT");
            String filePath = this.getLocalPath() + File.separator + "framework.chm";
            File f = new File(filePath);
            if (!f.exists()) {
                // 下载帮助文档
                Properties properties = new Properties();
                File configFile = new File(this.getLocalPath() + File.separator + "config.properties");
                FileInputStream in = new FileInputStream(configFile);
                // The stream is closed in finally even if loading fails.
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
                FileTransmit fileTransmit = new FileTransmit(properties);
                // Transfer threads start before the download and are stopped in finally, even if
                // the download throws.
                fileTransmit.initThreads();

                try {
                    fileTransmit.downloadFile(filePath, "framework.chm");
                } finally {
                    fileTransmit.stopAllWorkerThread();
                }
            }
            if (position == null) {
                position = "";
            } else {
                // A POINT of " intro.htm " is trimmed and becomes "framework.chm::/intro.htm",
                // which is the CHM syntax for opening one page.
                filePath = filePath + "::/" + position.trim();
            }
            // 路径作为单独参数传递，避免路径中的空格被拆分
            Runtime.getRuntime().exec(new String[] { "hh.exe", filePath });

        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Returns user.home on every OS, because both branches read the same property.
     */
    private String getLocalPath() {
        String osName = System.getProperties().getProperty("os.name");
        String pathName = "";
        if (osName.toUpperCase().indexOf("UNIX") == -1) {
            pathName = System.getProperties().getProperty("user.home");
        } else {
            pathName = System.getProperties().getProperty("user.home");
        }
        return pathName;
    }
}
