/*
 * Clears every cache the DA lists through getCacheMBeans, logging each one by name at debug level,
 * and then clears the stepwise selection facilities as well when that object is itself a cache.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.support.g11n.logging.Log;

/** Clears every cache of the DA, and the facilities' own cache if they have one. */
class CacheFlusher {
	private static final Log LOG = DaImplGlobalization.getLog(CacheFlusher.class);

	private final DynamicAssemblerImpl _da;
	private final StepwiseSelectionFacilities _facilities;

	CacheFlusher(final DynamicAssemblerImpl da, final StepwiseSelectionFacilities facilities) {
		_da = da;
		_facilities = facilities;
	}

	void flushAllCaches() {
		for (final CacheMBean cache : _da.getCacheMBeans()) {
			LOG.debug("Clearing cache " + cache.getName());
			cache.clear();
		}
		// Facilities that do not implement CacheMBean are left untouched.
		if (_facilities instanceof CacheMBean) {
			((CacheMBean) _facilities).clear();
		}
	}
}
