/*
 * Decides for each endpoint whether it may be selected, using one hour of day fixed at
 * construction from the selection moment in UTC. Engine endpoints must be up and open in that
 * hour. Each rejection is reported to the probe with its reason.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.SelectionStrategy;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.ibm.ws.fabric.da.report.SelectEndpointProbe;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Admits only endpoints that are up and within their hours of operation (UTC) at the moment of
 * selection, reporting those it skips.
 */
class ReportingHooAndStatusStrategy implements SelectionStrategy {
	private final int _hourOfSelection;
	private final SelectEndpointProbe _probe;

	ReportingHooAndStatusStrategy(final long momentOfSelection, final SelectEndpointProbe probe) {
		final Calendar moment = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		moment.setTimeInMillis(momentOfSelection);
		// 0 to 23, computed once so every endpoint in one selection is judged against the same
		// hour.
		_hourOfSelection = moment.get(Calendar.HOUR_OF_DAY);
		_probe = probe;
	}

	public boolean isSelectable(final Endpoint endpoint) {
		// Endpoints of other types are admitted without checks or reports.
		if (!(endpoint instanceof EndpointImpl)) {
			return true;
		}
		final EndpointImpl impl = (EndpointImpl) endpoint;
		// Status is checked first, so a down endpoint is reported only as down, whatever its
		// hours.
		if (!impl.isUp()) {
			_probe.reportEndpointSkipped(impl.getId(), "down");
			return false;
		}
		final int opening = impl.getOpeningHour();
		final int closing = impl.getClosingHour();
		// The closing hour is exclusive. Opening 9 and closing 17 admit hours 9 to 16. Opening 22
		// and closing 6 wrap past midnight and admit 22, 23 and 0 to 5. Equal opening and closing
		// hours admit no hour.
		final boolean open = opening <= closing
			? _hourOfSelection >= opening && _hourOfSelection < closing
			: _hourOfSelection >= opening || _hourOfSelection < closing;
		if (!open) {
			_probe.reportEndpointSkipped(impl.getId(), "outside its hours of operation");
		}
		return open;
	}
}
