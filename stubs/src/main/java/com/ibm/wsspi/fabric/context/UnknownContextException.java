/* Stand-in for the Fabric context service's SPI (com.ibm.wsspi.fabric.context). */
package com.ibm.wsspi.fabric.context;

/** No context has the id asked for. */
public class UnknownContextException extends Exception {
	public UnknownContextException(final String contextId) {
		super("Unknown context: " + contextId);
	}
}
