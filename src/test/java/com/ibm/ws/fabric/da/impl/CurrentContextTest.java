/*
 * Tests how the DA keeps the current thread's business contexts, using the propagator that binds
 * the context portion to the thread. One test runs an update, flush and reload round trip,
 * including typed values and the removal of a context from the portion; the other checks what each
 * UpdateTarget changes.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.da.sca.context.ContextServiceBasedPropagator;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob.UpdateTarget;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class CurrentContextTest extends DaTestBase {
	private static final ContextServiceBasedPropagator PROPAGATOR = ContextServiceBasedPropagator.getInstance();

	@Before
	public void emptyPortion() {
		// Empties the thread-bound portion and reloads it, so no context left by an earlier test
		// on this thread is still current.
		PROPAGATOR.replaceContextPortion(null, Collections.<String, String>emptyMap());
		DA.reloadCurrentContext(null);
	}

	@Test
	public void reloadUpdateFlushRoundTrip() throws Exception {
		// No context is current yet, so CURRENT_CREATE makes a root; the next CURRENT_CREATE
		// updates that same root.
		update(UpdateTarget.CURRENT_CREATE, "urn:count", 3);
		update(UpdateTarget.CURRENT_CREATE, "urn:when", new GregorianCalendar());
		final Serializable root = DA.getCurrentContextId();
		update(UpdateTarget.CREATE, "urn:name", "x");
		final Serializable child = DA.getCurrentContextId();
		// Flushing writes the contexts back to the portion and empties the store, so nothing is
		// current until the next reload.
		DA.flushContextData(null);
		assertNull(DA.getCurrentContextId());

		DA.reloadCurrentContext(null);
		assertEquals(child, DA.getCurrentContextId());
		final Context ctx = DA.getContext(root);
		assertEquals("3", ctx.getProperty("urn:count").getValue());
		// XSD ends in "string", so the replacements give the int and dateTime type URIs that the
		// Integer and GregorianCalendar values are expected to get.
		assertEquals(XSD.replace("string", "int"), ctx.getProperty("urn:count").getXsdType());
		assertEquals(XSD.replace("string", "dateTime"), ctx.getProperty("urn:when").getXsdType());

		final Map portion = PROPAGATOR.readContextPortion();
		// The root's encoded context is taken out of the portion; after the reload the child is
		// still readable, but the root is no longer in the store.
		portion.remove(root);
		PROPAGATOR.replaceContextPortion((String) child, portion);
		DA.reloadCurrentContext(PROPAGATOR);
		assertEquals("x", DA.getContext(child).getProperty("urn:name").getValue());
		assertGone(root);
	}

	@Test
	public void updateTargets() throws Exception {
		// CURRENT_ONLY changes nothing when no context is current, so it creates none.
		update(UpdateTarget.CURRENT_ONLY, "urn:a", "1");
		assertNull(DA.getCurrentContextId());
		update(UpdateTarget.CREATE, "urn:a", "1");
		final Serializable root = DA.getCurrentContextId();
		update(UpdateTarget.CREATE, "urn:b", "2");
		final Serializable child = DA.getCurrentContextId();
		// CREATE while a context is current makes a child whose parent is the earlier current
		// context.
		assertEquals(root, DA.getContext(child).getParentId());
		update(UpdateTarget.CURRENT_ONLY, "urn:c", "3");
		update(UpdateTarget.CURRENT_CREATE, "urn:d", "4");
		assertEquals(child, DA.getCurrentContextId());
		// The child lists only its own properties; urn:a stays on the root.
		assertEquals("[urn:b, urn:c, urn:d]", DA.getContext(child).getPropertyNames().toString());

		// PARENT closes the child and makes the root current again; on the root it sets urn:p and
		// deletes urn:a.
		DA.safeUpdate(new UpdateContextJob(UpdateTarget.PARENT, Collections.<String, Object>singletonMap("urn:p", 5L),
			Arrays.asList("urn:a")));
		assertEquals(root, DA.getCurrentContextId());
		assertEquals("[urn:p]", DA.getContext(root).getPropertyNames().toString());
		assertGone(child);
	}

	private static void update(final UpdateTarget target, final String name, final Object value) {
		// Passes null deletions, so the update only sets the one property.
		DA.safeUpdate(new UpdateContextJob(target, Collections.singletonMap(name, value), null));
	}

	private static void assertGone(final Serializable id) {
		try {
			// Expected to throw ContextException, because the context is not in this thread's
			// store.
			DA.getContext(id);
			fail("context " + id + " is still in the store");
		} catch (final ContextException expected) {
			// not in this thread's store
		}
	}
}
