/*
 * Tests how entering opens an invocation context, either under the given parent or as its own root
 * when there is none. The context is filled from the catalog entry for the component and export,
 * from that entry's context specification and from the parent's properties. The tests also cover
 * the DA context calls for attachments, updates, completion and duration, and the message given
 * for a context that is gone or never existed.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.model.context.ContextSpecification;
import com.ibm.ws.fabric.model.context.VocabularyDimensionSpecification;

import java.io.Serializable;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class InvocationContextTest extends DaTestBase {
	/**
	 * Context property expected to hold the component's channel dimension.
	 */
	private static final String CHANNEL = "http://www.ibm.com/websphere/bpm/vocabulary#Channel";

	@Test
	public void uponEntryOpensSubContextWithCatalogDetails() throws Exception {
		// The parent never sets urn:Region, so the urn:emea the context ends up with comes from
		// this specification.
		component("Export").setCbaDimensions("urn:app", "urn:bs", "urn:role", "urn:web").setContextSpecification(
			new ContextSpecification(false).add(new VocabularyDimensionSpecification("urn:Region", false, "urn:emea")));
		final Serializable parent = DA.createContext(null);
		DA.setContextProperties(parent, props("urn:Customer", "gold"));

		final SelectionProgress progress = enter(_component, "Export", parent);
		final Serializable id = progress.getInvocationContextId();
		// With a parent given, the parent is the root and the invocation context is a new one
		// under it.
		assertEquals(parent, progress.getRootContextId());
		assertEquals(_iface, property(id, DaContextManagerImpl.INTERFACE_NAME));
		assertEquals(_component, property(id, DaContextManagerImpl.DA_COMPONENT_NAME));
		assertEquals("urn:app", property(id, "http://www.ibm.com/websphere/fabric/cba#Application"));
		assertEquals("urn:bs", property(id, "http://www.ibm.com/websphere/fabric/cba#BusinessService"));
		assertEquals("urn:role", property(id, ROLE));
		assertEquals("urn:web", property(id, CHANNEL));
		assertEquals("urn:emea", property(id, "urn:Region"));
		assertEquals("gold", property(id, "urn:Customer"));
		// The catalog details go into the sub-context only; the parent stays without them.
		assertNull(property(parent, DaContextManagerImpl.INTERFACE_NAME));
	}

	@Test
	public void channelNeedsAnExportAndUnknownComponentFails() throws Exception {
		// A channel is given but no export, and the test expects no channel on the context while
		// the application still arrives.
		component(null).setCbaDimensions("urn:app", null, null, "urn:web");
		final SelectionProgress progress = enter(_component, null, null);
		assertEquals("urn:app", property(progress.getInvocationContextId(), "http://www.ibm.com/websphere/fabric/cba#Application"));
		assertNull(property(progress.getInvocationContextId(), CHANNEL));
		// Without a parent the invocation context is its own root.
		assertEquals(progress.getInvocationContextId(), progress.getRootContextId());

		// An export the catalog lacks gives a failure report and no context.
		final SelectionProgress unknown = enter(_component, "NoSuchExport", null);
		assertNotNull(unknown.getFailureReport());
		assertNull(unknown.getInvocationContextId());
	}

	@Test
	public void contextCallsAndTheirErrors() throws Exception {
		final Serializable id = DA.createContext(null);
		DA.setContextAttachments(id, Collections.<Serializable, Serializable>singletonMap("doc", "<order/>"));
		// Naming an attachment fetches it with the context; getContext without names is expected
		// to bring none, even after updateContext.
		final Context ctx = DA.getContext(id, "doc");
		assertEquals("<order/>", ctx.getAttachments().get("doc"));
		ctx.setProperty("urn:Customer", tv("silver"));
		DA.updateContext(ctx);
		// updateContext writes the changed property back and keeps the stored attachment.
		assertEquals("silver", property(id, "urn:Customer"));
		assertEquals("<order/>", DA.getContext(id, "doc").getAttachments().get("doc"));
		assertNull(DA.getContext(id).getAttachments().get("doc"));

		final Serializable later = DA.createContext(null);
		// Completing one context leaves another intact until its own completion.
		DA.completeContext(later);
		DA.completeContext(id);
		assertGone(id);
		// An id that was never created fails the same way as a completed one.
		assertGone("no-such-context");

		final Serializable shortLived = DA.createContext(null);
		// A duration of zero lets the context expire within the 20 ms wait.
		DA.setContextDuration(shortLived, 0);
		Thread.sleep(20);
		assertGone(shortLived);
	}

	private static void assertGone(final Serializable id) {
		try {
			DA.getContextProperties(id);
			fail("context " + id + " is still there");
		} catch (final ContextException e) {
			// The message names the id, so both missing cases give the same text.
			assertEquals("Error retrieving the context properties for the context with id " + id + ".", e.getMessage());
		}
	}
}
