package com.milatec.pf.framework.test;

import com.milatec.pf.framework.systemmanager.ParaManageDlgNew;
import com.milatec.pf.util.DebugConnectionSet;

import javax.swing.JFrame;

public class TestUI {
    public TestUI() {
    }


        /**
         * Shows ParaManageDlgNew alone in a 450x300 frame. debugSet() runs before the dialog is
         * built.
         */
        public static void main(String[] args) {


            JFrame f = new JFrame();
            DebugConnectionSet.debugSet();
            f.getContentPane().add(new ParaManageDlgNew());
            f.setSize(450, 300);
            f.setVisible(true);
        }

}
