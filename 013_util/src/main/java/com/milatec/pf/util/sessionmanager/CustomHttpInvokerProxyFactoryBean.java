/*
 * Hessian proxy factory bean whose constructor installs a CustomHessianProxyFactory, so that
 * factory builds every proxy.
 */
package com.milatec.pf.util.sessionmanager;

import org.springframework.remoting.caucho.HessianProxyFactoryBean;

public class CustomHttpInvokerProxyFactoryBean extends HessianProxyFactoryBean {

    private CustomHessianProxyFactory hessinanProxy = new CustomHessianProxyFactory();
    
    public CustomHttpInvokerProxyFactoryBean(){
        super();
        this.setProxyFactory(hessinanProxy);
    }
}
