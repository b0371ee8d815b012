/*
 * Creates the signer and verifier objects named in security.properties, one new instance per call
 * through the class's no-argument constructor. Each getter looks up its key (localSigner,
 * remoteSigner or certVerify) and casts the result, so a configured class of the wrong type fails
 * with a ClassCastException in that getter.
 */
package com.milatec.pf.security.util;

import com.milatec.pf.security.local.ILocalSigner;
import com.milatec.pf.security.remote.ICertVerify;
import com.milatec.pf.security.remote.IRemoteSigner;

/**
 * 按配置文件security.properties中的类名创建本地签名、远端签名及证书校验对象，未配置的返回null
 */
public class ObjectFactory {
    private PropertiesFile config = new PropertiesFile("security.properties", true);

    public ILocalSigner getLoclSignerObj() {
        return (ILocalSigner) create("localSigner");
    }

    public IRemoteSigner getRemoteSigner() {
        return (IRemoteSigner) create("remoteSigner");
    }

    public ICertVerify getCertVerifyObj() {
        return (ICertVerify) create("certVerify");
    }

    /**
     * A missing or empty key gives null. A class that cannot be loaded or instantiated also gives
     * null, after its stack trace is printed. Callers must check for null.
     */
    private Object create(String name) {
        String className = config.getProperty(name, "");
        if (className == null || "".equals(className)) {
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
