/*
 * Runs a single report-engine query on its own thread and hands the reply XML back through a
 * Vector shared with the caller.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.thread;

import com.milatec.pf.report.interfaces.IRepEngine;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.util.BeanFactoryUtil;

import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

public class QueryThread extends Thread
{
  BeanFactory factory = null;

  IRepEngine iRepEngine = null;

  String qryXml;

  private Vector returnResult;

  public QueryThread(String xml,Vector returnSult)
  {
     qryXml = xml;
     returnResult = returnSult;
  }




  public void run()
  {


    //取得引擎接口
    String repxml = "com/milatec/pf/report/interfaces/reportengine.xml";
    // The engine service is looked up by bean name from the report engine's Spring configuration
    // on every run.
    factory = BeanFactoryUtil.getBeanFactory(repxml);
    iRepEngine = (IRepEngine) factory.getBean("sys.reportEngineService");
    Engine_Model enginemodel;
    enginemodel = new Engine_Model();
    // qryXml must be non-null, or run throws before the try and appends nothing.
    enginemodel.setInXML(qryXml.toString().trim());
    Engine_Model outModel = null;
    try
    {
       outModel = this.iRepEngine.queryFromEngine(enginemodel);
       
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }
    // An engine exception leaves outModel null, so the caller still gets one entry, an empty
    // string.
    if(outModel == null)
       {this.returnResult.add("");}
    else
      this.returnResult.add(outModel.getOutXML());

  }


}
