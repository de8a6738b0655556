/*
 * Exercises endpoint selection through DA: finding candidates and then registering a choice from a
 * tiered candidate list, which endpoints a policy lets through, the report when none meets a
 * policy, and a strategy that drops down or out-of-hours endpoints and prefers lower recorded
 * response times. Each test sets up endpoints and policies with base-class helpers, drives DA, and
 * checks the SelectionProgress it returns. Endpoint ids are compared as the given name plus _id.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.mediation.JmsAddress;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.ws.fabric.da.api.FindCandidatesJob;
import com.ibm.ws.fabric.da.api.RegisterSelectionJob;
import com.ibm.ws.fabric.da.api.SelectedEndpoint;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.sca.events.EndpointNotAvailableEvent;
import com.ibm.ws.fabric.da.sca.events.NoEndpointForPolicyEvent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EndpointSelectionTest extends DaTestBase {

	@Test
	public void findCandidatesThenRegisterSelectionByTier() throws Exception {
		endpoint("a", null);
		final EndpointImpl b = endpoint("b", null);
		b.setAssertedResponseTime(250);
		b.setPropagatedPolicy(new Policy(Collections.<String, String>emptyMap(), Arrays.asList(level("x"))));
		endpoint("c", null);
		// With stop-after-policy set, findCandidates is expected to list all three endpoints yet
		// select none, leaving the choice to registerSelection.
		_settings.setStopAfterPolicy(true);
		final Serializable id = enterAndBuild(null, null, null).getInvocationContextId();
		SelectionProgress progress = DA.findCandidates(new FindCandidatesJob(id));
		assertEquals(3, progress.getEndpointCandidates().getCandidateCount());
		assertNull(progress.getSelectedEndpoint());

		final CandidateList kept = new CandidateList();
		// The test gives a tier 2 and b tier 1 and expects b, the lower tier number, to be chosen.
		kept.add("a" + _id).setTier(2);
		kept.add("b" + _id).setTier(1);
		final SelectedEndpoint selected = DA.registerSelection(new RegisterSelectionJob(id, kept)).getSelectedEndpoint();
		assertEquals("sca://b", selected.getAddress());
		assertEquals(250, selected.getAdvertisedResponseTime());
		assertEquals(1, selected.getPropagatedPolicy().getAssertionCount());
		// Registering the same list again for the same context, now with c added and no tier set,
		// is expected to select c over b.
		kept.add("c" + _id);
		assertEquals("c" + _id, DA.registerSelection(new RegisterSelectionJob(id, kept)).getSelectedEndpoint().getEndpointId());
	}

	@Test
	public void matcherRules() throws Exception {
		component(null);
		// gold is down but is still expected among the candidates below; being down only keeps it
		// from being selected.
		endpoint("gold", null, level("gold")).setUp(false);
		endpoint("jms", new JmsAddress("cf", "q"), level("gold"), new PolicyAssertion("urn:Other"));
		endpoint("basic", null, level("basic"));
		policy(level("gold"));
		policy(setInContext("urn:Priority", "high"));

		// For this component only gold is a candidate, and each id prints with @0 after it.
		assertEquals("[gold" + _id + "@0]", enterAndBuild(_component, null, null).getEndpointCandidates().toString());
		final SelectionProgress forAnyone = enterAndBuild(null, null, null);
		// For no component both gold-level endpoints are candidates and basic is not; gold is
		// down, so jms is selected and its address prints as jms:cf=cf,dest=q.
		assertEquals("[gold" + _id + "@0, jms" + _id + "@0]", forAnyone.getEndpointCandidates().toString());
		assertEquals("jms:cf=cf,dest=q", forAnyone.getSelectedEndpoint().getAddress());

		final Serializable parent = DA.createContext(null);
		// With the hub policy matcher flag set on the parent context, all three endpoints are
		// expected as candidates, basic included.
		DA.setContextProperties(parent, props(DaEndpointSelectorImpl.INTERNAL_USE_HUB_POLICY_MATCHER, "true"));
		assertEquals(3, enterAndBuild(null, null, parent).getEndpointCandidates().getCandidateCount());
	}

	@Test
	public void noCandidateForThePolicy() throws Exception {
		endpoint("gold", null, level("gold"));
		// No endpoint asserts platinum, so the build ends with a failure report and a
		// NoEndpointForPolicyEvent first among the events.
		policy(level("platinum"));
		final SelectionProgress progress = enterAndBuild(null, null, null);
		assertEquals("No suitable endpoints were found in the repository.", progress.getFailureReport().getEndUserMessage());
		assertTrue(progress.getFabricEvents().get(0) instanceof NoEndpointForPolicyEvent);
		assertNull(progress.getSelectedEndpoint());
	}

	@Test
	public void strategySkipsUnavailableEndpointsAndPrefersTheFaster() throws Exception {
		// Opening hours are set around the current UTC hour: at hour 23, for example, closed gets
		// 0 to 1, so it is not yet open, and slow gets 22 to 0, wrapping past midnight.
		final int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		endpoint("closed", null).setHoursOfOperation((hour + 1) % 24, (hour + 2) % 24);
		endpoint("down", null).setUp(false);
		final EndpointImpl fast = endpoint("fast", null);
		final EndpointImpl slow = endpoint("slow", null);
		slow.setHoursOfOperation((hour + 23) % 24, (hour + 1) % 24);
		ENGINE.getEndpointStatisticsRegistry().recordResponseTime("fast" + _id, 100);
		ENGINE.getEndpointStatisticsRegistry().recordResponseTime("slow" + _id, 300);
		// closed and down get the lowest time of all, 1, so they would win if the strategy did not
		// drop them.
		ENGINE.getEndpointStatisticsRegistry().recordResponseTime("closed" + _id, 1);
		ENGINE.getEndpointStatisticsRegistry().recordResponseTime("down" + _id, 1);
		assertEquals("fast" + _id, enterAndBuild(null, null, null).getSelectedEndpoint().getEndpointId());
		// Whether the registry keeps the latest time or the mean, 900 or (100+900)/2 = 500, fast
		// now exceeds slow's 300.
		ENGINE.getEndpointStatisticsRegistry().recordResponseTime("fast" + _id, 900);
		assertEquals("slow" + _id, enterAndBuild(null, null, null).getSelectedEndpoint().getEndpointId());

		// With the two remaining endpoints down, none is available, so the expected first event is
		// EndpointNotAvailableEvent rather than NoEndpointForPolicyEvent.
		fast.setUp(false);
		slow.setUp(false);
		final SelectionProgress none = enterAndBuild(null, null, null);
		assertNull(none.getSelectedEndpoint());
		assertTrue(none.getFabricEvents().get(0) instanceof EndpointNotAvailableEvent);
		assertTrue(none.getFailureReport().getAdminMessage().startsWith("Could not find an endpoint"));
	}
}
