/*
 * Turns the auto tasks selected in a tree into a SQL script that deletes each task by code and
 * then inserts it again with all its schedule settings. Each selected node supplies only
 * autotask_id, and the full row is fetched through the ISysAutoTask service, which the constructor
 * looks up from a Spring bean factory. readFromDB returns a subsystem's tasks from the same
 * service, and the two template export methods return false. Text columns pass through
 * SqlLiteral.quote or SqlLiteral.escape, while the other columns are copied into the statement as
 * they are.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class AutoTaskSQLExportor implements IConfigureExportor {

    /**
     * Ends every generated statement with a semicolon and a CRLF, so each statement sits on its
     * own line of the script.
     */
    private static final String SQLTAIL = ";\r\n";
    /**
     * Column list and opening parenthesis of the insert; exportToFile appends exactly 21 values in
     * this order, so a column added here needs a matching value there.
     */
    private static final String INSERTMENUSQL =
            "insert into sys_autotask(autotask_id " + ",set_year " +
                        ",autotask_code " + ",autotask_name " +
                        ",autotask_desc " + ",autotask_type " +
                        ",start_date " + ",end_date " + ",taskinterval " +
                        ",run_times " + ",enabled " + ",autotask_bean " +
                        ",autotask_param " + ",remark, schedule_crontype " +
                        ",month_of_year " + ",day_of_week " +
                        ",day_of_month " + ",hour_of_day " +
                        ",minute_of_day" + ",sys_id" + ") values(";

    /**
     * Set once in the constructor and shared by exportToFile and readFromDB.
     */
    private ISysAutoTask isysautotask = null;


    public AutoTaskSQLExportor() {
        // The service is looked up again on every construction; a wrong bean name makes getBean
        // throw here, before any export runs.
        BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/framework/systemmanager/autotask/conf/autotaskconf.xml");
        isysautotask = (ISysAutoTask) beanFactory.getBean(
                "sys.sysAutoTaskService");
    }

    /**
     * Returns true without creating the file when the tree's selection is null. It returns false
     * only when an IOException is caught, and other runtime errors propagate to the caller.
     */
    public boolean exportToFile(FTree autotaskTree, File sqlFile,
                                String subSysId) {
        boolean flag = true;
        BufferedWriter sqlFileWriter = null;
        List selectautotaskList = autotaskTree.getAllSelectedDatas();
        if (selectautotaskList != null) {
            XMLData selectData = new XMLData();
            List autotaskList = null;
            Map autotaskmap = null;
            try {
                // FileWriter truncates an existing file, so each call rebuilds the script from
                // scratch.
                sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
                StringBuffer deleteAutoTaskModuelSql = null;
                StringBuffer deleteAutoTaskSql = null;
                StringBuffer insertAutoTaskSql = null;


                Iterator selectInterfaceIte = selectautotaskList.iterator();
                String setYear = null;
                String autotaskCode = null;
                String autotaskName = null;
                String autotaskDesc = null;
                String autotaskType = null;
                String startDate = null;
                String endDate = null;
                String taskinterval = null;
                String runTimes = null;
                String enabled = null;
                String autotaskBean = null;
                String autotaskParam = null;
                String remark = null;
                String scheduleCrontype = null;
                String monthOfYear = null;
                String dayOfWeek = null;
                String dayOfMonth = null;
                String hourOfDay = null;
                String minuteOfDay = null;
                String sysId = null;
                while (selectInterfaceIte.hasNext()) {
                    // New buffers on every pass keep one task's statements out of the next task's
                    // output.
                    deleteAutoTaskModuelSql = new StringBuffer();
                    deleteAutoTaskSql = new StringBuffer();
                    insertAutoTaskSql = new StringBuffer();
                    selectData = (XMLData) selectInterfaceIte.next();
                    autotaskList = isysautotask.
                                   getSysAutoTaskByautotaskId((String)
                            selectData.get(
                                    "autotask_id"));
                    // Only the first returned row is used; an id the service no longer finds gives
                    // an empty list, and get(0) then throws IndexOutOfBoundsException, which is
                    // not caught here.
                    autotaskmap = (Map) autotaskList.get(0);
                    // Every column is cast to String, so a row holding any other type throws
                    // ClassCastException at that column.
                    setYear = (String) autotaskmap.get("set_year");
                    autotaskCode = (String) autotaskmap.get("autotask_code");
                    autotaskName = (String) autotaskmap.get("autotask_name");
                    autotaskDesc = (String) autotaskmap.get("autotask_desc");
                    autotaskType = (String) autotaskmap.get("autotask_type");
                    startDate = (String) autotaskmap.get("start_date");
                    endDate = (String) autotaskmap.get("end_date");
                    taskinterval = (String) autotaskmap.get("taskinterval");
                    runTimes = (String) autotaskmap.get("run_times");
                    enabled = (String) autotaskmap.get("enabled");
                    autotaskBean = (String) autotaskmap.get("autotask_bean");
                    autotaskParam = (String) autotaskmap.get("autotask_param");
                    remark = (String) autotaskmap.get("remark");
                    scheduleCrontype = (String) autotaskmap.get(
                            "schedule_crontype");
                    monthOfYear = (String) autotaskmap.get("month_of_year");
                    dayOfWeek = (String) autotaskmap.get("day_of_week");
                    dayOfMonth = (String) autotaskmap.get("day_of_month");
                    hourOfDay = (String) autotaskmap.get("hour_of_day");
                    minuteOfDay = (String) autotaskmap.get("minute_of_day");
                    sysId = (String) autotaskmap.get("sys_id");
                    // The delete is keyed on autotask_code because the insert takes a new id from
                    // SEQ_SYS_FRAME_ID rather than the exported one. Running the script twice
                    // still leaves one row for each code.
                    deleteAutoTaskSql.append("delete from sys_autotask where autotask_code='" +
                                             SqlLiteral.escape(autotaskCode) + "'" + SQLTAIL);
                    insertAutoTaskSql.append(INSERTMENUSQL);
                    insertAutoTaskSql.append("SEQ_SYS_FRAME_ID.Nextval ," +
                                             setYear + "," + SqlLiteral.quote(autotaskCode) +
                                             "," + SqlLiteral.quote(autotaskName) + ",");
                    // start_date and end_date are spliced in without quotes, so the stored strings
                    // must already be valid SQL expressions or numbers for the script to run.
                    insertAutoTaskSql.append(SqlLiteral.quote(autotaskDesc) + "," +
                                             autotaskType + "," + startDate +
                                             "," + endDate + ",");
                    // Unquoted values go in as raw text: a taskinterval of "60" becomes the number
                    // 60, and a null becomes the SQL keyword null through string concatenation.
                    insertAutoTaskSql.append(taskinterval + "," + runTimes +
                                             "," + enabled + "," +
                                             SqlLiteral.quote(autotaskBean) + ",");
                    insertAutoTaskSql.append(SqlLiteral.quote(autotaskParam) + "," +
                                             SqlLiteral.quote(remark) + ",");
                    insertAutoTaskSql.append("" + scheduleCrontype + "," +
                                             monthOfYear + "," + dayOfWeek +
                                             ",");
                    insertAutoTaskSql.append(dayOfMonth + "," + hourOfDay +
                                             "," + minuteOfDay + "," + SqlLiteral.quote(sysId) +
                                             ")");
                    insertAutoTaskSql.append(SQLTAIL);
                    // For each task the delete is written before the insert, so the new row does
                    // not sit beside the one it replaces.
                    sqlFileWriter.write(deleteAutoTaskModuelSql.toString());
                    sqlFileWriter.write(deleteAutoTaskSql.toString());
                    sqlFileWriter.write(insertAutoTaskSql.toString());
                }

                flag = true;
                sqlFileWriter.flush();
                // Closed here on success; the finally block still hands the writer to
                // SqlLiteral.close on both the success path and the IOException path.
                sqlFileWriter.close();
            } catch (IOException e) {
                // The error is only logged, and the caller learns of it through the false return;
                // statements written before the failure stay in the file.
                flag = false;
                LogClient.error(e.getMessage());
            } finally {
                SqlLiteral.close(sqlFileWriter);
            }

        }
        return flag;
    }

    public List readFromDB(String sysId) {
        // Passes the subsystem id straight to the service with no filtering.
        return isysautotask.getSysAutoTaskBySysId(sysId);
    }

    public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
        // Returns false and does not touch the file.
        return false;    
    }

	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		// Returns false whatever the arguments, and writes nothing.
		return false;
	}

}
