/*
 * Callback that receives a protocol string and returns no result.
 */
package com.milatec.pf.framework.https;

public interface IProtocalPreHander {
    void preHandleProtocal(String protocal);
}
