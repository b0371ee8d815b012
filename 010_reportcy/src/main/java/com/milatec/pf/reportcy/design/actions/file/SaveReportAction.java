package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.Event;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * This class 保存报表到配置文件。
 */
public class SaveReportAction extends UpdateAction
{
    //保存报表到配置文件 
    public SaveReportAction()
    {
        setName( DesignInter.getLocText( "M_File-Save" ) );
        setMnemonic( 'S' );
        setSmallIcon( DesignUtils.getIcon( "/images/file/save.png" ) );
        // Same Ctrl+S keystroke as SaveReportToDBAction.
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
        DesignerFrame dfc = DesignerContext.getDesignerFrame();
        if ( dfc == null )
        {
            return;
        }

        // Disabled only when saveReport() reports success, so a failed save can be retried.
        if ( dfc.saveReport() )
        {
            setEnabled( false );
        }
    }

    /**
     * Re-enables the action whenever a designer frame is available.
     */
    public void update()
    {
        setEnabled( DesignerContext.getDesignerFrame() != null );
    }

}
