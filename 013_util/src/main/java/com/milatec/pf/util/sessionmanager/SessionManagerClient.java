/*
 * Facade that gets an ISessionManager bean named logSession and forwards each call to it
 * unchanged. The constructor picks the source once from Global.loginmode. A value of 0 loads the
 * bean from sessionManagerconf.xml through BeanFactoryUtil, and any other value asks
 * SessionUtil.getOffServerBean.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;

public class SessionManagerClient {
    
    /**
     * Set only by the constructor, and used by every method, so construction must succeed before
     * any call.
     */
    private ISessionManager httpSession = null;
    
    public SessionManagerClient() {
        if(Global.loginmode==0){
            BeanFactory beanfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/sessionmanager/sessionManagerconf.xml");
            httpSession = (ISessionManager) beanfactory.getBean("logSession");
        }else{
            httpSession =(ISessionManager)SessionUtil.getOffServerBean("logSession");
        }
    }
    
    public void deleteSession() {
        httpSession.deleteSession();
    }

    public void saveContext(HashMap itemMap) {
        httpSession.saveContext(itemMap);
    }
    
    public void saveLoginContext(HashMap user) {
        httpSession.saveLoginContext(user);
    }
    
    public void saveLoginContextForLogin(HashMap user) {
        httpSession.saveLoginContextForLogin(user);
    }
    
    public void getLoginCookie(String userid){
        httpSession.getLoginCookie(userid);
    }
    
    public void saveOnlineUser(HashMap user){
        httpSession.saveOnlineUser(user);
    }
}
