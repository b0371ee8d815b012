/*
 * Sits between a byte-oriented IFunctionOperationProxy and IFunctionService. Incoming
 * FunctionBeans arrive as serialized bytes; readFunctionBean deserializes them through a
 * class-pattern filter, and each caller casts the result before passing it to the service.
 * Outgoing beans, cell functions, configs and lists are turned back into bytes with IoUtil. The
 * remaining methods pass strings, files and lists straight through. Every method reaches the
 * service through getFunctionService, which builds a FunctionService on first use unless
 * setFunctionService supplied another.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionOperationProxy;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.List;

public class FunctionServcieProxy implements IFunctionOperationProxy {

    /**
     * Stays null until the first getFunctionService call or an explicit setFunctionService.
     */
    private IFunctionService functionService = null;

    /**
     * Classes a FunctionBean from the client holds: the bean, its parameter beans and native
     * function configs (com.milatec.pf), the report engine classes they extend (com.fr) and the
     * java.lang/util/math/sql values. Any other class makes the read throw InvalidClassException.
     */
    private static final String FUNCTION_BEAN_CLASSES =
            "com.milatec.pf.**;com.fr.**;java.lang.*;java.util.*;java.math.*;java.sql.*;!*";

    /**
     * Returns null for null input without opening a stream; otherwise reads exactly one object.
     * The patterns are checked left to right and the first match wins. "**" covers a package and
     * its subpackages, while "*" covers only classes directly in that package. So
     * java.util.ArrayList is accepted, but a class in java.util.concurrent falls through to "!*"
     * and is rejected.
     */
    private static Object readFunctionBean(byte[] bytes) throws Exception {
        if (bytes == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        // The filter is installed before readObject so that it is applied to every class in the
        // object graph, nested ones included, not only the top-level bean.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(FUNCTION_BEAN_CLASSES));
        return in.readObject();
    }

    public IFunctionService getFunctionService() {
        if (functionService == null) {
            functionService = new FunctionService();
        }
        return functionService;
    }

    /**
     * A null array reaches the service as a null bean. Bytes holding another allowed class fail
     * the cast with ClassCastException.
     */
    public boolean insertFunctionTemplet(byte[] templetBytes) throws Exception {
        Object obj = readFunctionBean(templetBytes);
        FunctionBean functionBean = (FunctionBean) obj;
        return getFunctionService().insertFunctionTemplet(functionBean);
    }

    public boolean doFreshFunction() throws FunctionMException {
        return getFunctionService().doFreshFunction();
    }

    /**
     * Follows the same read-and-cast path as insertFunctionTemplet, but targets the native insert.
     */
    public boolean insertFunctionNativeTemplet(byte[] templetBytes) throws Exception {
        boolean result = false;
        Object obj = readFunctionBean(templetBytes);
        FunctionBean functionBean = (FunctionBean) obj;
        result = getFunctionService().insertFunctionNativeTemplet(functionBean);
        return result;
    }

    public void setFunctionService(IFunctionService functionService) {
        this.functionService = functionService;
    }

    public boolean deleteTempletById(String templetId) throws Exception {
        return getFunctionService().deleteTempletById(templetId);
    }

    public boolean isExistsTempletes(String func_templete) throws FunctionMException {
        return getFunctionService().isExistsTempletes(func_templete);
    }

    public List getAllReportIdBySort(String report_sort) throws Exception {
        return getFunctionService().getAllReportIdBySort(report_sort);
    }

    public String getReportDataByCptFile(String reportID) throws Exception {
        return getFunctionService().getReportDataByCptFile(reportID);
    }

    /**
     * The edited bean is deserialized through the same filter as the inserts.
     */
    public boolean editTempletById(byte[] templetBytes) throws Exception {
        Object obj = readFunctionBean(templetBytes);
        FunctionBean functionBean = (FunctionBean) obj;
        return getFunctionService().editTempletById(functionBean);
    }

    public boolean createNativeFuncTemplet(byte[] nativeTemplet) throws Exception {
        Object obj = readFunctionBean(nativeTemplet);
        FunctionBean functionBean = (FunctionBean) obj;
        return getFunctionService().createNativeFuncTemplet(functionBean);
    }

    /**
     * The English name travels beside the bean rather than inside the bytes.
     */
    public boolean editNativeFuncTemplet(byte[] nativeTemplet, String eName) throws Exception {
        Object obj = readFunctionBean(nativeTemplet);
        FunctionBean functionBean = (FunctionBean) obj;
        return getFunctionService().editNativeFuncTemplet(functionBean,eName);
    }

    public boolean existFuncbyEnName(String funcEnName) throws Exception {
        return getFunctionService().existFuncbyEnName(funcEnName);
    }

    public List findAllFunctionClassFatifyBySysId(String sysId) throws Exception {
        return getFunctionService().findAllFunctionClassFatifyBySysId(sysId);
    }

    public List findAllFuncClassFatify() throws FunctionMException {
        return getFunctionService().findAllFuncClassFatify();
    }

    public List findAllFunctionList(String sysId, String classFatify) throws Exception {
        return getFunctionService().findAllFunctionList(sysId, classFatify);
    }

    public List findAllNativeFunctionList(String sysId, String classFatify) throws Exception {
        return getFunctionService().findAllNativeFunctionList(sysId, classFatify);
    }

    public List findAllSysAppList() throws Exception {
        return getFunctionService().findAllSysAppList();
    }

    /**
     * The service's bean is serialized with IoUtil, so the caller gets bytes, the outbound
     * counterpart of readFunctionBean.
     */
    public byte[] findFunctionbyEnName(String funcEnName) throws Exception {
        FunctionBean bean = getFunctionService().findFunctionbyEnName(funcEnName);
        return IoUtil.writeObjectToByteArray(bean);
    }

    public byte[] findFunctionbyTemplet(String templetId) throws Exception {
        FunctionBean bean = getFunctionService().findFunctionbyTemplet(templetId);
        return IoUtil.writeObjectToByteArray(bean);
    }

    /**
     * The File object is handed to the service unchanged; no bytes are read here.
     */
    public boolean copyClientFileToServer(File file) throws FunctionMException {
        return getFunctionService().copyClientFileToServer(file);
    }

    public boolean deleteNativeFunction(String func_id,String funcEName) throws FunctionMException {
        return getFunctionService().deleteNativeFunction(func_id,funcEName);
    }

    /**
     * The service result is typed only as Object and serialized whatever its class.
     */
    public byte[] getFuncFileFromServerByTempletId(String templetId) throws Exception {
        Object obj = getFunctionService().getFuncFileFromServerByTempletId(templetId);
        return IoUtil.writeObjectToByteArray(obj);
    }

    public void copyFile(File file, String targetPath) {
        getFunctionService().copyFile(file, targetPath);
    }

    /**
     * Unlike the other finders, this returns the bean array directly instead of serialized bytes.
     */
    public FunctionBean[] getAllFunctionBeanList() throws FunctionMException {
        return getFunctionService().getAllFunctionBeanList();
    }

    /**
     * The arguments are in the order classFatify, sysId, the reverse of findAllFunctionList.
     */
    public byte[] getFunctionBeanListByClassFatify(String classFatify, String sysId) throws Exception {
        Object obj = getFunctionService().getFunctionBeanListByClassFatify(classFatify, sysId);
        return IoUtil.writeObjectToByteArray(obj);
    }

    public byte[] getFunctionByEname(String eName) throws Exception {
        CellFunction cellFuntion = getFunctionService().getFunctionByEname(eName);
        return IoUtil.writeObjectToByteArray(cellFuntion);
    }

    /**
     * The FunctionConfig is serialized the same way as the function beans above.
     */
    public byte[] getFunctionConfigByFuncId(String func_id) throws Exception {
        FunctionConfig fc = getFunctionService().getFunctionConfigByFuncId(func_id);
        return IoUtil.writeObjectToByteArray(fc);
    }

    public String getFuncIdByTempletId(String templetId) throws FunctionMException {
        return getFunctionService().getFuncIdByTempletId(templetId);
    }

    /**
     * Despite its name, it takes a CellFunction and forwards it unchanged.
     */
    public List getParamByFuncId(CellFunction cellFunc) throws FunctionMException {
        return getFunctionService().getParamByFuncId(cellFunc);
    }
}
