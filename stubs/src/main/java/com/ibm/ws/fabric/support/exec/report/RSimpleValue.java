/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

/** A literal value of a report, with its XSD type. */
public class RSimpleValue {
	private final String _value;
	private final String _xsdType;

	public RSimpleValue(final String value, final String xsdType) {
		_value = value;
		_xsdType = xsdType;
	}

	public String getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}
}
