/*
 * Tries to set the Windows look and feel, then lays out four titled input controls in an FPanel
 * with RowPreferedLayout and shows the panel as the content of a 500x80 frame.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestFCard {
  public static void main(String[] args) {
    try {
      // setLookAndFeel throws if the class cannot be loaded or is unsupported, for example off
      // Windows. The catch prints the trace and the demo continues with the current look and feel.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    FPanel card = new FPanel();
    card.setLayout(new RowPreferedLayout(2));

    FTextField c1 = new FTextField();
    c1.setTitle("标题1");
    card.add(c1);
    
    FIntegerField c2 = new FIntegerField();
    c2.setTitle("标题2");
    card.add(c2);
    
    FTimeChooser c3 = new FTimeChooser();
    c3.setTitle("标题3");
    card.add(c3);
    
    FComboBox c4 = new FComboBox();
    c4.setRefModel("#+0#0 系统功能+1#1 业务功能+2#2 操作功能");
    c4.setTitle("标题4");
    card.add(c4);
 
    JFrame frame = new JFrame();
    // The FPanel replaces the frame's content pane instead of being added to it, so its layout
    // governs the whole frame area.
    frame.setContentPane(card);
    frame.setSize(500,80);
    frame.setVisible(true);
  }
}
