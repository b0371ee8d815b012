/*
 * Checks that the non-system parameters referenced by an enumeration's data source, or by an
 * auxiliary extension bean, are all defined among the report's parameters. Two core loops share
 * one rule: for each referenced name that SystemParameterOp does not treat as a system parameter,
 * a null report list throws ReportCheckValidException, and so does a name that
 * ReportParameterTools cannot find. checkParameterIsInReportParameters reduces this check to
 * whether any such name exists, while getReportParameterNameByEnumerateParameter collects those
 * names. The map-based and bean-based entry points look up the source, then log the exception and
 * return false or null instead of throwing.
 */
package com.milatec.pf.reportcy.report.ui.enumerate;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.fr.report.parameter.Parameter;

import java.util.List;
import java.util.Map;

public class CheckReferenceParameter {

    /**
     * Returns false for a null bean or a bean without table data. Otherwise it delegates, using
     * the bean's name as the source in error messages.
     */
    public static boolean checkEnumerateAttribute(List parameterList,
            EnumerateTypeBean enumerateTypeBean)
            throws ReportCheckValidException {
        boolean hasParameter = false;
        if (enumerateTypeBean == null)
            return false;

        ITableData tableData = enumerateTypeBean.getTableData();

        if (tableData != null) {
            hasParameter = CheckReferenceParameter
                    .checkParameterIsInReportParameters(parameterList,
                            tableData.getParameters(), enumerateTypeBean
                                    .getName());
        }
        return hasParameter;

    }

    /**
     * Example: references to one system parameter and to report parameter a, with a defined in the
     * list, return true; with parameterList null, the call throws on a. A null array, or one
     * holding only system parameters, returns false even when parameterList is null. The first
     * undefined name aborts the scan.
     */
    public static boolean checkParameterIsInReportParameters(List parameterList,
            Parameter[] enumerateParameterArray, String sourceName)
            throws ReportCheckValidException {
        boolean hasParameter = false;
        if (enumerateParameterArray != null) {
            for (int i = 0; i < enumerateParameterArray.length; i++) {
                String parameterName = enumerateParameterArray[i].getName();
                if (!SystemParameterOp.isSystemParameter(parameterName)) {
                    if (parameterList == null) {
                        throw new ReportCheckValidException("枚举对象"
                                + sourceName + "的数据源中,应用了无效的报表参数\""
                                + parameterName + "\",请先在报表参数中定义,然后再引用.");
                    } else {
                        if (!isHasParameter(parameterList, parameterName)) {

                            throw new ReportCheckValidException("枚举对象" + sourceName
                                    + "的数据源中,应用了无效的报表参数\"" + parameterName
                                    + "\",请先在报表参数中定义,然后再引用.");

                        }
                    }
                    // Set only after the name passed the definition check. So true means at least
                    // one non-system name was found and every such name scanned was defined.
                    hasParameter = true;
                }
            }

        }
        return hasParameter;
    }

    /**
     * Returns false when no enumeration matches paramSource in the map. It also returns false when
     * a referenced parameter is undefined, since the exception is logged here instead of thrown.
     */
    public static boolean hasParameter(String paramSource,
            Map enumerateTypeBeanMap, List parameterList) {
        EnumerateTypeBean emuBean = ParameterDisplayOP.getEnumerateTypeBean(
                paramSource, enumerateTypeBeanMap);
        if (emuBean == null) {
            return false;
        }
        boolean hasParameter = false;
        try {
            hasParameter = checkEnumerateAttribute(parameterList, emuBean);
        } catch (ReportCheckValidException ex) {
            Log.logger.error("", ex);
        }
        return hasParameter;
    }

    /**
     * A null bean, or one with empty SQL, gives null. The names checked come from the bean's
     * parameter beans, and sourceName stays null, so any logged message carries null as the source
     * name.
     */
    public static String[] getReportParameterNameByAssistExtendBean(
            String paramSource, AssistExtendBean assistExtendBean,
            List parameterList) {

        if (assistExtendBean == null) {
            return null;
        } else {
            if (StringEx.isEmpty(assistExtendBean.getSql())) {
                return null;                
            }
        }

        String sourceName = null;
        Parameter[] enumerateParameterArray = assistExtendBean
                .getParameterBeans();
        String[] resultArray = null;
        try {
            resultArray = CheckReferenceParameter
                    .getReportParameterNameByEnumerateParameter(parameterList,
                            enumerateParameterArray, sourceName);
        } catch (ReportCheckValidException ex) {
            Log.logger.error("", ex);
        }

        return resultArray;

    }

    /**
     * Returns null when the name matches no enumeration, when the enumeration has no table data,
     * when it references no non-system parameter, or when a referenced parameter is undefined
     * (logged).
     */
    public static String[] getReportParameterNameByEnumerateName(
            String enumerateName, Map enumerateTypeBeanMap,
            List parameterList) {
        EnumerateTypeBean emuBean = ParameterDisplayOP.getEnumerateTypeBean(
                enumerateName, enumerateTypeBeanMap);
        if (emuBean == null) {
            return null;
        }
        String[] resultArray = null;
        try {
            resultArray = CheckReferenceParameter
                    .getReportParameterNameByEnumerateBean(parameterList,
                            emuBean);

        } catch (ReportCheckValidException ex) {
            Log.logger.error("", ex);
        }
        return resultArray;

    }

    public static String[] getReportParameterNameByEnumerateBean(
            List parameterList, EnumerateTypeBean enumerateTypeBean)
            throws ReportCheckValidException {
        String[] resultArray = null;
        if (enumerateTypeBean == null)
            return null;

        ITableData tableData = enumerateTypeBean.getTableData();

        if (tableData != null) {
            resultArray = CheckReferenceParameter
                    .getReportParameterNameByEnumerateParameter(parameterList,
                            tableData.getParameters(), enumerateTypeBean
                                    .getName());

        }
        return resultArray;

    }

    
    /**
     * A name counts as defined when ReportParameterTools finds a parameter bean with that name in
     * the list.
     */
    private static boolean isHasParameter(List parameterList, String parameterName) {
          return (ReportParameterTools.getParameterBeanByName(parameterName, parameterList) != null);
    }

    /**
     * Applies the same validation as checkParameterIsInReportParameters, with a shorter error
     * message, but gathers the names instead of a flag. Example: referencing report parameters a
     * and b plus one system parameter, all defined, yields an array holding a and b. Referencing
     * only system parameters yields null rather than an empty array.
     */
    public static String[] getReportParameterNameByEnumerateParameter(
            List parameterList, Parameter[] enumerateParameterArray,
            String sourceName) throws ReportCheckValidException {
  
        if (enumerateParameterArray == null) {
            return null;
        }
        // Stays null until the first non-system name is accepted. ArrayUtils.add receives the
        // running array, starting from null, and its result replaces it.
        String[] resultArray = null;
        for (int i = 0; i < enumerateParameterArray.length; i++) {
            String parameterName = enumerateParameterArray[i].getName();
            if (!SystemParameterOp.isSystemParameter(parameterName)) {
                if (parameterList == null) {
                    throw new ReportCheckValidException("枚举对象"
                            + sourceName + "的数据源中,应用了无效的报表参数\""
                            + parameterName + "\",请定义.");
                } else {
                    if  (!isHasParameter(parameterList, parameterName)){
                        throw new ReportCheckValidException("枚举对象" + sourceName
                                + "的数据源中,应用了无效的报表参数\"" + parameterName
                                + "\",请定义.");
                    }
                }
                resultArray = (String[]) ArrayUtils.add(resultArray,
                        parameterName);
            }
        }
        return resultArray;

    }
}
