/* Stand-in for the SCA host's invocation reporter (com.ibm.ws.fabric.engine.core.host). */
package com.ibm.ws.fabric.engine.core.host;

import com.galvofen.wsf.engine.FabricEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the invocation reports it is given; the response times of successful invocations
 * go into the engine's endpoint statistics.
 */
public class InvocationReporter {
	private final List<InvocationReport> _reports = new CopyOnWriteArrayList<InvocationReport>();

	public InvocationReport createReport() {
		return new InvocationReport();
	}

	public void submitReport(final InvocationReport report) {
		_reports.add(report);
		if (null != report.getEndpointId() && null == report.getErrorMessage()) {
			FabricEngine.getInstance().getEndpointStatisticsRegistry()
				.recordResponseTime(report.getEndpointId(), report.getResponseTime());
		}
	}

	public List<InvocationReport> getReports() {
		return _reports;
	}
}
