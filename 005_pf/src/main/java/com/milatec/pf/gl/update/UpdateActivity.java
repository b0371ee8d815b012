package com.milatec.pf.gl.update;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;

class UpdateActivity implements Runnable
{
    private VersionUpdator versionUpdator = null;

    public UpdateActivity()
    {
        // The updater is the Spring bean "sys.GlUpdateService" from voucher.xml, looked up on
        // every button click.
        versionUpdator = (VersionUpdator) BeanFactoryUtil
                .getSpringBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml")
                .getBean("sys.GlUpdateService");
    }

    /** Runs the activity. This is the long task we're starting. */
    public void run()
    {
        try
        {
            versionUpdator.update();
        }
        catch (Exception ex)
        {
            // Failures are shown here on the worker thread and not rethrown. The UI sees them only
            // as the thread ending before the last step.
            MessageBox m = new MessageBox(ex.getMessage());
            m.show();
            ex.printStackTrace();
        }
    }

    public VersionUpdator getVersionUpdator()
    {
        return versionUpdator;
    }
}
