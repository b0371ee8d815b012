/*
 * Local file dialog that can also show the web application directory above its inherited content.
 * setWebAppDir builds a read-only text field holding that path and puts it in a new panel at the
 * top of the content pane. It then moves the content pane's third component, which must be a
 * JTextArea, into the centre of that panel and repacks the window.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.filetree.LocalFileDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * webServer选择的对话框
 */
public class ReportServerSelectDialog extends LocalFileDialog {
    /**
     * A Window that is not a Frame is cast to Dialog, so any other owner type throws
     * ClassCastException here.
     */
    public static ReportServerSelectDialog showWebServerSelectDialog(Window window) {
        if (window instanceof Frame) {
            return new ReportServerSelectDialog((Frame) window);
        } else {
            return new ReportServerSelectDialog((Dialog) window);
        }
    }

    protected ReportServerSelectDialog(Frame frame) {
		super(frame);
	}

    public void setWebAppDir(String webAppDirStr) {
        Container cp = this.getContentPane();
        JPanel webAppDirPane = new JPanel();
        cp.add(webAppDirPane, BorderLayout.NORTH);
        webAppDirPane.setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        webAppDirPane.add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new BorderLayout(4, 2));
        topPanel.add(new JLabel(DesignInter.getLocText("Hyperlink-Web_Application_Directory")), BorderLayout.WEST);

        JTextField textField = new JTextField();
        topPanel.add(textField, BorderLayout.CENTER);
        textField.setText(webAppDirStr);
        textField.setEditable(false);

        // Adding a component to a new container removes it from its old one, so the text area now
        // sits under the directory field. If the third component is not a JTextArea, the cast
        // throws ClassCastException.
        webAppDirPane.add((JTextArea)cp.getComponent(2), BorderLayout.CENTER);
        this.pack();
    }

	protected ReportServerSelectDialog(Dialog dialog) {
		super(dialog);
	}

	/**
	 * Delegates to the inherited check only, and any exception it throws reaches the caller
	 * unchanged.
	 */
	public void checkValid() throws Exception {
		super.checkValid();
	}
}
