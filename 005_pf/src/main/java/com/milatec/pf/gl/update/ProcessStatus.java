/*
 * Serializable snapshot of an upgrade's progress: the message list shown as dialog notes, the
 * total step count used as the progress maximum, and the current step.
 */
package com.milatec.pf.gl.update;

import java.util.ArrayList;
import java.util.List;

public class ProcessStatus implements java.io.Serializable
{

    public List processMessages = new ArrayList();

    public int stepSize = 0;

    public int currentStep = 0;

    /**
     * Keeps the given list itself, so later changes to it show through getProcessMessages.
     */
    public ProcessStatus(List msg, int size, int cursor)
    {
        processMessages = msg;
        stepSize = size;
        currentStep = cursor;
    }

    public int getCurrentStep()
    {
        return currentStep;
    }

    public void setCurrentStep(int currentStep)
    {
        this.currentStep = currentStep;
    }

    public List getProcessMessages()
    {
        return processMessages;
    }

    public void setProcessMessages(List processMessage)
    {
        this.processMessages = processMessage;
    }

    public int getStepSize()
    {
        return stepSize;
    }

    public void setStepSize(int stepSize)
    {
        this.stepSize = stepSize;
    }

}
