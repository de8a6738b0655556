/* Stand-in for the Fabric model's ontology constants (com.galvofen.wsf.model.governance). */
package com.galvofen.wsf.model.governance;

import com.galvofen.wsf.support.uri.CUri;


/**
 * Names of the ontology's classes.
 */
public final class GovernanceOntology {
    private GovernanceOntology() {
    }

    public static final class Classes {

        private Classes() {
        }

        public static final CUri NAMESPACE_CURI =
            CUri.create("http://www.webifysolutions.com/2005/10/catalog/governance#Namespace");
    }
}
