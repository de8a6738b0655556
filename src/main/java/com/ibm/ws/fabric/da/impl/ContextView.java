package com.ibm.ws.fabric.da.impl;

import com.galvofen.framework.model.metadata.MetadataRegistry;
import com.galvofen.wsf.engine.DaComponent;
import com.galvofen.wsf.engine.FabricEngine;

/** The DA's view of the catalog: what it reads of it, and whether it changed since last asked. */
class ContextView {
	private final FabricEngine _engine;
	private long _lastPolledChangeCount;

	ContextView(final FabricEngine engine) {
		_engine = engine;
		_lastPolledChangeCount = engine.getChangeCount();
	}

	synchronized boolean hasChangedSinceLastPoll() {
		final long changeCount = _engine.getChangeCount();
		final boolean changed = changeCount != _lastPolledChangeCount;
		_lastPolledChangeCount = changeCount;
		return changed;
	}

	DaComponent getDaComponent(final String qualifiedComponentName, final String exportName) {
		return _engine.getDaComponent(qualifiedComponentName, exportName);
	}

	MetadataRegistry getMetadataRegistry() {
		return _engine.getMetadataRegistry();
	}
}
