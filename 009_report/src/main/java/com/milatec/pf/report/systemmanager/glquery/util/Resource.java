/*
 * Loads icons from the images folder at the classpath root and falls back to exit.gif when the
 * named file is not found. main shows one icon on a button for a quick manual check.
 */
package com.milatec.pf.report.systemmanager.glquery.util;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * 获得资源对象(图片等文件)
 * 注：在文件开头添加'/'符号，代表从classPath根目录下访问文件，类似与绝对路径，不加'/'则表示类似于相对路径
 */
public final class Resource {
  public static void main(String args[])
  {
    JFrame j = new JFrame("test");
    // DISPOSE_ON_CLOSE closes only this test frame when the window is shut.
    j.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // The name resolves to /images/cdgl.gif, or to the exit.gif fallback if that file is absent.
    JButton b = new JButton("aaa", Resource.getImage("cdgl.gif"));
    j.getContentPane().add(b);
    j.setSize(200, 80);
    j.show();
  }
  /**
   *
   * @param fileName String 文件名,该文件为classPath根目录下images目录中的文件（可在其中添加目录路径）
   * @return ImageIcon ,若该文件不存在，则返回exit.gif文件的图片对象
   */
  public static ImageIcon getImage(String fileName) {
    /**
     * 通过所在类的getResource(String name)方法得到URL,开始的/表示在根目录下开始找
     * 如果不加/，表示在所在类的包下开始找该文件
     */
    URL url = Resource.class.getResource("/images/" +
        fileName);
    if (url == null) {
      url = Resource.class.getResource("/images/exit.gif");
    }
    return new ImageIcon(url);
  }
}
