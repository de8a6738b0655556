/*
 * Adds a BuildPolicy operation to the invocation's report on construction. It then records either
 * the built selection policy or the missing context that stopped it; the missing context also
 * fails the operation.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.impl.ContextContentException;
import com.ibm.ws.fabric.da.impl.MissingContextException;
import com.ibm.ws.fabric.support.exec.report.RReport;

/** Reports the building of the selection policy. */
public class BuildPolicyProbe extends ReportingBase {
	public static final String OPERATION = operationUri("BuildPolicy");

	public BuildPolicyProbe(final RReport parent) {
		startOperation(parent, OPERATION, "PolicySummary");
	}

	public void reportMissingContext(final ContextContentException e) {
		// For MissingContextException the set of missing dimensions is recorded; any other
		// ContextContentException is recorded as itself.
		add("missingContext", e instanceof MissingContextException ? ((MissingContextException) e).getMissingDimensions() : e);
		fail(e.getMessage());
	}

	public void reportPolicyBuilt(final SelectionProgress progress) {
		add("policy", progress.getSelectionPolicy());
	}
}
