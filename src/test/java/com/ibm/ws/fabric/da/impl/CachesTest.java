/*
 * Tests the DA's result caching with caching switched on in the plugin settings. The first test
 * builds twice from equal key contexts and expects the same policy and candidate objects back,
 * then clears each cache MBean the DA lists and expects a new policy. The second test expects a
 * failed exit to drop the cached result, an added endpoint to leave it in use, and a catalog
 * change with cache flush enabled to give a new policy.
 */
package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.api.ValidAssemblySteps;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class CachesTest extends DaTestBase {

	@Test
	public void equalKeyContextReusesResultsUntilCleared() throws Exception {
		endpoint("gold", null, level("gold"));
		policy(level("gold"));
		policy(setInContext("urn:Priority", "high"));
		_settings.setCaching(true);
		// Both calls pass no component, export or parent, so their key contexts are equal and the
		// second build is expected to reuse the first one's results.
		final SelectionProgress first = enterAndBuild(null, null, null);
		final SelectionProgress second = enterAndBuild(null, null, null);
		assertSame(first.getSelectionPolicy(), second.getSelectionPolicy());
		assertSame(first.getEndpointCandidates(), second.getEndpointCandidates());
		assertEquals("gold" + _id, second.getSelectedEndpoint().getEndpointId());
		// The set-in-context assertion is still expected to write "high" into the second
		// invocation's context, although its results came from the cache.
		assertEquals("high", property(second.getInvocationContextId(), "urn:Priority"));

		final StringBuilder names = new StringBuilder();
		// The expected string below fixes both the order in which the DA returns its caches and
		// that there are exactly three of them.
		for (final CacheMBean cache : ((DynamicAssemblerImpl) DA).getCacheMBeans()) {
			names.append(cache.getName()).append(' ');
			cache.clear();
		}
		assertEquals(ResultCachingBridge.class.getName() + ".results " + DaContextManagerImpl.class.getName() + " "
			+ AssertionsMetadata.class.getName() + " ", names.toString());
		assertNotSame(first.getSelectionPolicy(), enterAndBuild(null, null, null).getSelectionPolicy());
	}

	@Test
	public void failureDropsTheResultAndACatalogChangeFlushes() throws Exception {
		component(null).setCbaDimensions(null, null, "urn:clerk", null);
		endpoint("gold", null);
		_settings.setCaching(true);
		final SelectionProgress first = enterAndBuild(_component, null, null);
		final ExitJob failed = new ExitJob(first.getInvocationContextId());
		// A fault at the INVOKE_ENDPOINT step makes this exit a failure, which is expected to
		// remove the cached result.
		failed.setLastStep(ValidAssemblySteps.INVOKE_ENDPOINT, "fault");
		DA.uponExit(failed);
		final SelectionProgress second = enterAndBuild(_component, null, null);
		assertNotSame(first.getSelectionPolicy(), second.getSelectionPolicy());

		endpoint("silver", null);
		// Cache flush is still disabled here, so adding an endpoint to the catalog does not
		// replace the cached policy.
		assertSame(second.getSelectionPolicy(), enterAndBuild(_component, null, null).getSelectionPolicy());

		component(null).setCbaDimensions(null, null, "urn:manager", null);
		// With flush enabled, the role change made above is expected to discard cached results, so
		// the third build sees "urn:manager".
		DA.enableCacheFlush(true);
		try {
			final SelectionProgress third = enterAndBuild(_component, null, null);
			assertNotSame(second.getSelectionPolicy(), third.getSelectionPolicy());
			assertEquals("urn:manager", property(third.getInvocationContextId(), ROLE));
			DA.uponExit(new ExitJob(second.getInvocationContextId()));
			DA.uponExit(new ExitJob(third.getInvocationContextId()));
			DA.flushAllCaches();
		} finally {
			// The DA is shared by every test, so flush is turned off again even when an assertion
			// fails.
			DA.enableCacheFlush(false);
		}
	}
}
