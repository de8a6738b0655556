/* Stand-in for the Fabric context service's SPI (com.ibm.wsspi.fabric.context). */
package com.ibm.wsspi.fabric.context;

public class CreateContextJob {
	private String _parentId;

	public String getParentId() {
		return _parentId;
	}

	public void setParentId(final String parentId) {
		_parentId = parentId;
	}
}
