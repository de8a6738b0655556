/*
 * Adds a Results operation to the report on construction and records the outcome read from the
 * computation's selection progress.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.impl.ComputationBridge;
import com.ibm.ws.fabric.support.exec.report.RReport;

/** Reports what an invocation's assembly came to. */
public class ResultsProbe extends ReportingBase {
	public static final String OPERATION = operationUri("Results");

	public ResultsProbe(final RReport parent) {
		startOperation(parent, OPERATION, "Results");
	}

	/**
	 * Both entries are always written, and a null value appears as "null".
	 */
	public void reportResults(final ComputationBridge computation) {
		final SelectionProgress progress = computation.asSelectionProgress();
		add("selectedEndpoint", progress.getSelectedEndpoint());
		add("failure", progress.getFailureReport());
	}
}
