// Stands in for the host record of the Koal signature-server client kit
// (com.koal.svs.client.st.THostInfoSt): the address of a signature server.
package com.koal.svs.client.st;

public class THostInfoSt {

    private String svrIP;

    private int port;

    public void setSvrIP(String svrIP) {
        this.svrIP = svrIP;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
