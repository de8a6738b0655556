package com.ibm.ws.fabric.da.sca.context;

import java.io.Serializable;

/** The business context of the current thread, as a mediation that edits the propagated context uses it. */
public interface DaContextManager {

	/** Loads the propagated contexts into this thread's store (null: the context service's). */
	void reloadCurrentContext(Propagator propagator);

	Serializable getCurrentContextId();

	void safeUpdate(UpdateContextJob updateContextJob);

	/** Writes this thread's contexts back to the propagated portion and empties the store. */
	void flushContextData(Propagator propagator);
}
