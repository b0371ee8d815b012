/*
 * Reads every sys_app row through the injected GeneralDAO, ordered by sys_id, and reshapes the
 * rows into two parallel structures for a combo box. The dao field starts null, so setDao must run
 * before any call.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.ISysAppUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 系统工程(子系统 sys_app)的操作(sys.sysAppUtilBoService)
 */
public class SysAppUtilBO implements ISysAppUtil {

    GeneralDAO dao = null;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public List findAllSysApps() {
        return dao.findBySql("select * from sys_app order by sys_id");
    }

    /**
     * 两个元素：系统ID的 Vector，及显示用的 "ID 名称" 数组，下标一一对应
     */
    public Object[] getAllSysAppforFComboBox() {
        List apps = findAllSysApps();
        Vector ids = new Vector(apps.size());
        String[] names = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            Map app = (Map) apps.get(i);
            ids.add(app.get("sys_id"));
            // A row with sys_id 01 and sys_name 财务 gives the label "01 财务"; a null name gives "01
            // null" through string concatenation.
            names[i] = app.get("sys_id") + " " + app.get("sys_name");
        }
        return new Object[] { ids, names };
    }
}
