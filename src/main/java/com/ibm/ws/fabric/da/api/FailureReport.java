package com.ibm.ws.fabric.da.api;

import java.io.Serializable;

/** Why an invocation's assembly failed, for the administrator and for the end user. */
public class FailureReport implements Serializable {
	private String _adminMessage;
	private String _endUserMessage;

	public String getAdminMessage() {
		return _adminMessage;
	}

	public void setAdminMessage(final String adminMessage) {
		_adminMessage = adminMessage;
	}

	public String getEndUserMessage() {
		return _endUserMessage;
	}

	public void setEndUserMessage(final String endUserMessage) {
		_endUserMessage = endUserMessage;
	}

	@Override
	public String toString() {
		return "FailureReport(" + _adminMessage + ")";
	}
}
