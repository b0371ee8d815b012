/*
 * Finds, and creates on demand, the parameter bean and its runtime sub-beans stored in a report's
 * XMLable, and assembles and orders the report's parameters. Lookups funnel through
 * getReportQuerySource, which may swap the report's XMLable for a ReportQuerySource wrapping the
 * previous attribute object. From there they pass through getReportBasicAttr and
 * getReportParameterBean, and the typed getters build on that chain. Because the lazy getters
 * attach newly created objects to the report or bean, even read-style calls can change the report.
 * Parameter arrays come either from the query source alone (RSTATIC reports) or merged with the
 * bean's own parameter list.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SummayColumnDrogAttributeBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.XMLable;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 报表工具类，主要是对基类进行强制类型转换，方便具体业务类引用基类扩充属性。
 * */
public class ReportParameterTools
{
    /**
     * Walks from the report to its ReportParameterBean, then to the SimpleDetialRuntimeBean, then
     * to the column-drag bean, creating any missing link. A null report yields null at the first
     * step.
     */
    public static SummayColumnDrogAttributeBean
        getSummayColumnDrogAttributeBean(Report report)
    {
        ReportParameterBean recv = getReportParameterBean(report);
        return getSummayColumnDrogAttributeBean(recv);
    }

    /**
     * @param reportParameterBeanInput ReportParameterBean
     * @return SummayColumnDrogAttributeBean
     */
    public static SummayColumnDrogAttributeBean
        getSummayColumnDrogAttributeBean(ReportParameterBean
                                         reportParameterBeanInput)
    {
        SimpleDetialRuntimeBean recv =
            getSimpleDetialRuntimeBean(reportParameterBeanInput);
        return getSummayColumnDrogAttributeBean(recv);
    }

    public static SummayColumnDrogAttributeBean
        getSummayColumnDrogAttributeBean(
            SimpleDetialRuntimeBean simpleDetialRuntimeBeanInput)
    {
        // Creates the sub-bean on first access and stores it on the detail bean, so later calls
        // return the same instance and edits to it persist.
        if (simpleDetialRuntimeBeanInput == null)
        {
            return null;
        }
        SummayColumnDrogAttributeBean result = simpleDetialRuntimeBeanInput.
            getSummayColumnDrogAttributeBean();

        if (result == null)
        {
            result = new SummayColumnDrogAttributeBean();
            simpleDetialRuntimeBeanInput.setSummayColumnDrogAttributeBean(
                result);
        }
        return result;
    }

    public static ReportParameterBean getReportParameterBean(Report report)
    {
        return getReportParameterBean(report,null);
    }

    public static ReportParameterBean getReportParameterBean(Report report,String defaultReportID)
    {
        if (report == null)
        {
            return null;
        }
        // Resolving through getReportBasicAttr can rewrap the report's XMLable as a side effect.
        IReportBasicAttr attr = getReportBasicAttr(report,defaultReportID);
        if(attr == null)
        {
            ReportParameterBean reportBasicAttr = new ReportParameterBean();
            report.setXMLable(reportBasicAttr);
            if(StringEx.isEmpty(defaultReportID))
            {
                defaultReportID = FunctionOpFactory.getOP().generalReportID();
            }
            reportBasicAttr.setReportID(defaultReportID);
            return reportBasicAttr;
        }
        // An attribute of some other IReportBasicAttr type gives null rather than a new bean.
        if (attr instanceof ReportParameterBean)
        {
            return (ReportParameterBean) attr;
        }
        else
        {
            return null;
        }
    }

    /**
     *
     * @param reportParameterBean ReportParameterBean
     * @return DisplayColumnNamesRuntimeBean
     */
    public static DisplayColumnNamesRuntimeBean
        getDisplayColumnNamesRuntimeBean(ReportParameterBean
                                         reportParameterBean)
    {
        if (null == reportParameterBean)
        {
            return null;
        }

        DisplayColumnNamesRuntimeBean result =
            reportParameterBean.getDisplayColumnNamesRuntimeBean();
        if (result == null)
        {
            result = new DisplayColumnNamesRuntimeBean();
            reportParameterBean.setDisplayColumnNamesRuntimeBean(result);
        }
        return result;
    }

