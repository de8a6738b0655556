package com.ibm.ws.fabric.da.sca.context;

import java.util.Map;

/** Reads and replaces the portion of the propagated business context that holds encoded contexts by id. */
public interface Propagator {
	Map readContextPortion();

	String getCurrentContextId(Map portion);

	void replaceContextPortion(String currentId, Map<String, String> encodedContexts);
}
