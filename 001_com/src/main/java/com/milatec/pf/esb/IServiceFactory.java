/*
 * Contract for resolving a service object from a JNDI name, returned untyped.
 */
package com.milatec.pf.esb;

import java.rmi.RemoteException;

/**
 *功能说明..：服务工厂接口<br>
 *完成功能..：完成根据传入的jndiname，返回server端服务接口<br>
 *
 */
public interface IServiceFactory
{
    public Object createServiceByJndiName(String jndiname) throws RemoteException;
}
