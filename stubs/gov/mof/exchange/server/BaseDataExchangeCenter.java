package gov.mof.exchange.server;

import com.milatec.pf.exchange.exception.BaseDataExchangeException;
import com.milatec.pf.exchange.interfaces.IBaseDataExchange;
import com.milatec.pf.exchange.util.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the outside data exchange centre's base-data service (Hessian at
 * /systemframe/remote/basedataExchange), taking the arguments as
 * com.milatec.pf.exchange.client.BaseDataSyncManager passes them. It keeps in memory the last
 * base-data XML sent for each table with the version it was sent under, and hands it back on
 * receive. A table is known to it once some application has sent it: before that it has no
 * field description and no data for it.
 */
public class BaseDataExchangeCenter implements IBaseDataExchange {

	private final Map tables = new TreeMap();

	private final Map versions = new HashMap();

	public synchronized List getBaseTableVersion(String tableName, String appCode) {
		List list = new ArrayList();
		for (Iterator it = tables.keySet().iterator(); it.hasNext();) {
			String table = (String) it.next();
			if (tableName == null || tableName.length() == 0 || tableName.equalsIgnoreCase(table)) {
				Map row = new HashMap();
				row.put(ConstantsUtil.ATT_TABLE_NAME, table);
				row.put(ConstantsUtil.ATT_TABLE_STARTVER, versions.get(table));
				row.put(ConstantsUtil.ATT_TABLE_ENDVER, versions.get(table));
				list.add(row);
			}
		}
		return list;
	}

	public List getAppTableVersion(String tableName, String appCode) {
		return getBaseTableVersion(tableName, appCode);
	}

	public synchronized String getTableFieldsInfo(String tableName, String appCode) throws BaseDataExchangeException {
		return receive(tableName);
	}

	/** (user, password, year, table, application, base-data XML, last version covered) */
	public synchronized String sendBaseData(String userCode, String password, int setYear, String tableName,
			String appCode, byte[] baseData, String lastVer) throws BaseDataExchangeException {
		if (userCode == null || userCode.length() == 0 || password == null || password.length() == 0) {
			throw new BaseDataExchangeException("ws_Error_100");
		}
		tables.put(tableName.toUpperCase(), new String(baseData));
		versions.put(tableName.toUpperCase(), lastVer);
		return "ws_OK";
	}

	/** (user, password, year, table, application, start version) */
	public synchronized String receiveBaseData(String userCode, String password, int setYear, String tableName,
			String appCode, String startVer) throws BaseDataExchangeException {
		if (userCode == null || userCode.length() == 0 || password == null || password.length() == 0) {
			throw new BaseDataExchangeException("ws_Error_100");
		}
		return receive(tableName);
	}

	private String receive(String tableName) throws BaseDataExchangeException {
		String xml = (String) tables.get(tableName.toUpperCase());
		if (xml == null) {
			throw new BaseDataExchangeException("交换中心没有基础数据表[" + tableName + "]");
		}
		return xml;
	}
}
