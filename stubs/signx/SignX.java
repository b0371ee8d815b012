// Stands in for the local signing kit's control (signx.SignX). The kit is not part of this
// build: it selects no certificate, signs nothing and accepts no signature (every call gives -1).
package signx;

import com.jacob.com.Variant;

public class SignX {

    private int codeType;

    public int setSelectCertDialogMode(int mode) {
        return -1;
    }

    public int selectCert() {
        return -1;
    }

    public int setCertBySN(String sn) {
        return -1;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int sign(Variant data, int algorithm) {
        return -1;
    }

    public int signFile(String file, int algorithm) {
        return -1;
    }

    public int signPKCS7(Variant data, int algorithm) {
        return -1;
    }

    /** Null: nothing has been signed. */
    public String getSignResult() {
        return null;
    }

    public int verifyPKCS7Sign(Variant data) {
        return -1;
    }
}
