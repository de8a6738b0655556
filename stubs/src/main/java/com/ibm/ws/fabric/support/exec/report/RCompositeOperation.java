/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

public class RCompositeOperation extends ROperation {
	public RCompositeOperation(final String type) {
		super(type);
	}
}
