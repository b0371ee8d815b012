/*
 * Uploads the report in the current frame to a report server over HTTP as a template file. The
 * user picks a folder in a remote file dialog that starts at "WEB-INF/reportlets". On OK, the
 * chosen path plus the report ID and ".cpt" is URL-encoded into the request URL. The report is
 * then exported straight into the connection's output stream.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.filetree.RemoteOpenFileDialog;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.io.TemplateExporter;

import java.awt.event.ActionEvent;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import javax.swing.JOptionPane;

public class SaveRemoteReportAction extends UpdateAction
{

    public SaveRemoteReportAction()
    {
        setName( DesignInter.getLocText( "M_File-Save_Remote_Report" ) + "..." );
        setMnemonic( 'e' );
        setSmallIcon( DesignUtils.getIcon( "/images/file/save.png" ) );
    }

    public void actionPerformed( ActionEvent evt )
    {
        JReportInternalFrame frame = DesignerHelper
                .getReportFrame( DesignerContext.getDesignerFrame() );
        // With no open report frame the action returns silently.
        if ( frame == null )
        {
            return;
        }

        ReportPane pane = frame.getReportPane();
        RemoteOpenFileDialog dialog = RemoteOpenFileDialog
                .showWindow( DesignerContext.getDesignerFrame() );

        // The dialog is filled with the remote folder before it is shown.
        dialog.populate( "WEB-INF/reportlets" );

        dialog.setVisible( true );

        //用户做出决定才会保存，否则就取消了
        if ( dialog.getReturnValue() == JOptionPane.OK_OPTION )
        {
            //取得远程路径
            String path = dialog.update();

            try
            {
                //新建一个URL连接
                URL fileURL = new URL(
                        "http://localhost:8080/WebReport/ReportServer?op=fr_file_save&path="
                                + URLEncoder.encode( path + "/" + ReportTools.getReportID( pane.getReport() ) + ".cpt", "UTF-8" ) );
                URLConnection urlConn = fileURL.openConnection();

                urlConn.setDefaultUseCaches( false );
                urlConn.setUseCaches( false );
                urlConn.setDoInput( true );
                // These settings must be made before connect(), because a URLConnection rejects
                // them once it is connected. getOutputStream needs doOutput set to true.
                urlConn.setDoOutput( true );

                urlConn.connect();

                OutputStream out = urlConn.getOutputStream();
                try
                {
                    TemplateExporter exp = new TemplateExporter( out );
                    exp.exportReport( pane.getReport() );
                    urlConn.getContentEncoding();

                    out.flush();
                }
                finally
                {
                    // The stream is closed whether or not the export succeeds.
                    out.close();
                }
            }
            catch ( Exception exp )
            {
                // Failures are printed and reported to the user.
                exp.printStackTrace();
                MessageBox.showErrorMessge( exp );
            }
        }

    }

}
