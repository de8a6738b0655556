/*
 * Adds an InvokeEndpoint operation to the report on construction. It records the invocation
 * summary together with the policy propagated with it.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.ws.fabric.support.exec.report.RReport;

/** Reports the invocation of the selected endpoint. */
public class InvokeEndpointProbe extends ReportingBase {
	public static final String OPERATION = operationUri("InvokeEndpoint");

	public InvokeEndpointProbe(final RReport parent) {
		startOperation(parent, OPERATION, "InvocationSummary");
	}

	/**
	 * Both values are stored in string form, so a null one appears as "null".
	 */
	public void reportInvocationSummary(final InvocationSummary summary, final CompositePolicy propagationPolicy) {
		add("summary", summary);
		add("propagationPolicy", propagationPolicy);
	}
}
