/* Stand-in for the Fabric context service's SPI (com.ibm.wsspi.fabric.context). */
package com.ibm.wsspi.fabric.context;

public class UnknownContextException extends Exception {
	public UnknownContextException(final String contextId) {
		super("Unknown context: " + contextId);
	}
}
