/* Stand-in for the Fabric model's ontology constants (com.galvofen.wsf.model.governance). */
package com.galvofen.wsf.model.governance;

import com.galvofen.wsf.support.uri.CUri;

public final class GovernanceOntology {
	public static final class Classes {
		public static final CUri NAMESPACE_CURI =
			CUri.create("http://www.webifysolutions.com/2005/10/catalog/governance#Namespace");
	}
}
