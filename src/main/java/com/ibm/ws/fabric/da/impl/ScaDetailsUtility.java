package com.ibm.ws.fabric.da.impl;

/** Reads SCA details out of the names the host gives. */
final class ScaDetailsUtility {
	private ScaDetailsUtility() {
	}

	/** The component's own name: the last segment of its qualified name or URI. */
	static String getComponentName(final String componentUri) {
		if (null == componentUri) {
			return null;
		}
		return componentUri.substring(Math.max(componentUri.lastIndexOf('/'), componentUri.lastIndexOf('#')) + 1);
	}
}
