/*
 * Returns an IExcDataSyn implementation, either looked up as a Spring bean from excDataSynConf.xml
 * (by the default id or a caller-given id) or created as a Hessian proxy for a remote host and
 * port. Every lookup overwrites the shared static excDataSyn field and returns it. On failure each
 * method prints the error and returns null instead of throwing, so callers must check the result
 * for null.
 */
package com.milatec.pf.exchange.client.interfaces;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.util.BeanFactoryUtil;

import java.net.MalformedURLException;

import org.springframework.beans.factory.BeanFactory;

/**
 *数据同步操作类
 */
public class IExcDataSynObject {

    private static IExcDataSyn excDataSyn = null;
    private static String SyncServerURL = "/systemframe/remote/excDataSynHttpInvoker";

    public static IExcDataSyn getExcDataSynObject() {
        try {
            BeanFactory factory = BeanFactoryUtil.
                    getBeanFactory("gov/mof/exchange/client/conf/excDataSynConf.xml");
            excDataSyn = (IExcDataSyn) factory.getBean("exchange.excDataSynService");

            return excDataSyn;
        } catch (Exception e) {
            System.out.println(("数据同步接口异常：") + e);
            e.printStackTrace();
            return null;
        }
    }

    public static IExcDataSyn getExcDataSynObject(String beanID) {
        try {
            BeanFactory factory = BeanFactoryUtil.
                    getBeanFactory("gov/mof/exchange/client/conf/excDataSynConf.xml");
            excDataSyn = (IExcDataSyn) factory.getBean(beanID);

            return excDataSyn;
        } catch (Exception e) {
            System.out.println(("数据同步接口异常：") + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 连接远程系统管理的HessianServlet
     * @param ipAddress String 服务器地址
     * @param port int 端口号
     * @return IExcDataSyn
     */
    public static IExcDataSyn getExcDataSynObject(String ipAddress, int port) {

        String url = "http://" + ipAddress + ":" + port + SyncServerURL;
        HessianProxyFactory factory = new HessianProxyFactory();
        try {
            excDataSyn = (IExcDataSyn) factory.create(IExcDataSyn.class, url);
            return excDataSyn;
        } catch (MalformedURLException e) {
            System.out.println("远程数据同步接口没有建立,检查IP地址和端口:" + e.getMessage());
            return null;
        }
    }
}
