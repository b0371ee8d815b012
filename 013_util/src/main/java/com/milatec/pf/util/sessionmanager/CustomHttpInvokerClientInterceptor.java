/*
 * A Spring AOP interceptor that also serves as its own HTTP invoker client configuration, holding
 * a codebase URL and a CustomSimpleHttpInvokerRequestExecutor. The invoke method answers toString
 * on the proxy locally with the service URL. For any other method it runs the preCheckSessionId
 * hook between two timestamp prints to standard output, then returns through the inherited
 * recreateRemoteInvocationResult. Both executeRequest overloads pass this object as the
 * configuration to whatever executor is set when they are called.
 */
package com.milatec.pf.util.sessionmanager;

import java.net.ConnectException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationBasedAccessor;
import org.springframework.remoting.support.RemoteInvocationResult;

public class CustomHttpInvokerClientInterceptor   
    extends RemoteInvocationBasedAccessor implements MethodInterceptor, HttpInvokerClientConfiguration {   
    private String codebaseUrl;// 定义codebaseUrl属性，用来保存codebaseUrl地址信息   
    private CustomSimpleHttpInvokerRequestExecutor httpInvokerRequestExecutor = new CustomSimpleHttpInvokerRequestExecutor();// 定义CustomSimpleHttpInvokerRequestExecutor属性，通过该类获取到链接属性   
  
    public void setCodebaseUrl(String codebaseUrl) {// 指定codebaseUrl属性对应的get/set方法   
        this.codebaseUrl = codebaseUrl;   
    }   
    public String getCodebaseUrl() {   
        return this.codebaseUrl;   
    }   
  
    /**
     * Replaces the default executor created with the field, so later executeRequest calls go
     * through the new one.
     */
    public void setHttpInvokerRequestExecutor(   
        CustomSimpleHttpInvokerRequestExecutor httpInvokerRequestExecutor) {   
        this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;   
    }   
    public CustomSimpleHttpInvokerRequestExecutor getHttpInvokerRequestExecutor() {   
        return this.httpInvokerRequestExecutor;   
    }   
  
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {   
        // A proxy's toString is answered here, before the session check and without any request,
        // and shows the service URL inherited from the accessor.
        if (AopUtils.isToStringMethod(methodInvocation.getMethod())) {   
            return "HTTP invoker proxy for service URL [" + getServiceUrl() + "]";   
        }   
        
        System.out.println("before invoke: "+System.currentTimeMillis()); 
        
        // This hook is public and does nothing here, so a subclass can override it to run its own
        // check before each invocation.
        preCheckSessionId();
        RemoteInvocationResult result = null;   
        
        System.out.println("after invoke: "+System.currentTimeMillis()); 

        
        return recreateRemoteInvocationResult(result);
    }   
    
    public static void main(String[] args){
        new HttpInvokerClientInterceptor();
    }

    protected RemoteInvocationResult executeRequest(RemoteInvocation invocation)   
        throws Exception {   
        return this.getHttpInvokerRequestExecutor().executeRequest(this,   
                                                                   invocation);   
    }  
    
    /**
     * Same as the one-argument form, but routes through customExecuteRequest and hands the session
     * number to the executor.
     */
    protected RemoteInvocationResult executeRequest(RemoteInvocation invocation,Integer session)   
    throws Exception {   
    return this.getHttpInvokerRequestExecutor().customExecuteRequest(this,   
                                                               invocation,session);   
}  
    
    /**
     * Every branch throws, so this method never returns normally. ConnectException becomes a
     * connect-failure exception, ClassNotFoundException a deserialization error, and anything else
     * a generic access error.
     */
    protected RemoteAccessException convertHttpInvokerAccessException(Throwable ex) {   
        if (ex instanceof ConnectException) {   
            throw new RemoteConnectFailureException("Cannot connect to HTTP invoker remote service at [" + getServiceUrl() + "]", ex);   
        }   
        if (ex instanceof ClassNotFoundException) {   
            throw new RemoteAccessException("Cannot deserialize result from HTTP invoker remote service [" + getServiceUrl() + "]", ex);   
        }   
  
        throw new RemoteAccessException("Cannot access HTTP invoker remote service at [" + getServiceUrl() + "]", ex);   
    }   
    
    public void preCheckSessionId(){};
}
