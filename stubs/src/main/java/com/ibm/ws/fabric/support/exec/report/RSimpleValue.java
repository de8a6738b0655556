/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

public class RSimpleValue {
	private final String _value;
	private final String _xsdType;

	public RSimpleValue(final String value, final String xsdType) {
		_value = value;
		_xsdType = xsdType;
	}

	@Override
	public String toString() {
		return _value;
	}
}
