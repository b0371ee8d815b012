/*
 * Builds, once at class load, the Axis type description that maps KeysQueryBean's five string
 * properties to same-named elements in the openuri namespace. Every serializer and deserializer
 * the two factory methods create is given that description. Each element is optional and not
 * nillable, the same settings FinancialDocument_Helper uses.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class KeysQueryBean_Helper {

	private static TypeDesc typeDesc;

	/**
	 * Returns the shared static instance itself, so a change a caller makes to it is seen by every
	 * serializer and deserializer that holds this reference.
	 */
	public static TypeDesc getTypeDesc() {
		return typeDesc;
	}

	static {
		// Java runs this block before any static method of the class, so getTypeDesc never returns
		// null.
		typeDesc = new TypeDesc(
				KeysQueryBean.class,
				true);
		typeDesc.setXmlType(new QName("http://www.openuri.org/",
				"KeysQueryBean"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("docTitle");
		elemField.setXmlName(new QName("http://www.openuri.org/", "docTitle"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		// elemField is reassigned to a fresh ElementDesc for each field, so each description added
		// earlier keeps its own settings.
		elemField = new ElementDesc();
		elemField.setFieldName("sessionId");
		elemField.setXmlName(new QName("http://www.openuri.org/", "sessionId"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("sendDate");
		elemField.setXmlName(new QName("http://www.openuri.org/", "sendDate"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("docType");
		elemField.setXmlName(new QName("http://www.openuri.org/", "docType"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("fileNo");
		elemField.setXmlName(new QName("http://www.openuri.org/", "fileNo"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
	}

	public KeysQueryBean_Helper() {
	}

	/**
	 * mechType is not read; the Java class and XML type given by the caller are passed straight
	 * through with the shared description.
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		return new BeanSerializer(_javaType, _xmlType, typeDesc);
	}

	public static Deserializer getDeserializer(String mechType, Class _javaType,
			QName _xmlType) {
		return new BeanDeserializer(_javaType, _xmlType, typeDesc);
	}
}
