/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

/** The endpoints from which one is to be selected. */
public interface EndpointSelection {
}
