/*
 * Lets the user pick a report from a remote file tree rooted at WEB-INF/reportlets, fetches it
 * over HTTP from the report server and opens it in a new designer report frame. Nothing happens
 * unless the dialog returns OK. The stream is closed in the finally block whether parsing
 * succeeds, yields null or throws, and any fetch or parse error is shown in a message box.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.filetree.RemoteOpenFileDialog;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.report.Report;
import com.fr.web.core.WebUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OpenRemoteReportAction extends UpdateAction {
    private static final long serialVersionUID = -6351126814882452809L;

    public OpenRemoteReportAction() {
        setName(DesignInter.getLocText("M_File-Open_Remote_Report") + "...");
        setMnemonic('R');
        setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));

    }

    public void actionPerformed(ActionEvent evt) {
    	RemoteOpenFileDialog remoteOpenFileDialog = RemoteOpenFileDialog.showWindow(DesignerContext.getDesignerFrame());
    	remoteOpenFileDialog.populate("WEB-INF/reportlets");
    	remoteOpenFileDialog.setVisible(true);
    	InputStream in = null;
    	// Only OK proceeds; any other value leaves without opening a stream.
    	if(remoteOpenFileDialog.getReturnValue() == JOptionPane.OK_OPTION){
    		String selectedPath = remoteOpenFileDialog.update();
    		try {
    			in = WebUtils.createRemoteInputStream("http://localhost:8080/WebReport/ReportServer?op=fr_file_open&path="+URLEncoder.encode(selectedPath, "UTF-8"));
    			Report report = ReportTools.readReprotByStream(in);
    			// A null parse result opens nothing, and the finally block still closes the
    			// stream.
    			if(null == report){
    				return;
    			}
    			ReportParameterBean reportParameterBean = null;
    			DesignerContext.getDesignerFrame().createReportFrame(report, "", reportParameterBean);
    			in.close();
    		} catch (Exception e) {
    			MessageBox.showErrorMessge(e);
    		}finally{
    			// The null check covers the case where createRemoteInputStream threw before in was
    			// assigned.
    			if(null != in){
    				try {
    					in.close();
    				} catch (IOException e) {
    					// Close failures are only logged at debug level and never reach the user.
    					Log.logger.debug("",e);
    				}
    				in = null;
    			}
    		}
    	}

    }
}
