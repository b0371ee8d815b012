/*
 * Ties a releasable server resource to an HTTP session attribute. When the container unbinds the
 * attribute, because it was replaced or removed or the session ended, valueUnbound calls release
 * on the wrapped object in the calling thread. Errors from logging and from release are caught and
 * logged, so they do not propagate into the container.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * servlet session 取消时要执行的一些操作写在此地
 */
public class ReportHttpSessionBindingListener implements HttpSessionBindingListener {

    /**
     * The resource to free on unbinding; may be null, in which case unbinding releases nothing.
     */
    private IRelease releaseAble;


    public ReportHttpSessionBindingListener(IRelease releaseAble) {
        this.releaseAble = releaseAble;
    }

    /**
     * Binding needs no action.
     */
    public void valueBound(HttpSessionBindingEvent event) {
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
        // Logging sits in its own try block because releaseAble.hashCode() throws when releaseAble
        // is null; that error is logged, and the null check below then skips the release.
        try {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("valueUnbound ing.....................");
                txt1.append("要释放的releaseAble:hascode=").append(releaseAble.hashCode());
                Log.logger.debug(txt1.toString());
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }

        try {
            if (releaseAble != null) {
                //释放服务器端的数据
                releaseServiceByTread();
            }
        } catch (Exception ex) {
            Log.logger.error("sessionListener 进行release  的时候出错", ex);
        }
    }


    private void releaseServiceByTread() {
        // The start time is taken only when debug logging is on, because it is used only to log
        // the elapsed time.
        long begin = (Log.isDebugEnabled()) ? System.currentTimeMillis() : 0;
        try {
            if (releaseAble != null) {
                releaseAble.release();
            }
        } catch (Exception ex) {
            Log.logger.error("进行release的时候出错", ex);
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime("ReportHttpSessionBindingListener.release......", begin));
            Log.logger.debug(txt1.toString());
        }
    }

    public IRelease getReleaseAble() {
        return releaseAble;
    }

    /**
     * With a null releaseAble the output starts "releaseAble=nullnull", followed by a tab, then
     * this listener's hash code and class name with no separator between them.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("releaseAble=").append(releaseAble);
        buf.append((releaseAble != null) ? releaseAble.hashCode() + "" : null);
        buf.append("\t");
        buf.append(hashCode());
        buf.append(getClass().getName());
        return buf.toString();
    }
}
