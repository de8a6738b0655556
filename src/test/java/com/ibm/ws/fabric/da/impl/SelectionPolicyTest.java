/*
 * Tests how a selection policy is built from the catalog policies. It covers which policies apply,
 * by their conditions on context properties and on namespace, composite and component, and how a
 * component's context specification requires dimensions and limits which conditions count. It also
 * covers a guard that stops the build when no endpoint can meet an applied policy.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.framework.model.metadata.PropertyInfo;
import com.galvofen.wsf.model.assertion.AssertionOntology;
import com.galvofen.wsf.model.governance.GovernanceOntology;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.model.context.ContextSpecification;
import com.ibm.ws.fabric.model.context.DimensionSpecification;
import com.ibm.ws.fabric.model.context.ValueDimensionSpecification;
import com.ibm.ws.fabric.model.sca.ScaOntology;

import java.io.Serializable;
import java.net.URI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SelectionPolicyTest extends DaTestBase {

	@Test
	public void buildPolicyAppliesMatchingPoliciesAndGoesOnToSelect() throws Exception {
		component("Export");
		endpoint("gold", null, level("gold"));
		endpoint("basic", null, level("basic"));
		// The condition's namespace carries an ns: prefix that the parent's value lacks, and the
		// component condition names this test's component; the test still expects the policy to
		// apply.
		policy(level("gold"), GovernanceOntology.Classes.NAMESPACE_CURI.toString(), "ns:http://ns.example/orders",
			ScaOntology.Classes.COMPOSITE_SERVICE_CURI.toString(), "sca://Module",
			ScaOntology.Classes.DYNAMIC_ASSEMBLY_COMPONENT_CURI.toString(), "sca://Module/C" + _id);
		policy(setInContext("urn:Priority", "high"));
		// No urn:Customer is set, so the bronze policy is left out and two assertions remain: the
		// gold level and the priority setting.
		policy(level("basic"), "urn:Customer", "bronze");
		final Serializable parent = DA.createContext(null);
		DA.setContextProperties(parent, props(GovernanceOntology.Classes.NAMESPACE_CURI.toString(), "http://ns.example/orders"));

		final SelectionProgress progress = enterAndBuild(_component, "Export", parent);
		assertEquals(2, progress.getSelectionPolicy().getAssertionCount());
		// Only gold meets the gold level, so it is selected over basic.
		assertEquals("gold" + _id, progress.getSelectedEndpoint().getEndpointId());
		// The applied setInContext policy writes urn:Priority into the invocation context itself.
		assertEquals("high", property(progress.getInvocationContextId(), "urn:Priority"));
	}

	@Test
	public void contextSpecificationRules() throws Exception {
		final URI shipping = URI.create("urn:Shipping" + _id);
		// Both changes go to ENGINE's shared registry: xpath joins the content-based assertion
		// class, and its subclass shipping gets carrier and speed with no minimum, insured with a
		// minimum of one, and note as an annotation.
		ENGINE.getMetadataRegistry().getClassInfo(AssertionOntology.Classes.CONTENT_BASED_ASSERTION_URI)
			.addProperty(new PropertyInfo("urn:xpath", false), 0);
		ENGINE.getMetadataRegistry().defineClass(shipping, AssertionOntology.Classes.CONTENT_BASED_ASSERTION_URI)
			.addProperty(new PropertyInfo("urn:carrier", false), 0).addProperty(new PropertyInfo("urn:speed", false), 0)
			.addProperty(new PropertyInfo("urn:insured", false), 1).addProperty(new PropertyInfo("urn:note", true), 0);
		// The specification demands the interface, the shipping value dimension and urn:Customer.
		component(null).setContextSpecification(new ContextSpecification(true)
			.add(new DimensionSpecification(SERVICE_INTERFACE, true, null))
			.add(new ValueDimensionSpecification(shipping.toString(), true))
			.add(new DimensionSpecification("urn:Customer", true, null)));
		endpoint("any", null, level("kept"));
		policy(level("kept"), "urn:carrier", "ups");
		policy(level("other"), "urn:Other", "1");
		policy(level("xpath"), "urn:xpath", "/a");
		policy(level("note"), "urn:note", "n");

		// The parent supplies values meeting the conditions of all four policies, yet only the
		// kept policy, on urn:carrier, is expected to apply.
		final SelectionProgress met = build("urn:Customer", "c", "urn:carrier", "ups", "urn:insured", "yes",
			"urn:Other", "1", "urn:xpath", "/a", "urn:note", "n");
		assertNull(met.getFailureReport());
		assertEquals(1, met.getSelectionPolicy().getAssertionCount());
		assertEquals(level("kept").toString(), met.getSelectionPolicy().getAssertionAt(0).toString());

		// Shipping counts as supplied with carrier and insured, but not with insured alone nor
		// with speed alone; each miss names the one absent dimension.
		assertMissing(build("urn:carrier", "ups", "urn:insured", "yes"), "urn:Customer");
		assertMissing(build("urn:Customer", "c", "urn:insured", "yes"), shipping.toString());
		assertMissing(build("urn:Customer", "c", "urn:speed", "fast"), shipping.toString());
	}

	@Test
	public void policyGuardStopsAPolicyNoEndpointCanMeet() throws Exception {
		endpoint("gold", null, level("gold"));
		policy(level("gold"));
		policy(level("basic"));
		final SelectionProgress progress = enterAndBuild(null, null, null);
		// No endpoint meets basic, so the build stops with an admin message naming the level
		// property before any candidates are found.
		assertTrue(progress.getFailureReport().getAdminMessage().contains(LEVEL));
		assertNull(progress.getEndpointCandidates());
	}

	/**
	 * Enters the test component with no export, under a fresh parent holding the given name and
	 * value pairs.
	 */
	private SelectionProgress build(final String... parentProperties) throws Exception {
		final Serializable parent = DA.createContext(null);
		DA.setContextProperties(parent, props(parentProperties));
		return enterAndBuild(_component, null, parent);
	}

	/**
	 * A missing dimension is reported with this exact admin message and leaves no selection
	 * policy.
	 */
	private static void assertMissing(final SelectionProgress progress, final String dimension) {
		assertEquals("Required context dimensions have not been supplied: [" + dimension + "]",
			progress.getFailureReport().getAdminMessage());
		assertNull(progress.getSelectionPolicy());
	}
}
