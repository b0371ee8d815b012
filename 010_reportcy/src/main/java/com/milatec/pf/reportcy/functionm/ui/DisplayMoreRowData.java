/*
 * Builds a panel that lays out one input per list entry in a two-column grid and can show itself
 * in a dialog. The constructor places a lazily created centre panel at the top. Each call to
 * display fills a fresh grid panel and swaps it into that centre panel, replacing the previous
 * inputs. IParameter entries become tree-assist inputs; other entries become labelled text fields
 * or areas. The two main methods fill the panel with ten plain strings and show it in a dialog or
 * a frame.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.dialog.BaseDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DisplayMoreRowData extends JPanel {
    /**
     * Shows this panel in a BaseDialog owned by a new hidden JFrame, with a fixed label above it;
     * closing the dialog exits the JVM with status 1.
     */
    public void showDailog() {
        BaseDialog dialog = new BaseDialog(new JFrame()) {

        };
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                super.windowClosed(e);
                System.exit(1);
            }
        });
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(new JLabel("sss"), BorderLayout.NORTH);
        dialog.show();
    }

    public DisplayMoreRowData() {
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new BorderLayout());
        this.add(getPanelCenter(), BorderLayout.NORTH);
    }

    private JPanel panelCenter = null;

    public void display(List parameterList) {
        // A null list leaves the current contents untouched; an empty list still clears them and
        // shows an empty grid.
        if (parameterList == null) {
            return;
        }
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = null;
        panel.setLayout(layout);
        int size = parameterList.size();
        for (int index = 0; index < size; index++) {
            Object obj = parameterList.get(index);
            if (obj instanceof IParameter) {
                IParameter bean = (IParameter) obj;
                FTreeAssistInput in = new FTreeAssistInput(bean.getChName(), bean.getSource());
                gbc = this.getGbc(index);
                layout.setConstraints(in, gbc);
                panel.add(in);
            } else {
                JComponent in = null;
                // Non-parameter entries get a labelled text area when index mod 3 is 1 and a text
                // field otherwise; for indexes 0 to 9 that puts areas at 1, 4 and 7.
                if (index % 3 == 1) {
                    in = com.milatec.pf.reportcy.common.gui.util.BuildPanelTools.makeLabelPair("标题" + index, new JTextArea());
                } else {
                    in = com.milatec.pf.reportcy.common.gui.util.BuildPanelTools.makeLabelPair("文本框" + index, new JTextField());
                }
                gbc = this.getGbc(index);
                layout.setConstraints(in, gbc);
                panel.add(in);
            }
        }

        // Clearing the centre panel first makes repeated calls replace grids rather than stack
        // them; revalidate and repaint then lay out and draw the new children.
        this.getPanelCenter().removeAll();
        this.getPanelCenter().setLayout(new BorderLayout());
        this.getPanelCenter().add(panel, BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
    }

    /**
     * Places the entry at the given index in a two-column grid.
     */
    private GridBagConstraints getGbc(int index) {
        // Column is index mod 2 and row is index div 2, so index 5 lands at column 1, row 2; each
        // cell stretches horizontally only.
        int x = index % 2;
        int y = index / 2;
        int widht = 0;
        int height = 0;
        GridBagConstraints bc = new GridBagConstraints();
        bc.gridx = x;
        bc.gridy = y;
        bc.gridwidth = 1;
        bc.gridheight = 1;
        bc.weightx = 1;
        bc.weighty = 0;
        bc.anchor = GridBagConstraints.CENTER;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.insets = com.milatec.pf.reportcy.common.gui.util.BuildPanelTools.BOUND;
        return bc;
    }

    public static void main(String[] a) {
        DisplayMoreRowData applet = new DisplayMoreRowData();
        List list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }
        applet.display(list);
        applet.showDailog();
    }

    public static void main1(String[] args) {
        DisplayMoreRowData applet = new DisplayMoreRowData();
        Frame frame = new Frame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        // The overridden setTitle enables window events, so this call lets processWindowEvent see
        // WINDOW_CLOSING and exit with status 0.
        frame.setTitle("数据库连接配置文件设置");
        frame.add(applet, BorderLayout.CENTER);
        List list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }
        applet.display(list);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 500 by 546 frame; on a 1920 by 1080 screen it goes to (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public JPanel getPanelCenter() {
        // Created on first call with a placeholder label; jbInit calls this from the constructor,
        // so display finds the panel already in place.
        if (null == panelCenter) {
            panelCenter = new JPanel();
            panelCenter.setLayout(new BorderLayout());
            panelCenter.add(new JLabel("ssssssssssssssss"));
        }
        return panelCenter;
    }
}
