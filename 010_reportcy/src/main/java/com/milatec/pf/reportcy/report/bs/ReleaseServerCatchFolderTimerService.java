/*
 * Keeps the report server's cache and temporary folders pruned and triggers server start-up work.
 * Construction starts a daemon timer that, after 5 seconds and then at a configurable interval,
 * runs removeServerCatchFolder and logs memory use; it then starts a background thread for
 * initOther. Removal passes are throttled by a static last-removal timestamp, so folders are
 * pruned roughly once a day whatever the timer period. release stops the timer and runs one final
 * pass.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.bs.ReportManagerLogic;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.ibs.IReportServiceProxy;
import com.fr.base.FRContext;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时删除服务器端生成的临时文件夹
 */
public class ReleaseServerCatchFolderTimerService implements IRelease {
    public ReleaseServerCatchFolderTimerService() {
        // The timer starts before the init thread, so pruning stays scheduled even if start-up
        // work fails; exceptions from initOther are only logged.
        startTimer();
        init();
    }

    protected void init() {
        Thread thread1 = new Thread() {
            public void run() {
                try {
                    initOther();
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
            }
        };
        thread1.start();
    }

    /**
     * The daemon timer created in startTimer; release cancels it and sets it to null.
     */
    private Timer timer;

    /**
     * Static, so the throttle is shared by every instance; -1 marks that no pass has run yet.
     */
    private static long lastRemoveTime = -1;
    /**
     * Twelve hours in milliseconds, 43,200,000.
     */
    private static long blankTime = 12 * 60 * 60 * 1000; //12个小时
    private final static long UNITS = 60 * 1000; //分钟
    private final static int MIN_INTERVAL = 60;
    private final static int MAX_INTERVAL = 24 * 60;
    //默认的间隔分钟数,超出MIN_INTERVAL与MAX_INTERVAL范围的值会被限制在该范围内
    private final static int DEFAULT_INTERVAL = 360;

    /**
     * Skips all start-up work in local debug mode and when not running inside an application
     * server.
     */
    protected void initOther() {
        int connectionType = Globals.CONNECTION_TYPE;

        if (IS.isLocalDebug()) {
            return;
        }

        //不在客户的应用服务器中运行.
        if (!IS.isRunInServer()) {
            return;
        }

        if (IS.isRunInServer() || IS.isOfflineApplication()) {
            //在应用服务器中运行,或在脱机.
            //客户端初始化报表服务器代理.
            initReportServiceProxy();
        } else {
            //仅在非客户端的应用服务中运行.
            initReportManagerLogic();
        }


    }

    /**
     * Asks a new proxy for a report service with no user and isFirst false, which drives the
     * proxy's initialization; connection errors are logged and not rethrown.
     */
    private void initReportServiceProxy() {
        IReportServiceProxy reportServiceProxy = new ReportServiceProxy();
        SysUserBean sysUserBean = null;
        boolean isFirst = false;
        try {
            reportServiceProxy.getReportService(sysUserBean, isFirst);
        } catch (Exception ex) {
            //连接时错误
            Log.logger.error("", ex);
        }
    }

    private void initReportManagerLogic() {
        ReportManagerLogic logic = new ReportManagerLogic();
        logic.reloadReportCptFiles();
        logic.deleteTemp();
    }

    /**
     * Reads the interval in minutes from REMOVE_SERVER_NOT_USE_CATCH_TIMER_INTERVAL (default 360),
     * clamps it and converts it to milliseconds: 360 gives 21,600,000 ms, a pass every 6 hours.
     */
    public void startTimer() {
        timer = new Timer(true);
        long delay = 5000;
        int interval = PropertiesManager.getInt("REMOVE_SERVER_NOT_USE_CATCH_TIMER_INTERVAL", DEFAULT_INTERVAL);
        long period = computerIntervalMillis(interval);

        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                removeServerCatchFolder();
                ReportTools.printSystemMemory();
            }
        }, delay, period);


        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("删除服务器缓存的定时任务已启动");
            Log.logger.debug(txt1.toString());
        }

    }


    /**
     * The first pass prunes with a cutoff 12 hours before now and records now. Later passes act
     * only once now minus 24 hours is past the recorded time; they then prune with that 24-hour
     * cutoff and record now minus 12 hours. With a 6-hour period and a first pass at T: at T+24h
     * the test T > T fails, at T+30h it passes, pruning with cutoff T+6h and recording T+18h, so
     * the next pass that acts is at T+48h.
     */
    final void removeServerCatchFolder() {
        long now = System.currentTimeMillis();
        long lastDate = now - blankTime;
        long oneDayForLastDay = lastDate - blankTime;
        if (lastRemoveTime == -1) {
            removeCatchFolderByTime(lastDate);
            lastRemoveTime = now;
        } else {
            //若已过上一天,则进行删除操作
            if (oneDayForLastDay > lastRemoveTime) {
                removeCatchFolderByTime(oneDayForLastDay);
                lastRemoveTime = lastDate;
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("").append("开始对服务器的临时文件夹删除操作\t");
                    txt1.append("oneDayForLastDay=").append(oneDayForLastDay).append("\t").append(DateEx.GetDateTime(oneDayForLastDay));
                    txt1.append("\tlastDate=").append(lastDate).append("\t").append(DateEx.GetDateTime(lastDate));
                    Log.logger.debug(txt1.toString());
                }

            }
        }

    }

    /**
     * The cache folder and the temp folder are pruned in separate try blocks, so a failure on one
     * still lets the other run; a null temp path is skipped.
     */
    private void removeCatchFolderByTime(long lastData) {
        try {
            File dir = null;
            dir = FRContext.getFRContext().getCacheDirectory();
            FileEx.deleteFoldersByTime(lastData, dir, true);
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }

        try {
            boolean isReportLocal = true;
            String file = FileEx.getTempDir(isReportLocal);
            if (file != null) {
                FileEx.deleteFoldersByTime(lastData, new File(file), true);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
    }


    /**
     * Cancels the timer and clears the field, so repeated calls do not fail, then runs one more
     * pass, which is still subject to the 24-hour throttle.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        removeServerCatchFolder();
    }

    /**
     * 计算出下次的间隔毫秒数
     *
     * @return long
     */
    private long computerIntervalMillis(int defineInterval) {
        long intervalMillis = computerInterval(defineInterval);
        intervalMillis = intervalMillis * UNITS;

        return intervalMillis;
    }

    /**
     * Clamps the minutes to the range 60 to 1440: 1 becomes 60, 126 stays 126, and 1500 becomes
     * 1440.
     */
    private long computerInterval(int defineInterval) {
        int period = Math.min(defineInterval, MAX_INTERVAL);
        period = Math.max(period, MIN_INTERVAL);
        return period;
    }

    /**
     * Constructing the instance also starts the daemon timer and the init thread; the printed
     * lines show the clamped values 60, 60, 126 and 1440.
     */
    public static void main(String args[]) {
        ReleaseServerCatchFolderTimerService inst = new ReleaseServerCatchFolderTimerService();
        int interval = 1;
        System.out.println(interval + "\t" + inst.computerInterval(interval));
        interval = 60;
        System.out.println(interval + "\t" + inst.computerInterval(interval));
        interval = 126;
        System.out.println(interval + "\t" + inst.computerInterval(interval));
        interval = 1500;
        System.out.println(interval + "\t" + inst.computerInterval(interval));
    }

}
