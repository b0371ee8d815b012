/*
 * Contract for a per-version upgrade class, which VersionUpdatorImpl loads by name, sets up with a
 * start step, DAO and listener, then runs.
 */
package com.milatec.pf.gl.update;

import com.milatec.pf.gl.core.DaoSupport;

public interface Version
{
    public String getCurrentVersionId();

    public void setDaoSupport(DaoSupport dao);

    public void update();

    public ProcessStatus getUpdateProcessStatus();

    public void setCurrentStep(int step);

    public void setListener(StepListener listener);
    
    public int getStepSize();
}
