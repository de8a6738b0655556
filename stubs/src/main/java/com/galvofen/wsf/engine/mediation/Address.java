/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

/** Where an endpoint is reached. */
public interface Address {
}
