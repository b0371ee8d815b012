/*
 * Shows an FRadioGroup built from a reference-model string and prints its value on each change
 * event. It then sets the value to "2", and the button below sets it to "0".
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class TestCheckBox {
  public TestCheckBox() {
  }

  public static void main(String[] args) {
    final FRadioGroup panel = new FRadioGroup();
    panel.setRefModel("1#A+2#B+3#C");
    JButton bt = new JButton();
    JFrame f = new JFrame();
    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(panel,BorderLayout.CENTER);
    f.getContentPane().add(bt,BorderLayout.SOUTH);
    f.setSize(500,400);
    f.setVisible(true);

    // The listener is registered before setValue("2"), so any change event raised by that call is
    // printed.
    panel.addValueChangeListener(new ValueChangeListener (){
      public void valueChanged(ValueChangeEvent vce){
        System.out.println(panel.getValue());
      }
    });
    panel.setValue("2");
    bt.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        panel.setValue("0");
      }
    });
  }

}
