/*
 * Gets the remote signer from ObjectFactory and calls its byte-array verifyMessage with bytes of
 * fixed literal strings as data, signature and certificate DN. The int result is discarded.
 */
package com.milatec.pf.security.test;

import com.milatec.pf.security.remote.IRemoteSigner;
import com.milatec.pf.security.util.ObjectFactory;

public class RemoteTest {
  void test() {
    ObjectFactory objFactory;
    IRemoteSigner remoteSigner;
    objFactory = new ObjectFactory();
    remoteSigner = objFactory.getRemoteSigner();
    byte[] data = new String("原文数据").getBytes();
    byte[] signData = new String("签名信息").getBytes();
    String certDN = new String("证书DN");
    try {
      remoteSigner.verifyMessage(data, signData, certDN);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
