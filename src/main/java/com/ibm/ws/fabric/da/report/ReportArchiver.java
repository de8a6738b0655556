package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.support.exec.report.RReport;

import java.io.Serializable;
import java.util.Map;

/** Keeps the reports of invocations by context id. */
public abstract class ReportArchiver {
	public abstract void archive(Serializable contextId, RReport report);

	public abstract RReport getReport(Serializable contextId);

	public abstract Map<Serializable, RReport> getAllReports();
}
