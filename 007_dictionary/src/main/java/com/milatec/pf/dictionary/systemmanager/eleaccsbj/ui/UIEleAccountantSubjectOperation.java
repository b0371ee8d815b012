/*
 * Builds its two services in the constructor from Spring bean factories loaded from XML files on
 * the classpath. Reads of subjects, book set names and ids, and the in-use check go through the
 * subject service. Create, update and delete, plus the enum strings for subject type and kind, go
 * through the dictionary service under one table alias. Chart-of-account ids and display names are
 * built from CoaClient.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui;

import com.milatec.pf.dictionary.client.CoaClient;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * Read methods log exceptions and return null (the in-use check returns true), while create, update and delete let them
 * propagate to the caller.
 */
public class UIEleAccountantSubjectOperation extends UIOperation {
	private IEleAccountantSubject eleAccSbjService;

	private IDictionary dictionary;

	/**
	 * Table alias passed to every dictionary insert, update and delete call.
	 */
	private final static String TABLE_ALIAS = "AS";

	/**
	 * Both beans are fetched here, so a bad config path or bean name fails construction; the panel
	 * creates this object in its field initializer.
	 */
	public UIEleAccountantSubjectOperation() {
		BeanFactory billTypeFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/eleaccsbj/conf/eleAccountantSubjectConf.xml");
		eleAccSbjService = (IEleAccountantSubject) billTypeFactory
				.getBean("sys.eleAccountantSubjectService");
		BeanFactory cfactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
		dictionary = (IDictionary) cfactory.getBean("sys.dictionaryService");
	}

	/**
	 * @see com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject#findAllEleAccountantSubjects(java.lang.String)
	 * @param stId
	 * @return List
	 */
	public List findAllEleAccountantSubjects(String stId) {
		try {
			return eleAccSbjService.findAllEleAccountantSubjects(stId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * @see com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject#findEleAccountantSubjectBySubjectType(java.lang.String,
	 *      int)
	 * @param stId
	 * @param subjectType
	 * @return List
	 */
	public List findEleAccountantSubjectBySubjectType(String stId,
			int subjectType) {
		try {
			return eleAccSbjService.findEleAccountantSubjectBySubjectType(stId,
					subjectType);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * @see com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject#getEleBookSetDispNameById(java.lang.String)
	 * @param stId
	 * @return String
	 */
	public String getEleBookSetDispNameById(String stId) {
		try {
			return eleAccSbjService.getEleBookSetDispNameById(stId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * @see com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject#getEleBookSetIdByCode(java.lang.String)
	 * @param stCode
	 * @return String
	 */
	public String getEleBookSetIdByCode(String stCode) {
		try {
			return eleAccSbjService.getEleBookSetIdByCode(stCode);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * @param xmlData
	 * @return XMLData
	 * @throws Exception
	 */
	public XMLData createEleAccountantSubject(XMLData xmlData) throws Exception {
		return (XMLData) dictionary.insertValue(TABLE_ALIAS, xmlData);
	}

	/**
	 * @param xmlData
	 * @return XMLData
	 * @throws Exception
	 */
	public XMLData updateEleAccountantSubject(XMLData xmlData) throws Exception {
		// The record's own chr_id selects the row to update; a record without chr_id passes null
		// as the key.
		return (XMLData) dictionary.updateEleValue(TABLE_ALIAS, (String) xmlData
				.get("chr_id"), xmlData);
	}

	/**
	 * @param xmlData
	 * @throws Exception
	 */
	public void deleteEleAccountantSubject(XMLData xmlData) throws Exception {
		// Only chr_id is read from the record; the other fields are not used.
		dictionary.deleteEleValue(TABLE_ALIAS, (String) xmlData.get("chr_id"));
	}

	public String getSubjectTypeRefModelStr() {
		try {
			return dictionary.findFieldEnumValueString("SUBJECT_TYPE");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public String getSubjectKindRefModelStr() {
		try {
			return dictionary.findFieldEnumValueString("SUBJECT_KIND");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findAllCoas() {
		try {
			// Calls getCoalist with a null argument and unwraps its record list; a null result or
			// any exception yields null.
			XMLData coa = new CoaClient().getCoalist(null);
			if (coa == null)
				return null;
			else
				return coa.getRecordList();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an empty Vector rather than null when no list is available, so callers can use the
	 * result directly.
	 */
	public Vector getCoaIds() {
		List coaList = this.findAllCoas();
		if (coaList == null)
			return new Vector();
		// Ids are added in list order; the panel pairs them with getCoasDispName by index, and
		// each method fetches the list separately.
		Vector v = new Vector(coaList.size());
		for (int i = 0; i < coaList.size(); i++) {
			v.add(((Map) coaList.get(i)).get("coa_id"));
		}
		return v;
	}

	public String[] getCoasDispName() {
		List coaList = this.findAllCoas();
		if (coaList == null)
			return new String[0];
		// Each name joins coa_code and coa_name with one space, e.g. code A1 and name Main give
		// "A1 Main"; a missing value is written as "null".
		String[] ca = new String[coaList.size()];
		for (int i = 0; i < coaList.size(); i++) {
			ca[i] = ((Map) coaList.get(i)).get("coa_code") + " "
					+ ((Map) coaList.get(i)).get("coa_name");
		}
		return ca;
	}

	/**
	 * An exception yields true, so the panel's delete check treats the subject as in use.
	 */
	public boolean isEleAccountantSubjectInUsing(String sbjId) {
		try {
			return eleAccSbjService.isEleAccountantSubjectInUsing(sbjId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
	}
}
