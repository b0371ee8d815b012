/*
 * Drives one upgrade of the general-ledger engine. It reads the target version id and application
 * versions from platform_gl_version.properties, loads the matching Version class, and runs it from
 * the step recorded in table db_bug_sql. Progress is stored in the iscommit column of the current
 * app_version row. That column is written after each step through the StepListener callback and
 * set to the full step size at the end, so an interrupted run resumes where it stopped.
 * currentExecuteVersion and currentAppVersion are set only while update() runs, which
 * getProcessStauts and doAfterStepTask depend on.
 */
package com.milatec.pf.gl.update;

import com.milatec.pf.framework.service.sysversion.LoadPropertiesUtil;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class VersionUpdatorImpl implements VersionUpdator, StepListener
{
    /** 当前版本标识键 */
    private static final String VERSION_ID_KEY = "current.versionid";

    /** new版本号 */
    private static final String APP_VERSION_KEY = "app_version";

    /** last版本号 */
    private static final String LAST_APP_VERSION_KEY = "last_app_version";

    /**
     * Non-null only during a run, and read from the UI's timer thread through getProcessStauts.
     */
    private Version currentExecuteVersion = null;

    private String currentAppVersion = null;

    /**
     * Must be injected before update(), since both checkVersionUpdate and markVersionUpdated query
     * through it.
     */
    private DaoSupport daoSupport = null;

    public void setDaoSupport(DaoSupport daoSupport)
    {
        this.daoSupport = daoSupport;
    }

    public void update() throws IOException,
            ClassNotFoundException, InstantiationException,
            IllegalAccessException
    {
        InputStream in = LoadPropertiesUtil
                .getResourceAsStream("platform_gl_version.properties", this
                        .getClass());

        Properties prop = new Properties();
        try
        {
            prop.load(in);
            String versionId = prop.getProperty(VERSION_ID_KEY);
            String lastAppVersion = prop.getProperty(LAST_APP_VERSION_KEY);
            String appVersion = prop.getProperty(APP_VERSION_KEY);

            // 通过当前版本标识拼凑版本更新器类名

            String tmp[] = StringUtil.split(versionId, ".");
            // Each dot-separated part of the id gets a leading underscore, e.g. "6.2" gives
            // com.milatec.pf.gl.update.versions._6_2.
            StringBuffer className = new StringBuffer(
                    "com.milatec.pf.gl.update.versions.");

            for (int i = 0; i < tmp.length; i++)
            {
                className.append("_").append(tmp[i]);
            }

            // 构造版本更新器
            Class updatorClass = Class.forName(className.toString());
            Version version = (Version) updatorClass.newInstance();
            // Runs before the id check, so a missing row or an already-finished version throws
            // here and no Version is run.
            int currentStep = checkVersionUpdate(appVersion, lastAppVersion,
                    version);

            if (version.getCurrentVersionId().equals(versionId))
            {
                currentAppVersion = appVersion;
                currentExecuteVersion = version;
                version.setCurrentStep(currentStep);
                version.setDaoSupport(daoSupport);
                version.setListener(this);
                version.update();
            }

            // Runs whether or not the id matched, recording the version's full step size as
            // finished.
            markVersionUpdated(appVersion, version.getUpdateProcessStatus()
                    .getStepSize());
        }

        catch (IOException ex)
        {
            // Each checked exception is rethrown unchanged; the RuntimeExceptions from
            // checkVersionUpdate are not caught here and pass straight to the caller.
            throw ex;
        }
        catch (ClassNotFoundException ex1)
        {
            throw ex1;
        }
        catch (InstantiationException ex2)
        {
            throw ex2;
        }
        catch (IllegalAccessException ex3)
        {
            throw ex3;
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
            // Clearing these makes getProcessStauts return null once the run ends, on success or
            // failure.
            this.currentAppVersion = null;
            this.currentExecuteVersion = null;
        }
    }

    /**
     * Returns the step to resume from, taken from iscommit of the row for currentVersion; the row
     * for lastAppVersion must exist to show that the previous upgrade was applied. Example: with a
     * step size of 5, iscommit "2" returns 2 and iscommit "5" throws as already upgraded.
     */
    private int checkVersionUpdate(String currentVersion, String lastAppVersion,
            Version version)
    {
        Map lastVersion = (Map) daoSupport
                .genericQueryForObject("select * from db_bug_sql where "
                        + "sys_id=" + "000" + " and " + "app_version = '"
                        + lastAppVersion + "'", HashMap.class);

        Map thisVersion = (Map) daoSupport
                .genericQueryForObject("select * from db_bug_sql where "
                        + "sys_id=" + "000" + " and " + "app_version = '"
                        + currentVersion + "'", HashMap.class);

        if (lastVersion == null)
        {
            throw new RuntimeException("请先升级到总账控制引擎" + lastAppVersion
                    + "版本!");
        }

        if (thisVersion == null)
        {
            throw new RuntimeException("请先执行总账控制引擎" + currentVersion
                    + "版本升级脚本!");
        }

        if (StringUtil.toStr(version.getStepSize()).equals(
                thisVersion.get("iscommit")))
        {
            throw new RuntimeException("当前已经是总账控制引擎" + currentVersion + "版本!");
        }

        // A null iscommit never equals the step-size text, so it passes the check above and is
        // rejected here.
        if (thisVersion.get("iscommit") == null)
        {
            throw new RuntimeException("db_bug_sql.iscommit为空,参数非法!");
        }

        return NumberUtil.toInt((String) thisVersion.get("iscommit"));
    }

    /**
     * Stores the step as text in iscommit on every row with that app_version, with no sys_id
     * filter.
     */
    private void markVersionUpdated(String currentVersion, int step)
    {
        // 记录该版本已完成的升级步骤
        daoSupport.executeUpdate("update db_bug_sql set iscommit='" + step
                + "' where " + "app_version='" + currentVersion + "'");
    }

    public ProcessStatus getProcessStauts()
    {
        if (currentExecuteVersion == null)
        {
            return null;
        }
        return currentExecuteVersion.getUpdateProcessStatus();
    }

    /**
     * Called by the Version after each step so that a rerun resumes past it; it relies on
     * currentAppVersion, which is set only during update().
     */
    public void doAfterStepTask(int step)
    {
        this.markVersionUpdated(currentAppVersion, step);
    }

}
