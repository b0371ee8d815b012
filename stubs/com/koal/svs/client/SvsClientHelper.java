// Stands in for the Koal signature-server client kit (com.koal.svs.client.SvsClientHelper). The kit
// is not part of this build: it connects to no server and accepts no signature.
package com.koal.svs.client;

import com.koal.svs.client.st.THostInfoSt;

public class SvsClientHelper {

    private static final SvsClientHelper INSTANCE = new SvsClientHelper();

    public static SvsClientHelper getInstance() {
        return INSTANCE;
    }

    /** Returns false: there is no signature server client to set up. */
    public boolean initialize(String ip, int port, int waitTime, boolean encrypt, int timeout) {
        return false;
    }

    /** Returns -1 (not verified); 0 would mean a valid signature. */
    public int verifyCertSign(int certType, int algorithm, byte[] data, int dataLength, String cert,
            String signData, int signType, THostInfoSt host) {
        return -1;
    }
}
