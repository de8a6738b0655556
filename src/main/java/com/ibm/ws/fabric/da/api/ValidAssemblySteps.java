package com.ibm.ws.fabric.da.api;

/** The steps of an invocation's assembly, in order. */
public enum ValidAssemblySteps {
	CREATE_CONTEXT, BUILD_POLICY, FIND_CANDIDATES, REGISTER_SELECTION, INVOKE_ENDPOINT, EXIT
}
