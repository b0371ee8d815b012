/*
 * Base class for version updates, in which update() runs the subclass's doUpdate(), and that code
 * reports progress through log() and nextStep(). Messages build up until getUpdateProcessStatus()
 * drains them into a ProcessStatus with the step count and current step. A listener must be set
 * before nextStep() is called.
 */
package com.milatec.pf.gl.update.versions;

import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.update.ProcessStatus;
import com.milatec.pf.gl.update.StepListener;
import com.milatec.pf.gl.update.Version;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractVersion implements Version {
	private static final Log log = LogFactory.getLog(AbstractVersion.class);

	protected DaoSupport daoSupport = null;

	protected int currentStep = 0;

	private List stepMessages = new ArrayList();

	private StepListener listener = null;

	public void setListener(StepListener l) {
		listener = l;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public void update() {
		this.doUpdate();
	}

	protected abstract void doUpdate();

	protected List getStepMessages() {
		return this.stepMessages;
	}

	protected void log(String msg) {
		this.stepMessages.add(msg);
		log.info(msg);
	}

	/**
	 * Stops currentStep from going past getStepSize(), yet notifies the listener on every call.
	 */
	protected void nextStep() {
		if (currentStep < getStepSize()) {
			currentStep++;
		}
		listener.doAfterStepTask(currentStep);
	}

	public void setCurrentStep(int currStep) {
		this.currentStep = currStep;
	}

	public ProcessStatus getUpdateProcessStatus() {
		List returnMsgs = new ArrayList();
		returnMsgs.addAll(getStepMessages());
		// Clearing after the copy reports each message once, so a later call returns only newer
		// messages.
		this.stepMessages.clear();
		return new ProcessStatus(returnMsgs, getStepSize(), currentStep);
	}

	// Keeps requesting garbage collection until the free memory settles.
	public void gc() {
		long lastFreeMemory = 0, freeMemory = 0;
		// Repeats until one gc call changes free memory by 100 bytes or less.
		do {
			lastFreeMemory = Runtime.getRuntime().freeMemory();
			System.gc();
			freeMemory = Runtime.getRuntime().freeMemory();
		} while (Math.abs(freeMemory - lastFreeMemory) > 100);
	}
}
