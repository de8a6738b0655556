package com.ibm.ws.fabric.da.impl;

/** The catalog does not hold what an invocation names. */
public class CatalogOutdatedException extends Exception {
	/**
	 * Checked, so callers must handle a catalog that lags behind the invocation.
	 */
	public CatalogOutdatedException(final String message) {
		super(message);
	}
}
