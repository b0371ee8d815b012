/*
 * Builds the Axis type metadata once, at class load. It maps ArrayOfFinancialDocument to its XML
 * type and supplies bean serializers and deserializers that all share that metadata.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class ArrayOfFinancialDocument_Helper {
	private static TypeDesc typeDesc = new TypeDesc(
			ArrayOfFinancialDocument.class, true);

	static {
		typeDesc.setXmlType(new QName("http://www.openuri.org/", "ArrayOfFinancialDocument"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("financialDocument");
		elemField.setXmlName(new QName("http://www.openuri.org/", "FinancialDocument"));
		elemField.setXmlType(new QName("http://www.openuri.org/", "FinancialDocument"));
		// The array property becomes zero or more repeated FinancialDocument elements, and each of
		// them may be nil.
		elemField.setMinOccurs(0);
		elemField.setNillable(true);
		elemField.setMaxOccursUnbounded(true);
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
		// Each call builds a new serializer over the one static typeDesc, and mechType is not
		// consulted.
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
