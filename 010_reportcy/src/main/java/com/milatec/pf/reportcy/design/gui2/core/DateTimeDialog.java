/*
 * Modal dialog that puts a DateTimePane above the base dialog's control buttons and titles itself
 * with the localized "Date" text. getTime and setTime pass straight through to the pane, which
 * exists once either constructor has run initComponents.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Date;

import javax.swing.JPanel;


public class DateTimeDialog extends BaseDialog {

    private DateTimePane dateTimePane;

    public DateTimeDialog(Frame frame) {
        super(frame);
        initComponents();
    }
    
    public DateTimeDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }
    
    public void initComponents(){
        super.initComponents();
        JPanel defaultPane=(JPanel)getContentPane();
        dateTimePane=new DateTimePane();
        defaultPane.add(dateTimePane,BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);
        setTitle(DesignInter.getLocText("Date"));
        // pack sizes the dialog to its contents before setWindowCenter runs, so the placement uses
        // the final size.
        pack();
        setModal(true);
        BuildPanelTools.setWindowCenter(this);
    }
    
    /**
     * Returning false keeps the help button off this dialog.
     */
    protected boolean isShowHelpButton() {
        return false;
    }
    
    public Date getTime(){
        return dateTimePane.getTime();
    }
    
    public void setTime(Date time){
        dateTimePane.setTime(time);
    }

}
