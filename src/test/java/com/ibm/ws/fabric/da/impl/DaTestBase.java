/*
 * Wires a single DynamicAssemblerImpl in a static block, with policy builder, endpoint selector
 * and reporter, and then reads the DA back from DynamicAssemblerProxy, as the SCA runtime would
 * find it. Each test instance gets a random UUID that it adds to its interface, component and
 * endpoint names. This lets tests share the one engine catalog without matching each other's
 * policies or endpoints. The helpers add endpoints, components and policies to the engine and
 * drive the entry and build-policy steps through the proxied DA.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.DaComponent;
import com.galvofen.wsf.engine.FabricEngine;
import com.galvofen.wsf.engine.mediation.Address;
import com.galvofen.wsf.engine.mediation.ScaAddressable;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.galvofen.wsf.model.service.ServiceOntology;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.types.TypedValue;
import com.ibm.ws.fabric.da.api.BuildPolicyJob;
import com.ibm.ws.fabric.da.api.CreateContextJob;
import com.ibm.ws.fabric.da.api.PluginSettings;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.local.LocalDynamicAssembler;
import com.ibm.ws.fabric.da.sca.proxy.DynamicAssemblerProxy;
import com.ibm.ws.fabric.da.sca.stock.PropertyMapImpl;
import com.ibm.ws.fabric.model.policy.PolicyOntology;
import com.ibm.ws.fabric.engine.core.host.InvocationReporter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Wires the DA as the host does; each test works on its own interface and component in the one catalog. */
abstract class DaTestBase {
	static final String XSD = "http://www.w3.org/2001/XMLSchema#string";
	static final String LEVEL = "urn:level";
	static final String SERVICE_INTERFACE = ServiceOntology.Classes.SERVICE_INTERFACE_URI.toString();
	static final String ROLE = "http://www.ibm.com/websphere/bpm/vocabulary#Role";
	static final FabricEngine ENGINE = FabricEngine.getInstance();
	static final InvocationReporter REPORTER = new InvocationReporter();
	static final LocalDynamicAssembler DA;

	static {
		final DynamicAssemblerImpl da = new DynamicAssemblerImpl();
		da.setPolicyBuilder(new DaPolicyBuilderImpl());
		da.setEndpointSelector(new DaEndpointSelectorImpl());
		da.setInvocationReporter(REPORTER);
		da.init();
		// Flush stays off by default so that catalog changes made by other tests do not discard
		// cached results; tests that need flushing switch it on and back off.
		da.enableCacheFlush(false);
		DA = DynamicAssemblerProxy.getDynamicAssembler();
	}

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own id.
	 */
	final String _id = UUID.randomUUID().toString();
	final String _iface = "urn:iface:" + _id;
	final String _component = "Module/Component" + _id;
	final PluginSettings _settings = new PluginSettings();

	static TypedValue tv(final String value) {
		return new TypedValue(value, XSD);
	}

	static PolicyAssertion level(final String value) {
		return new PolicyAssertion("urn:ServiceLevel").with(LEVEL, tv(value));
	}

	/**
	 * The assertion's type is the property URI itself; it carries the value and a set-in-context
	 * origin type, which tests expect to end up as that property in the context.
	 */
	static PolicyAssertion setInContext(final String property, final String value) {
		return new PolicyAssertion(property).with("fabric://policy/matcher/dynamic-comparator#value", tv(value)).with(
			"fabric://policy/matcher/dynamic-comparator#originType", tv(PolicyOntology.Classes.SET_IN_CONTEXT_ASSERTION_CURI.toString()));
	}

	EndpointImpl endpoint(final String name, final Address address, final PolicyAssertion... offered) {
		final EndpointImpl ep = new EndpointImpl(name + _id, _iface, null == address ? new ScaAddressable("sca://" + name) : address);
		for (final PolicyAssertion a : offered) {
			ep.offer(a);
		}
		ENGINE.addEndpoint(ep);
		return ep;
	}

	DaComponent component(final String export) {
		final DaComponent c = new DaComponent(_component, export, "Module", "sca://Module", "sca://Module/C" + _id);
		ENGINE.addDaComponent(c);
		return c;
	}

	/** A policy for this test's interface, applying where the other conditions (name, value, ...) hold. */
	void policy(final PolicyAssertion assertion, final String... conditions) {
		final Map<String, String> when = new HashMap<String, String>();
		// Each policy is conditioned on this test's interface; the conditions come in name, value
		// pairs, so policy(a, "urn:x", "1") applies where the interface and urn:x = "1" both hold.
		// An odd count fails on conditions[i + 1].
		when.put(SERVICE_INTERFACE, _iface);
		for (int i = 0; i < conditions.length; i += 2) {
			when.put(conditions[i], conditions[i + 1]);
		}
		ENGINE.addPolicy(new Policy(when, Arrays.asList(assertion)));
	}

	static PropertyMapImpl props(final String... namesAndValues) {
		final PropertyMapImpl map = new PropertyMapImpl();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// Takes name, value pairs like policy(); each value is typed as an XSD string.
			map.setProperty(namesAndValues[i], tv(namesAndValues[i + 1]));
		}
		return map;
	}

	SelectionProgress enter(final String component, final String export, final Serializable parent) throws Exception {
		// The operation name is always "op".
		final CreateContextJob job = new CreateContextJob(_iface, "op", component);
		job.setExportName(export);
		job.setParentContextId(parent);
		job.setPluginSettings(_settings);
		return DA.uponEntry(job);
	}

	SelectionProgress enterAndBuild(final String component, final String export, final Serializable parent)
		throws Exception {
		// A null moment makes BuildPolicyJob use the current time.
		return DA.buildPolicy(new BuildPolicyJob(enter(component, export, parent).getInvocationContextId(), null));
	}

	static String property(final Serializable contextId, final String name) throws Exception {
		final TypedValue value = DA.getContextProperties(contextId).getProperty(name);
		// Gives null when the context has no such property.
		return null == value ? null : value.getValue();
	}
}
