/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

/** Decides which endpoints may be selected. */
public interface SelectionStrategy {
	boolean isSelectable(Endpoint endpoint);
}
