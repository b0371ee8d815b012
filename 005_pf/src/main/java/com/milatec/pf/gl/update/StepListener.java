/*
 * Callback given to a Version through setListener, told the number of each finished step.
 */
package com.milatec.pf.gl.update;

public interface StepListener
{

    public void doAfterStepTask(int step);
}
