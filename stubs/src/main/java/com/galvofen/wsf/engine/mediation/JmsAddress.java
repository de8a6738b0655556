/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

public class JmsAddress implements Address {
	private final String _connectionFactoryName;
	private final String _destinationName;

	public JmsAddress(final String connectionFactoryName, final String destinationName) {
		_connectionFactoryName = connectionFactoryName;
		_destinationName = destinationName;
	}

	public String getConnectionFactoryName() {
		return _connectionFactoryName;
	}

	public String getDestinationName() {
		return _destinationName;
	}
}
