/*
 * Thin client wrapper that loads the download service from a Spring bean configuration once per
 * instance and passes each call straight to it, returning the raw bytes the service sends back.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.framework.interfaces.IDownLoadDbAndDriver;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

public class OffDownLoadDbAndDriver {
	private IDownLoadDbAndDriver idownLoad = null;						   
	public OffDownLoadDbAndDriver(){
		// Each construction reads the bean configuration again and looks up the service named
		// sys.downLoadDriverService.
		BeanFactory fac = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/downloaddriveconf.xml");
		idownLoad = (IDownLoadDbAndDriver)fac.getBean("sys.downLoadDriverService");
	}
	/**
	 * index is passed to the service unchanged.
	 */
	public byte[] getDbFile(int index){
		return idownLoad.downLoadDb(index);
	}
	public byte[] getDbDriver(){
		return idownLoad.downDbDriver();
	}
	public byte[] getDbjodbc9(){
		return idownLoad.downDbjodbc9();
	}
	public byte[] getDbctrs9(){
		return idownLoad.downDbctrs9();
	}
	public byte[] getDbeng9(){
		return idownLoad.downDbeng9();
	}
	public byte[] getserv9(int index){
		return idownLoad.downDbsever9(index);
	}
	public byte[] downDblgzh9(){
		return idownLoad.downDblgzh9();
	}
	public byte[] downDblgen9(){
		return idownLoad.downDblgen9();
	}
}
