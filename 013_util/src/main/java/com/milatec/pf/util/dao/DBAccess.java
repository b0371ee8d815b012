package com.milatec.pf.util.dao;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class encapsulates the access to the DBManager The system configuration is organized with xml format
 */
public class DBAccess {
	/**
	 * DB extraction
	 */
	private DBManager dbMan = null;
	/**
	 * The connection and all settings are static, so every DBAccess instance shares one connection
	 * and the most recently loaded configuration. Only dbMan belongs to each instance.
	 */
	private static Connection conn = null;
	private static int dbType = 1;
	private static String JNDIName = "";
	private static String userName = "";
	private static String userPswd = "";
	private static String hostName = "";
	private static String hostPort = "";
	private static String dbName = "";
	private static String driverName = "";
	private static String dbURL = "";

	public boolean isConnected() {
		return conn != null;
	}

	/**
	 * conn is cleared only after a successful close, and this affects every instance.
	 */
	public void closeConnection() {

		if (isConnected())
			try {
				conn.close();
				conn = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

	public DBAccess() {
	}

	public DBManager getDBManager() {
		return dbMan;
	}

	public Connection getConnection() {
		return getConnectionByParam();
	}

	public Connection getConnectionByParam() {
		try {
			// A blank JNDI name selects the driver path; otherwise the data source is used. Inside a
			// transaction (startTransaction) the shared conn is reused; otherwise each call connects
			// again and the caller owns and closes what it gets. Errors are printed, and null is
			// returned only if no connection has ever been set.
			if (conn != null && !conn.isClosed() && !conn.getAutoCommit())
				return conn;
			if (JNDIName == null || JNDIName.trim().length() == 0)
				connectByDriver(dbType, hostName, hostPort, dbName, userName, userPswd, driverName, dbURL);
			else
				connectByDataSource(dbType, JNDIName, userName, userPswd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (conn != null)
			return conn;
		else
			return null;
	}

	public int getDBType() {
		return dbType;
	}

	/**
	 * Auto-commit failures are ignored, and a connection must already exist.
	 */
	public void startTransaction() {
		try {
			conn.setAutoCommit(false);
		} catch (SQLException se) {
		}
	}

	public void endTransaction() {
		try {
			conn.setAutoCommit(true);
		} catch (SQLException se) {
		}
	}

	/**
	 * Any SQLException returns the string "error", so callers must tell it apart from data. With
	 * bNull true, an empty or null value is returned as read. With bNull false, the listed numeric
	 * types become "0" and all other types become "".
	 */
	public String getValueFromRecordSet(ResultSet rsSource, String strFieldName, boolean bNull) {
		String result = "";
		int iNum = 1;
		try {
			result = rsSource.getString(strFieldName);
			iNum = rsSource.findColumn(strFieldName);
			if (result == null || result.trim().length() == 0) {
				ResultSetMetaData rsmd = rsSource.getMetaData();
				if (!bNull) {
					if (rsmd.getColumnType(iNum) == Types.FLOAT || rsmd.getColumnType(iNum) == Types.DOUBLE || rsmd.getColumnType(iNum) == Types.NUMERIC || rsmd.getColumnType(iNum) == Types.REAL
							|| rsmd.getColumnType(iNum) == Types.INTEGER || rsmd.getColumnType(iNum) == Types.SMALLINT)
						result = "0";
					else
						result = "";
				}
				rsmd = null;
			}
		} catch (SQLException e) {
			result = "error";
		}
		return result;
	}

	/* Connect to the DBManager, and create the connecion */
	public boolean connectByDriver(int dbType, String hostName, String hostPort, String dbName, String userID, String userPswd,
			String driverName, String dbURL) {
		/* Get a DBManager specified by the parameter dbType */
		dbMan = (new DBManager()).createDBManager(dbType);

		/* Setup the parameters used by DBManager to locate the database */
		dbMan.setUseJNDI(false);
		// A blank host, port, driver or URL leaves the DBManager default in place or falls back to
		// the subclass's Ext method.
		if (hostName != null && hostName.trim().length() != 0)
			dbMan.setHostName(hostName);
		if (hostPort != null && hostPort.trim().length() != 0)
			dbMan.setHostPort(hostPort);
		// The database name must be set before the URL, because setDatabaseURLExt builds the URL
		// from it. For example, DB2 gives jdbc:db2:<dbName>.
		dbMan.setDatabaseName(dbName);
		if (driverName != null && driverName.trim().length() != 0)
			dbMan.setDriverClassName(driverName);
		else
			dbMan.setDriverClassNameExt();
		if (dbURL != null && dbURL.trim().length() != 0)
			dbMan.setDatabaseURL(dbURL);
		else
			dbMan.setDatabaseURLExt();
		dbMan.setUserName(userID);
		dbMan.setUserPassword(userPswd);

		/* Get a connection from the driver */
		conn = dbMan.getConnection();
		if (conn != null)
			return true;
		return false;
	}

	public boolean connectByDataSource(int dbType, String JNDIName, String userID, String userPswd) {
		/* Get a DBManager specified by the parameter dbType */
		dbMan = (new DBManager()).createDBManager(dbType);

		/* Setup the parameters used by DBManager to locate the DataSource */
		dbMan.setUseJNDI(true);
		dbMan.setJNDIName(JNDIName);
		dbMan.setUserName(userID);
		dbMan.setUserPassword(userPswd);

		/* Get a connection from jndi */
		conn = dbMan.getConnection();
		if (conn != null)
			return true;
		return false;
	}

	/**
	 * Finds the configuration file by its path
	 * 
	 * @param SysConfigFile
	 *            String,SysConfigFile stands for the path of the file
	 */
	public boolean connectByFile(String SysConfigFile) throws Exception {
		Document doc = null;
		NodeList nl = null;
		NodeList nlDriver = null;
		NodeList nlDataSource = null;
		Node node = null;
		Node curNode = null;
		String strTemp = null;
		try {
			/* Parse the system configuration file */
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			/* Do not resolve external entities */
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(new File(SysConfigFile));

			/* Get the DBType */
			nl = doc.getElementsByTagName("SysConfig");
			// A missing SysConfig element gives an empty list rather than null, so the item(0)
			// check below is what catches it.
			if (nl == null) {
				throw new Exception("Access system configuration file error: the root node is missing!");
			} else {
				node = nl.item(0);
				if (node == null) {
					throw new Exception("The sytem configuration file is corrupted! Fix it now!");
				}
				// getAttribute returns "" for a missing attribute, so a missing DBType makes
				// parseInt throw. The catch below then skips the connection attempt.
				strTemp = ((Element) node).getAttribute("DBType").trim();
				if (strTemp != null)
					dbType = Integer.parseInt(strTemp);
				/* Get the connection details by Driver or DataSource */
				nlDriver = ((Element) node).getElementsByTagName("Driver");
				nlDataSource = ((Element) node).getElementsByTagName("DataSource");
				if (nlDriver == null && nlDataSource == null) {
					throw new Exception("Access system configuration file error: the Connection node is missing!");
				} else {
					// Driver wins over DataSource when both are present, and only the first
					// element of each is read.
					if (nlDriver != null && nlDriver.getLength() > 0) {

						/* Get the Connection node */
						curNode = nlDriver.item(0);
						if (curNode == null)
							;
						else {
							Node subNode;

							/* Get the userID */
							subNode = ((Element) curNode).getElementsByTagName("UserName").item(0);
							// UserName, Password, HostName, HostPort, DBName and DriverName must
							// each exist and contain text. Otherwise a NullPointerException ends
							// parsing in the catch below. URL is the only optional child.
							userName = subNode.getFirstChild().getNodeValue();

							/* Get the user password */
							subNode = ((Element) curNode).getElementsByTagName("Password").item(0);
							userPswd = subNode.getFirstChild().getNodeValue();

							/* Get the DBHost */
							subNode = ((Element) curNode).getElementsByTagName("HostName").item(0);
							hostName = subNode.getFirstChild().getNodeValue();

							/* Get the DBPort */
							subNode = ((Element) curNode).getElementsByTagName("HostPort").item(0);
							hostPort = subNode.getFirstChild().getNodeValue();

							/* Get the DBName */
							subNode = ((Element) curNode).getElementsByTagName("DBName").item(0);
							dbName = subNode.getFirstChild().getNodeValue();

							/* Get the DBURL */
							subNode = ((Element) curNode).getElementsByTagName("URL").item(0);
							// When URL is absent, dbURL keeps its earlier static value, which
							// starts empty. connectByDriver then falls back to setDatabaseURLExt.
							if (subNode != null && subNode.getFirstChild() != null)
								dbURL = subNode.getFirstChild().getNodeValue();

							/* Get the Driver Name */
							subNode = ((Element) curNode).getElementsByTagName("DriverName").item(0);
							driverName = subNode.getFirstChild().getNodeValue();
							JNDIName = "";
						}
					} else if (nlDataSource != null && nlDataSource.getLength() > 0) {

						/* Get the Connection node */
						curNode = nlDataSource.item(0);
						if (curNode == null)
							;
						else {
							Node subNode;

							/* Get the userID */
							subNode = ((Element) curNode).getElementsByTagName("UserName").item(0);
							userName = subNode.getFirstChild().getNodeValue();

							/* Get the user password */
							subNode = ((Element) curNode).getElementsByTagName("Password").item(0);
							userPswd = subNode.getFirstChild().getNodeValue();

							/* Get the JNDI name */
							subNode = ((Element) curNode).getElementsByTagName("JNDIName").item(0);
							// JNDIName is static. Once set, it steers later connections toward the
							// data source until a Driver configuration clears it.
							JNDIName = subNode.getFirstChild().getNodeValue();
						}
					}
				}
			}

			/* Connect to the database according to the criteria */
			if (JNDIName != null && JNDIName.trim().length() != 0)
				connectByDataSource(dbType, JNDIName, userName, userPswd);
			else
				connectByDriver(dbType, hostName, hostPort, dbName, userName, userPswd, driverName, dbURL);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Because conn is static, the result reflects the shared connection after a successful
		// parse.
		if (conn != null)
			return true;
		return false;
	}

	/**
	 * This only copies SystemConfig into the static fields and does not connect. It returns true
	 * only if a connection already exists. Host, port and database name are not taken from
	 * SystemConfig.
	 */
	public boolean connectBySConfig() throws Exception {
		// A non-numeric DBType throws NumberFormatException to the caller.
		dbType = Integer.parseInt(SystemConfig.DBType);
		if (SystemConfig.JNDIName != null) {
			JNDIName = SystemConfig.JNDIName;
			userName = SystemConfig.UserName;
			userPswd = SystemConfig.Password;
		} else {
			userName = SystemConfig.UserName;
			userPswd = SystemConfig.Password;
			driverName = SystemConfig.DriverName;
			dbURL = SystemConfig.Url;
		}
		if (conn != null)
			return true;
		return false;
	}

	/**
	 * Reads the configuration from an InputStream
	 * 
	 * @param SysConfigFile
	 *            InputStream of the configuration file
	 */
	public boolean connectByInputStream(InputStream SysConfigFile) throws Exception {
		Document doc = null;
		NodeList nl = null;
		NodeList nlDriver = null;
		NodeList nlDataSource = null;
		Node node = null;
		Node curNode = null;
		String strTemp = null;
		try {
			/* Parse the system configuration file */
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			/* Do not resolve external entities */
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// The caller keeps ownership of the stream; it is parsed but not closed here.
			doc = docBuilder.parse(SysConfigFile);

			/* Get the DBType */
			nl = doc.getElementsByTagName("SysConfig");
			if (nl == null) {
				throw new Exception("Access system configuration file error: the root node is missing!");
			} else {
				node = nl.item(0);
				if (node == null) {
					throw new Exception("The sytem configuration file is corrupted! Fix it now!");
				}
				strTemp = ((Element) node).getAttribute("DBType").trim();
				if (strTemp != null)
					dbType = Integer.parseInt(strTemp);
				/* Get the connection details by Driver or DataSource */
				nlDriver = ((Element) node).getElementsByTagName("Driver");
				nlDataSource = ((Element) node).getElementsByTagName("DataSource");
				if (nlDriver == null && nlDataSource == null) {
					throw new Exception("Access system configuration file error: the Connection node is missing!");
				} else {
					if (nlDriver != null && nlDriver.getLength() > 0) {
						/* Get the Connection node */
						curNode = nlDriver.item(0);
						if (curNode == null)
							;
						else {
							Node subNode;

							/* Get the userID */
							subNode = ((Element) curNode).getElementsByTagName("UserName").item(0);
							userName = subNode.getFirstChild().getNodeValue();

							/* Get the user password */
							subNode = ((Element) curNode).getElementsByTagName("Password").item(0);
							userPswd = subNode.getFirstChild().getNodeValue();

							/* Get the DBHost */
							subNode = ((Element) curNode).getElementsByTagName("HostName").item(0);
							hostName = subNode.getFirstChild().getNodeValue();

							/* Get the DBPort */
							subNode = ((Element) curNode).getElementsByTagName("HostPort").item(0);
							hostPort = subNode.getFirstChild().getNodeValue();

							/* Get the DBName */
							subNode = ((Element) curNode).getElementsByTagName("DBName").item(0);
							dbName = subNode.getFirstChild().getNodeValue();

							/* Get the DBURL */
							subNode = ((Element) curNode).getElementsByTagName("URL").item(0);
							if (subNode != null && subNode.getFirstChild() != null)
								dbURL = subNode.getFirstChild().getNodeValue();

							/* Get the Driver Name */
							subNode = ((Element) curNode).getElementsByTagName("DriverName").item(0);
							driverName = subNode.getFirstChild().getNodeValue();
							JNDIName = "";
						}
					} else if (nlDataSource != null && nlDataSource.getLength() > 0) {
						/* Get the Connection node */
						curNode = nlDataSource.item(0);
						if (curNode == null)
							;
						else {
							Node subNode;

							/* Get the userID */
							subNode = ((Element) curNode).getElementsByTagName("UserName").item(0);
							userName = subNode.getFirstChild().getNodeValue();

							/* Get the user password */
							subNode = ((Element) curNode).getElementsByTagName("Password").item(0);
							userPswd = subNode.getFirstChild().getNodeValue();

							/* Get the JNDI name */
							subNode = ((Element) curNode).getElementsByTagName("JNDIName").item(0);
							JNDIName = subNode.getFirstChild().getNodeValue();
						}
					}
				}
			}

			/* Connect to the database according to the criteria */
			if (JNDIName != null && JNDIName.trim().length() != 0)
				connectByDataSource(dbType, JNDIName, userName, userPswd);
			else
				connectByDriver(dbType, hostName, hostPort, dbName, userName, userPswd, driverName, dbURL);
		} catch (Exception e) {
			System.out.println("DBAccess:" + e.toString());
			e.printStackTrace();
			// Unlike connectByFile, any failure here returns false even if an earlier connection
			// is still open.
			return false;
		}
		if (conn != null)
			return true;
		return false;
	}
}
