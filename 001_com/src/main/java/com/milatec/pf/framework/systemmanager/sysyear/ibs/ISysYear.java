/*
 * Backend contract for yearly setup: listing, saving, updating and deleting years, switching a
 * year's status, reading menus per year and saving year-to-menu assignments. Every method declares
 * Exception, and years are ints everywhere except deleteSysYear, which takes a String code.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface ISysYear {
	public List findAllSysYears()throws Exception ;
	public void saveorUpdateSysYear(XMLData sysyear) throws Exception;
	public void deleteSysYear(String yearcode) throws Exception;
	public void swtichYear_status(int year_code,int year_status) throws Exception; 
	public List getAllMenuByYear(int year_code) throws Exception;
	public List getLeafMenuByYear(int year_code,String menu_code) throws Exception ;
	public void saveSetYearMenu(List leafMenuByRole,int year_code) throws Exception;
	public List getAllSysApps() throws Exception;
	public void updateSysYear(XMLData sysyear)throws Exception;
	public int getYear_statusByYear(int year)throws Exception;
}