    /**
     * A null report and an attribute that is not a ReportParameterBean both give null. Otherwise
     * the sub-bean is created lazily as in the overload above.
     */
    public static DisplayColumnNamesRuntimeBean
        getDisplayColumnNamesRuntimeBean(Report inputReport)
    {
        if (null == inputReport)
        {
            return null;
        }

        ReportParameterBean reportParameterBean =
            getReportParameterBean(inputReport);

        if (reportParameterBean == null)
        {
            return null;
        }

        DisplayColumnNamesRuntimeBean result =
            getDisplayColumnNamesRuntimeBean(reportParameterBean);
        return result;

    }

    public static TraceBackRuntimeBean getTraceBackRuntimeBean(Report
        inputReport)
    {
        if (null == inputReport)
        {
            return null;
        }

        ReportParameterBean reportParameterBean =
            getReportParameterBean(inputReport);

        if (reportParameterBean == null)
        {
            return null;
        }

        TraceBackRuntimeBean result =
            getTraceBackRuntimeBean(reportParameterBean);
        return result;

    }

    public static TraceBackRuntimeBean getTraceBackRuntimeBean(ReportParameterBean
        passedInBean)
    {
        if (null == passedInBean)
        {
            return null;
        }

        // Same lazy pattern: the trace-back bean is created once and kept on the parameter bean.
        TraceBackRuntimeBean result = passedInBean.
            getTraceBackRuntimeBean();
        if (result == null)
        {
            result = new TraceBackRuntimeBean();
            passedInBean.setTraceBackRuntimeBean(result);
        }
        return result;
    }

    public static EnumerateTypeRuntimeBean getEnumerateTypeRuntimeBean(
        ReportParameterBean reportParameterBeanInput)
    {
        if (null == reportParameterBeanInput)
        {
            return null;
        }

        EnumerateTypeRuntimeBean result =
            reportParameterBeanInput.getEnumerateTypeRuntimeBean();

        if (result == null)
        {
            result = new EnumerateTypeRuntimeBean();
            reportParameterBeanInput.setEnumerateTypeRuntimeBean(result);
        }
        return result;
    }

    public static EnumerateTypeRuntimeBean getEnumerateTypeRuntimeBean(Report
        inputReport)
    {

        // No null check is needed: getReportParameterBean returns null for a null report, and the
        // overload above maps null to null.
        ReportParameterBean reportParameterBean =
            getReportParameterBean(inputReport);

        EnumerateTypeRuntimeBean result =
            ReportParameterTools.getEnumerateTypeRuntimeBean(
            reportParameterBean);

        return result;
    }

    /**
     * 按参数的index属性升序排列参数。
     * @param iParametersInput 参数数组
     * @return 排序后的参数列表
     */
    public static List quickSortPar(IParameter [] iParametersInput)
    {
        List result = new ArrayList();
        if(iParametersInput == null)
        {
            return result;
        }

        // A null array gives an empty list and a single element is copied directly. An empty array
        // takes the else branch and also yields an empty list.
        if(iParametersInput.length == 1)
        {
            result.add(iParametersInput[0]);
        }
        else
        {
            Vector parameterListT = getParameterList(iParametersInput);
                
            // Exchange sort: each position i is compared with every later j and swapped when its
            // index is larger, so after pass i the position holds the smallest remaining index.
            // For indexes [3,1,2], pass 0 swaps 3 and 1 giving [1,3,2], and pass 1 swaps 3 and 2
            // giving [1,2,3]. Equal indexes can change order: [2a,2b,1] becomes [1,2b,2a].
            for (int i = 0; i < parameterListT.size() - 1; i++)
            {
                for (int j = i + 1; j < parameterListT.size(); j++)
                {
                    if(((IParameter)parameterListT.get(i)).getIndex()>((IParameter)parameterListT.get(j)).getIndex())
                    {
                        exchange(parameterListT, i, j);
                    }
                }
            }
            for(int i = 0 ; i < 	parameterListT.size() ;i ++)
            {
                result.add(parameterListT.get(i));
            }
        }

        return result;
    }

