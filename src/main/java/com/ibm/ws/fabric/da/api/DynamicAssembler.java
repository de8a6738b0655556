/*
 * Declares the calls the runtime makes for one invocation, following the steps of
 * ValidAssemblySteps. uponEntry opens the context. buildPolicy, findCandidates and
 * registerSelection each return the progress so far. informOfInvocation reports the call made to
 * the chosen endpoint, and uponExit closes the invocation. The remaining methods create and
 * complete contexts by id, read or change their properties, attachments and duration, and fetch a
 * policy associated with a context.
 */
package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.websphere.fabric.types.Context;

import java.io.Serializable;
import java.util.Map;

/** The Dynamic Assembler, as the SCA runtime calls it for each service invocation. */
public interface DynamicAssembler {
	SelectionProgress uponEntry(CreateContextJob contextJob) throws ContextException;

	SelectionProgress buildPolicy(BuildPolicyJob job) throws ContextException;

	SelectionProgress findCandidates(FindCandidatesJob job) throws ContextException;

	/**
	 * Unlike the other steps, this one declares no ContextException.
	 */
	SelectionProgress registerSelection(RegisterSelectionJob job);

	void informOfInvocation(InvocationSummary summary);

	void uponExit(ExitJob job) throws ContextException;

	Serializable createContext(Serializable parentContextId) throws ContextException;

	void completeContext(Serializable contextId) throws ContextException;

	PropertyMap getContextProperties(Serializable contextId) throws ContextException;

	void setContextProperties(Serializable contextId, PropertyMap properties) throws ContextException;

	Context getContext(Serializable contextId, Serializable... attachmentKeys) throws ContextException;

	void updateContext(Context context) throws ContextException;

	void setContextAttachments(Serializable contextId, Map<Serializable, Serializable> attachments)
		throws ContextException;

	/**
	 * The duration is given in seconds, not in the milliseconds that Duration holds.
	 */
	void setContextDuration(Serializable contextId, long durationInSeconds) throws ContextException;

	CompositePolicy getAssociatedPolicy(Serializable contextId, String type) throws ContextException;
}
