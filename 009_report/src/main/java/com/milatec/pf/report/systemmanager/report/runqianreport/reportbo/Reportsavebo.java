/*
 * Stores report definitions and reads them back, using Hibernate entities through GeneralDAO and
 * plain JDBC on the session's connection. A report is one ReportManager row plus one
 * ReportParManager row per query parameter. The main content and an optional model text go into
 * two CLOB columns. Saving first deletes any row with the same report id, keeping its create date.
 * It then inserts the new rows, and when the driver hands back an Oracle CLOB locator it writes
 * the text again through it. The load methods turn rows back into Reprotconfigdto objects, and
 * isMixcol decides whether the model text is read.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.reportbo;

import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Sysappnode;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import mappingfiles.sysdb.ReportManager;
import mappingfiles.sysdb.ReportParManager;
import mappingfiles.sysdb.SysApp;

import oracle.sql.CLOB;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.lob.SerializableClob;

import weblogic.jdbc.common.OracleClob;

public class Reportsavebo implements Reportsavebointerface {
	/**
	 * Injected through setDao; every method except saveclob and loadclob uses it, so it must be
	 * set before they are called.
	 */
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	/**
	 * Builds "select distinct f0,f1,... from tablename where 1=1 and constr" as text and returns
	 * one Vector per row, with the values as strings in Fieldlst order. Fieldlst needs at least
	 * one entry because get(0) is read unconditionally. For example, [A,B], T and "X=1" give
	 * "select distinct A,B from T where 1=1 and X=1". SQL errors come back wrapped in
	 * RuntimeException.
	 */
	public List getTableValueItem(String tablename, List Fieldlst, String constr) {
		Vector result = new Vector();
		String sqlstr = "select distinct " +
				(String) Fieldlst.get(0);
		for (int i = 1; i < Fieldlst.size(); i++) {
			sqlstr = sqlstr + ","
					+ (String) Fieldlst.get(i);
		}
		sqlstr = sqlstr + " from "
				+ tablename + " where 1=1 and " +
                        constr;
		// The finally block closes only the statement; the connection is left to the Hibernate
		// session.
		Connection con = dao.getSession().connection();
		Statement st = null;
        try {
			st = con.createStatement();
			ResultSet rs = st.executeQuery(sqlstr);
			while (rs.next()) {
				Vector tmpv = new Vector();
				for (int i = 0; i < Fieldlst.size(); i++) {
					String fld = (String) Fieldlst.get(i);
					// Values are read by the same names used in the select list, so each Fieldlst
					// entry must also be a valid result column label.
					tmpv.add(rs.getString(fld));
				}
				result.add(tmpv);
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (st != null) {
				try { st.close(); } catch (Exception e) {}
			}
		}
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Replaces any stored report with the same id. After the insert is flushed, the row is re-read
	 * with LockMode.UPGRADE, so the CLOB properties hold the database's locators, and the text is
	 * written through them. Parameter rows are added last.
	 */
	public void savereportobj(Reprotconfigdto dto) {
		String datestr = deletereportobj(dto);
		ReportManager rmone = new ReportManager();
		// deletereportobj returns "" when no row existed. A stored null timestamp comes back as
		// "null", which Timestamp.valueOf rejects, so the catch falls back to the current time.
		if (datestr.length() > 1) {
			try {
				rmone.setCreateDate(Timestamp.valueOf(datestr));
			} catch (Exception e) {
				rmone.setCreateDate(new Date());
			}
		} else {
			rmone.setCreateDate(new Date());
		}
		// The contents go in with the row; an Oracle driver's locator is written again below.
		rmone.setCheckHint(Hibernate.createClob(dto.getRepfilestr() == null ? " " : dto.getRepfilestr()));
		// The model text is only stored when ishavetaoda is set; otherwise sqlBefore holds a
		// single space.
		rmone.setSqlBefore(Hibernate.createClob(dto.isIshavetaoda() && dto.getRepfilestrmodel() != null ? dto.getRepfilestrmodel() : " "));
		rmone.setDefaultFixcol(0);
		rmone.setDefaultPagesize(100);
		rmone.setEnable(1);
		rmone.setEndDate(new Date());
		// loadAllrepobj lists only rows with intDbtype 32, so every report saved here appears
		// there.
		rmone.setIntDbtype(32);
		rmone.setIsCheckbill(new Integer(0));
		rmone.setIsDisadvance(1);
		rmone.setIsGraphana(new Integer(0));
		// isMixcol 2 marks a report whose model is stored in sqlBefore
		if (dto.isIshavetaoda()) {
			rmone.setIsMixcol(2);
		} else {
			rmone.setIsMixcol(1);
		}
		rmone.setIsTmptable(0);
		rmone.setIsValueonlydisp(0);
		rmone.setOwnerName(Global.getUserId());
		rmone.setRemark(dto.getRemark());
		rmone.setReportCode(dto.getRepcode());
		rmone.setReportId(dto.getReportid());
		rmone.setReportName(dto.getRepname());
		rmone.setRetroId("");
		rmone.setStartDate(new Date());
		dao.save(rmone);
		// The flush sends the INSERT so the refresh below can read the row back from the database.
		dao.flush();
		try {
			dao.refresh(rmone, LockMode.UPGRADE);
			// A failure anywhere in this block is printed and the method goes on to the
			// parameters, leaving the text that was inserted with the row.
			SerializableClob sc = (SerializableClob) rmone.getCheckHint();
			saveclob(sc, dto.getRepfilestr());
			if (dto.isIshavetaoda()) {
				SerializableClob sd = (SerializableClob) rmone.getSqlBefore();
				saveclob(sd, dto.getRepfilestrmodel());
			}
			dao.save(rmone);
		} catch (Exception e) {
			System.out.print(e);
		}
		// Each parameter DTO becomes one row tied to the report id. colId and parIndex are always
		// "0" and 0, and the flag columns are fixed, so only the DTO's codes, names, defaults,
		// field, type and source vary.
		Vector vc = dto.getRepqueryparlist();
		for (int i = 0; i < vc.size(); i++) {
			Reportquerypardto pardto = (Reportquerypardto) vc.get(i);
			ReportParManager rparone = new ReportParManager();
			rparone.setColId("0");
			rparone.setDispName(pardto.getDISP_NAME());
			rparone.setEnable(1);
			rparone.setIsAdvanced(1);
			rparone.setIsDisplay(1);
			rparone.setIsMust(1);
			rparone.setIsVisual(0);
			rparone.setParCode(pardto.getPAR_CODE());
			rparone.setParDefaultdisplayvalue(pardto
					.getPAR_DEFAULTDISPLAYVALUE());
			rparone.setParDefaultvalue(pardto.getPAR_DEFAULTVALUE());
			rparone.setParField(pardto.getPAR_FIELD());
			rparone.setParId(pardto.getPAR_ID());
			rparone.setParIndex(0);
			rparone.setParType(pardto.getPAR_TYPE());
			rparone.setRemark(pardto.getREMARK());
			rparone.setReportId(dto.getReportid());
			rparone.setSelectSource(pardto.getSELECT_SOURCE());
			dao.save(rparone);
		}
		// Pushes the parameter inserts to the database before returning.
		dao.flush();
	}

	/**
	 * Writes data from the start of the CLOB, but only when the wrapped value is an Oracle CLOB or
	 * WebLogic's OracleClob; for any other Clob type nothing is written. Closing the writer closes
	 * the driver's stream, which ends the write.
	 */
	public void saveclob(SerializableClob sc, String data) throws Exception {
		Clob clo = sc.getWrappedClob();
		if (clo instanceof CLOB) {
			CLOB repobj = (CLOB) clo;
			BufferedWriter bw = new BufferedWriter(repobj
					.getCharacterOutputStream());
			bw.write(data);
			bw.flush();
			bw.close();
		} else if (clo instanceof OracleClob) {
			OracleClob repobj = (OracleClob) clo;
			BufferedWriter bw = new BufferedWriter(repobj
					.getCharacterOutputStream());
			bw.write(data);
			bw.flush();
			bw.close();
		}
	}

	/**
	 * Returns "" for a null CLOB. Otherwise it reads 500 characters at a time until read returns
	 * -1. For example, 1200 characters arrive as 500, 500 and 200 and are joined in order. The
	 * reader is closed even if a read fails.
	 */
	public String loadclob(SerializableClob sc) throws Exception {
		if (sc == null)
			return "";
		BufferedReader br = new BufferedReader(sc.getCharacterStream());
		char cbuf[] = new char[500];
		String x;
		try {
			int readlen = br.read(cbuf);
			x = readlen > 0 ? new String(cbuf, 0, readlen) : "";
			while (readlen > 0) {
				readlen = br.read(cbuf);
				if (readlen > 0)
					x = x.concat(new String(cbuf, 0, readlen));
			}
		} finally {
			br.close();
		}
		return x;
	}

	/**
	 * Builds the DTO for one report id, or returns null if the DAO returns no entity. Errors while
	 * reading the CLOBs are printed, and the other fields are still filled.
	 */
	public Reprotconfigdto loadreportobjwithid(String reportid) {
		Reprotconfigdto result = new Reprotconfigdto();
		result.setReportid(reportid);
		ReportManager rmone = (ReportManager) dao.load(mappingfiles.sysdb.ReportManager.class, reportid);
		if (rmone == null) {
			return null;
		}
		SerializableClob sc = (SerializableClob) rmone.getCheckHint();
		try {
			result.setRepfilestr(loadclob(sc));
			// isMixcol 2 is the marker savereportobj sets when a model exists; any other value
			// leaves repfilestrmodel unset.
			if (rmone.getIsMixcol() == 2) {
				SerializableClob sd = (SerializableClob) rmone.getSqlBefore();
				result.setRepfilestrmodel(loadclob(sd));
				result.setIshavetaoda(true);
			} else {
				result.setIshavetaoda(false);
			}
		} catch (Exception e) {
			System.out.print(e);
		}
		result.setRemark(rmone.getRemark());
		result.setRepcode(rmone.getReportCode());
		result.setRepname(rmone.getReportName());
		result.setReportid(rmone.getReportId());
		List alst = dao
				.findByHql("from ReportParManager as c where c.reportId='"
						+ String.valueOf(reportid).replace("'", "''") + "'");
		Vector queryParlst = new Vector();
		for (Iterator at = alst.iterator(); at.hasNext();) {
			ReportParManager rparone = (ReportParManager) at.next();
			Reportquerypardto pardto = new Reportquerypardto();
			pardto.setDISP_NAME(rparone.getDispName());
			pardto.setPAR_CODE(rparone.getParCode());
			pardto.setPAR_DEFAULTDISPLAYVALUE(rparone
					.getParDefaultdisplayvalue());
			pardto.setPAR_DEFAULTVALUE(rparone.getParDefaultvalue());
			pardto.setPAR_FIELD(rparone.getParField());
			pardto.setPAR_ID(rparone.getParId());
			pardto.setPAR_TYPE(rparone.getParType());
			pardto.setREMARK(rparone.getRemark());
			pardto.setSELECT_SOURCE(rparone.getSelectSource());
			queryParlst.add(pardto);
		}
		result.setRepqueryparlist(queryParlst);
		return result;
	}

	/**
	 * Converts every report with intDbtype 32, oldest create date first, the same way as
	 * loadreportobjwithid, with one parameter query per report. If any step throws, the error is
	 * printed and the reports collected so far are returned.
	 */
	public List loadAllrepobj() {
		List modellst = dao
				.findByHql("from ReportManager as c where c.intDbtype=32 order by c.createDate");
		Vector returnlst = new Vector();
		try {
			for (Iterator it = modellst.iterator(); it.hasNext();) {
				ReportManager rmone = (ReportManager) it.next();
				Reprotconfigdto result = new Reprotconfigdto();
				SerializableClob sc = (SerializableClob) rmone.getCheckHint();
				result.setRepfilestr(loadclob(sc));
				if (rmone.getIsMixcol() == 2) {
					SerializableClob sd = (SerializableClob) rmone
							.getSqlBefore();
					result.setIshavetaoda(true);
					result.setRepfilestrmodel(loadclob(sd));
				} else {
					result.setIshavetaoda(false);
				}
				result.setRemark(rmone.getRemark());
				result.setRepcode(rmone.getReportCode());
				result.setRepname(rmone.getReportName());
				result.setReportid(rmone.getReportId());
				List alst = dao
						.findByHql("from ReportParManager as c where c.reportId='"
								+ String.valueOf(rmone.getReportId()).replace("'", "''") + "'");
				Vector queryParlst = new Vector();
				for (Iterator at = alst.iterator(); at.hasNext();) {
					ReportParManager rparone = (ReportParManager) at.next();
					Reportquerypardto pardto = new Reportquerypardto();
					pardto.setDISP_NAME(rparone.getDispName());
					pardto.setPAR_CODE(rparone.getParCode());
					pardto.setPAR_DEFAULTDISPLAYVALUE(rparone
							.getParDefaultdisplayvalue());
					pardto.setPAR_DEFAULTVALUE(rparone.getParDefaultvalue());
					pardto.setPAR_FIELD(rparone.getParField());
					pardto.setPAR_ID(rparone.getParId());
					pardto.setPAR_TYPE(rparone.getParType());
					pardto.setREMARK(rparone.getRemark());
					pardto.setSELECT_SOURCE(rparone.getSelectSource());
					queryParlst.add(pardto);
				}
				result.setRepqueryparlist(queryParlst);
				returnlst.add(result);
			}
			return returnlst;
		} catch (Exception e) {
			System.out.print(e);
		}
		return returnlst;
	}

	/**
	 * Deletes the parameter rows, then reads the report's create_date before deleting its main
	 * row, and returns that date as text, or "" if no row matched. All statements run on the
	 * session's connection, and failures are rethrown as RuntimeException.
	 */
	public String deletereportobj(Reprotconfigdto dto) {
		String result = "";
		Statement st = null;
		try {
			st = dao.getSession().connection().createStatement();
			String reportid = String.valueOf(dto.getReportid()).replace("'", "''");
			st
					.execute("delete from Report_Par_Manager where report_id='"
							+ reportid + "'");
			ResultSet rs = st
					.executeQuery("select create_date from Report_Manager where report_id='"
							+ reportid + "'");
			if (rs.next()) {
				// String.valueOf on a Timestamp gives the yyyy-mm-dd hh:mm:ss.fffffffff form,
				// which Timestamp.valueOf in savereportobj parses back.
				result = String.valueOf(rs.getTimestamp(1));
			}
			st
					.execute("delete from Report_Manager where report_id='"
							+ reportid + "'");
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (st != null) {
				try { st.close(); } catch (Exception e) {}
			}
		}
	}

	/**
	 * Maps every SysApp row, unfiltered and in query order, to a Sysappnode holding its id and
	 * name.
	 */
	public List getsysapp() {
		Vector result = new Vector();
		List applst = dao.findByHql("from SysApp");
		for (Iterator it = applst.iterator(); it.hasNext();) {
			Sysappnode snode = new Sysappnode();
			SysApp sa = (SysApp) it.next();
			snode.setSysid(sa.getSYS_ID());
			snode.setSysname(sa.getSYS_NAME());
			result.add(snode);
		}
		return result;
	}

}
