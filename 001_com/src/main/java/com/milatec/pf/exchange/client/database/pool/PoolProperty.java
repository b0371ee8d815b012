package com.milatec.pf.exchange.client.database.pool;

/**
 * Settings of one connection pool, read by ConnectionPool(PoolProperty).
 */
public class PoolProperty {

    public String m_sDriver = null;
    public String m_sUrl = null;
    public String m_sUser = null;
    public String m_sPassword = null;
    public int m_nMinConn = 0;
    public int m_nMaxConn = 0;
}
