/*
 * Contract for maintaining service registrations: list all, insert, update and delete using
 * XMLData maps, and look up by system ID or by service code.
 */
package com.milatec.pf.esb.servicemanage.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 
 * @description 接口管理接口
 */
public interface IServiceManage {
	public List getAllSysServiceManage() throws Exception;
	public void saveorUpdateSysService(XMLData serviceInfoArr) throws Exception ;
	public void UpdateSysService(XMLData serviceInfoArr) throws Exception ;
	public void deleteSysService(XMLData seletedData) throws Exception ;
	public List getSysInterfaceBySysId(String sysId);
	public List getSysInterfaceByServiceCode(String serviceCode);
}
