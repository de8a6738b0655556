/*
 * Looks up one DA component for a qualified component name and export at construction, then
 * answers every question from that record. When the component has a context specification,
 * filtering, constraint checks and vocabulary defaults go through it. Without one, the context
 * passes unfiltered and the other two do nothing.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.DaComponent;
import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.model.context.IContextSpecification;

/** What the catalog says of a DA component for one export, and its context specification. */
class DaComponentDetails {
	private final DaComponent _component;
	private final ApplyContextSpecification _specification;

	/**
	 * Throws the unchecked GetDaDetailsException when the catalog has no such component, with a
	 * translated message naming the component and export. So no instance ever holds a null
	 * component.
	 */
	DaComponentDetails(final ContextView view, final String qualifiedComponentName, final String exportName) {
		_component = view.getDaComponent(qualifiedComponentName, exportName);
		if (null == _component) {
			throw new GetDaDetailsException(DaImplGlobalization.getString("da.impl.unknown.da.component",
				qualifiedComponentName, exportName));
		}
		final IContextSpecification spec = _component.getContextSpecification();
		// Null when the component declares no specification; each method below checks for that.
		_specification = null == spec ? null : new ApplyContextSpecification(view.getMetadataRegistry(), spec);
	}

	String getModuleName() {
		return _component.getModuleName();
	}

	String getModuleUri() {
		return _component.getModuleUri();
	}

	String getComponentUri() {
		return _component.getComponentUri();
	}

	boolean isSupportsCBAPattern() {
		return _component.isSupportsCba();
	}

	String getApplicationURI() {
		return _component.getApplicationUri();
	}

	String getBusinessServiceURI() {
		return _component.getBusinessServiceUri();
	}

	String getRoleURI() {
		return _component.getRoleUri();
	}

	String getChannelURI() {
		return _component.getChannelUri();
	}

	/**
	 * Returns the same context object when there is no specification.
	 */
	ContextImpl filterContext(final ContextImpl context) {
		return null == _specification ? context : (ContextImpl) _specification.filterContext(context);
	}

	/**
	 * With a specification, its violations surface as ContextException; without one nothing is
	 * checked.
	 */
	void enforceConstraints(final Context context) throws ContextException {
		if (null != _specification) {
			_specification.enforceConstraints(context);
		}
	}

	void populateVocabDimensionDefaults(final Context context) {
		if (null != _specification) {
			_specification.applyVocabDimensionDefaults(context);
		}
	}
}
