/*
 * Reports, for each application registered with a download servlet, the program version read from
 * that application's properties file next to the current database script version, and flags any
 * mismatch. getVersion drives this: it takes the system list from getPropertiesPath, builds each
 * file name from download_servlet, loads the properties, queries the current db_bug_sql row and
 * adds one XMLData entry per system. The other query methods read the same tables on their own.
 * All of them use the injected GeneralDAO, so setDao must be called before any query.
 */
package com.milatec.pf.framework.service.sysversion;

import com.milatec.pf.framework.interfaces.ISysVersion;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class SysVersionBO implements ISysVersion {
    /**
     * Supplied through the setter; every query method dereferences it.
     */
    private GeneralDAO dao;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 方法描述：从数据库中取得应用系统信息并读取应用各自配置文件，返回系统名称和版本号等
     *
     * @return list 行记录：系统ID，名称，程序版本号，版本说明，数据库脚本版本号，版本比对提示
     */
    public List getVersion() {
        List back_version = new ArrayList();
        Properties version = null;
        String app_version = null;
        String db_version = null;
        String ver_remark = null;
        List pathList = this.getPropertiesPath();
        for (Iterator itr = pathList.iterator(); itr.hasNext();) {
            XMLData tmp = (XMLData) itr.next();
            String sys_id = (String) tmp.get("sys_id");
            String sys_name = (String) tmp.get("download_servlet");
            // For a download_servlet value of "crm" the file looked up is
            // "crm_version.properties".
            String path = sys_name + "_version.properties";
            XMLData data = new XMLData();
            version = new Properties();
            InputStream is = LoadPropertiesUtil.getResourceAsStream(path, SysVersionBO.class.getClass());
            if (is == null) { // 读取不到，则为null。
                app_version = null;
                ver_remark = null;
            } else {
                // If load throws, the error is logged and the Properties stays empty, so both
                // values below come out null, the same as for a missing file.
                try {
                    version.load(is);
                } catch (IOException e) {
                    LogClient.error("属性文件读取错误：" + e.getMessage());
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // 忽略关闭异常
                    }
                }
                // These variables are reassigned on every pass of the loop, so values from one
                // system never carry over into the next.
                app_version = version.getProperty("app_version");
                ver_remark = version.getProperty("ver_remark");

            }
            // 读取数据库的应用版本
            String sql = "select dbs.app_version as db_version from db_bug_sql dbs where dbs.is_now=1 and dbs.sys_id=?";
            List db_tmp_list = dao.findBySql(sql, new Object[]{sys_id});
            // Only the first row is used if several rows have is_now=1.
            if (db_tmp_list.size() > 0) {
                tmp = (XMLData) db_tmp_list.get(0);
                db_version = (String) tmp.get("db_version");
            } else {
                db_version = null;
            }
            // 装填返回数据
            data = new XMLData();
            data.put("sys_id", sys_id);
            data.put("sys_name", sys_name);
            // 数据库和程序版本都取不到的情况
            if (db_version == null && app_version == null) {
                data.put("is_same", "数据库和程序版本均未正确建立，请联系管理员。");
            } else if (db_version != null && app_version != null) { // 两者数据库和程序版本都能取到的情况
                data.put("app_version", app_version);
                if (ver_remark != null) {
                    data.put("ver_remark", ver_remark);
                }
                data.put("db_version", db_version);
                // The comparison ignores case, so "V2.0" and "v2.0" count as the same version.
                if (!db_version.equalsIgnoreCase(app_version)) {
                    data.put("is_same", "数据库与程序版本不符，请联系管理员。");
                }
            } else if (db_version == null) { // 程序版本能取到，但数据库版本未能取到。
                data.put("app_version", app_version);
                if (ver_remark != null) {
                    data.put("ver_remark", ver_remark);
                }
                data.put("is_same", "数据库版本未正确建立，请联系管理员。");
            } else { // 数据库版本能取到，但应用版本未能取到。
                data.put("db_version", db_version);
                data.put("is_same", "程序版本未正确建立，请联系管理员。");
            }
            back_version.add(data);
        }
        return back_version;
    }

    /**
     * 从数据库中取各个系统版本号等信息
     *
     * @return list 行记录：程序版本号，系统ID，系统名称
     * @throws SQLException
     */
    public List getDBVesion(List sys_app) throws SQLException {
        // Each system ID becomes a bind parameter. For three systems the clause becomes "(?,?,?)",
        // with params holding the three IDs in list order.
        int size = sys_app.size();
        if (size > 0) {
            StringBuffer sb = new StringBuffer();
            // 系统ID以绑定参数传入
            Object[] params = new Object[size];
            sb.append("(");
            for (int i = 0; i < size; i++) {
                String sys_id = (String) ((XMLData) sys_app.get(i)).get("sys_id");
                params[i] = sys_id;
                if (i != size - 1) {
                    sb.append("?,");
                } else {
                    sb.append("?");
                }
            }
            sb.append(")");
            String sql = "select t.app_version,t.sys_id, a.sys_name from db_bug_sql t, sys_app a where t.sys_id in "
                    + sb.toString() + " and a.sys_id = t.sys_id and t.is_now = 1";
            return dao.findBySql(sql, params);
        }
        // An empty input returns an empty list without querying, which avoids building an empty
        // "in ()" clause.
        return new ArrayList();
    }

    /**
     * 从数据库中取应用系统ID及download_servlet，用于拼接应用配置文件路径
     *
     * @return list 行记录：系统ID + download_servlet
     */
    public List getPropertiesPath() {
        // Rows without a download_servlet are skipped because no properties file name can be built
        // for them. Ordering by sys_id fixes the order of getVersion's results.
        String sql = "select sp.sys_id,sp.download_servlet from sys_app sp where sp.download_servlet is not null order by sp.sys_id asc";
        return dao.findBySql(sql);
    }

    /**
     * 读取数据库中相应系统的当前版本号
     *
     * @return String 程序版本号
     */
    public String getVersionBySysId(String sysId) {
        String sql = "select db.app_version from db_bug_sql db where db.sys_id=? and db.is_now=1";
        List version = dao.findBySql(sql, new Object[]{sysId});
        // Requires a current row for sysId; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        XMLData xmldata = (XMLData) version.get(0);
        return (String) xmldata.get("app_version");
    }

    /**
     * 获取文件的路径，找不到资源时按本地文件处理
     *
     * @param fileName String
     * @return String
     */
    @SuppressWarnings("finally")
    public static String getFilePath(String fileName) {
        if (fileName == null) {
            return null;
        }
        // The lookup goes through the class loader that loaded FileUtil, so it searches that
        // loader's classpath.
        java.net.URL url = com.milatec.pf.util.FileUtil.class.getClassLoader()
                .getResource(fileName);
        if (url == null) { // 类路径中找不到该资源的情况下
            try {
                // The fallback treats the name as a local path. getFile then returns the name as
                // given, for example "conf/app.xml".
                url = new java.net.URL("file", "localhost", fileName);
            } catch (MalformedURLException e) {
                url = null;
            } finally {
                // Returning from inside finally is what the SuppressWarnings annotation silences;
                // this turns a malformed URL into a null result.
                if (url == null) {
                    return null;
                }
            }
        }
        return url.getFile();
    }

}
