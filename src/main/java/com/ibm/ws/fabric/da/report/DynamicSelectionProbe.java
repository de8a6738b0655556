/*
 * Gathers one report per invocation context id. Each step's probe is made on first request, and
 * its constructor appends that step's operation to the shared report, so operations appear in the
 * order the steps first ask for probes and each step has at most one. A failure is set on an
 * existing operation of the step's type or on a new one. The finished report goes to an archiver
 * under the context id.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.da.api.ValidAssemblySteps;
import com.ibm.ws.fabric.support.exec.report.RCompositeOperation;
import com.ibm.ws.fabric.support.exec.report.ROperation;
import com.ibm.ws.fabric.support.exec.report.RReport;

import java.io.Serializable;

/** The report of one invocation's assembly; each step's probe adds its operation when first used. */
public class DynamicSelectionProbe {
	/**
	 * Key under which reportTo archives the report.
	 */
	private final Serializable _contextId;
	private final RReport _report = new RReport();
	/**
	 * Each probe stays null until its getter first runs; the synchronized getters keep two threads
	 * from appending the same step twice.
	 */
	private ContextProbe _contextProbe;
	private BuildPolicyProbe _buildPolicyProbe;
	private FindCandidatesProbe _findCandidatesProbe;
	private SelectEndpointProbe _selectEndpointProbe;
	private InvokeEndpointProbe _invokeEndpointProbe;
	private ResultsProbe _resultsProbe;

	public DynamicSelectionProbe(final Serializable contextId) {
		_contextId = contextId;
	}

	public synchronized ContextProbe getContextProbe() {
		if (null == _contextProbe) {
			_contextProbe = new ReportingContextProbe(_report);
		}
		return _contextProbe;
	}

	public synchronized BuildPolicyProbe getBuildPolicyProbe() {
		if (null == _buildPolicyProbe) {
			_buildPolicyProbe = new BuildPolicyProbe(_report);
		}
		return _buildPolicyProbe;
	}

	public synchronized FindCandidatesProbe getFindCandidatesProbe() {
		if (null == _findCandidatesProbe) {
			_findCandidatesProbe = new FindCandidatesProbe(_report);
		}
		return _findCandidatesProbe;
	}

	public synchronized SelectEndpointProbe getSelectEndpointProbe() {
		if (null == _selectEndpointProbe) {
			_selectEndpointProbe = new SelectEndpointProbe(_report);
		}
		return _selectEndpointProbe;
	}

	public synchronized InvokeEndpointProbe getInvokeEndpointProbe() {
		if (null == _invokeEndpointProbe) {
			_invokeEndpointProbe = new InvokeEndpointProbe(_report);
		}
		return _invokeEndpointProbe;
	}

	public synchronized ResultsProbe getResultsProbe() {
		if (null == _resultsProbe) {
			_resultsProbe = new ResultsProbe(_report);
		}
		return _resultsProbe;
	}

	/** Marks the operation of the step as failed, adding it when the step reported nothing. */
	public synchronized void indicateFailure(final ValidAssemblySteps step, final String message) {
		final String type = operationOf(step);
		// The first operation of the matching type gets the failure. A step that never asked for
		// its probe gets a new operation holding only the failure.
		for (int i = 0; i < _report.size(); i++) {
			if (_report.getOperation(i).getType().equals(type)) {
				_report.getOperation(i).setFailure(message);
				return;
			}
		}
		final ROperation failed = new RCompositeOperation(type);
		failed.setFailure(message);
		_report.addOperation(failed);
	}

	private static String operationOf(final ValidAssemblySteps step) {
		// Example: FIND_CANDIDATES maps to the FindCandidates operation. Every step not listed,
		// EXIT among them, falls to the InvokeEndpoint operation.
		switch (step) {
			case CREATE_CONTEXT: return ReportingContextProbe.OPERATION;
			case BUILD_POLICY: return BuildPolicyProbe.OPERATION;
			case FIND_CANDIDATES: return FindCandidatesProbe.OPERATION;
			case REGISTER_SELECTION: return SelectEndpointProbe.OPERATION;
			default: return InvokeEndpointProbe.OPERATION;
		}
	}

	/**
	 * Archives under the id given at construction; the archiver decides what becomes of an earlier
	 * report with the same id.
	 */
	public void reportTo(final ReportArchiver archiver) {
		archiver.archive(_contextId, _report);
	}
}
