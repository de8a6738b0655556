/*
 * Adds a FindCandidates operation to the report on construction. It records rejected candidates
 * with the assertion type each lacked, and the list of candidates that matched.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.ws.fabric.support.exec.report.RReport;

/** Reports the search for candidate endpoints. */
public class FindCandidatesProbe extends ReportingBase {
	public static final String OPERATION = operationUri("FindCandidates");

	public FindCandidatesProbe(final RReport parent) {
		startOperation(parent, OPERATION, "CandidatesSummary");
	}

	public void reportRejectedCandidate(final String endpointId, final String unmetAssertionType) {
		// Recorded as text, for example "ep1 lacks Security".
		add("rejected", endpointId + " lacks " + unmetAssertionType);
	}

	public void reportMatchingCandidates(final CandidateList candidates) {
		add("candidates", candidates);
	}
}
