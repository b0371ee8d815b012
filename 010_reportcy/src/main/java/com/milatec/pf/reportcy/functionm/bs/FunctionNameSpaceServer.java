/*
 * Resolves a report function name to a callable function object. It looks up the function's
 * template by English name through a lazily created FunctionDAO and, when one is found, copies the
 * parameters held on the current cell's note into it before wrapping it in a FunctionLoader. Names
 * with no template fall back to a DefaultAbstractFunctionClient. The same DAO supplies the cached
 * list of every function name.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.gui.util.DefaultAbstractFunctionClient;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.UtilTools;
import com.milatec.pf.reportcy.design.functionm.note.ParameterNote;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.report.CellElement;
import com.fr.report.script.AbstractFunction;
import com.fr.report.write.Note;

import java.util.LinkedList;
import java.util.List;

/**
 * 函数空间获取函数实体的服务端
 */
public class FunctionNameSpaceServer extends FunctionNameSpace {

    /**
     * Null until getFunctionDAO builds one, unless setFunctionDAO injected it first.
     */
    private FunctionDAO functionDAO;

    /**
     * A DAO failure leaves the template null, so the name gets the client fallback. An exception
     * while copying parameters is only logged, and the loader is still returned, possibly without
     * parameters.
     */
    public AbstractFunction getAbstractFunction(String name, Object[] args) {
        FunctionTempletBean functionTempletBean = getFunctionTempletBeanByFuncEnName(name, args);
        if (functionTempletBean == null) {
            return new DefaultAbstractFunctionClient(name);
        }
        try {
            // The cell comes from the superclass; when it is null the template's parameters are
            // left as they are.
            CellElement cell = super.getCellElement();
            if (cell != null) {
                IParameter[] paramBean = null;
                Note note = cell.getNote();
                FunctionBean funB = null;
                List params = null;
                // The note is either a FunctionBean itself or a ParameterNote wrapping one. If the
                // wrapped bean is null, the call below throws and the catch block absorbs it.
                if (note instanceof FunctionBean) {
                    funB = (FunctionBean) note;
                    params = funB.getParameters();
                } else if (note instanceof ParameterNote) {
                    ParameterNote pn = (ParameterNote) note;
                    funB = pn.getFunctionBean();
                    params = funB.getParameters();
                }
                // A list of three parameters becomes a three-element array in the same order.
                if (params != null) {
                    paramBean = new IParameter[params.size()];
                    params.toArray(paramBean);
                }
                // Also runs when the note is some other type, so a cell without a function note
                // sets the template's parameters to null.
                functionTempletBean.setParameters(paramBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (Log.isDebugEnabled()) {
                StringBuffer TXT = new StringBuffer();
                TXT.append("").append(""); //$NON-NLS-1$
                Log.logger.debug(TXT, ex);
            }
        }
        return new FunctionLoader(name, args, functionTempletBean);
    }

    /**
     * Returns null, after printing the stack trace, when the DAO throws FunctionMException.
     */
    private FunctionTempletBean getFunctionTempletBeanByFuncEnName(String name, Object[] args) {
        FunctionTempletBean templetBean = null;
        try {
            templetBean = getFunctionDAO().findFunctionTempletByFuncEnName(name);
        } catch (FunctionMException ex) {
            ex.printStackTrace();
        }
        return templetBean;
    }

    /**
     * Fills the inherited functionNameList once. On failure it resets the field to null so the
     * next call retries, and returns a fresh empty list.
     */
    public List getFunctionNameList() {
        if (null == functionNameList) {
            functionNameList = new LinkedList();
            try {
                functionNameList = getFunctionDAO().findAllFunctionNames();
            } catch (FunctionMException ex) {
                ex.printStackTrace();
                functionNameList = null;
                return new LinkedList();
            }
        }
        return UtilTools.checkList(functionNameList);
    }

    /**
     * The data source is read from ReportGlobalDataSource only when the DAO is first built, so an
     * injected DAO keeps its own.
     */
    public FunctionDAO getFunctionDAO() {
        if (functionDAO == null) {
            functionDAO = new FunctionDAO();
            functionDAO.setDataSource(ReportGlobalDataSource.getDataSource());
        }
        return functionDAO;
    }

    public void setFunctionDAO(FunctionDAO functionDAO) {
        this.functionDAO = functionDAO;
    }
}