    /**
     * 通过参数数组得到参数列表对象
     * @param iParametersInput IParameter[]
     * @return Vector
     */
    private static Vector getParameterList(IParameter[] iParametersInput)
    {
        Vector parameterList =  new Vector();
        if(null == iParametersInput)
        {
            return parameterList;
        }
        for(int i = 0; i < iParametersInput.length ; i++)
        {
            parameterList.add(iParametersInput[i]);
        }
        return parameterList;
    }


    private static void exchange(Vector obj, int i, int j)
    {
        // Out-of-range positions leave the vector unchanged.
        if(obj.size()>i && obj.size()>j)
        {
            // Swaps by insert and remove, with i below j as quickSortPar passes them. For [a,b,c],
            // i=0, j=2: inserting c at 0 gives [c,a,b,c], and removing index 1 gives [c,b,c].
            // Inserting a at 2 gives [c,b,a,c], and removing index 3 gives [c,b,a].
            Object iObj = obj.get(i);
            Object jObj = obj.get(j);
            obj.insertElementAt(jObj,i);
            obj.remove(i+1);
            obj.insertElementAt(iObj,j);
            obj.remove(j+1);

        }

    }

    /**
     * 从Report对象中取得参数List
     * @param report Report
     * @return List
     */
       public static List getReportParameterList(
               Report report)
       {
           // RSTATIC reports (compared case-insensitively) take parameters only from the query
           // source, sorted by index, and this branch needs the XMLable to be a ReportQuerySource.
           // Other reports get the merged array from getParameterArray in its stored order.
           if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC"))
           {
               Object obj = report.getXMLable();
               ReportQuerySource querySource = null;

               if (obj != null)
                   querySource = (ReportQuerySource) obj;

               IParameter [] tempP = querySource.getParameterArray();
               // 根据index属性调整先后顺序
               return quickSortPar(tempP);
           }
           List list = new LinkedList();
           IParameter parameter[] = getParameterArray(report);
           if (parameter == null)
           {
               return list;
           }
           for (int i = 0; i < parameter.length; i++)
           {
               list.add(parameter[i]);
           }
           return list;
       }

       public static IParameter [] getParameterArray(Report report)
       {
           if(report == null)
           {
               return null;
           }
           IParameter [] iParameter = null;
           List oldParamList = null;
           // The bean's list is captured before getReportQuerySource runs, because that call may
           // replace a ReportParameterBean XMLable with a wrapping query source.
           XMLable xmable = report.getXMLable();
           if(xmable instanceof ReportParameterBean)
           {
               ReportParameterBean reportParameterBean = (ReportParameterBean)xmable;
               oldParamList = reportParameterBean.getList();
           }
           IReportQuerySource attr = getReportQuerySource(report);
           if(attr != null)
           {
               iParameter = attr.getParameterArray();
               // RSTATIC reports return only the query source's own parameters and ignore the bean
               // list.
               if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC"))
               {
                   return iParameter;
               }
               IReportBasicAttr baseAttr = attr.getReportBasicAttr();
               if(baseAttr instanceof ReportParameterBean)
               {
                   ReportParameterBean tempReportParameterBean = (ReportParameterBean)baseAttr;
                   List tempOldParamList = tempReportParameterBean.getList();
                   if(tempOldParamList != null)
                   {
                       // When the XMLable was a ReportParameterBean, the query source now wraps
                       // that same bean, so both lists are one object and are not appended to
                       // themselves. Distinct lists are merged by appending into the first, which
                       // changes that stored list.
                       if(oldParamList == null || oldParamList == tempOldParamList)
                       {
                           oldParamList = tempOldParamList;
                       }
                       else
                       {
                           int size =tempOldParamList.size();
                           for( int i=0; i < size; i++)
                           {
                               oldParamList.add(tempOldParamList.get(i));
                           }
                       }
                   }
               }
           }

           // A non-empty list is turned into an array and combined with the query-source
           // parameters through ArrayUtils.addAll. An empty or missing list leaves iParameter as
           // it was, possibly null.
           if(oldParamList != null)
           {
               int size = oldParamList.size();
               if(size >0)
               {
                   IParameter [] oldParamArray = new IParameter[size];
                   oldParamList.toArray(oldParamArray);
                   iParameter = (IParameter[]) ArrayUtils.addAll(iParameter,oldParamArray);
               }
           }
           return iParameter;
       }

