/* Stand-in for the Fabric model's ontology constants (com.ibm.ws.fabric.model.sca). */
package com.ibm.ws.fabric.model.sca;

import com.galvofen.wsf.support.uri.CUri;

public final class ScaOntology {
	public static final class Classes {
		public static final CUri COMPOSITE_SERVICE_CURI =
			CUri.create("http://www.ibm.com/websphere/fabric/sca#CompositeService");
		public static final CUri DYNAMIC_ASSEMBLY_COMPONENT_CURI =
			CUri.create("http://www.ibm.com/websphere/fabric/sca#DynamicAssemblyComponent");
	}
}
