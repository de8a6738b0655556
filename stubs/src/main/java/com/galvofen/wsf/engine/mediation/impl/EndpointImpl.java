/* Stand-in for the Fabric engine's catalog endpoint (com.galvofen.wsf.engine.mediation.impl). */
package com.galvofen.wsf.engine.mediation.impl;

import com.galvofen.wsf.engine.mediation.Address;
import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.policy.Policy;
import com.ibm.websphere.fabric.da.PolicyAssertion;

import java.util.ArrayList;
import java.util.List;

/**
 * An endpoint of the catalog: its interface, address, status, hours of operation (UTC hours,
 * from inclusive to exclusive), asserted response time, the assertions it offers and its propagated policy.
 */
public class EndpointImpl implements Endpoint {
	private final String _id;
	private final String _interfaceName;
	private final Address _address;
	private final List<PolicyAssertion> _assertions = new ArrayList<PolicyAssertion>();
	private boolean _up = true;
	private int _openingHour = 0;
	private int _closingHour = 24;
	private long _assertedResponseTime;
	private Policy _propagatedPolicy;

	public EndpointImpl(final String id, final String interfaceName, final Address address) {
		_id = id;
		_interfaceName = interfaceName;
		_address = address;
	}

	public String getId() {
		return _id;
	}

	public String getInterfaceName() {
		return _interfaceName;
	}

	public Address getAddress() {
		return _address;
	}

	public boolean isUp() {
		return _up;
	}

	public void setUp(final boolean up) {
		_up = up;
	}

	public int getOpeningHour() {
		return _openingHour;
	}

	public int getClosingHour() {
		return _closingHour;
	}

	public void setHoursOfOperation(final int openingHour, final int closingHour) {
		_openingHour = openingHour;
		_closingHour = closingHour;
	}

	public long getAssertedResponseTime() {
		return _assertedResponseTime;
	}

	public void setAssertedResponseTime(final long assertedResponseTime) {
		_assertedResponseTime = assertedResponseTime;
	}

	public List<PolicyAssertion> getAssertions() {
		return _assertions;
	}

	public EndpointImpl offer(final PolicyAssertion assertion) {
		_assertions.add(assertion);
		return this;
	}

	public Policy getPropagatedPolicy() {
		return _propagatedPolicy;
	}

	public void setPropagatedPolicy(final Policy propagatedPolicy) {
		_propagatedPolicy = propagatedPolicy;
	}
}
