/*
 * Builds one Axis type description at class load, mapping the three string properties of
 * FinancialDocument to same-named elements in the openuri namespace. That one description is
 * handed to every serializer and deserializer these factory methods create. Java runs the static
 * block before any static method, so getSerializer and getDeserializer never see a null
 * description.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class FinancialDocument_Helper {

	private static TypeDesc typeDesc;

	public static TypeDesc getTypeDesc() {
		return typeDesc;
	}

	static {
		typeDesc = new TypeDesc(
				FinancialDocument.class,
				true);
		typeDesc.setXmlType(new QName("http://www.openuri.org/",
				"FinancialDocument"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("docHttpUrl");
		elemField.setXmlName(new QName("http://www.openuri.org/", "docHttpUrl"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema",
				"string"));
		// Each element is optional (minOccurs 0) and not nillable, and all three fields get the
		// same pair of settings.
		elemField.setMinOccurs(0);
		elemField.setNillable(false);
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("docTitle");
		elemField.setXmlName(new QName("http://www.openuri.org/", "docTitle"));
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

	public FinancialDocument_Helper() {
	}

	/**
	 * mechType is not read; each call builds a new BeanSerializer, and all of them share the
	 * static typeDesc.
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
