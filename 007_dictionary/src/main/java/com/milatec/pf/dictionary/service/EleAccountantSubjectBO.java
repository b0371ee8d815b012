/*
 * Reads and writes accounting subject records in ele_accountant_subject and looks up related rows
 * in ele_book_set, gl_coa and the voucher detail tables through an injected GeneralDAO. setDao
 * must be called before any query method runs, since every method calls dao directly. Each query
 * appends Tools.addDbLink() after every table name and binds its values as parameters, and the
 * year-scoped queries take the year from CommonUtil.getSetYear(). Every method prints the stack
 * trace of a caught exception and then rethrows it unchanged, so callers still see the original
 * failure.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class EleAccountantSubjectBO implements IEleAccountantSubject {
	/**
	 * Data-access object shared by all methods; it stays null until setDao is called.
	 */
	GeneralDAO dao = null;
	
	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Mapping name written under the "table" key of each record before it is passed to
	 * saveorUpdate or delete.
	 */
	private final String TABLE_NAME = "mappingfiles.sysdb.EleAccountantSubject";

	/*
	 * 获得所有的会计科目
	 */
	public List findAllEleAccountantSubjects(String stId) throws Exception {
		// Rows are limited to the current set year and the given book set id and sorted by
		// chr_code; the two placeholders are bound in that order below.
		StringBuffer sql = new StringBuffer("select * from ele_accountant_subject")
						.append(Tools.addDbLink())
						.append(" where set_year = ? and st_id = ? order by chr_code ");
		List list = null;
		try {
			list = dao.findBySql(sql.toString(),
					new Object[] { CommonUtil.getSetYear(), stId });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	
	public List findEleAccountantSubjectBySubjectType(String stId,int subjectType) throws Exception {
		StringBuffer sql = new StringBuffer("select * from ele_accountant_subject")
					.append(Tools.addDbLink())
					.append(" where set_year = ? and st_id = ? and subject_type = ? order by chr_code ");
		List list = null;
		try {
			// subjectType is boxed into an Integer to fill the third placeholder, after the year
			// and stId.
			list = dao.findBySql(sql.toString(),
					new Object[] { CommonUtil.getSetYear(), stId,new Integer(subjectType)});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}	

	/*
	 * 获得ele_book_set中的chr_code+chr_Name
	 */
	public String getEleBookSetDispNameById(String stId) throws Exception{
		String dispName = null;
		StringBuffer sql = new StringBuffer("select chr_code || ' ' || chr_name disp_name from ele_book_set")
					.append(Tools.addDbLink())
					.append(" where chr_id = ? ");
		try {
			List list = dao.findBySql(sql.toString(), new Object[] { stId });
			// No matching book set gives null rather than an exception; when several rows match,
			// only the first is read.
			if (list == null || list.size() <= 0) {
				return null;
			} else {
				XMLData xmlData = (XMLData) list.get(0);
				// disp_name is the SQL alias for chr_code, a space and chr_name, so code 001 with
				// name Main gives "001 Main".
				dispName = (String) xmlData.get("disp_name");			
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return dispName;		
	}
	
	/*
	 * 通过ele_book_set中的chr_code获得chr_id
	 */
	public String getEleBookSetIdByCode(String stCode) throws Exception{
		// A null code returns null at once, without querying.
		if(stCode == null) return null;
		String stId = null;
		StringBuffer sql = new StringBuffer("select chr_id from ele_book_set")
					.append(Tools.addDbLink())
					.append(" where chr_code = ? and set_year = ? ");
		try {
			// The code is matched only within the current set year, so the same code under another
			// year is not found.
			List list = dao.findBySql(sql.toString(), new Object[] { stCode, CommonUtil.getSetYear() });
			if (list == null || list.size() <= 0) {
				return null;
			} else {
				XMLData xmlData = (XMLData) list.get(0);
				stId = (String) xmlData.get("chr_id");			
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return stId;		
	}	
	
	/*
	 * 获得所有的科目
	 * 
	 */
	public List findAllGlCoas() throws Exception{
		// No year or book set filter applies: every gl_coa row is returned, ordered by COA_CODE.
		StringBuffer sql = new StringBuffer("select * from gl_coa")
						.append(Tools.addDbLink())
						.append(" order by COA_CODE");
		List list = null;
		try {
			list = dao.findBySql(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;		
	}
		
	public void saveorUpdateEleAccountantSubject(XMLData xmlData) throws Exception {
		// 设置相关参数
		xmlData.put("table", TABLE_NAME);
		// The caller's XMLData is changed in place, so the "table" entry stays in it after the
		// call.
		try {
			dao.saveorUpdate(xmlData);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}	
	
    public void deleteEleAccountantSubject(XMLData xmlData) throws Exception {
        // 设置相关参数
        xmlData.put("table", TABLE_NAME);
        try {
            dao.delete(xmlData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
	
	public boolean isEleAccountantSubjectInUsing(String sbjId) throws Exception{
		StringBuffer sqlBuffer = new StringBuffer();
		// The subject counts as in use when it appears as either cs_id or ds_id in the current or
		// the historical voucher detail table; the union merges both results, and the same id
		// fills all four placeholders.
		sqlBuffer.append("select * from (")
				.append("select ds_id, cs_id from gl_bus_voucher_detail" + Tools.addDbLink() + " ")
				.append("where cs_id = ? or ds_id = ? union ")
				.append("select ds_id, cs_id from gl_bus_voucher_detail_his")
                .append(Tools.addDbLink())
				.append(" where cs_id = ? or ds_id = ?)");
		try {
			List list = dao.findBySql(sqlBuffer.toString(), new Object[] { sbjId, sbjId, sbjId, sbjId });
			// Any returned row means in use; a null or empty result returns false.
			if (list == null || list.size() <= 0) {
				return false;
			} else {
				return true;		
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
