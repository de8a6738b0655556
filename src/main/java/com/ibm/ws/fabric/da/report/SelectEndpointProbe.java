/*
 * Adds a SelectEndpoint operation on construction. It records the tiered candidates, each skipped
 * endpoint with its reason, and the endpoint chosen.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.ws.fabric.da.api.SelectedEndpoint;
import com.ibm.ws.fabric.support.exec.report.RReport;

/** Reports the selection of an endpoint among the candidates. */
public class SelectEndpointProbe extends ReportingBase {
	public static final String OPERATION = operationUri("SelectEndpoint");

	public SelectEndpointProbe(final RReport parent) {
		startOperation(parent, OPERATION, "SelectionSummary");
	}

	public void reportTieredCandidates(final CandidateList candidates) {
		add("tieredCandidates", candidates);
	}

	public void reportEndpointSkipped(final String endpointId, final String reason) {
		// Text such as "ep1: down", as the hours-and-status strategy reports it.
		add("skipped", endpointId + ": " + reason);
	}

	public void reportEndpointSelected(final SelectedEndpoint endpoint) {
		add("selected", endpoint);
	}

	/**
	 * Marks the operation failed with a fixed message and records no entry.
	 */
	public void reportEndpointNotFound() {
		fail("No candidate endpoint is available");
	}
}
