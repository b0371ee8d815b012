package com.milatec.pf.framework.service.log;

import com.milatec.pf.framework.systemmanager.log.ibs.ISysLog;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The platform log (sys_loginfo) and the online users (sys_session) behind UISysLogMainPanel and
 * UIOnlineUsersView: the screens build the page query and its count query themselves.
 */
public class SysLogBO implements ISysLog {
    private GeneralDAO dao;

    /**
     * @return "row": the rows of sql, "total_count": the Integer that countSql counts
     */
    public XMLData findDatas(String sql, String countSql) throws Exception {
        XMLData result = new XMLData();
        result.put("row", dao.findBySql(sql));
        List count = dao.findBySql(countSql);
        Object num = count.isEmpty() ? null : ((Map) count.get(0)).values().iterator().next();
        result.put("total_count", new Integer(num == null ? 0 : Integer.parseInt(num.toString())));
        return result;
    }

    public void deleteSysLoginfo(XMLData log) throws Exception {
        delete(log);
    }

    public void batchDeleteSysLoginfos(List logs) throws Exception {
        for (Iterator it = logs.iterator(); it.hasNext();) {
            delete((Map) it.next());
        }
    }

    private void delete(Map log) {
        dao.executeBySql("delete from sys_loginfo where log_id=?", new Object[] { log.get("log_id") });
    }

    /**
     * Run by UserLogJob: drops the log rows of users that no longer exist.
     */
    public void removeInvalidateLog() {
        dao.executeBySql("delete from sys_loginfo where user_id is not null and user_id not in (select user_id from sys_usermanage)");
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }
}
