package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.support.exec.report.RCompositeObject;
import com.ibm.ws.fabric.support.exec.report.RCompositeOperation;
import com.ibm.ws.fabric.support.exec.report.ROperation;
import com.ibm.ws.fabric.support.exec.report.RReport;
import com.ibm.ws.fabric.support.exec.report.RSimpleValue;

/** Base of the probes that report an assembly step as an operation of the invocation's report. */
public abstract class ReportingBase {
	private static final String NS = "http://www.ibm.com/websphere/fabric/da/report#";
	private static final String XSD_STRING = "http://www.w3.org/2001/XMLSchema#string";

	private ROperation _operation;
	private RCompositeObject _summary;

	protected static String operationUri(final String name) {
		return NS + "operation/" + name;
	}

	protected static String roleUri(final String name) {
		return NS + "role/" + name;
	}

	protected static String typeUri(final String name) {
		return NS + name;
	}

	/** Adds the step's operation to the report, with a summary object as its output. */
	protected final void startOperation(final RReport parent, final String operation, final String summaryName) {
		_operation = new RCompositeOperation(operation);
		parent.addOperation(_operation);
		_summary = new RCompositeObject(typeUri(summaryName));
		_operation.addOutput(roleUri(summaryName), _summary);
	}

	protected final void add(final String name, final Object value) {
		_summary.add(typeUri(name), new RSimpleValue(String.valueOf(value), XSD_STRING));
	}

	protected final void fail(final String message) {
		_operation.setFailure(message);
	}
}
