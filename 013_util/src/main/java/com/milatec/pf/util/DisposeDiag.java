/*
 * Background thread that waits for the given thread to finish and then disposes the dialog. An
 * interrupt or other failure while waiting is ignored, and the dialog is still disposed.
 */
package com.milatec.pf.util;

import javax.swing.JDialog;

class DisposeDiag extends Thread
{
    Thread currentThread;
    JDialog clueDiag;

    public void run()
    {
        try{
            currentThread.join();
        }catch(Exception e){}

        clueDiag.dispose();
    }

    public DisposeDiag( Thread currentThread, JDialog clueDiag )
    {
        this.currentThread = currentThread;
        this.clueDiag = clueDiag;
    }
}
