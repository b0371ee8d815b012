/*
 * Constructing an instance opens an 800 by 600 report designer window at screen position 200,100,
 * set up with the designer.dat path; startup errors are printed, not thrown.
 */
package com.milatec.pf.report.systemmanager.report;

import com.runqian.report.ide.ReportFrame;

public class ReportDesignerFrame {
  public ReportDesignerFrame() {
    try {
      ReportFrame rf = new ReportFrame("",false,"com/milatec/pf/report/systemmanager/report/designer.dat");
      rf.setTitle("综合业务系统报表设计器");
      rf.setSize(800,600);
      rf.setLocation(200,100);
      rf.setVisible(true);
    }catch(Exception e) {
       e.printStackTrace();
    }
  }
}
