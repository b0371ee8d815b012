// Stands in for the Infosec NetCert RA client kit (cn.com.infosec.netcert.rads.CertManager). The
// kit is not part of this build: every certificate request fails.
package cn.com.infosec.netcert.rads;

import java.util.Properties;

public class CertManager {

    private static SysProperty apiProperty;

    private static final CertManager INSTANCE = new CertManager();

    public static void setAPIProperty(SysProperty property) throws Exception {
        apiProperty = property;
    }

    public static CertManager getInstance() throws Exception {
        return INSTANCE;
    }

    public Properties requestCert(Properties request) throws Exception {
        throw new Exception("no NetCert RA client in this build");
    }

    public Properties updateCert(Properties request) throws Exception {
        throw new Exception("no NetCert RA client in this build");
    }

    public Properties revokeCert(Properties request) throws Exception {
        throw new Exception("no NetCert RA client in this build");
    }
}
