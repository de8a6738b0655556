/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

/** An address that SCA can reach: a module export's URI. */
public class ScaAddressable implements Address {
	private final String _scaAddress;

	public ScaAddressable(final String scaAddress) {
		_scaAddress = scaAddress;
	}

	public String getScaAddress() {
		return _scaAddress;
	}
}
