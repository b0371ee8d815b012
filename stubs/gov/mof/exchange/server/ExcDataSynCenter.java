package gov.mof.exchange.server;

import com.milatec.pf.exchange.client.interfaces.IExcDataSyn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside data exchange centre's data-sync service (Hessian at
 * /systemframe/remote/excDataSynHttpInvoker, client bean exchange.excDataSynService). It keeps in
 * memory the sync tables saved to it and the last version synchronised per table; it holds no
 * user data, so it builds no export SQL.
 */
public class ExcDataSynCenter implements IExcDataSyn {

	private final List tables = new ArrayList();

	private final Map lastVersions = new HashMap();

	public synchronized List findAllTable(boolean is_syn) {
		List list = new ArrayList();
		for (Iterator it = tables.iterator(); it.hasNext();) {
			Object table = it.next();
			if (!is_syn || lastVersions.containsKey(table)) {
				list.add(table);
			}
		}
		return list;
	}

	public synchronized String saveSynTable(List table_sql) {
		tables.clear();
		tables.addAll(table_sql);
		return "ws_OK";
	}

	public String getExpUserTableSql(List tableSqlList, String excMode, String lastVer) throws Exception {
		throw new Exception("交换中心替身没有用户数据，不生成导出SQL");
	}

	public synchronized void insertDataSynMessage(List tables, String lastVer) {
		for (Iterator it = tables.iterator(); it.hasNext();) {
			lastVersions.put(it.next(), lastVer);
		}
	}
}
