/*
 * Holds, as plain mutable fields, what the DA records while handling one invocation: its context
 * ids, the context and policy used for selection, when selection ran, the candidate endpoints, the
 * one chosen, any failure, and the Fabric events raised. Every field except the event list stays
 * null or zero until its setter runs, and nothing here requires the setters to run in any order.
 * AssemblyReport reads the policy, candidates, selected endpoint, failure report and events from a
 * SelectionProgress to build its log text.
 */
package com.ibm.ws.fabric.da.sca.stock;

import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.ws.fabric.da.api.FailureReport;
import com.ibm.ws.fabric.da.api.SelectedEndpoint;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.sca.events.AbstractFabricEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The DA's own record of an invocation's progress. */
public class SelectionProgressImpl implements SelectionProgress, Serializable {
	private Serializable _invocationContextId;
	private Serializable _rootContextId;
	private Context _selectionContext;
	private CompositePolicy _selectionPolicy;
	/**
	 * Stays 0 until setSelectionMoment is called; nothing here fixes its unit or base.
	 */
	private long _selectionMoment;
	private CandidateList _endpointCandidates;
	private SelectedEndpoint _selectedEndpoint;
	private FailureReport _failureReport;
	/**
	 * Created once and final, so it is never null. Events accumulate in the order added, and
	 * duplicates are kept.
	 */
	private final List<AbstractFabricEvent> _fabricEvents = new ArrayList<AbstractFabricEvent>();

	public Serializable getInvocationContextId() {
		return _invocationContextId;
	}

	public void setInvocationContextId(final Serializable invocationContextId) {
		_invocationContextId = invocationContextId;
	}

	public Serializable getRootContextId() {
		return _rootContextId;
	}

	public void setRootContextId(final Serializable rootContextId) {
		_rootContextId = rootContextId;
	}

	public Context getSelectionContext() {
		return _selectionContext;
	}

	public void setSelectionContext(final Context selectionContext) {
		_selectionContext = selectionContext;
	}

	public CompositePolicy getSelectionPolicy() {
		return _selectionPolicy;
	}

	public void setSelectionPolicy(final CompositePolicy selectionPolicy) {
		_selectionPolicy = selectionPolicy;
	}

	public long getSelectionMoment() {
		return _selectionMoment;
	}

	public void setSelectionMoment(final long selectionMoment) {
		_selectionMoment = selectionMoment;
	}

	public CandidateList getEndpointCandidates() {
		return _endpointCandidates;
	}

	public void setEndpointCandidates(final CandidateList endpointCandidates) {
		_endpointCandidates = endpointCandidates;
	}

	public SelectedEndpoint getSelectedEndpoint() {
		return _selectedEndpoint;
	}

	public void setSelectedEndpoint(final SelectedEndpoint selectedEndpoint) {
		_selectedEndpoint = selectedEndpoint;
	}

	public FailureReport getFailureReport() {
		return _failureReport;
	}

	public void setFailureReport(final FailureReport failureReport) {
		_failureReport = failureReport;
	}

	public List<AbstractFabricEvent> getFabricEvents() {
		// Returns the live list, so changes a caller makes to it show up here and in any report
		// built later.
		return _fabricEvents;
	}

	public void addFabricEvent(final AbstractFabricEvent event) {
		_fabricEvents.add(event);
	}
}
