/*
 * Stores, lists and computes reports through a GeneralDAO, which must be injected with setDao
 * before any other call. saveReport inserts a report_manager row under a fresh UUID and then
 * writes the given text into that row's check_hint CLOB. getRepParam turns the sys_reportparam
 * rows into display/value pairs. registerReport loads a .raq definition, given either as its text
 * or as a file path, and fills its arguments and macros from maps. It then computes the report on
 * the DAO session's connection and returns it serialized as a string.
 */
package com.milatec.pf.report.service.report;

import com.milatec.pf.report.interfaces.IReportService;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.runqian.report.engine.ExtCellSet;
import com.runqian.report.usermodel.Engine;
import com.runqian.report.usermodel.Env;
import com.runqian.report.usermodel.Report;
import com.runqian.report.usermodel.ReportDefine;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.sql.CLOB;

import org.hibernate.Session;

public class ReportService implements IReportService {
	GeneralDAO dao = null;

	public void saveReport(String fileroot, String reportName) throws Exception {

		Statement stmt = null;
		Session session = null;
		ResultSet rs = null;
		List result = null;
		String sql = "";
		// The same generated key is used by the insert and by the later select, so the select
		// finds exactly the new row.
		String reportId = UUIDRandom.generate();
		try {
			session = dao.getSession();
			stmt = dao.getSession().connection().createStatement();
			// Single quotes in the name are doubled so that a name like O'Neil cannot end the SQL
			// literal early.
			sql = "insert into report_manager(report_id ,report_name, check_hint) "
					+ "values('"
					+ reportId
					+ "',"
					+ "'"
					+ (reportName == null ? null : reportName.replace("'", "''"))
					+ "',"
					+ "' EMPTY_CLOB() "
					+ "'"
					+ ")";
			dao.executeBySql(sql);
			// The row is selected with "for update" so the CLOB can be written through its
			// character stream.
			sql = "select check_hint from report_manager where report_id ='"
					+ reportId + "' for update";
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				// The cast to oracle.sql.CLOB ties this method to the Oracle JDBC driver.
				CLOB clob = (CLOB) rs.getClob("check_hint");
				BufferedWriter out = new BufferedWriter(clob
						.getCharacterOutputStream());
				out.write(fileroot);
				out.close(); // 直接将对象写入到表中了
			}
		} catch (Exception ex) {
			// Failures are only printed, so the caller gets no exception from a failed insert or
			// write.
			ex.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
			if (rs != null)
				rs.close();
			if (session != null)
				dao.closeSession(session);
		}
	}

	public java.util.Vector getRepParam() {
		List result = null;
		java.util.Vector vec = new java.util.Vector();
		String reportParam = "";
		String sql = "";

		sql = "select chr_name,chr_code from sys_reportparam order by chr_code";
		result = dao.findBySql(sql);
		for (Iterator it = result.iterator(); it.hasNext();) {
			// Each row comes back as an XMLData map keyed by the column names in the select.
			XMLData rightSet = (XMLData) it.next();
			com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty d = new com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty();
			d.setdisp_name((String) rightSet.get("chr_name"));
			d.setdisp_value((String) rightSet.get("chr_code"));
			vec.add(d);
		}

		return vec;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Writes the text to testfile.raq in the process working directory, replacing any earlier file
	 * there. It uses the platform default charset and returns null on any failure.
	 */
	public File saveraqfile(String content) {
		try {
			File fl = new File("testfile.raq");
			if (fl.exists()) {
				fl.delete();
			}
			FileOutputStream fout = new FileOutputStream(fl);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout));

			try {
				bw.write(content, 0, content.length());
				bw.close();
			} finally {
				fout.close();
			}
			return fl;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String registerReport(String raqstr, Map paramMap, Map macroMap) {
		File fl;
		// Text containing "version=" is treated as raq content and saved to a temporary file;
		// anything else is treated as a file path.
		if (raqstr.indexOf("version=") >= 0) {
			fl = saveraqfile(raqstr);
		} else {
			fl = new File(raqstr);
		}
		try {
			// The engine license file is set before the ReportDefine is built.
			ExtCellSet.setLicenseFileName("com/milatec/pf/report/systemmanager/report/report.dat");
			ReportDefine rd = new ReportDefine(fl);
			String[] argumentNames = rd.getArguments().getArgumentNames();
			if (argumentNames != null && paramMap != null) {
				for (int i = 0; i < argumentNames.length; i++) {
					// Arguments missing from paramMap get an empty string instead of keeping the
					// definition's own value.
					rd.getArguments().get(i).value = paramMap
							.get(argumentNames[i]) == null ? "" : (String) paramMap
							.get(argumentNames[i]);
				}
			}
			String[] macroNames = rd.getMacroNames();
			if (macroNames != null && macroMap != null) {
				for (int i = 0; i < macroNames.length; i++) {
					rd.setMacro(
							macroNames[i],
							"",
							macroMap.get(macroNames[i]) == null ? ""
									: (String) macroMap.get(macroNames[i]));
				}
			}
			Env ev = new Env(rd);
			// The connection is borrowed from the DAO session, which this method does not close.
			ev.setConnection(dao.getSession().connection());
			Engine eg = new Engine(ev);
			Report rp = eg.calc();

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			rp.saveTo(bout);
			// The computed report is serialized into memory and decoded with the platform default
			// charset; any failure is printed and gives null.
			return bout.toString();
		} catch (Exception e) {
			System.out.print(e);
			return null;
		}
	}

}
