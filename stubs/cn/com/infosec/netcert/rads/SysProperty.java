// Stands in for the settings of the Infosec NetCert RA client kit (cn.com.infosec.netcert.rads.SysProperty).
package cn.com.infosec.netcert.rads;

public class SysProperty {

    private String caIP;

    private int caPort;

    private String raTruststoreName;

    private String certChainFile;

    private int mode;

    private String raKeystoreName;

    private char[] keyPassword;

    private char[] storePassword;

    private String hardKeyHandler;

    private String hardKeyPassword;

    private String hardLibrary;

    private String hardToken;

    private String language;

    public void setCAIP(String caIP) {
        this.caIP = caIP;
    }

    public void setCAPort(int caPort) {
        this.caPort = caPort;
    }

    public void setRaTruststoreName(String raTruststoreName) {
        this.raTruststoreName = raTruststoreName;
    }

    public void setCertChainFile(String certChainFile) {
        this.certChainFile = certChainFile;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRaKeystoreName(String raKeystoreName) {
        this.raKeystoreName = raKeystoreName;
    }

    public void setKeyPassword(char[] keyPassword) {
        this.keyPassword = keyPassword;
    }

    public void setStorePassword(char[] storePassword) {
        this.storePassword = storePassword;
    }

    public void setHardKeyHandler(String hardKeyHandler) {
        this.hardKeyHandler = hardKeyHandler;
    }

    public void setHardKeyPassword(String hardKeyPassword) {
        this.hardKeyPassword = hardKeyPassword;
    }

    public void setHardLibrary(String hardLibrary) {
        this.hardLibrary = hardLibrary;
    }

    public void setHardToken(String hardToken) {
        this.hardToken = hardToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
