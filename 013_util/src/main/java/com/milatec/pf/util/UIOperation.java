/*
 * Opens a help window that shows a file as read-only HTML; the other operations do nothing.
 */
package com.milatec.pf.util;

import javax.swing.JEditorPane;
import javax.swing.JFrame;


public class UIOperation {

    /**
     * The window is disposed on close. If loading the page fails, the stack trace is printed and
     * the window still opens with an empty pane.
     */
    public void help(String file) {
        final JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JEditorPane editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        try {
            editorPane.setPage("file:" + FileUtil.getFilePath(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        f.getContentPane().add(editorPane);
        f.setSize(600, 400);
        f.setLocation(200, 100);
        f.setVisible(true);
    }

    public void print() {}

    public void export() {}

    public void importXls() {}

    public void goNext() {}

    public void input() {}
}
