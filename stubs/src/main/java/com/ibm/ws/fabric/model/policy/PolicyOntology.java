/* Stand-in for the Fabric model's ontology constants (com.ibm.ws.fabric.model.policy). */
package com.ibm.ws.fabric.model.policy;

import com.galvofen.wsf.support.uri.CUri;

public final class PolicyOntology {
	public static final class Classes {
		public static final CUri SET_IN_CONTEXT_ASSERTION_CURI =
			CUri.create("http://www.ibm.com/websphere/fabric/policy#SetInContextAssertion");
	}
}
