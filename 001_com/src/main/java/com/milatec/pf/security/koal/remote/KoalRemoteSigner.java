/*
 * Verifies signatures on a remote server through the SvsClientHelper singleton, configured from
 * securityconf.properties. The ip, port, wait time, timeout and encryption flag are each read once
 * from the properties file and then cached in fields. Setters can preset any of these before first
 * use. getSvsHelper initializes the singleton from those values and keeps it only on success, and
 * verifyMessage with byte data depends on it. That verifyMessage is the only method here that does
 * work; the others return null or 0 directly.
 */
package com.milatec.pf.security.koal.remote;

import com.milatec.pf.security.remote.IRemoteSigner;
import com.milatec.pf.security.util.PropertiesFile;
import com.koal.svs.client.SvsClientHelper;
import com.koal.svs.client.st.THostInfoSt;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KoalRemoteSigner implements IRemoteSigner {

	public byte[] signFile(String signFile, String dn, int iAlgorithm)
			throws Exception {
		return null;
	}

	public byte[] signMessage(byte[] data, String dn, int iAlgorithm)
			throws Exception {
		return null;
	}

	public int verifyMessage(byte[] data, byte[] signData, String dn)
			throws Exception {
		// A null helper means initialization failed, so verification reports 0 without contacting
		// the server.
		SvsClientHelper helper = getSvsHelper();
		if (null == helper) {
			logger.error("security message--data verified false, svs initialize false!");
			return 0;
		}
		// Returns 1 only when verifyCertSign returns 0. signData is passed as a String in the
		// default charset, and a null data array throws NullPointerException when data.length is
		// read.
		if (0 == helper.verifyCertSign(-1, -1, data, data.length, dn,
				new String(signData), 1, getTHostInfoSt())) {
			logger.info("security message--data verified sucess!");
			return 1;
		}
		logger.error("security message--svs " + getIp() + ":" + getPort());
		logger.error("security message--data verified false, svs verify false!");
		// On failure verifyCertSign is called a second time just to log its code. A failed
		// verification therefore sends two requests, and the logged code comes from the second
		// one.
		logger.error("security message--error code: "
				+ getSvsHelper().verifyCertSign(-1, -1, data, data.length, dn,
						new String(signData), 1, getTHostInfoSt()));
		logger.error("security message--message cert is " + dn);
		logger.error("security message--sign data is "
				+ new String(signData));
		logger.error("security message--data is "
				+ new String(data));
		return 0;
	}
	public int verifyMessage(String signFile, byte[] signData, String dn)
	throws Exception {
		return 0;
}

	public byte[] signPKCS7(byte[] data, X509Certificate cert, int iAlgorithm)
			throws Exception {
		return null;
	}

	public int verifyPKCS7(byte[] p7data) throws Exception {
		return 0;
	}

	private SvsClientHelper svsHelper = null;
	private THostInfoSt tHostInfoSt = null;
	private String ip = null;
	private String port = null;
	private String waittime = null;
	private String timeout = null;
	private String isencrypt = null;
	private PropertiesFile propertiesFile = null;

	/**
	 * Logs on every call, but the PropertiesFile is created only once and then reused by every
	 * property getter.
	 */
	public PropertiesFile getPropertiesFile() {
		logger.info("security message--read securityconf.properties");
		System.out.println("security message--read securityconf.properties");
		if (null == propertiesFile) {
			propertiesFile = new PropertiesFile("securityconf.properties", true);
		}
		return propertiesFile;
	}

	public void setPropertiesFile(PropertiesFile propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	public String getIp() {
		if (null == ip) {
			// A missing svsip key leaves ip null, so the next call reads the file again.
			ip = getPropertiesFile().getProperty("svsip");
			logger.info("security message--svs ip is ip");
		}
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String isIsencrypt() {
		if (null == isencrypt) {
			isencrypt = getPropertiesFile().getProperty("isencrypt");
		}
		return isencrypt;
	}

	public void setIsencrypt(String isencrypt) {
		this.isencrypt = isencrypt;
	}

	public String getPort() {
		if (null == port) {
			port = getPropertiesFile().getProperty("svsport");
			logger.info("security message--svs port is port");
		}
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public SvsClientHelper getSvsHelper() {
		if (null == svsHelper) {
			// Integer.parseInt throws NumberFormatException when the port, wait time or timeout is
			// missing or not numeric. Boolean.valueOf gives false for null or any text other than
			// "true", ignoring case.
			if (SvsClientHelper.getInstance().initialize(getIp(),
					Integer.parseInt(getPort()),
					Integer.parseInt(getWaittime()),
					Boolean.valueOf(isIsencrypt()).booleanValue(),
					Integer.parseInt(getTimeout()))) {
				// The singleton is stored only on success. After a failed initialize svsHelper
				// stays null, and the next call tries again.
				svsHelper = SvsClientHelper.getInstance();
				logger.info("security message--svs initialize sucess!");
			} else {
				logger.error("security message--svs initialize false!");
			}
		}
		return svsHelper;
	}

	public void setSvsHelper(SvsClientHelper svsHelper) {
		this.svsHelper = svsHelper;
	}

	public THostInfoSt getTHostInfoSt() {
		// Built once from the ip and port in effect at that moment. A later setIp or setPort does
		// not change an already built THostInfoSt.
		if (null == tHostInfoSt) {
			tHostInfoSt = new THostInfoSt();
			tHostInfoSt.setSvrIP(getIp());
			tHostInfoSt.setPort(Integer.parseInt(getPort()));
		}
		return tHostInfoSt;
	}

	public void setTHostInfoSt(THostInfoSt hostInfoSt) {
		this.tHostInfoSt = hostInfoSt;
	}

	public String getTimeout() {
		if (null == timeout) {
			timeout = getPropertiesFile().getProperty("svstimeout");
			logger.info("security message--svs timeout is timeout");
		}
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getWaittime() {
		if (null == waittime) {
			waittime = getPropertiesFile().getProperty("svswaittime");
			logger.info("security message--svs waittime is waittime");
		}
		return waittime;
	}

	public void setWaittime(String waittime) {
		this.waittime = waittime;
	}

	private static final Log logger = LogFactory.getLog(KoalRemoteSigner.class);
}
