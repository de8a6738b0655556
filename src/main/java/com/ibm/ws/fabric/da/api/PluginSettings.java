package com.ibm.ws.fabric.da.api;

import java.io.Serializable;

/** How the caller wants the DA to go about one invocation. */
public class PluginSettings implements Serializable {
	private boolean _detailedReporting;
	private boolean _caching;
	private boolean _stopAfterPolicy;

	/** Whether the invocation's report is archived and written to the log at exit. */
	public boolean isDetailedReporting() {
		return _detailedReporting;
	}

	public void setDetailedReporting(final boolean detailedReporting) {
		_detailedReporting = detailedReporting;
	}

	/** Whether results are reused for an equal key context. */
	public boolean isCaching() {
		return _caching;
	}

	public void setCaching(final boolean caching) {
		_caching = caching;
	}

	/** Whether the DA stops once the policy is built, the caller going on step by step. */
	public boolean isStopAfterPolicy() {
		return _stopAfterPolicy;
	}

	public void setStopAfterPolicy(final boolean stopAfterPolicy) {
		_stopAfterPolicy = stopAfterPolicy;
	}

	@Override
	public String toString() {
		return "PluginSettings(detailedReporting=" + _detailedReporting + ", caching=" + _caching
			+ ", stopAfterPolicy=" + _stopAfterPolicy + ")";
	}
}
