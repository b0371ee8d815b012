/*
 * Forwards organisation-type calls to the ISysOrgtype service bean, which the constructor fetches
 * from the sysOrgtype Spring configuration, so every method uses that one instance. The find
 * methods swallow errors, while the save and delete methods declare Exception and pass failures
 * on. Element lookups do not use that service: getAllSysEles queries CDD_Element for enabled rows,
 * and getEleCodes and getDisplayedEleNames each rebuild their output from a fresh call to it.
 */
package com.milatec.pf.framework.systemmanager.sysorgtype.ui;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.framework.systemmanager.sysorgtype.ibs.ISysOrgtype;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * Client-side wrapper around the ISysOrgtype bean from the sysOrgtype Spring config. The find
 * methods print exceptions and return null instead of throwing.
 */
public class UISysOrgtypeOperation extends UIOperation {
	private ISysOrgtype sysOrgtypeService;

	public UISysOrgtypeOperation() {
		// The bean is looked up once per instance, so creating many UISysOrgtypeOperation objects
		// repeats the bean factory lookup each time.
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysorgtype/conf/sysOrgtypeconf.xml");
		sysOrgtypeService = (ISysOrgtype) factory.getBean("sys.sysOrgtypeService");
	}


	public List findAllSysOrgtypes() {
		try
		{
			return sysOrgtypeService.findAllSysOrgtypes();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public List findSysUserManageByOrgtypeCode(String orgtypeCode) {
		try {
			return sysOrgtypeService.findSysUserManageByOrgtypeCode(orgtypeCode);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public void saveorUpdateSysOrgtype(XMLData xmlData) throws Exception
	{
		sysOrgtypeService.saveorUpdateSysOrgtype(xmlData);
	}
	
	public void deleteSysOrgtype(XMLData xmlData) throws Exception
	{
		sysOrgtypeService.deleteSysOrgtype(xmlData);
	}
	
	public void deleteSysOrgtypeByOrgtypeCode(String orgtypeCode) throws Exception
	{
		sysOrgtypeService.deleteSysOrgtypeByOrgtypeCode(orgtypeCode);
	}
	
	public List getAllSysEles()
	{
		CDD_Element cddEle=new CDD_Element();
		// The condition text is appended to the dictionary query, which limits the result to rows
		// whose enabled column equals 1.
		XMLData cddEleData=cddEle.getEleSetByCondition(" and enabled=1 ");
		// When the dictionary returns no XMLData, the result is null rather than an empty list.
		return cddEleData==null?null:cddEleData.getRecordList();		
	}
	
	public Vector getEleCodes()
	{
		List eleList=this.getAllSysEles();
		// The vector is sized to the element count and keeps the order that getAllSysEles
		// returned.
		Vector v=new Vector(eleList.size());
		for (int i = 0; i < eleList.size(); i++)
		{
			v.add(((Map)eleList.get(i)).get("ele_code"));
		}
		return v;
	}
	
	public String[] getDisplayedEleNames()
	{
		List eleList=this.getAllSysEles();
		String[] en=new String[eleList.size()];
		for (int i = 0; i < eleList.size(); i++)
		{
			// Each entry is the code, a space and the name; for example, code "001" and name
			// "Area" give "001 Area".
			en[i]=((Map)eleList.get(i)).get("ele_code") + " " + ((Map)eleList.get(i)).get("ele_name");
		}
		return en;
	}
	
	public String findEleCodeByOrgtypeCode(String orgtypeCode) {
		try {
			return sysOrgtypeService.findEleCodeByOrgtypeCode(orgtypeCode);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Failures are printed and rethrown to the caller.
	 */
	public void updateUserView() throws Exception
	{
		try {
			sysOrgtypeService.updateUserView();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Unlike the find methods, a failure here is printed and then rethrown to the caller instead
	 * of becoming a default return value.
	 */
	public boolean checkEleIsExist(String ele) throws Exception {
		try {
			return sysOrgtypeService.checkEleIsExist(ele);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
}
