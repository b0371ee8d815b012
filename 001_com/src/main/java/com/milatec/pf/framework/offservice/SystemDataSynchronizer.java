/*
 * ISynchronizer whose commit and update are empty, so adding it to SynchronizerManager runs
 * nothing; it only stores the progress dialog given by constructor or setDlg.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.framework.interfaces.ISynchronizer;

public    class SystemDataSynchronizer implements ISynchronizer
{
    private FProgressBarDlg dlg = null;

    public SystemDataSynchronizer()
    {
    }
    public SystemDataSynchronizer(FProgressBarDlg dlg)
    {
        this.dlg = dlg;
    }

    public void commit()
    {

    }
    public void update()
    {

    }
    public static void main(String args[])
    {

    }
    public FProgressBarDlg getDlg()
    {
        return dlg;
    }

    public void setDlg(FProgressBarDlg dlg)
    {
        this.dlg = dlg;
    }
}
