/*
 * Blocks a frame while a designer thread runs, then restores the frame and processes the saved
 * file. When run on its own thread, it takes the window from curentobj, disables it and joins
 * designerthread. After that thread ends it disposes the shared HttpSaveExecutor.Rfgloble,
 * re-enables and shows the window, and passes HttpSaveExecutor.fl to dofilestr. Both setters must
 * be called before the thread starts, otherwise run does nothing.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.service.report.client.HttpSaveExecutor;

import javax.swing.JFrame;

class waitedesigner implements Runnable {
    EditReportObjPanel curentobj = null;

    Thread designerthread = null;

    public Thread getDesignerthread() {
        return designerthread;
    }

    public void setDesignerthread(Thread designerthread) {
        this.designerthread = designerthread;
    }

    public void run() {
        if (this.designerthread != null) {
            try {
                if (curentobj != null) {
                    Object ob = curentobj.getJparent();
                    ((JFrame) ob).setEnabled(false);
                    // Blocks this thread until the designer thread finishes, so the frame stays
                    // disabled for that whole time.
                    this.designerthread.join();
                    if (HttpSaveExecutor.Rfgloble != null) {
                        HttpSaveExecutor.Rfgloble.dispose();
                    }
                    HttpSaveExecutor.Rfgloble = null;

                    ((JFrame) ob).setEnabled(true);
                    ((JFrame) ob).setVisible(true);
                    // Reads fl before it is cleared below, so the file from the finished save is
                    // the one processed.
                    curentobj.dofilestr(HttpSaveExecutor.fl);
                    HttpSaveExecutor.saveed = false;
                    HttpSaveExecutor.fl = null;
                }
            } catch (Exception e) {
                // Exceptions are only printed, so a failure after setEnabled(false) leaves the
                // frame disabled.
                System.out.print(e);
            }
        }

    }

    public EditReportObjPanel getCurentobj() {
        return curentobj;
    }

    public void setCurentobj(EditReportObjPanel curentobj) {
        this.curentobj = curentobj;
    }

}
