/*
 * A mutable holder for the chosen endpoint's id, address, propagated policy and advertised
 * response time, filled through its setters; each field starts as null or zero.
 */
package com.ibm.ws.fabric.da.api;

import com.ibm.websphere.fabric.da.CompositePolicy;

import java.io.Serializable;

/** The endpoint selected for an invocation: where to call it and the policy that goes with it. */
public class SelectedEndpoint implements Serializable {
	private String _endpointId;
	private String _address;
	private CompositePolicy _propagatedPolicy;
	private long _advertisedResponseTime;

	public String getEndpointId() {
		return _endpointId;
	}

	public void setEndpointId(final String endpointId) {
		_endpointId = endpointId;
	}

	public String getAddress() {
		return _address;
	}

	public void setAddress(final String address) {
		_address = address;
	}

	public CompositePolicy getPropagatedPolicy() {
		return _propagatedPolicy;
	}

	public void setPropagatedPolicy(final CompositePolicy propagatedPolicy) {
		_propagatedPolicy = propagatedPolicy;
	}

	public long getAdvertisedResponseTime() {
		return _advertisedResponseTime;
	}

	public void setAdvertisedResponseTime(final long advertisedResponseTime) {
		_advertisedResponseTime = advertisedResponseTime;
	}

	@Override
	public String toString() {
		// Shows only the id and the address; for example, before an address is set it gives
		// SelectedEndpoint(ep1 at null).
		return "SelectedEndpoint(" + _endpointId + " at " + _address + ")";
	}
}
