/*
 * Configures log4j once, when the class loads, from a properties file found through the context
 * class loader, and exposes the resulting named logger through a static getter.
 */
package com.milatec.pf.exchange.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ExchangeFileLogger {
	private static Logger logger = null;

	static {
		String propName = "exchangeFilelog4j.properties";
		Properties pros = new Properties();
		URL url = null;
		url = Thread.currentThread().getContextClassLoader().getResource(propName);
		if (url != null) {
			try (InputStream in = url.openStream()) {
				pros.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs even when the file was not found or could not be read, so log4j then gets an empty
		// or partial property set.
		PropertyConfigurator.configure(pros);
		logger = Logger.getLogger("uploadDownloadFileLogger");

	}

	public static Logger getExchangeFileLogger() {
		return logger;
	}
}
