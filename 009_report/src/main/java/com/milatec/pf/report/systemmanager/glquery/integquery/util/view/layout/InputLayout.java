/*
 * Builds a panel of labelled input fields from an InputLayoutModel, one cell per item in a grid of
 * colCount columns. Each cell is its own absolutely positioned panel holding the label. Depending
 * on the item's mode, it adds either a text field, or a text field plus a button that opens a tree
 * picker. The grid is built once in the constructor, so items must already be in the model by
 * then; main shows a sample form.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class InputLayout extends JPanel {

    InputLayoutModel model = null;

    private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    private final int INIT_X = 0;
    private final int INIT_Y = 10;
    /**
     * In each cell the label sits at x 0, the editor at x 60 and the picker button at x 160, all
     * 20 pixels high at y 10.
     */
    private final int LABEL_WIDTH = 60;
    private final int EDIT_WIDTH = 100;
    private final int BUTTON_WIDTH = 15;
    private final int HEIGHT = 20;

    private int colCount = 1;

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public InputLayout(InputLayoutModel model, int colCount) {
        this.model = model;
        this.colCount = colCount;

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        if (model != null) {
            // Rows are the item count divided by colCount, rounded up: 7 items in 3 columns give 2
            // rows plus 1 for the remainder, so 3.
            int row = model.getInputItems().size()/colCount;
            if( (model.getInputItems().size()%colCount)!=0)
                row++;
            // GridLayout fills cells row by row, so items appear in the order they were added to
            // the model.
            setLayout(new GridLayout(row,colCount));
            Iterator it = model.getInputItems().iterator();
            while (it.hasNext()) {
                InputItem item = (InputItem) it.next();
                ConstructItem(item);
            }
        }
    }

    private void ConstructItem(InputItem item) {
        JPanel panel = new  JPanel();
        panel.setLayout(new XYLayout());
        JLabel label = new JLabel("  "+item.label);
        label.setFont(defaultFont);
        panel.add(label, new XYConstraints(0, 10, LABEL_WIDTH, HEIGHT));

        if (item.inputMode == model.IM_Tree) {
            ConstructTree(item, panel);
        } else if (item.inputMode == model.IM_DropList ||
                   item.inputMode == model.IM_DropDown) {
            ConstructDropListAndDown(item, panel);
        } else if (item.inputMode == model.IM_Edit) {
            ConstructEdit(item, panel);
        } else if (item.inputMode == model.IM_Time) {
            ConstructTime(item, panel);
        }

        // A cell is added for every item, so a mode matching none of the branches still yields a
        // cell holding just the label.
        add(panel);
    }

    private void ConstructTree(InputItem item, JPanel panel) {
        JTextField edit = new JTextField();
        JButton button = new JButton("...");
        edit.setFont(defaultFont);
        button.setFont(defaultFont);
        // The listener carries both the item and this field, so a choice in the tree dialog is
        // stored on the item and also shown as text.
        button.addActionListener(new TreeDlgListener(item, edit));

        panel.add(edit, new XYConstraints(LABEL_WIDTH, 10, EDIT_WIDTH, HEIGHT));
        panel.add(button,
                  new XYConstraints(LABEL_WIDTH + EDIT_WIDTH,
                                    10,
                                    BUTTON_WIDTH,
                                    HEIGHT));
    }

    private void ConstructDropListAndDown(InputItem item, JPanel panel) {

    }

    private void ConstructEdit(InputItem item, JPanel panel) {
        JTextField edit = new JTextField();
        edit.setFont(defaultFont);
        // The 15 extra pixels make a plain field as wide as a tree cell's field and button
        // together.
        panel.add(edit, new XYConstraints(LABEL_WIDTH, 10, EDIT_WIDTH+15, HEIGHT));
    }

    private void ConstructTime(InputItem item, JPanel panel) {

    }

    /**
   * Create the GUI and show it.  For thread safety,
   * this method should be invoked from the
   * event-dispatching thread.
   */
  private static void createAndShowGUI() {
      try {
        // If the system look and feel cannot be set, the default one stays and only a message is
        // printed.
        UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
        System.err.println("Couldn't use system look and feel.");
      }

      //Make sure we have nice window decorations.
      JFrame.setDefaultLookAndFeelDecorated(true);

      //Create and set up the window.
      JFrame frame = new JFrame("TreeDemo");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

      //Add content to the window.
      InputLayoutModel model = new InputLayoutModel();
      model.add("预算单位",model.IM_Edit,null);

      EnumModel em = new EnumModel();
      em.setTitle("测试");
      em.add("1","你好");
      em.add("2","大家好");
      // Items 3 and 4 go under item 1, and items 5 and 6 under item 2, giving the picker a
      // two-level tree.
      em.add("1","3","hahah");
      em.add("1","4","111");
      em.add("2","5","22h");
      em.add("2","6","444h");

      model.add("授权用户", model.IM_Tree,em);
      model.add("hahah",model.IM_Edit,null);
      model.add("大家你好测试",model.IM_Edit,null);
      model.add("hello",model.IM_Edit,null);

      // Five items in five columns give a single row.
      InputLayout layout = new InputLayout(model,5);

      frame.getContentPane().add(layout);

      //Display the window.
      frame.pack();
      frame.setSize(new Dimension(600,100));
      frame.setVisible(true);
  }

  public static void main(String[] args) {
      //Schedule a job for the event-dispatching thread:
      //creating and showing this application's GUI.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
      createAndShowGUI();
        }
      });
  }

}
