/*
 * Fills the import parameters into a model, sends it through ClientBase.call to the named action
 * method, and reports the result in a message box.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.unionreport.handle;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.glquery.core.clientserver.ClientBase;
import com.milatec.pf.report.systemmanager.glquery.integquery.unionreport.model.ImportUnionModel;

public class ImportUnionHandle {
    /**
     * One model instance is reused by every call, and each call overwrites all four fields.
     */
    ImportUnionModel model = new ImportUnionModel();

    public void importUnionReport(String regCode, String setYear, String tableName, String importType) {
        this.model.regCode = regCode;
        this.model.setYear = setYear;
        this.model.tableName = tableName;
        this.model.importType = importType;

        Object result = ClientBase.call(model, "com.milatec.integquery.unionreport.action.ImportUnionAction", "importUnionConn");
        // Failure arrives as a returned Exception object rather than a thrown one, and its message
        // is shown to the user.
        if ((result instanceof Exception)) {
            MessageBox.msgBox(this, "导入财政数据失败，错误信息为："
                    + ((Exception) result).getMessage(), 0);
        } else {
            MessageBox.msgBox(this, "已经成功导入财政数据", 0);
        }
    }
}
