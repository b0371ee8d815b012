/*
 * Builds the Axis type metadata for FileNoQueryBean once, at class load, and names its XML type.
 * It hands that shared metadata to every bean serializer and deserializer it creates.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class FileNoQueryBean_Helper {
	private static TypeDesc typeDesc = new TypeDesc(
			FileNoQueryBean.class, true);

	static {
		typeDesc.setXmlType(new QName("http://www.openuri.org/", "FileNoQueryBean"));
		ElementDesc elemField = new ElementDesc();
		// fileNo maps to an optional XML Schema string element that is declared not nillable.
		elemField.setFieldName("fileNo");
		elemField.setXmlName(new QName("http://www.openuri.org/", "fileNo"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		// A fresh ElementDesc is needed because the previous one is already registered with
		// typeDesc.
		elemField = new ElementDesc();
		// sessionId is declared just like fileNo: an optional, non-nillable string element.
		elemField.setFieldName("sessionId");
		elemField.setXmlName(new QName("http://www.openuri.org/", "sessionId"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Return type metadata object
	 */
	public static TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		// mechType is not consulted, and each call returns a new serializer over the shared
		// typeDesc.
		return new BeanSerializer(_javaType, _xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(String mechType,
			Class _javaType, QName _xmlType) {
		return new BeanDeserializer(_javaType, _xmlType, typeDesc);
	}
}
