/* Stand-in for the Fabric model's ontology constants (com.galvofen.wsf.model.service). */
package com.galvofen.wsf.model.service;

import com.galvofen.wsf.support.uri.CUri;

import java.net.URI;

public final class ServiceOntology {
	public static final class Classes {
		public static final URI SERVICE_INTERFACE_URI =
			URI.create("http://www.webifysolutions.com/2005/10/catalog/service#ServiceInterface");
		public static final CUri WEB_SERVICE_CURI =
			CUri.create("http://www.webifysolutions.com/2005/10/catalog/service#WebService");
	}
}
