/*
 * A log4j logger factory that makes every logger it creates an FZLogger, so error calls also go to
 * the log service.
 */
package com.milatec.pf.reportcy.common.util.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class FZDefaultCategoryFactory implements LoggerFactory{

	@Override
	public Logger makeNewLoggerInstance(String name) {
		return new FZLogger(name);
	}

}
