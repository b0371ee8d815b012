package com.milatec.pf.exchange.client.database.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Pool of PooledConnection wrappers. Each connection sits in exactly one of availableConnections
 * or usedConnections, and a new one is opened only while their combined size is below
 * totalConnections.
 */
public class ConnectionPool {

    private static Logger log = Logger.getLogger(ConnectionPool.class);
    /**
     * Both lists are synchronized wrappers, but moving a connection between them spans two lists,
     * so those moves depend on the pool methods being synchronized on this.
     */
    private List availableConnections = Collections.synchronizedList(new ArrayList());
    private List usedConnections = Collections.synchronizedList(new ArrayList());
    private int totalConnections = 0;
    private int minConnections = 0;
    private String user = null;
    private String password = null;
    private String url = null;
    private String driver = null;
    private String checkQuery = "SELECT 1 FROM DUAL";

    /**
     * Creates a new connection pool from the given pool properties.
     *
     * @param poolProp url, user, password, driver and connection limits of the pool
     * @throws SQLException
     */
    public ConnectionPool(PoolProperty poolProp) throws SQLException, ClassNotFoundException {

        this.url = poolProp.m_sUrl;
        this.user = poolProp.m_sUser;
        this.password = poolProp.m_sPassword;
        this.totalConnections = poolProp.m_nMaxConn;
        this.driver = poolProp.m_sDriver;
        // minConnections connections are opened eagerly by init(); zero or a negative value opens
        // none.
        this.minConnections = poolProp.m_nMinConn;

        init();
    }

    /**
     * user, password and totalConnections keep their defaults here, and the initial connections
     * are opened from the URL alone.
     */
    public ConnectionPool(String driver, String url, int minCon) throws SQLException, ClassNotFoundException {

        this.url = url;
        this.driver = driver;
        this.minConnections = minCon;

        init(url);
    }

    public synchronized void closeAllConnections() {
        closeAvailableConnections();
        closeConnections(usedConnections);
    }

    /**
     * Initializes the connection pool. Creates a minConnections number of
     * connections.
     */
    protected void init()
            throws SQLException {
        try {
            // Loads the driver class so DriverManager can find it. If a later connection fails,
            // the ones already opened are closed and removed from availableConnections.
            Class.forName(driver);
            for (int i = 0; i < minConnections; i++) {
                Connection con = createConnection();
                availableConnections.add(con);
            }
        } catch (ClassNotFoundException cex) {
            // Only the cause's toString() is kept in the message; the cause itself is not chained.
            throw new SQLException("ConnectionPool:init()::ClassNotFoundException--" + cex.toString());
        } catch (SQLException e) {
            closeAvailableConnections();
            availableConnections.clear();
            throw new SQLException("ConnectionPool:init()::SQLException--" + e.toString());
        }
    }

    protected void init(String url)
            throws SQLException {
        try {
            Class.forName(driver);
            for (int i = 0; i < minConnections; i++) {
                Connection con = createConnection(url);
                availableConnections.add(con);
            }
        } catch (ClassNotFoundException cex) {
            throw new SQLException("ConnectionPool:init()::ClassNotFoundException--" + cex.toString());
        } catch (SQLException e) {
            closeAvailableConnections();
            availableConnections.clear();
            throw new SQLException("ConnectionPool:init()::SQLException--" + e.toString());
        }
    }

    /**
     * Returns the first available connection in the pool, or null if no
     * connection is available.
     *
     * @return a <code>java.sql.Connection</code>
     * @throws SQLException
     */
    protected synchronized Connection getAvailableConnection()
            throws SQLException {
        Connection con = null;
        // Hands out the head of the list, while freeConnection appends to the tail, so idle
        // connections are reused in rotation. Returns null when the list is empty, which tells
        // getConnection to grow or wait.
        if (availableConnections.size() > 0) {
            con = (Connection) availableConnections.get(0);
        }

        return con;
    }

    /**
     * Gets an available connection from pool.
     */
    public synchronized Connection getConnection()
            throws SQLException {
        Connection con = getAvailableConnection();
        if (con != null) {
            // The connection is taken out of the available list before it is checked, so a
            // concurrent caller cannot receive it as well.
            availableConnections.remove(con);
            try {
                // replace the connection if it is closed or fails the checkConnection() call
                if (con.isClosed() || !checkConnection(con)) {
                    con = createConnection();
                }
            } catch (SQLException e) {
                throw new SQLException("ConnectionPool:getConnection()::Connection Problem -- SQLException: " + e.toString());
            }
            usedConnections.add(con);
        } else if (availableConnections.size() + usedConnections.size() < totalConnections) {
            try {
                con = createConnection();
            } catch (SQLException se) {
                throw new SQLException("ConnectionPool:getConnection()::Cannot create new connection -- Exception:" + se.toString());
            }
            usedConnections.add(con);
        } else {
            try {
                // pool exhausted: wait until a connection is freed, then retry
                wait();
                con = getConnection();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                throw new SQLException("ConnectionPool:getConnection()::Interrupted while waiting for a connection -- " + ie.toString());
            }
        }
        if (con == null) {
            log.debug("availableConnections.size():" + availableConnections.size());
            log.debug("usedConnections.size():" + usedConnections.size());
            log.debug("totalConnections:" + totalConnections);
        }
        return con;
    }

    /**
     * Places a connection back to the available connections pool.
     */
    public synchronized void freeConnection(Connection con) {
        // indexOf matches by equals(). A connection that is not currently in use, or is freed
        // twice, is ignored and wakes no waiter.
        int index = usedConnections.indexOf(con);
        if (index >= 0) {
            availableConnections.add(con);
            usedConnections.remove(index);
            notifyAll();
        }
    }

    /**
     * Creates a new connection.
     *
     * @throws java.sql.SQLException
     */
    protected Connection createConnection()
            throws SQLException {
        Connection con = null;
        Connection sourceConnection = DriverManager.getConnection(url, user, password);
        con = new PooledConnection(sourceConnection, this);
        return con;
    }

    protected Connection createConnection(String url)
            throws SQLException {
        Connection con = null;
        Connection sourceConnection = DriverManager.getConnection(url);
        con = new PooledConnection(sourceConnection, this);
        return con;
    }

    /**
     * Checks if a connection is still ok; this implementation accepts every
     * connection.
     *
     * @throws java.sql.SQLException
     */
    protected boolean checkConnection(Connection con)
            throws SQLException {
        // Always true, so getConnection replaces only closed connections unless a subclass
        // overrides this check.
        return true;
    }

    /**
     * Closes all available connections.
     */
    public synchronized void closeAvailableConnections() {
        closeConnections(availableConnections);
    }

    /**
     * Closes all used connections.
     */
    public synchronized void closeUsedConnections() {
        closeConnections(usedConnections);
    }

    public synchronized void destroy() {
        // Both lists are cleared after closing, so connections handed out earlier are no longer
        // tracked and freeConnection ignores them.
        closeAllConnections();
        availableConnections.clear();
        usedConnections.clear();
    }

    /**
     * Closes every connection in the given list.
     */
    protected void closeConnections(List aList) {
        // Every element must be a PooledConnection. A failure while closing one is swallowed so
        // the rest still get closed.
        for (int i = 0; i < aList.size(); i++) {
            PooledConnection con = (PooledConnection) aList.get(i);
            try {
                con.closeConnection();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Destroys the pool by closing all connections.
     *
     * @see #destroy() destroy
     */
    protected void finalize() {
        destroy();
    }

    public String getCheckQuery() {
        return checkQuery;
    }

    public void setCheckQuery(String checkQuery) {
        this.checkQuery = checkQuery;
    }
}
