package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.ws.fabric.da.sca.events.AbstractFabricEvent;

import java.io.Serializable;
import java.util.List;

/** How far an invocation's assembly has come: what the DA gives back at each step. */
public interface SelectionProgress {
	Serializable getInvocationContextId();

	Serializable getRootContextId();

	Context getSelectionContext();

	CompositePolicy getSelectionPolicy();

	long getSelectionMoment();

	CandidateList getEndpointCandidates();

	SelectedEndpoint getSelectedEndpoint();

	FailureReport getFailureReport();

	List<AbstractFabricEvent> getFabricEvents();
}
