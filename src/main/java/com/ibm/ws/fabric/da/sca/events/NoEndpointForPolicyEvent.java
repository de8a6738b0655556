package com.ibm.ws.fabric.da.sca.events;

/** No endpoint meets the invocation's selection policy. */
public class NoEndpointForPolicyEvent extends AbstractFabricEvent {
}
