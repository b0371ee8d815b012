/*
 * Serializable holder for one service registry entry: code, name, JNDI name, interface class, URL,
 * numeric type and WSDL address. Each field has a plain getter and setter with no checks or
 * defaults, so the String fields start as null and type starts as 0 until a setter runs.
 */
package com.milatec.pf.esb;

import java.io.Serializable;

/**
 * 服务注册中心的一条接口服务信息（对应 sys_servicemanage 的一行）
 */
public class ServiceBean implements Serializable {

	/** 服务编码 */
	private String code;

	/** 服务名称 */
	private String name;

	/** 服务的JNDI名称 */
	private String jndiName;

	/** 接口类名 */
	private String interfaceClass;

	/** 服务地址 */
	private String url;

	/** 服务类型 */
	private int type;

	/** WSDL地址 */
	private String wsdl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted; nothing here limits the range of type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getWsdl() {
		return wsdl;
	}

	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}
}
