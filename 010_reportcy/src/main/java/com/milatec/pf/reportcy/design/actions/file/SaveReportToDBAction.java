/*
 * Saves the report open in the designer to the database through the designer frame. For summary
 * frames, it then tidies up the other open report frames. actionPerformed stores the designer
 * frame in a field that both private methods read, so they only work after it has been set.
 * refreshSummaryReport reads the current report's basic attributes from its GroupReport's XMLable.
 * If the type is "RSTATIC" and the ID has no underscore, it closes every other open RSTATIC report
 * whose ID contains an underscore and starts with the current ID. If the ID has an underscore
 * after its first character, it closes the current frame and reopens the report from the database.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.SummaryInternalFrame;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.XMLable;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.GroupReport;

import java.awt.Event;
import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * This class 保存报表。
 */
public class SaveReportToDBAction extends UpdateAction 
{
    /**
     * Set on each actionPerformed and read by saveReportToDB and refreshSummaryReport.
     */
    private DesignerFrame designerFrame = null;
    //保存报表到数据库中
    public SaveReportToDBAction()
    {
        setName( "保存到库中" );
        setMnemonic( 'S' );
        setSmallIcon( DesignUtils.getIcon( "/images/file/save.png" ) );
        setAccelerator( KeyStroke.getKeyStroke( 'S', Event.CTRL_MASK ) );
    }

    /**
     * This method is invoked when the action is triggered. Sub-class should
     * implement this method to handle the command.
     * 
     * @param e
     *            the <code>ActionEvent</code>.
     */
    public void actionPerformed( ActionEvent e )
    {
        designerFrame = DesignerContext.getDesignerFrame();
        if ( designerFrame == null )
        {
            return;
        }
        
          
        // designerFrame is known to be non-null here.
        saveReportToDB();
    }
   
   
    /**
     * 保存报表到数据库中
     *  
     */
    private void saveReportToDB()
    {
        JReportInternalFrame editingFrame = DesignerHelper.getReportFrame(designerFrame);
        if(editingFrame == null)
        {
            // Only a message is shown here, and nothing is saved.
            MessageBox.showMessageDialog("当前没有打开报表!");
        }
        else
        { 
            if(editingFrame instanceof SummaryInternalFrame)
            {
                boolean flag =  false;
                flag = designerFrame.saveReportToDB();            
                // The refresh runs after the save whatever the save returned. An exception from it
                // is shown in an error dialog, and flag is still checked below.
                try
                {
                    refreashSummaryReport();
                } 
                catch (Exception e)
                {
                    MessageBox.showErrorMessge(e , designerFrame);
                }
                if ( flag )
                {
                    setEnabled( true );
                }
                return;
            }
            else
            {
                // Non-summary frames are saved without the refresh step.
                if (designerFrame.saveReportToDB())
                {
                    setEnabled( true );
                }
            }
            
        }    
    }
    
  
    private void refreashSummaryReport() throws Exception
    {
 
        String currentReportId  = "";
     	String currentReportType = "";
     	
        IParameter[] iParametersModel = null;
        IDataSourceManager iDataSourceManagerModel = null;
        IEnumSourceManager iEnumSourceManagerModel = null;
    	boolean flag = false;
    	boolean summaryFlag = false;
    	JReportInternalFrame currentReportFrame = DesignerHelper.getReportFrame( designerFrame );    	
    	ReportPane currentReportPane = currentReportFrame.getReportPane();
    	if(currentReportPane!=null)
    	{
        	Object report =  null;
        	
            // A JWorkBook yields its workbook, and other panes yield their report. Only a
            // GroupReport goes on to be examined, so other report objects leave both flags false.
            if(currentReportPane instanceof JWorkBook)
            {
        		report = ((JWorkBook)currentReportPane).getWorkBook();
        	}else{
        		report = (AbstractReport)currentReportPane.getReport();
        	}
            
        	if(report instanceof GroupReport)
        	{
        		XMLable xmlAbleModel = ((GroupReport)report).getXMLable();
        		IReportQuerySource iReportQuerySource = null;
        		if(xmlAbleModel!=null)
        		{
        			// This cast assumes the XMLable is an IReportQuerySource. Any other type
        			// throws ClassCastException, which saveReportToDB catches and shows.
        			iReportQuerySource = (IReportQuerySource)xmlAbleModel;	
        			currentReportId = iReportQuerySource.getReportBasicAttr().getReportID();
        			currentReportType =  iReportQuerySource.getReportBasicAttr().getReportType();
        			// The type check ignores case. For example, type "rstatic" with ID "R100" sets
        			// flag, while ID "R100_2" closes and reopens this frame. An ID that begins
        			// with "_" has index 0 and matches neither test.
        			if("RSTATIC".equalsIgnoreCase( currentReportType ) && currentReportId.indexOf( "_" )<0)
        			{
        				flag =  true;
        			}
        			if("RSTATIC".equalsIgnoreCase( currentReportType ) && currentReportId.indexOf( "_" )>0)
        			{
        				summaryFlag = true;
        				// The frame is closed before reopening, and the report is opened from the
        				// database with the same basic attributes.
        				currentReportFrame.close();
        				designerFrame.openReportFromDB( iReportQuerySource.getReportBasicAttr() );
        			}
        			
        		}
        	}    
       }
       // Only a base ID (no underscore) leads to scanning the other open frames.
       if(flag)
       {
    	   JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
    	   if(jDesktopPane!=null)
    	   {
    		    JInternalFrame[] inter = jDesktopPane.getAllFrames();
    		    for(int i = 0;i<inter.length;i++)
    		    {
    		    	// Frames that are not report frames are skipped.
    		    	if(!(inter[i] instanceof JReportInternalFrame))
    		    		continue;
    		    	JReportInternalFrame reportFrame = (JReportInternalFrame) inter[i];
    		    	ReportPane reportPane  = reportFrame.getReportPane();
    		    	Object report = null;
    				String reportId = "";
    				String reportType = "";
    		    	if(reportPane!=null)
    		    	{
    		    		if(reportPane instanceof JWorkBook)
    		    		{
    		    			report =((JWorkBook)reportPane).getWorkBook();
    		    		}else{
    		    			report =(AbstractReport)reportPane.getReport();		    			
    		    		}
    		    		
    		    		if(report!=null && report instanceof GroupReport)
    		    		{
    		    			XMLable xmlAbleModel = ((GroupReport)report).getXMLable();
    		    			IReportQuerySource iReportQuerySource = null;
    		    			if(xmlAbleModel!=null)
    		    			{
    		    				iReportQuerySource = (IReportQuerySource)xmlAbleModel;	
    		    				reportId = iReportQuerySource.getReportBasicAttr().getReportID();
    		    				reportType =  iReportQuerySource.getReportBasicAttr().getReportType();
    		    				// With current ID "R100", frames "R100_1" and "R1000_1" both pass
    		    				// startsWith and are closed, while "R200_1" is kept. The current
    		    				// frame's own ID has no underscore, so it never matches.
    		    				if("RSTATIC".equalsIgnoreCase( reportType ) && reportId.indexOf( "_")>0 && reportId.startsWith(  currentReportId) )
    		    				{
    		    					reportFrame.close();
    		    					
    		    				}		    			 
    		    			}
    		    		}	
    		    	}
    		    } 
    	   }   
       }
    }
    public void update()
    {
        // Unlike the other save actions, this one is enabled on every update, whatever frame is
        // selected.
        this.setEnabled( true );
    }

}
