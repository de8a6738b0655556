/* Stand-in for a DA component record of the Fabric catalog (com.galvofen.wsf.engine). */
package com.galvofen.wsf.engine;

import com.ibm.ws.fabric.model.context.IContextSpecification;

/** A dynamic assembly component as the catalog records it, for one of its exports (or none). */
public class DaComponent {
	private final String _componentName;
	private final String _exportName;
	private final String _moduleName;
	private final String _moduleUri;
	private final String _componentUri;
	private boolean _supportsCba;
	private String _applicationUri;
	private String _businessServiceUri;
	private String _roleUri;
	private String _channelUri;
	private IContextSpecification _contextSpecification;

	public DaComponent(final String componentName, final String exportName, final String moduleName,
		final String moduleUri, final String componentUri) {
		_componentName = componentName;
		_exportName = exportName;
		_moduleName = moduleName;
		_moduleUri = moduleUri;
		_componentUri = componentUri;
	}

	/** Marks the component as following the CBA pattern, with its business dimensions. */
	public DaComponent setCbaDimensions(final String applicationUri, final String businessServiceUri,
		final String roleUri, final String channelUri) {
		_supportsCba = true;
		_applicationUri = applicationUri;
		_businessServiceUri = businessServiceUri;
		_roleUri = roleUri;
		_channelUri = channelUri;
		return this;
	}

	public DaComponent setContextSpecification(final IContextSpecification contextSpecification) {
		_contextSpecification = contextSpecification;
		return this;
	}

	public String getComponentName() {
		return _componentName;
	}

	public String getExportName() {
		return _exportName;
	}

	public String getModuleName() {
		return _moduleName;
	}

	public String getModuleUri() {
		return _moduleUri;
	}

	public String getComponentUri() {
		return _componentUri;
	}

	public boolean isSupportsCba() {
		return _supportsCba;
	}

	public String getApplicationUri() {
		return _applicationUri;
	}

	public String getBusinessServiceUri() {
		return _businessServiceUri;
	}

	public String getRoleUri() {
		return _roleUri;
	}

	public String getChannelUri() {
		return _channelUri;
	}

	public IContextSpecification getContextSpecification() {
		return _contextSpecification;
	}
}
