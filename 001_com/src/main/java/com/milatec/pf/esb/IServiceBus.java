package com.milatec.pf.esb;

import java.rmi.RemoteException;

/**
 *          服务总线接口<br>
 * 完成功能  . ：完成服务查找、服务注册、服务注销、服务修改的操作<br>
 *
 */
public interface IServiceBus {
    //根据传入的jndiname查找服务，返回服务的实体
    public ServiceBean find(String jndiname) throws RemoteException;

    //服务注册,传入注册服务的实体
    public void registe(ServiceBean serviceBean) throws RemoteException;

    //服务注销
    public void unRegiste(String jndiname) throws RemoteException;

    //服务修改
    public void modified(ServiceBean serviceBean) throws RemoteException;
}
