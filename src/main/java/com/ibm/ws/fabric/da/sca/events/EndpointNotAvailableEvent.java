package com.ibm.ws.fabric.da.sca.events;

/** Candidates were found, but none of them could be selected. */
public class EndpointNotAvailableEvent extends AbstractFabricEvent {
}
