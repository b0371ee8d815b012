/*
 * Builds a two-row Swing panel for choosing report query conditions. The top row pairs a titled
 * data-source list with a detail table, and the bottom row pairs a titled list of chosen
 * conditions with an empty, titled attributes panel. The constructor lays everything out once, and
 * main shows the panel alone in an AWT frame that ends the program when closed.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * <p>Title: 选择报表输入条件控件</p>
 */
public class SelectReportParameterPanel extends JPanel {

  public SelectReportParameterPanel() {
    jbInit();
  }

  private void jbInit() {
    // Two rows and one column, so the upper and lower panels always get equal height.
    setLayout(new GridLayout(2, 1));
    JPanel panelUp = new JPanel();
    panelUp.setLayout(new BorderLayout());
    JTable tableDetail = new JTable();
    JScrollPane scpDetail = new JScrollPane(tableDetail);
    JList listSource = new JList();
    JScrollPane scpSource = new JScrollPane(listSource);
    scpSource.setBorder(BorderFactory.createTitledBorder(BorderFactory.
        createEtchedBorder(), "数据源列表:"));
    // West takes the list's preferred width, and center gives the table all the remaining space.
    panelUp.add(scpSource, BorderLayout.WEST);
    panelUp.add(scpDetail, BorderLayout.CENTER);

    JPanel panelBottom = new JPanel(new BorderLayout());
    JList listReadySelected = new JList();
    JScrollPane scpReadySelected = new JScrollPane(listReadySelected);
    scpReadySelected.setBorder(BorderFactory.createTitledBorder(BorderFactory.
        createEtchedBorder(), "已选择的查询条件:"));
    JPanel panelAttributes = new JPanel();
    panelAttributes.setBorder(BorderFactory.createTitledBorder(BorderFactory.
        createEtchedBorder(), "查询条件属性:"));
    panelBottom.add(scpReadySelected, BorderLayout.WEST);
    panelBottom.add(panelAttributes, BorderLayout.CENTER);

    this.add(panelUp);
    this.add(panelBottom);
  }

  /**
   * Shows the panel alone in a 500 by 546 frame so the layout can be viewed.
   */
  public static void main(String[] args) {
    SelectReportParameterPanel applet = new SelectReportParameterPanel();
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
        // processWindowEvent only receives window events once they are enabled; enabling them here
        // works because main sets the title before the frame is shown.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      }
    };
    frame.setTitle("数据库连接配置文件设置");
    frame.add(applet, BorderLayout.CENTER);
    frame.setSize(500, 546);
    // centre the frame on the screen
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1920 by 1080 screen, the 500 by 546 frame is placed at (710, 267).
    frame.setLocation( (d.width - frame.getSize().width) / 2,
                      (d.height - frame.getSize().height) / 2);
    frame.setVisible(true);
  }

}
