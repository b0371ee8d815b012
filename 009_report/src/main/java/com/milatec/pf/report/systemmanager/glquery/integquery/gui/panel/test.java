/*
 * Runs a load loop against the query engine: 100 times over, it fetches every report id, loads
 * each report and its link properties, adds a fixed User element to each link's condition XML, and
 * sends that XML to EngineHandle. A reply that does not start with "<" is shown in a message box,
 * and each link processed prints a progress line.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.handle.EngineHandle;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.handle.PublicInputHandle;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportLinkInfo;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;

import java.util.Vector;

public class test
{
    /**
     * 查询SQL对象
     */
    private PublicInputHandle query = new PublicInputHandle();

    /**
     *处理对象
     */
    private PublicInputHandle handle = new PublicInputHandle();

    /**
     * 测试
     * @param args String[]
     */
    public static void main(String[] args)
    {
        test test1 = new test();
        try
        {
            test1.testReport();
        }
        catch (Exception e)
        {
            // testReport catches its own exceptions, so this handler only sees ones thrown before
            // or outside its try.
            System.out.println(e.getMessage() + ",error");
        }
    }

    private void testReport()
    {
        ReportObj defaultDbReporObj = null;
        Vector vecReportLink = new Vector();
        Vector vec = new Vector();
        String linkStrXml = "";

        // Any exception aborts every remaining pass and report; only its message is printed.
        try
        {
            ////表示要循环读取的条数
            for(int k=0;k<100;k++)
            {
                ////查询所有的报表ID
                vec = this.query.queryAllReportId();

                ////循环读取每一个报表对象

                for (int i = 0; i < vec.size(); i++)
                {
                        //得到方案对象
                     defaultDbReporObj = new ReportObj();
                     // The fresh ReportObj is replaced at once by the one loaded for this id.
                     defaultDbReporObj = this.query.queryReportObj(((String) vec.
                                get(i)));
                        //得到方案的链接属性
                        vecReportLink.clear();
                        vecReportLink = defaultDbReporObj.getVecLinkProperty();
                 for(int j=0;j<vecReportLink.size();j++)
                 {
                     ReportLinkInfo reportLinkInfo = (ReportLinkInfo)vecReportLink.get(j);
                     linkStrXml ="";
                     linkStrXml =reportLinkInfo.getLink_str();
                       //加入登录信息
                    String temp = "<User app_system='900' busi_system='900001' set_year='2005' usercode='800' roleCode='888' orgtype='ele_enterprise' orgid=''/>" +
                        "</Condition>";
                     // Inserts the User element before every closing Condition tag; a link string
                     // without that tag is sent unchanged.
                     linkStrXml = linkStrXml.replaceAll("</Condition>",temp);
                    ////通过查询引擎得到查询结果
                    EngineHandle queryEngine = new EngineHandle();
                        String retunXml = queryEngine.queryFromEngine(linkStrXml);
                        // Replies that are not XML are treated as error text and shown to the
                        // user.
                        if(!retunXml.startsWith("<"))
                        {
                           MessageBox.msgBox(null,retunXml,1);
                        }
                        // Prints the pass number, then the report id joined directly to its index,
                        // then the link index joined to the link name.
                        System.out.println(k+":"+(String)vec.get(i)+i+":"+j+reportLinkInfo.getLink_name()+":OK");
                }
            }
        }
        }
        catch (Exception e)
	{
			System.out.println(e.getMessage());
	}


    }

}
