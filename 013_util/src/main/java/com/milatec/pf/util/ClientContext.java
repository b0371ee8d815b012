/*
 * Holds per-client attributes in a map and falls back to a parameter service for any key the map
 * lacks, so local values always win over service values.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;

public class ClientContext implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private HashMap context = new HashMap();
	
	private IParaManage ipara;
	
	public ClientContext(){
		
	}
	
	public void setAttribute(Object attrKey,Object attrValue){
		// Removing first makes the map keep the new key object as well as the new value; a plain
		// put would keep the old key object.
		if(context.containsKey(attrKey)){
			context.remove(attrKey);
			context.put(attrKey,attrValue);
		}else{
			context.put(attrKey,attrValue);
		}
	}
	
	public Object getAttribute(Object attrKey){
		
		// The service is looked up on the first read, even when the key is present. In online mode
		// (loginmode 0) it comes from the XML bean factory, otherwise from the session's offline
		// server bean.
		if( ipara == null ){
			if(Global.loginmode==0){
				BeanFactory parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
				ipara = (IParaManage) parafactory.getBean("sys.paraManService");
			}
			else{
				ipara = (IParaManage)SessionUtil.getOffServerBean("sys.paraManService");
			}
		}
		
		if(context.containsKey(attrKey)){
			return context.get(attrKey);
		}
		else{
			// For a missing key, the key's string form is passed to the service with "" as the
			// default.
			return ipara.getPara(String.valueOf(attrKey),"");
		}
	}

	public HashMap getContext() {
		return context;
	}

	public void setContext(HashMap context) {
		this.context = context;
	}

}
