/* Stand-in for the Fabric model's ontology constants (com.galvofen.wsf.model.assertion). */
package com.galvofen.wsf.model.assertion;


import java.net.URI;

public final class AssertionOntology {
	public static final class Classes {
		public static final URI CONTENT_BASED_ASSERTION_URI =
			URI.create("http://www.webifysolutions.com/2005/10/catalog/assertion#ContentBasedAssertion");
	}
}
