/*
 * Pairs a source group report with a target group report so that SQL table relations can be built
 * or removed between them. The target can be given directly or by id. When given by id, it is
 * loaded on first access and cached. Each report's FZGroupReportDataParams are derived once
 * through ReportTools and cached as well. Setting a new target id drops a loaded target together
 * with its cached params.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.Serializable;

public class DoubleGroupReportBean implements Serializable {

    private static final long serialVersionUID = -981883220713842072L;
    //此种类型的报表
    private GroupReport sourceGroupReport;
    //目的报表.
    private GroupReport targetGroupReport;
    //目的ID
    private String targetReportID;

    private FZGroupReportDataParams sourceFZGroupReportDataParams;
    private FZGroupReportDataParams targetFZGroupReportDataParams;

    public DoubleGroupReportBean() {
    }

    public DoubleGroupReportBean(GroupReport sourceGroupReport, GroupReport targetGroupReport) {
        setSourceGroupReport(sourceGroupReport);
        setTargetGroupReport(targetGroupReport);
    }

    public GroupReport getSourceGroupReport() {
        return sourceGroupReport;
    }

    public void setSourceGroupReport(GroupReport sourceGroupReport) {
        this.sourceGroupReport = sourceGroupReport;
    }

    /**
     * Loading happens only while no target is held. An empty id throws, and so does a missing
     * report or one that is not a GroupReport; in each case the field stays null, so a later call
     * tries again.
     */
    public GroupReport getTargetGroupReport() throws Exception {
        if (targetGroupReport == null) {
            if (StringEx.isEmpty(targetReportID)) {
                throw new Exception("对不起,无法得到目的报表.请先进行选取.");
            }
            DBReportDetails detail = FunctionOpFactory.getOP().getReportData(targetReportID);
            Report report = FunctionOpFactory.getOP().openReport(detail);
            if (report == null) {
                throw new Exception("对不起,读取报表ID为" + targetReportID
                        + "出错,对象不存在.");
            }
            if ((report instanceof GroupReport) == false) {
                throw new Exception("对不起,报表ID为" + targetReportID
                        + "的报表不是GroupReport类型." + "class=" + report.getClass().getName());

            }
            targetGroupReport = (GroupReport) report;
        }
        return targetGroupReport;
    }

    public void setTargetGroupReport(GroupReport targetGroupReport) {
        this.targetGroupReport = targetGroupReport;
    }

    /**
     * Derived from the source report on the first call; a null result from converToSQLTable is not
     * kept, so it is recomputed on the next call.
     */
    public FZGroupReportDataParams getSourceFZGroupReportDataParams() {
        if (sourceFZGroupReportDataParams == null) {
            sourceFZGroupReportDataParams = ReportTools.converToSQLTable(getSourceGroupReport());
        }
        return sourceFZGroupReportDataParams;
    }

    public FZGroupReportDataParams getTargetFZGroupReportDataParams() throws Exception {
        if (targetFZGroupReportDataParams == null) {
            targetFZGroupReportDataParams = ReportTools.converToSQLTable(getTargetGroupReport());
        }
        return targetFZGroupReportDataParams;
    }

    /**
     * Loads the target first when needed, so this throws if neither a target report nor a target
     * id has been set.
     */
    public void autoBuildSQLTableRelation() throws Exception {
        ReportTools.makeSQLTableRelation(getSourceFZGroupReportDataParams(), getTargetFZGroupReportDataParams());
    }

    public void removeAutoBuildSQLTableRelation() throws Exception {
        ReportTools.removeAutoBuildSQLTableRelation(getTargetFZGroupReportDataParams());
    }

    public String getTargetReportID() {
        return targetReportID;
    }

    /**
     * The cached params are cleared only together with a loaded target; params set through
     * setTargetFZGroupReportDataParams while no target is loaded stay in place.
     */
    public void setTargetReportID(String targetReport) {
        this.targetReportID = targetReport;
        if (targetGroupReport != null) {
            targetGroupReport = null;
            targetFZGroupReportDataParams = null;
        }
    }

    public void setTargetFZGroupReportDataParams(FZGroupReportDataParams targetFZGroupReportDataParams) {
        this.targetFZGroupReportDataParams = targetFZGroupReportDataParams;
    }
}
