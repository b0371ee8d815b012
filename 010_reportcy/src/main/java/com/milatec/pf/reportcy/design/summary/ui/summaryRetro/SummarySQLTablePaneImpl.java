/*
 * Shows the source and target reports as two SQL tables and moves the relations between them to
 * and from a trace-back link. The link is the one held by the source report whose report ID
 * matches the target. populate turns each stored relation bean into an FZRelation on the target
 * table. The user edits the relations in the pane, and update rebuilds the link's relation map
 * from the target table. update uses the target table kept by the last populate and does nothing
 * before one has run.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTablePane;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.common.gui.uibean.FZRelation;
import com.milatec.pf.reportcy.design.summary.bean.SummaryHyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.design.summary.bean.SummaryTraceBackRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.GroupReport;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 汇总报表双列对照: the source and the target report drawn as two tables. The relations drawn to
 * the target's columns are kept in the source report's trace-back link to the target report.
 */
public class SummarySQLTablePaneImpl extends SQLTablePane {

	/**
	 * Kept between populate and update because only the target table holds the relations; the
	 * source table is rebuilt on every populate.
	 */
	private FZGroupReportDataParams targetTable;

	public void populate(GroupReport sourceGroupReport, GroupReport targetGroupReport) {
		FZGroupReportDataParams sourceTable = ReportTools.converToSQLTable(sourceGroupReport);
		// Marks which side each table plays, source or target.
		sourceTable.setSourceOrTarget(true);
		targetTable = ReportTools.converToSQLTable(targetGroupReport);
		targetTable.setSourceOrTarget(false);
		FZHyperlinkM link = getLink(sourceGroupReport, targetTable.getReportID());
		if (link != null && link.getRelationMap() != null) {
			// Non-bean entries of the relation map are ignored, so they are not drawn and update
			// does not write them back.
			for (Iterator it = link.getRelationMap().values().iterator(); it.hasNext();) {
				Object o = it.next();
				if (o instanceof SummaryHyperlinkParameterRelationBean) {
					SummaryHyperlinkParameterRelationBean bean = (SummaryHyperlinkParameterRelationBean) o;
					// Each relation points at the source table and source column and is added
					// under its target column, so relations are stored per target column.
					FZRelation relation = new FZRelation(sourceTable, bean.getSourceName());
					relation.setType(bean.getOp());
					relation.setSourceType(bean.getSourceType());
					relation.setTargetType(bean.getTargetType());
					targetTable.addRelation(bean.getTargetColumn(), relation);
				}
			}
		}
		// Source comes first and target second, matching the flags set above.
		setSQLTables(new SQLTable[] { sourceTable, targetTable });
	}

	public void update(GroupReport sourceGroupReport, GroupReport targetGroupReport) {
		// Without a prior populate there is no target table to read relations from.
		if (targetTable == null) {
			return;
		}
		FZHyperlinkM link = getLink(sourceGroupReport, targetTable.getReportID());
		if (link == null) {
			return;
		}
		// A LinkedHashMap keeps the order in which relationIterator returns the columns, with one
		// bean per target column.
		Map map = new LinkedHashMap();
		for (Iterator it = targetTable.relationIterator(); it.hasNext();) {
			String columnName = StringEx.sNull(it.next());
			Relation[] relations = targetTable.getRelations(columnName);
			if (relations == null || relations.length == 0) {
				continue;
			}
			SummaryHyperlinkParameterRelationBean bean = new SummaryHyperlinkParameterRelationBean();
			// Only the first relation of a column is written; any further relations drawn to the
			// same column are not saved.
			bean.setOp(relations[0].getType());
			bean.setSourceName(relations[0].getColumnName());
			bean.setTargetColumn(columnName);
			// A plain Relation produces a bean without source and target types.
			if (relations[0] instanceof FZRelation) {
				bean.setSourceType(((FZRelation) relations[0]).getSourceType());
				bean.setTargetType(((FZRelation) relations[0]).getTargetType());
			}
			map.put(columnName, bean);
		}
		// Replaces the whole map, so relations removed in the pane disappear from the link, and
		// any non-bean entries read by populate are dropped as well.
		link.setRelationMap(map);
	}

	/** The source report's trace-back link to the report with the given id, or null. */
	private FZHyperlinkM getLink(GroupReport sourceGroupReport, String targetReportID) {
		Object obj = sourceGroupReport == null ? null : sourceGroupReport.getXMLable();
		if (!(obj instanceof IReportQuerySource)) {
			return null;
		}
		SummaryTraceBackRuntimeBean bean = ((IReportQuerySource) obj).getSummaryTraceBackRuntimeBean();
		if (bean == null || bean.getTraceBaceMap() == null) {
			return null;
		}
		for (Iterator it = bean.getTraceBaceMap().values().iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof FZHyperlinkM && ((FZHyperlinkM) o).getReportID() != null
					&& ((FZHyperlinkM) o).getReportID().equalsIgnoreCase(targetReportID)) {
				return (FZHyperlinkM) o;
			}
		}
		return null;
	}
}
