/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

import java.util.ArrayList;
import java.util.List;

/** An execution report: the operations performed, in order. */
public class RReport {
	private final List<ROperation> _operations = new ArrayList<ROperation>();

	public void addOperation(final ROperation operation) {
		_operations.add(operation);
	}

	public int size() {
		return _operations.size();
	}

	public ROperation getOperation(final int i) {
		return _operations.get(i);
	}

	public void removeOperation(final int i) {
		_operations.remove(i);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (final ROperation op : _operations) {
			sb.append(op).append('\n');
		}
		return sb.toString();
	}
}
