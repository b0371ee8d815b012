package com.milatec.pf.gl.update;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;

class UpdateActivity implements Runnable
{
    private VersionUpdator versionUpdator = null;

    // Set once update() has returned without an exception
    private volatile boolean updated = false;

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
            updated = true;
        }
        catch (Exception ex)
        {
            // Failures are shown here on the worker thread and not rethrown. The UI sees them only
            // as the thread ending without isUpdated.
            MessageBox m = new MessageBox(ex.getMessage());
            m.show();
            ex.printStackTrace();
        }
    }

    public boolean isUpdated()
    {
        return updated;
    }

    public VersionUpdator getVersionUpdator()
    {
        return versionUpdator;
    }
}
