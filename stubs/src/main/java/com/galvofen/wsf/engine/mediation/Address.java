/* Stand-in for the Fabric engine's mediation model (com.galvofen.wsf.engine.mediation). */
package com.galvofen.wsf.engine.mediation;

public interface Address {
}
