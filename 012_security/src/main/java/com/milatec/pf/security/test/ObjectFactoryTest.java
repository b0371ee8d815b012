/*
 * Gets one object for each of the local signer, remote signer and certificate verifier interfaces
 * from a new ObjectFactory and keeps them in fields, without calling any of their methods.
 */
package com.milatec.pf.security.test;

import com.milatec.pf.security.local.ILocalSigner;
import com.milatec.pf.security.remote.ICertVerify;
import com.milatec.pf.security.remote.IRemoteSigner;
import com.milatec.pf.security.util.ObjectFactory;

public class ObjectFactoryTest {
       ILocalSigner localSigner = null;
       IRemoteSigner remoteSigner = null;
       ICertVerify certVerify = null;

      void test() {
        ObjectFactory objFactory = new ObjectFactory();
        localSigner = objFactory.getLoclSignerObj();
        remoteSigner = objFactory.getRemoteSigner();
        certVerify = objFactory.getCertVerifyObj();
      }

}
