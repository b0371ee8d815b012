package com.milatec.pf.exchange.client.bs;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import com.milatec.pf.exchange.client.database.pool.ConnectionPool;
import com.milatec.pf.util.Global;

/**
 * Holds the one connection pool of the local database that the exchange client reads and writes.
 * Connections taken from it go back to the pool when they are closed.
 */
public class PoolManager {

    private static Logger log = Logger.getLogger(PoolManager.class);
    private static PoolManager instance = new PoolManager();
    private ConnectionPool pool = null;

    public static PoolManager getInstance() {
        return instance;
    }

    /**
     * Builds the pool on url with the local database driver, opening ClientConfig.DatabaseCon_Min
     * connections. A failure is logged and leaves the pool as it was.
     */
    public synchronized void buildPool(String url) {
        try {
            pool = new ConnectionPool(Global.localDbDriver, url, ClientConfig.DatabaseCon_Min);
        } catch (Exception e) {
            log.error("PoolManager:buildPool()::" + url, e);
        }
    }

    public ConnectionPool getPool() {
        return pool;
    }

    public Connection getConnection() throws SQLException {
        if (pool == null) {
            throw new SQLException("PoolManager:getConnection()::no pool has been built");
        }
        return pool.getConnection();
    }
}
