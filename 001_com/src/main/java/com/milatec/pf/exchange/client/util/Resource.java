/*
 * Loads image icons from the /images classpath folder, falling back to exit.gif when the named
 * image is missing; main shows a test window with one such icon.
 */
package com.milatec.pf.exchange.client.util;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

public final class Resource {
    public static void main(String[] args) {
        JFrame j = new JFrame("test");
        j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JButton b = new JButton("aaa", getImage("cdgl.gif"));
        j.getContentPane().add(b);
        j.setSize(200, 80);
        j.show();
    }

	/**
	 * getImage(根据图片名称获取一个图标)
	 * @param sFileName String
	 * @return ImageIcon
	 */
	public static ImageIcon getImage(String sFileName) {
        // Names resolve from the classpath root, e.g. "cdgl.gif" becomes /images/cdgl.gif.
        URL url = Resource.class.getResource("/images/" + sFileName);
        if (url == null) {
            url = Resource.class.getResource("/images/" + "exit" + ".gif");
        }
        return new ImageIcon(url);
    }
}
