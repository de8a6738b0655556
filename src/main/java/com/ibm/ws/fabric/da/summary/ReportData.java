/*
 * Holds values set one by one at an invocation's exit and turns them into report lines through
 * toString, which AssemblyReport appends to its text. Unset fields print as null, except the
 * context, whose whole block is left out.
 */
package com.ibm.ws.fabric.da.summary;

import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.context.Context;
import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.ws.fabric.da.api.PluginSettings;

import java.io.Serializable;

/** What the exit of an invocation adds to its verbose report. */
public class ReportData {
	private Context _daContext;
	private InvocationSummary _invocationSummary;
	private Serializable _parentContextId;
	private PropertyMap _parentContextUpdates;
	private PluginSettings _pluginSettings;

	public void setDaContext(final Context daContext) {
		_daContext = daContext;
	}

	public void setInvocationSummary(final InvocationSummary invocationSummary) {
		_invocationSummary = invocationSummary;
	}

	public void setParentContextId(final Serializable parentContextId) {
		_parentContextId = parentContextId;
	}

	public void setParentContextUpdates(final PropertyMap parentContextUpdates) {
		_parentContextUpdates = parentContextUpdates;
	}

	public void setPluginSettings(final PluginSettings pluginSettings) {
		_pluginSettings = pluginSettings;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Without a context the properties block is omitted. With one, each selection property
		// gets an indented line such as "  region = east".
		if (null != _daContext) {
			sb.append("Context properties:\n");
			for (final Object name : _daContext.getSelectionPropertyNames()) {
				// The cast requires every selection property name to be a String; any other type
				// throws ClassCastException.
				sb.append("  ").append(name).append(" = ").append(_daContext.getSelectionProperty((String) name)).append('\n');
			}
		}
		sb.append("Invocation: ").append(_invocationSummary).append('\n');
		// With nothing set, this prints "Parent context null updates: null".
		sb.append("Parent context ").append(_parentContextId).append(" updates: ").append(_parentContextUpdates).append('\n');
		// Ends with a newline like every other line, so the line AssemblyReport appends next
		// starts fresh.
		return sb.append("Settings: ").append(_pluginSettings).append('\n').toString();
	}
}