    public static List getReportParameterList(ReportParameterBean
                                              reportParameterBean)
    {
        // A null bean gets a detached empty list, so additions to it are not kept anywhere.
        // Otherwise the list is created once and stored on the bean, so callers can add parameters
        // to it.
        if (reportParameterBean == null)
        {
            return new LinkedList();
        }

        List list = reportParameterBean.getList();
        if (list == null)
        {
            list = new LinkedList();
            reportParameterBean.setList(list);
        }
        return list;

    }

    /**
     *
     * @param inputReportParameterBean ReportParameterBean
     * @return SimpleDetialRuntimeBean
     */
    public static SimpleDetialRuntimeBean getSimpleDetialRuntimeBean(
        ReportParameterBean inputReportParameterBean)
    {
        if (null == inputReportParameterBean)
        {
            return null;
        }
        SimpleDetialRuntimeBean result = inputReportParameterBean.
            getSimpleDetialRuntimeBean();
        if (result == null)
        {
            result = new SimpleDetialRuntimeBean();
            inputReportParameterBean.setSimpleDetialRuntimeBean(result);
        }
        return result;
    }

    /**
     *
     * @param inputReport Report
     * @return SimpleDetialRuntimeBean
     */
    public static SimpleDetialRuntimeBean getSimpleDetialRuntimeBean(Report
        inputReport)
    {
        if (null == inputReport)
        {
            return null;
        }
        ReportParameterBean reportParameterBean =
            getReportParameterBean(inputReport);
        if (reportParameterBean == null)
        {
            return null;
        }
        return getSimpleDetialRuntimeBean(
            reportParameterBean);
    }

    /**
     *
     * @param reportParameterBeanInput ReportParameterBean
     * @return IParameter[]
     * @description: 如果返回null则说明之前没有设置值，不要新建对象
     */
    public static IParameter[] getReprtParameterBeans(ReportParameterBean
        reportParameterBeanInput)
    {
        if (reportParameterBeanInput == null)
        {
            return null;
        }

        IParameter result[] = null;

        List list = reportParameterBeanInput.getList();
        if (list != null)
        {
            // An existing but empty list yields a zero-length array, not null.
            result = new IParameter[list.size()];
            list.toArray(result);

        }
        return result;

    }

    public static IParameter[] getReprtParameterBeans(Report inputReport)
    {
        // Going through getReportParameterBean means a report without a parameter bean is given
        // one as a side effect.
        ReportParameterBean reportParameterBean =
            getReportParameterBean(inputReport);

        return getReprtParameterBeans(reportParameterBean);

    }

    /**
     * 从数据库获取当前报表的报表attr的方法。
     * @param reportID String
     * @return IReportBasicAttr
     */
    public static IReportBasicAttr getReportBaseAttrFromDB(String reportID)
        throws Exception
    {
        // Delegates to the operation object from FunctionOpFactory, and its exceptions propagate
        // to the caller.
        return FunctionOpFactory.getOP().getReportBaseAttr(
            reportID);
    }

    /**
     * 得到报表类型的方法
     * @return String
     */
    public static String getReportTypeByIDFromDB(String reportID)throws Exception
    {
        IReportBasicAttr reportBasicAttr = getReportBaseAttrFromDB(
            reportID);
        // A missing attribute gives an empty string rather than null, so callers can compare the
        // type without a null check.
        String reportType = "";
        if(reportBasicAttr != null)
        {
            reportType = reportBasicAttr.getReportType();
        }
        return reportType;

    }

    /**
     * 从参数列表中给通过参数名取得对应的参数对象
     * 参数对象找不到返回空
     * @param parameterName 参数名
     * @param parameterList 参数列表
     */
    public static IParameter getParameterBeanByName(String parameterName ,List parameterList )
    {
        // Returns the first entry whose name equals parameterName exactly, case-sensitively.
        // Entries that are not IParameter are skipped, and an empty name or a null or empty list
        // returns null at once.
        IParameter result = null;
        if (StringEx.isEmpty(parameterName))
        {
            return result;
        }
        if (parameterList == null)
        {
            return result;
        }
        if (parameterList.isEmpty())
        {
            return result;
        }
        int size = parameterList.size();
        for (int j = 0; j < size; j++)
        {
            Object object = parameterList.get(j);
            if (!(object instanceof IParameter))
            {
                continue;
            }
            IParameter tempParamBean =
                (IParameter) object;
            String tempName = tempParamBean.getName();
            if (parameterName.equals(tempName))
            {
                result = tempParamBean;
                break;
            }
        }
        return result;
    }

