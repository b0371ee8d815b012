/*
 * Gets the local signer from a new ObjectFactory, selects certificate 0, prints the current
 * certificate and signs a fixed byte string with algorithm 0.
 */
package com.milatec.pf.security.test;

import com.milatec.pf.security.local.ILocalSigner;
import com.milatec.pf.security.util.ObjectFactory;

public class LocalTest {
  void test() {
    ObjectFactory objFactory;
    ILocalSigner localSigner;
    objFactory = new ObjectFactory();
    localSigner = objFactory.getLoclSignerObj();
   // Printing and signing happen only when selectCertificate returns 1.
   if(1 == localSigner.selectCertificate(0)) {
      String cert = localSigner.getCurrentCert().toString();
      System.out.println("cert：" + cert);
      byte[] data = new String("待签数据").getBytes();
     try {
       localSigner.signMessage(data, 0);
      } catch (Exception ex) {
      ex.printStackTrace();
      }
    }

  }
}
