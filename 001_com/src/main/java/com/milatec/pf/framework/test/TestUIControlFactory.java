/*
 * Checks that UIControlFactory can build the control with id test_card01 from the given XML
 * resource as an FPanel; success is printed only when creation throws no ControlException.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;

public class TestUIControlFactory {
  public TestUIControlFactory() {
  }

  public static void main(String[] args) {
    UIControlFactory ctrlFactory = new UIControlFactory("com/milatec/pf/test/TestCard.xml");
    FPanel fp01 = null;
    try {
      fp01 = (FPanel)ctrlFactory.createControlById("test_card01");
      System.out.println("run successfully!");
    }
    catch (ControlException ce) {
      ce.printStackTrace();
    }
  }
}
