/*
 * Copies parameter values between client request maps, configured IParameter lists and
 * FineReport's ReportParameterAttr and Parameter arrays. updateReportFormulaParameters is the main
 * sequence. It first registers the configured parameters and then the system parameters into the
 * report's ReportParameterAttr, adding each one by name or updating its value. It then copies
 * those values by name onto the Parameter array of a static or ordinary group report. The other
 * public methods fill or merge parameter lists, and the static helpers copy values between
 * Parameter arrays by exact name.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 报表配置应用的参数操作对象，负责设置客户端过来的参数，将数据库的参数信息转换成对象*/
public class ReportParameterOP {

    /** 设置报表参数列表到parameterboud中
     * @param inputReport
     * @param parameterList
     */
    public void setReportParameterList(Report inputReport, List parameterList) {
        XMLable xml = inputReport.getXMLable();
        // The list is stored only when the report's XMLable is a ReportParameterBean; for any
        // other XMLable the call has no effect.
        if (xml instanceof ReportParameterBean) {
            ReportParameterBean reportParameterBean = (ReportParameterBean) xml;
            reportParameterBean.setList(parameterList);
        }
    }

    /**
     * 根据传进来的的map值的key找到parameterList中相对应的对象并为parameterList中的对象设置value
     * @param parameterMap
     * @param parameterList
     * @return
     */
    public List getReportParametersByMap(Map parameterMap, List parameterList) {
        // A null map or a null list returns parameterList as given, which may be null, without
        // changing anything.
        if (parameterMap == null || parameterList == null) {
            return parameterList;
        }
        //客户端传过来的参数Map值为parameterMap
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("客户端传过来的参数map是:").append(parameterMap);
            Log.logger.debug(txt1.toString());
        }
        Set set = parameterMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) it.next();
            // Both the map key and the parameter name are upper-cased, so matching ignores case: a
            // key "deptId" sets the parameter named "DEPTID". Map keys that match no parameter are
            // ignored.
            String paramName = mapEntry.getKey().toString().toUpperCase();
            String paramValue = mapEntry.getValue().toString();
            //获得应用配置中包含的参数列表，用以与界面参数名称进行比较
            Iterator paramIt = parameterList.iterator();
            while (paramIt.hasNext()) {
                IParameter pb = (IParameter) paramIt.next();
                String nameParam = StringEx.sNull(pb.getName()).toUpperCase();
                // Only the first parameter with a matching name receives the value, because the
                // inner loop breaks; later parameters with the same name keep their old values.
                // The value is always stored as its toString() text.
                if (paramName.equals(nameParam)) {
                    pb.setValue(paramValue);
                    break;
                }
            }
        }
        return parameterList;
    }

    /**
     * 针对 report的公式控件回填原始数据,并执行系统变量公式的解析，即更新参数列表和系统变量列表。
     * @param report 报表数据集，原始的报表数据，比如可能包含从xml中读取出来的原始的内容等。
     */
    public void updateReportFormulaParameters(Report report) {
        if (report == null) {
            return;
        }

        //fineReport的解析过程会将系统变量的值存放到参数列表中。
        updateReportParameters(report);

        //同时，直接将系统变量的值存放到系统变量 bean中。
        updateSystemReportParameters(report);

        // For reports that are not GroupReport, only the two registration steps above take place.
        if (report instanceof GroupReport) {
            // Static reports ("RSTATIC") take their parameter array from the report's XMLable
            // rather than from table data. The cast requires that XMLable to be a
            // ReportQuerySource, otherwise a ClassCastException is thrown.
            if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC")) {
                GroupReport gr = (GroupReport) report;
                //参数，设置为静态报表的参数
                Parameter[] params = ((ReportQuerySource) report.getXMLable()).getParameterArray();

                if (params == null || params.length <= 0)
                    return;

                ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
                // The values just registered in the ReportParameterAttr are copied by name into
                // the array the report queries with.
                updateParameterArrayValue(params, reportParameterAttr);
                return;
            }

            GroupReport gr = (GroupReport) report;
            TableData tableData = gr.getTableData();
            // A group report without table data, or with an empty parameter array, keeps its
            // values unchanged.
            if (tableData == null) {
                return;
            }

            //参数，一般报表的参数
            Parameter[] params = tableData.getParameters();
            if ((params == null) || params.length <= 0) {
                return;
            }

            ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
            updateParameterArrayValue(params, reportParameterAttr);
            return;
        }
    }

    /** 根据系统变量bean来读取当前系统变量的值.
     * @param report
     */
    private void updateSystemReportParameters(Report report) {
        if (report == null) {
            return;
        }

        // System parameters are reached through the report's ReportParameterBean and its
        // SimpleDetialRuntimeBean. If either step yields nothing, no system values are registered.
        ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
        SimpleDetialRuntimeBean sdr = ReportTools.getSimpleDetialRuntimeBean(rpb);
        if (sdr != null) {
            IParameter[] sysParameterBeans = sdr.getSystemParameterBeans();
            if (sysParameterBeans == null) {
                return;
            }
            int length = sysParameterBeans.length;
            for (int i = 0; i < length; i++) {
                regParameterToReport(report, sysParameterBeans[i]);
            }
        }
    }

    private void updateReportParameters(Report report) {
        if (report == null) {
            return;
        }

        // Each configured parameter is registered in array order. A null array registers nothing.
        IParameter[] parameterArray = ReportParameterTools.getParameterArray(report);
        if (parameterArray != null) {
            int size = parameterArray.length;
            for (int i = 0; i < size; i++) {
                regParameterToReport(report, parameterArray[i]);
            }
        }
    }

    /** 将系统变量的值加入报表中，主要是在GroupReport 属性中reportParameterAttr中。
     * @param report
     * @param parameterBean
     */
    private void regParameterToReport(Report report, IParameter parameterBean) {
        if ((report == null) || (parameterBean == null)) {
            return;
        }

        Object defaultValue = parameterBean.getValue();
        parameterBean.setValue(defaultValue);

        // Only IParameter objects that are also FineReport Parameter instances can be registered.
        // Others are skipped and only logged at debug level, with a stack trace showing the
        // caller.
        if (parameterBean instanceof Parameter) {
            Parameter pa = (Parameter) parameterBean;

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append("pa.getName()").append("\t=").append(pa.getName());
                txt1.append("\t").append("pa.getValue()").append("\t=").append(pa.getValue());
                Log.logger.debug(txt1.toString());
            }

            ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
            try {
                // Locking on the report's ReportParameterAttr makes the lookup and the add one
                // step. Two threads registering the same name on the same report therefore cannot
                // both find it missing and both add it.
                synchronized (reportParameterAttr) {
                    //根据参数名称查找，如果不存在，则添加
                    Parameter getVal = reportParameterAttr.getParameter(pa.getName());
                    if (getVal == null) {
                        // The bean itself is added, not a copy, so later setValue calls on the
                        // bean change the report's parameter too.
                        reportParameterAttr.addParameter(parameterBean);
                    } else {
                        //如果找到，则只需要更新相应值
                        getVal.setValue(pa.getValue());
                    }
                }
            } catch (Exception ex) {
                int count = 0;
                try {
                    count = reportParameterAttr.getParameterCount();
                } catch (Exception ex1) {
                    Log.logger.error("", ex1);
                }
                Log.logger.error("注册parameterBean:" + parameterBean + "出错." + "报表中的参数个数是:" + count, ex);
            }
        } else {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(parameterBean).append("无法注册到 fineReport中.");
                Log.logger.debug(txt1.toString(), new Exception());
            }
        }
    }

    /**
     * 得到报表参数列表对象，该对象已经读取到当前系统变量的值，用于解析相应的报表项
     * @param report
     * @return
     */
    public IParameter[] getReportParamerBean(Report report) {
        //从report中拿出相应的 parameterbean
        IParameter[] parameterList = ReportTools.getParameterArray(report);
        // Returns null when the report has no parameter array. Otherwise it returns a new array
        // that holds the same parameter objects, each with its value read and set back.
        IParameter[] parameterBean = null;
        if (parameterList != null) {
            int size = parameterList.length;
            parameterBean = new IParameter[size];
            for (int i = 0; i < size; i++) {
                //设置相关的值
                Object defaultValue = parameterList[i].getValue();
                parameterBean[i] = parameterList[i];
                parameterBean[i].setValue(defaultValue);
            }
        }
        return parameterBean;
    }

    /**
     * 更新 report中的参数列表
     * @param nowReport
     * @param list
     */
    public void updateReport(Report nowReport, List list) {
        // The report's own list is cleared and refilled in place, so anyone holding that list sees
        // the new contents. A null list leaves it untouched.
        List parameterList = ReportTools.getReportParameterList(nowReport);
        if (list != null) {
            parameterList.clear();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                parameterList.add(list.get(i));
            }
        }
    }

    /**
     * 添加追溯的的报表的参数列表
     * @param parameterList 当前报表的参数列表
     * @param pareParameterList 追溯到相应报表的参数列表
     */
    public List getPareParameterList(List parameterList, List pareParameterList) {
        if (Log.isDebugEnabled()) {
            Log.logger.debug("追溯报表开始参数匹配");
        }
        // The size is read once before the loop, so parameters appended below are never matched
        // against later drill-through parameters. For example, with two drill-through parameters
        // both named "AREA" and no "AREA" in the current list, both are appended.
        int parameterSize = parameterList.size();
        for (int j = 0; (pareParameterList != null) && j < pareParameterList.size(); j++) {
            IParameter tempParamBean = (IParameter) pareParameterList.get(j);
            String tempName = tempParamBean.getName();
            boolean isExist = false;
            for (int i = 0; parameterList != null && i < parameterSize; i++) {
                IParameter parameterBean = (IParameter) parameterList.get(i);
                String name = parameterBean.getName();

                // Names match ignoring case. The drill-through value replaces the current
                // parameter's value. A null value on a parameter that needs a character operator
                // becomes "全部" instead.
                if (name.equalsIgnoreCase(tempName)) {
                    Object tempObject = tempParamBean.getValue();
                    if (tempObject == null && tempParamBean.isNeedCharacterOperator()) {
                        tempObject = "全部";
                    }
                    parameterBean.setValue(tempObject);
                    isExist = true;
                    break;
                }
            }
            // Drill-through parameters that are missing from the current report are appended but
            // hidden from the advanced view and from the client's query result area.
            if (!isExist) {
                tempParamBean.setShowInAdvanced(false);
                tempParamBean.setDisplayParamToQueryResultAreaOfClient(false);
                parameterList.add(tempParamBean);
            }
        }
        return parameterList;
    }

    /**
     * 更新参数列表值
     * @param targetParameters
     * @param sourceParameters
     */
    public static void updateParameterArrayValue(Parameter[] targetParameters, Parameter[] sourceParameters) {
        if (targetParameters == null || sourceParameters == null) {
            return;
        }
        //sourceParameters中参数内容存入到map中。
        Map paramMap = new HashMap(sourceParameters.length);
        for (int i = 0; i < sourceParameters.length; i++) {
            Parameter param = sourceParameters[i];
            if (param != null) {
                paramMap.put(param.getName(), param);
            }
        }
        // Targets with no source of the same name keep their values. A matched source with a null
        // value sets the target to null.
        for (int i = 0; i < targetParameters.length; i++) {
            Parameter target = targetParameters[i];
            if (target == null) {
                continue;
            }
            String name = target.getName();
            Parameter source = (Parameter) paramMap.get(name);
            if (source != null) {
                Object sourceValue = source.getValue();
                target.setValue(sourceValue);
            }
        }
    }

    /**
     * 更新参数列表值
     * @param targetParameters
     * @param reportParameterAttr
     */
    public static void updateParameterArrayValue(Parameter[] targetParameters,
                                                 ReportParameterAttr reportParameterAttr) {
        if (targetParameters == null || reportParameterAttr == null) {
            return;
        }
        for (int i = 0; i < targetParameters.length; i++) {
            Parameter target = targetParameters[i];
            if (target == null) {
                continue;
            }
            String name = target.getName();
            // Works like the array version, but each value is looked up by name in the
            // ReportParameterAttr. Missing names leave the target unchanged.
            Parameter source = reportParameterAttr.getParameter(name);
            if (source != null) {
                Object sourceValue = source.getValue();
                target.setValue(sourceValue);
            }
        }
    }


    /**将fineReport参数列表中的值放到RQS的固化报表中。以便后续取数使用。
     *
     * @param parameters
     * @param reportParemterList
     */
    public static void updateTableParameterValue(Parameter[] parameters, List reportParemterList) {
        if (parameters != null) {
            // Report parameters are indexed by name, and with duplicates the last one in the list
            // wins. A null list leaves every value in parameters unchanged.
            Map paramMapping = new HashMap();
            if (reportParemterList != null) {
                Iterator ite = reportParemterList.iterator();
                while (ite.hasNext()) {
                    IParameter param = (IParameter) ite.next();
                    paramMapping.put(param.getName(), param);
                }
            }

            for (int i = 0; i < parameters.length; i++) {
                IParameter param = (IParameter) paramMapping.get(parameters[i].getName());
                if (param != null) {
                    // Each matched table parameter receives the default value string that
                    // ReportQueryOP derives from the report parameter, not the report parameter's
                    // raw value.
                    String defName = ReportQueryOP.getDefaultParameterValue(param);
                    parameters[i].setValue(defName);
                }
            }
        }
    }

}