    /**
     * @param report 报表对象
     * @return 现有参数对象，如果没有对报表对象相应属性进行处理则返回null
     */
    public static IReportQuerySource getReportQuerySource(Report report)
    {
        if(report == null)
            return null;
        IReportQuerySource attr = null;
        XMLable xmable = report.getXMLable();
        // A report with no XMLable is given an empty ReportQuerySource.
        if(xmable == null)
        {
            ReportQuerySource p = new ReportQuerySource();
            report.setXMLable(p);
            attr = p;
            return attr;
        }
        // A bare ReportParameterBean is replaced on the report by a query source that wraps it, so
        // the bean stays reachable through getReportBasicAttr.
        if(xmable instanceof ReportParameterBean)
        {
            ReportQuerySource p = new ReportQuerySource();
            report.setXMLable(p);
            attr = p;
            ReportParameterBean rpb = (ReportParameterBean)xmable;
            p.setReportBasicAttr(rpb);
            return attr;
        }
        else if(xmable instanceof IReportQuerySource)
        {
            attr = (IReportQuerySource)xmable;
            return attr;
        }
        else if(xmable instanceof IExpansionReport)
        {
            // Other expansion reports are replaced on the report by a new query source carrying
            // their basic attribute.
            IExpansionReport erp = (IExpansionReport)xmable;
            IReportBasicAttr baseAttr = erp.getReportBasicAttr();
            ReportQuerySource p = new ReportQuerySource();
            report.setXMLable(p);
            attr = p;
            p.setReportBasicAttr(baseAttr);
        }
        if(xmable == null)
        {
            ReportQuerySource p= new ReportQuerySource();
            report.setXMLable(p);
            attr = p;
        }
        // Any other XMLable type leaves attr null and the report untouched.
        return attr;
    }

    public static IReportBasicAttr getReportBasicAttr(Report report,String defaultReportID)
    {
        if(report == null)
            return null;
        IReportQuerySource reportQuerySource = getReportQuerySource(report);
        // A null query source only comes from XMLable types getReportQuerySource does not handle.
        // The XMLable is then overwritten with a new query source holding a new parameter bean,
        // whose ID is defaultReportID or a generated one when that is empty.
        if(reportQuerySource == null)
        {
            ReportQuerySource p = new ReportQuerySource();
            report.setXMLable(p);
            ReportParameterBean reportBasicAttr = new ReportParameterBean();
            p.setReportBasicAttr(reportBasicAttr);
            if(StringEx.isEmpty(defaultReportID))
            {
                defaultReportID = FunctionOpFactory.getOP().generalReportID();
            }
            reportBasicAttr.setReportID(defaultReportID);
            return reportBasicAttr;
        }
        else
        {
            IReportBasicAttr result = reportQuerySource.getReportBasicAttr();
            // A query source without an attribute gets a new ReportParameterBean whose ID is
            // defaultReportID as given. That ID may be null, since no ID is generated on this
            // path.
            if(result == null)
            {
                result = new ReportParameterBean();
                result.setReportID(defaultReportID);
                reportQuerySource.setReportBasicAttr(result);
            }
            return result;
        }
    }

    /**
     * 通过formlet的DispType值，判断报表是不是显示成单表形式（即表下删除等按钮不能展示）
     * @param report Report
     * @return boolean 为true表示是表样模式
     */
    public static boolean isSinglePageDisplay(Report report) throws ReportException
    {

        // getReportQuerySource may rewrap the report's XMLable, so this check has that side effect
        // too. Unsupported XMLable types give false.
        IExpansionReport reportQuerySource = ReportParameterTools.getReportQuerySource(report);
        if(reportQuerySource == null)
        {
            return false;
        }

        IReportBasicAttr attr = reportQuerySource.getReportBasicAttr();
        if(attr == null)
        {
            return false;
        }

        int dispType = attr.getDispType();
        switch (dispType)
        {
            // DispType为1时表示单表显示
            case 1:
                return true;
            default:
                return false;
        }
    }
}
