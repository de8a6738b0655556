/*
 * Stand-in for the SCA runtime (the host), as an example: it does the host's part and no more. It fills
 * the engine stand-in's catalog, wires the DA as the container would, and runs one invocation through it.
 */
package com.ibm.ws.fabric.engine.core.host;

import com.galvofen.wsf.engine.DaComponent;
import com.galvofen.wsf.engine.FabricEngine;
import com.galvofen.wsf.engine.mediation.ScaAddressable;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.types.Duration;
import com.ibm.websphere.fabric.da.types.Moment;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.api.BuildPolicyJob;
import com.ibm.ws.fabric.da.api.CreateContextJob;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.impl.DaEndpointSelectorImpl;
import com.ibm.ws.fabric.da.impl.DaPolicyBuilderImpl;
import com.ibm.ws.fabric.da.impl.DynamicAssemblerImpl;
import com.ibm.ws.fabric.da.local.LocalDynamicAssembler;
import com.ibm.ws.fabric.da.sca.proxy.DynamicAssemblerProxy;

import java.io.Serializable;
import java.util.Collections;

/** One invocation of an order service, assembled by the DA. */
public final class ExampleHost {
	private static final String INTERFACE = "http://example.com/orders#OrderService";
	private static final String SERVICE_LEVEL = "http://example.com/assertions#ServiceLevel";
	private static final String LEVEL = "http://example.com/assertions#level";
	private static final String ROLE = "http://www.ibm.com/websphere/bpm/vocabulary#Role";
	private static final String CUSTOMER = "http://example.com/roles#Customer";

	private ExampleHost() {
	}

	public static void main(final String[] args) throws Exception {
		final FabricEngine engine = FabricEngine.getInstance();
		engine.addDaComponent(new DaComponent("OrderModule/OrderRouter", "OrderExport", "OrderModule",
			"sca://OrderModule", "sca://OrderModule/OrderRouter").setCbaDimensions("http://example.com/apps#Orders",
			"http://example.com/services#PlaceOrder", CUSTOMER, "http://example.com/channels#Web"));
		for (final String level : new String[] {"gold", "basic"}) {
			engine.addEndpoint(new EndpointImpl(level + "-orders", INTERFACE,
				new ScaAddressable("sca://" + level + "Orders/OrderExport")).offer(serviceLevel(level)));
		}
		engine.addPolicy(new Policy(Collections.singletonMap(ROLE, CUSTOMER),
			Collections.singletonList(serviceLevel("gold"))));

		final DynamicAssemblerImpl daImpl = new DynamicAssemblerImpl();
		daImpl.setPolicyBuilder(new DaPolicyBuilderImpl());
		daImpl.setEndpointSelector(new DaEndpointSelectorImpl());
		daImpl.setInvocationReporter(new InvocationReporter());
		daImpl.init();
		final LocalDynamicAssembler da = DynamicAssemblerProxy.getDynamicAssembler();

		final CreateContextJob entry = new CreateContextJob(INTERFACE, "placeOrder", "OrderModule/OrderRouter");
		entry.setExportName("OrderExport");
		entry.getPluginSettings().setDetailedReporting(true);
		final SelectionProgress entered = da.uponEntry(entry);
		final Serializable contextId = entered.getInvocationContextId();
		final SelectionProgress progress = da.buildPolicy(new BuildPolicyJob(contextId, null));
		System.out.println("Selected endpoint: " + progress.getSelectedEndpoint().getAddress());

		final InvocationSummary summary = new InvocationSummary(contextId, entered.getRootContextId(),
			progress.getSelectedEndpoint().getEndpointId(), new Moment(System.currentTimeMillis()), new Duration(42), null);
		da.informOfInvocation(summary);
		final ExitJob exit = new ExitJob(contextId);
		exit.setInvocationSummary(summary);
		da.uponExit(exit);
		System.out.println("Archived report:\n" + da.getReportArchiver().getReport(contextId));
	}

	private static PolicyAssertion serviceLevel(final String level) {
		return new PolicyAssertion(SERVICE_LEVEL).with(LEVEL, new TypedValue(level, "http://www.w3.org/2001/XMLSchema#string"));
	}
}
