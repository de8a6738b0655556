/*
 * Builds one multi-line text from an invocation's report data, its selection progress and the
 * operations archived for a context id, then writes it at info level in a single log call.
 */
package com.ibm.ws.fabric.da.summary;

import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.da.report.ReportArchiver;
import com.ibm.ws.fabric.support.g11n.logging.Log;

import java.io.Serializable;

/** The verbose report of one invocation's assembly, written to the log. */
public class AssemblyReport {
	private static final Log LOG = DaImplGlobalization.getLog(AssemblyReport.class);

	private final SelectionProgress _progress;
	private final ReportData _data;
	private final ReportArchiver _archiver;

	public AssemblyReport(final SelectionProgress progress, final ReportData data, final ReportArchiver archiver) {
		_progress = progress;
		_data = data;
		_archiver = archiver;
	}

	public void issueVerboseReport(final Serializable contextId) {
		final StringBuilder sb = new StringBuilder("Dynamic assembly of context ").append(contextId).append('\n');
		// ReportData's toString supplies the context-properties, invocation, parent-update and
		// settings lines, each ending in a newline, so the policy line starts fresh.
		sb.append(_data);
		sb.append("Policy: ").append(_progress.getSelectionPolicy()).append('\n');
		sb.append("Candidates: ").append(_progress.getEndpointCandidates()).append('\n');
		sb.append("Selected: ").append(_progress.getSelectedEndpoint()).append('\n');
		// Only a failure adds this line, and it shows the report's admin message rather than the
		// report object.
		if (null != _progress.getFailureReport()) {
			sb.append("Failure: ").append(_progress.getFailureReport().getAdminMessage()).append('\n');
		}
		sb.append("Events: ").append(_progress.getFabricEvents()).append('\n');
		// The operations come from the archiver under the same context id as the heading.
		sb.append("Operations:\n").append(_archiver.getReport(contextId));
		LOG.info(sb);
	}
}
