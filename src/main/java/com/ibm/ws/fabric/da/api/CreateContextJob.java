/*
 * Carries the request that opens an invocation's context. The interface, operation and component
 * are fixed at construction. The export name, parent context id and plug-in settings are optional
 * and are set afterwards, before the job is handed to uponEntry.
 */
package com.ibm.ws.fabric.da.api;

import java.io.Serializable;

/** Opens an invocation: the interface and operation called, through which DA component and export. */
public class CreateContextJob {
	private final String _interfaceName;
	private final String _operationName;
	private final String _componentUri;
	private String _exportName;
	/**
	 * Stays null for an invocation opened without a parent context.
	 */
	private Serializable _parentContextId;
	/**
	 * Starts as default settings with every flag false, so getPluginSettings returns null only if
	 * setPluginSettings was given null.
	 */
	private PluginSettings _pluginSettings = new PluginSettings();

	public CreateContextJob(final String interfaceName, final String operationName, final String componentUri) {
		_interfaceName = interfaceName;
		_operationName = operationName;
		_componentUri = componentUri;
	}

	public String getInterfaceName() {
		return _interfaceName;
	}

	public String getOperationName() {
		return _operationName;
	}

	public String getComponentUri() {
		return _componentUri;
	}

	public String getExportName() {
		return _exportName;
	}

	public void setExportName(final String exportName) {
		_exportName = exportName;
	}

	public Serializable getParentContextId() {
		return _parentContextId;
	}

	public void setParentContextId(final Serializable parentContextId) {
		_parentContextId = parentContextId;
	}

	public PluginSettings getPluginSettings() {
		return _pluginSettings;
	}

	public void setPluginSettings(final PluginSettings pluginSettings) {
		_pluginSettings = pluginSettings;
	}
}
