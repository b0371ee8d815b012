/*
 * Copies chosen settings from the server's copy of the current report into a local cache for that
 * report. getPluginComponent builds a panel of load options, one check box per entry of the option
 * list in Globals, three to a row. doOK then fetches the server report and loads the cache entry
 * keyed by the report's ID and type. For each ticked option it copies column widths, row heights
 * or settings into that entry, then saves it. registcurrentReportAble and getPluginComponent must
 * both be called before doOK. The first supplies the report source; the second creates the option
 * pane that doOK reads.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.ILoadServerCptFileDefaultSetting;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchOptions;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.KeyValuePair;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LoadServerCptFileDefaultSettingImpl implements ILoadServerCptFileDefaultSetting {
    private static final long serialVersionUID = -8122164781392861290L;
    /**
     * This is supplied through registcurrentReportAble; while it is null, doOK shows a message and
     * writes nothing.
     */
    protected ICurrentReport currentReportAble;
    /**
     * This stays null until initComponents runs, so doOK depends on getPluginComponent having been
     * called first.
     */
    private ILocalCatchOptions checkBoxPane = null;
    private JPanel rootPane = new JPanel();

    public LoadServerCptFileDefaultSettingImpl() {
    }

    /**
     * Each call builds a fresh option pane and adds it to the root panel's north area. doOK then
     * reads the check boxes of the pane built most recently.
     */
    protected void initComponents() {
        checkBoxPane = new LocalCatchOptionImpl();
        // 每行显示的选项数
        checkBoxPane.setEveryRowSize(3);
        checkBoxPane.setOptionsType(Globals.LOCAL_CATCH_MANAGER_FUNCTION_LIST);
        JComponent paneOption = checkBoxPane.getPluginComponent();
        paneOption.setBorder(BuildPanelTools.createLineBorder("\u52a0\u8f7d\u9009\u9879"));

        if (rootPane == null) {
            rootPane = new JPanel();
        }
        rootPane.setLayout(new BorderLayout());
        rootPane.add(paneOption, BorderLayout.NORTH);

    }

    public JComponent getPluginComponent() {
        // The components are rebuilt on every call, not cached.
        initComponents();
        return rootPane;
    }

    public void doOK() {
        if (currentReportAble == null) {
            String message = "\u5bf9\u4e0d\u8d77, " + "currentReportAble \u5bf9\u8c61\u4e3anull,\u8fd9\u4e2a\u5bf9\u8c61\u9700\u8981\u88ab\u6ce8\u5165,\u624d\u80fd\u83b7\u5f97\u670d\u52a1\u5668\u7aef\u62a5\u8868.";
            MessageBox.showMessageDialog(message, rootPane);
            return;
        }

        Report report = null;
        // If fetching fails, the error is logged and shown, and report stays null. The user then
        // also sees the message below.
        try {
            report = currentReportAble.getServerOriginReport();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            MessageBox.showErrorMessge(ex, rootPane);
        }

        if (report == null) {
            String message = "\u5bf9\u4e0d\u8d77," + "\u65e0\u6cd5\u5f97\u5230\u670d\u52a1\u5668\u7aef\u7684report";
            MessageBox.showMessageDialog(message, rootPane);
            return;
        }
        // The list holds the check boxes in the order the options were given.
        List loadingOptionList = checkBoxPane.getOptionsCheckBoxList();

        ReportParameterBean bean = ReportTools.getReportParameterBean(report);
        ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(bean.getReportID(), bean.getReportType());
        // The cached entry is loaded first, so options that are not ticked keep their stored
        // values when the entry is saved.
        LocalCatchBean localCatchBean = localCatchManager.load();

        int size = loadingOptionList.size();
        for (int i = 0; i < size; i++) {
            Object obj = loadingOptionList.get(i);
            if (obj instanceof JCheckBox) {
                JCheckBox box = (JCheckBox) obj;
                if (box.isSelected()) {
                    // Reads the KeyValuePair that LocalCatchOptionImpl stored under
                    // "KEY_CLIENT_OBJ".
                    KeyValuePair kv = (KeyValuePair) BuildPanelTools.getPropertyValue("KEY_CLIENT_OBJ", box, KeyValuePair.class);
                    // The key is matched against three known pairs. A ticked box whose key matches
                    // none of them changes nothing.
                    if (Globals.LOCAL_CATCH_MANAGER_KV_COLUMN_WIDTH.equals(kv)) {
                        localCatchBean.parseReportColumnWidth(report);
                    } else if (Globals.LOCAL_CATCH_MANAGER_KV_ROW_HEIGHT.equals(kv)) {
                        localCatchBean.parseReportRowHeight(report);
                    } else if (Globals.LOCAL_CATCH_MANAGER_KV_SETTING.equals(kv)) {
                        localCatchBean.parseReportSettings(report);
                    }
                }
            }
        }
        // The entry is saved even if no box is ticked, in which case it is written back as it was
        // loaded.
        localCatchManager.save(localCatchBean);

    }

    /**
     * Nothing is stored until doOK runs, so cancelling has nothing to undo.
     */
    public void doCancel() {
    }

    /**
     * Opens the option panel in its own frame with a save button that calls doOK. No report source
     * is registered here, so saving shows the null-source message.
     */
    public static void main(String[] args) {
        final LoadServerCptFileDefaultSettingImpl applet = new LoadServerCptFileDefaultSettingImpl();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
            }
            // Setting the title turns on window events, so processWindowEvent receives the closing
            // event and ends the JVM.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };

        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);

        JPanel panelButton = new JPanel();
        panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton buttonOK = new JButton("\u4fdd\u5b58");
        panelButton.add(buttonOK);

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applet.doOK();
            }
        });

        JTextField fi = new JTextField();
        fi.requestFocus();

        frame.getContentPane().add(panelButton, BorderLayout.SOUTH);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame on the screen; on a 1920×1080 screen the 500×546 frame is placed at
        // (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public void registcurrentReportAble(ICurrentReport currentReportAble) {
        this.currentReportAble = currentReportAble;
    }

}
