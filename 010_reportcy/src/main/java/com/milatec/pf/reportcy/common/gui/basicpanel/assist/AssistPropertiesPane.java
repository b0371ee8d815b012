/*
 * Edits the extra SQL attached to permissions as two property sheets in a PropertiesPane, each
 * built as an AssistTableAttribute over the inherited basicTable and watched by a
 * FormatPropListener on this pane. One sheet is built with its display flag true and the other
 * with it false, and they are always added in that order. populate removes every sheet, fills both
 * attributes from an AssistExtendAttributes and adds them back. update empties the target bean
 * first and then lets both attributes write into it. main only shows the pane in a test window.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.assist;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.TableAttribute;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.assist.AssistTableAttribute;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.FormatPropListener;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class AssistPropertiesPane extends PropertiesPane {
  private static final long        serialVersionUID              = 6808424269539810379L;

  protected TableAttribute         assistTableAttribute_define;
  protected TableAttribute         assistTableAttribute_not;

  /**
   * Builds a sample table data with a query that holds a placeholder, calls getNewQuery without
   * using its result, then shows the pane in a 500 by 546 frame.
   */
  public static void main(String[] args) throws Exception {
    FZClientTableData td = new FZClientTableData();

    td.setQuery("and userid=[?user_id|'a'?]");
    td.getNewQuery();

    AssistPropertiesPane applet = new AssistPropertiesPane();

    JFrame frame;
    frame = new JFrame() {
      private static final long serialVersionUID = -5789803255816054121L;

      // Closing the window ends the whole JVM.
      protected void processWindowEvent(WindowEvent evt) {
        super.processWindowEvent(evt);

        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
          System.exit(0);
        }
      }

      // Setting the title also enables window events, so the setTitle call below makes sure
      // closing events reach processWindowEvent.
      public synchronized void setTitle(String title) {
        super.setTitle(title);

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      }
    };
    frame.setTitle("");
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(applet, BorderLayout.NORTH);
    frame.setSize(500, 546);

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the frame on screen, for example a 1920 by 1080 screen gives (1920-500)/2 = 710 and
    // (1080-546)/2 = 267.
    frame.setLocation((d.width - frame.getSize().width) / 2,
        (d.height - frame.getSize().height) / 2);
    frame.setVisible(true);
  }

  /**
   * Builds the defined and the undefined additional SQL sheet properties.
   */
  private void init() {

    // The true flag marks the sheet for defined entries and the false flag below marks the other
    // sheet.
    boolean displayType = true;

    assistTableAttribute_define = new AssistTableAttribute("\u6743\u9650\u9644\u52a0SQL_\u5df2\u5b9a\u4e49",
        basicTable, this, displayType);

    assistTableAttribute_define.addPropertyChangeListener(new FormatPropListener(this));
    propTableModel.addSheetProperty(assistTableAttribute_define);

    boolean displayType1 = false;

    assistTableAttribute_not = new AssistTableAttribute("\u6743\u9650\u9644\u52a0SQL",
        basicTable, this, displayType1);

    assistTableAttribute_not.addPropertyChangeListener(new FormatPropListener(this));
    propTableModel.addSheetProperty(assistTableAttribute_not);

  }

  /**
   * Removes all sheets, then runs init again, so fresh attribute objects replace the fields and
   * are added as sheets.
   */
  public void clear() {
    propTableModel.removeAllSheetPorperty();
    init();
  }

  /**
   * Sheets are removed first so that adding the same two attributes again does not list them
   * twice.
   */
  public void populate(AssistExtendAttributes assistExtendAttributes) {
    propTableModel.removeAllSheetPorperty();
    ((AssistTableAttribute) assistTableAttribute_define)
        .populate(assistExtendAttributes);
    propTableModel.addSheetProperty(assistTableAttribute_define);

    ((AssistTableAttribute) assistTableAttribute_not)
        .populate(assistExtendAttributes);
    propTableModel.addSheetProperty(assistTableAttribute_not);
  }

  /**
   * A null argument leaves everything unchanged, and the clear runs before both attribute updates
   * so that they write into an emptied bean, with the defined sheet writing first.
   */
  public void update(AssistExtendAttributes assistExtendAttributes) {
    if (assistExtendAttributes == null)
      return;

    assistExtendAttributes.clearAssistExtendBean();   //将权限附加SQL中已有内容置空

    ((AssistTableAttribute) assistTableAttribute_define)
        .update(assistExtendAttributes);
    ((AssistTableAttribute) assistTableAttribute_not)
        .update(assistExtendAttributes);

  }

  /**
   * init relies on the inherited basicTable and propTableModel being ready when the constructor
   * body runs.
   */
  public AssistPropertiesPane() {
    init();
  }
}
