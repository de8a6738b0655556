/* Stand-in for the Fabric model's ontology constants (com.ibm.ws.fabric.model.sca). */
package com.ibm.ws.fabric.model.sca;

import com.galvofen.wsf.support.uri.CUri;


/**
 * Names of the ontology's classes.
 */
public final class ScaOntology {
    private ScaOntology() {
    }

    public static final class Classes {

        private Classes() {
        }

        public static final CUri COMPOSITE_SERVICE_CURI =
            CUri.create("http://www.ibm.com/websphere/fabric/sca#CompositeService");
        public static final CUri DYNAMIC_ASSEMBLY_COMPONENT_CURI =
            CUri.create("http://www.ibm.com/websphere/fabric/sca#DynamicAssemblyComponent");
    }
}
