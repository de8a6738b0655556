/* Stand-in for the Fabric context service's SPI (com.ibm.wsspi.fabric.context). */
package com.ibm.wsspi.fabric.context;

/** Asks for a new context, a child of the parent when one is set. */
public class CreateContextJob {
	private String _parentId;

	public String getParentId() {
		return _parentId;
	}

	public void setParentId(final String parentId) {
		_parentId = parentId;
	}
}
