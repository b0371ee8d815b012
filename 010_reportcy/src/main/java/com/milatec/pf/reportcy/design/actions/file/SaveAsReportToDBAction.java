/*
 * Saves the report open in the designer to the database as a new copy under a fresh ID.
 * actionPerformed runs showSaveDialog, which clones the frame's basic attributes and gives the
 * copy a generated ID cut to six characters. The user edits the copy in a dialog. On OK, the
 * attributes are attached to the report and saved. The bean returned by the save is then put back
 * on the report and added to the report tree, and the window titles are refreshed. After each run
 * the action is disabled until update() finds a selected report frame with unsaved changes.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.EditReportAttriDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.FCloneable;
import com.fr.report.Report;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * 功能描述:在设置报表保存信息后将报表存取到数据库中
 */
public class SaveAsReportToDBAction extends UpdateAction
{
    //long serialVersionUID
    private static final long serialVersionUID = -7460011538334153662L;

    /**
     * The default constructor.
     * 
     */
    public SaveAsReportToDBAction()
    {
        setName("另存到库中");
        setSmallIcon(DesignUtils.getIcon("/images/file/save.png"));
    }

    /**
     * This method is invoked when the action is triggered. Sub-class should
     * implement this method to handle the command.
     * 
     * @param e
     *            the <code>ActionEvent</code>.
     */
    public void actionPerformed(ActionEvent e)
    {
        //保存窗口
        this.showSaveDialog();
        // Whatever the dialog outcome, the action stays off until update() runs again and
        // re-enables it.
        setEnabled(false);
    }

    /**
     * 显示原有的报表属性及新生成的ID，供用户修改后另存
     * 
     *  
     */
    public void showSaveDialog()
    {
        DesignerFrame dfc = DesignerContext.getDesignerFrame();

        JReportInternalFrame editingFrame = DesignerHelper.getReportFrame( dfc );

        String message = "";
        // With no open report frame the user is told to open or create one, and nothing else
        // happens.
        if ( editingFrame == null )
        {
            message = "请先打开或者新建一个报表";
            MessageBox.showMessageDialog( message );
            return;
        }

        //得到报表的属性
        IReportBasicAttr selReportBean = editingFrame.getReportBasicAttr();

        if ( selReportBean == null )
        {
            message = "无法得到选取的报表对象，操作无法继续。";
            MessageBox.showMessageDialog( message );
            return;
        }

        EditReportAttriDialog dialog = new EditReportAttriDialog(
                DesignerContext.getFrame() );

        //克隆报表属性
        IReportBasicAttr newBean = null;

        try
        {
            // The attributes object must implement FCloneable or this cast throws. The new ID and
            // the dialog edits go to the copy, not to the attributes the frame holds.
            newBean = (IReportBasicAttr) ( (FCloneable) selReportBean )
                    .clone();
        }
        catch ( CloneNotSupportedException ex1 )
        {
            // A clone failure is only logged; newBean stays null and the method returns below
            // without any message to the user.
            Log.logger.error( "", ex1 );
        }

        if ( newBean == null )
        {
            return;
        }

        //生成新的ID，截取前6位数
        String newReportId = FunctionOpFactory.getOP()
                .generalReportID();
        // For example, a generated ID of "ABCDEFGH" becomes "ABCDEF". IDs of six characters or
        // fewer are kept whole.
        if ( newReportId.length() > 6 )
        {
            newReportId = newReportId.substring( 0, 6 );
        }

        newBean.setReportID( newReportId );
        if(Log.isDebugEnabled())
        {
        		StringBuffer message2 = new StringBuffer();
        		message2.append("新的id").append(newBean.getReportID());
        		Log.logger.debug(message2.toString());
        }
        dialog.populate( newBean );
        dialog.setEditAttr( true );
        dialog.show();

        // Only OK saves; any other value leaves the report and the tree
        // untouched.
        if ( dialog.getReturnValue() == JOptionPane.OK_OPTION )
        {
            try
            {
                // The wait cursor is reset in the finally block, on success and also when the
                // catch block returns.
                DesignerContext.getFrame().setCursor(
                        Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

                //保存
                IReportBasicAttr bean = dialog.getReportParameterBean( true );

                boolean isUpdate = false;

                Report report = editingFrame.getReportPane().getReport();
                // The attributes are set on the report before saving so the saved report carries
                // them. They are set again afterwards with the bean that saveReportFile returns,
                // which the rest of the method uses.
                report.setXMLable( bean );
                //保存报表到FRAMEWORK系统中
                bean = FunctionOpFactory.getOP().saveReportFile( bean,
                        isUpdate, report );

                report.setXMLable( bean );

                boolean isRemoveSameIDNode = true;
                //将报表添加到报表管理器中
                dfc.getReportManager().addReportToTree( bean,
                        isRemoveSameIDNode );
                dfc.updatTitle( false );
                editingFrame.updatTitle( false );
                //在成功的情况是否显示提示窗口，如果为TRUE，始终显示
                if ( IS.isShowSuccessfulDialog() )
                {
                    // The ID shown is read from the bean returned by the save.
                    message = "报表另存成功，新的表id为："
                            + bean.getReportID();
                    MessageBox.showMessageDialog( message, DesignerContext
                            .getFrame() );
                }
            }
            catch ( Exception ex )
            {
                // Any exception from the save or the tree update ends here in an error dialog. The
                // titles and the success message are then skipped.
                MessageBox.showErrorMessge( ex, DesignerContext.getFrame() );
                return;
            }
            finally
            {
                //恢复鼠标
                DesignerContext.getFrame().setCursor(
                        Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
    }

    public void update()
    {
        // The action is enabled first. It stays enabled when there is no designer frame or desktop
        // pane. It is disabled when the selected internal frame is not a report frame, or is one
        // whose data has not changed.
        this.setEnabled( true );
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        if ( designerFream == null )
        {
            return;
        }

        JDesktopPane desktopPane = designerFream.getDesktopPane();
        if ( desktopPane == null )
        {
            return;
        }

        JInternalFrame internalFrame = desktopPane.getSelectedFrame();
        if ( internalFrame != null
                && internalFrame instanceof JReportInternalFrame )
        {
            JReportInternalFrame reportFrame = (JReportInternalFrame) internalFrame;

            if ( reportFrame.isDataChanged() == false )
            {
                this.setEnabled( false );
            }
        }
        else
        {
            this.setEnabled( false );
        }
    }
}
