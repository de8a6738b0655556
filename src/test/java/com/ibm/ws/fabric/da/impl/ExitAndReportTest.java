/*
 * Checks what follows a selection. informOfInvocation turns an InvocationSummary into an
 * InvocationReport for the reporter and records its response time. uponExit archives the detailed
 * report when detailed reporting is on, logs a summary through the AssemblyReport logger, applies
 * parent-context updates, and completes the invocation context unless the exit is async. A
 * reporter that throws must not make informOfInvocation fail, and MostRecentArchiver keeps only
 * its newest reports.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.types.Duration;
import com.ibm.websphere.fabric.da.types.Moment;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.api.ValidAssemblySteps;
import com.ibm.ws.fabric.da.report.FindCandidatesProbe;
import com.ibm.ws.fabric.da.report.MostRecentArchiver;
import com.ibm.ws.fabric.da.report.ReportingContextProbe;
import com.ibm.ws.fabric.da.report.ResultsProbe;
import com.ibm.ws.fabric.da.summary.AssemblyReport;
import com.ibm.ws.fabric.engine.core.host.InvocationReport;
import com.ibm.ws.fabric.engine.core.host.InvocationReporter;
import com.ibm.ws.fabric.support.exec.report.RReport;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExitAndReportTest extends DaTestBase {

	@Test
	public void invocationIsReportedAndExitArchivesTheVerboseReport() throws Exception {
		final ByteArrayOutputStream logged = new ByteArrayOutputStream();
		final StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
		// AssemblyReport log records go into this in-memory stream so the summary line can be
		// searched; StreamHandler buffers its output, hence the flush before reading.
		Logger.getLogger(AssemblyReport.class.getName()).addHandler(handler);
		endpoint("gold", null);
		// Detailed reporting is what makes uponExit archive a report that can be fetched by
		// context id.
		_settings.setDetailedReporting(true);
		final SelectionProgress progress = enterAndBuild(null, null, null);
		final Serializable id = progress.getInvocationContextId();
		final InvocationSummary summary = new InvocationSummary(id, progress.getRootContextId(), "gold" + _id,
			new Moment(1000), new Duration(42), null);
		DA.informOfInvocation(summary);
		// The reporter keeps every report sent, so the last one is the report for this invocation.
		final InvocationReport sent = REPORTER.getReports().get(REPORTER.getReports().size() - 1);
		assertEquals("gold" + _id, sent.getEndpointId());
		assertEquals(id, sent.getContextIdentifier());
		assertEquals(42, sent.getResponseTime());
		assertEquals(_iface, sent.getSubscriptionInfo().getContext().getStringProperty(SERVICE_INTERFACE));
		// The summary's 42 is the only time recorded for this endpoint id, so the average is
		// exactly 42.0.
		assertEquals(42.0, ENGINE.getEndpointStatisticsRegistry().getAverageResponseTime("gold" + _id), 0.0);

		final ExitJob exit = new ExitJob(id);
		exit.setInvocationSummary(summary);
		DA.uponExit(exit);
		final RReport report = DA.getReportArchiver().getReport(id);
		// A full run archives six operations, with the reporting context probe first and the
		// results probe last.
		assertEquals(6, report.size());
		assertEquals(ReportingContextProbe.OPERATION, report.getOperation(0).getType());
		assertEquals(ResultsProbe.OPERATION, report.getOperation(5).getType());
		handler.flush();
		assertTrue(logged.toString().contains("Dynamic assembly of context " + id));
		// uponExit completes the context, so reading its properties now fails.
		assertGone(id);
	}

	@Test
	public void exitBranches() throws Exception {
		endpoint("gold", null);
		_settings.setDetailedReporting(true);
		final Serializable parent = DA.createContext(null);
		final Serializable failed = enterAndBuild(null, null, parent).getInvocationContextId();
		final ExitJob exit = new ExitJob(failed);
		// Ending at FIND_CANDIDATES with a reason cuts the report short: that step is recorded as
		// a failure at index 2 and the results probe follows it, four operations in all.
		exit.setLastStep(ValidAssemblySteps.FIND_CANDIDATES, "no answer");
		// The updates land on the parent, which outlives the completed invocation context.
		exit.setParentContextUpdates(parent, props("urn:Outcome", "failed"));
		DA.uponExit(exit);
		final RReport report = DA.getReportArchiver().getReport(failed);
		assertEquals(FindCandidatesProbe.OPERATION, report.getOperation(2).getType());
		assertTrue(report.getOperation(2).isFailure());
		assertEquals(ResultsProbe.OPERATION, report.getOperation(3).getType());
		assertEquals(4, report.size());
		assertEquals("failed", property(parent, "urn:Outcome"));
		assertGone(failed);

		final Serializable async = enterAndBuild(null, null, null).getInvocationContextId();
		final ExitJob asyncExit = new ExitJob(async);
		// An async exit leaves the context open, so its interface property can still be read.
		asyncExit.setAsync(true);
		DA.uponExit(asyncExit);
		assertEquals(_iface, property(async, DaContextManagerImpl.INTERFACE_NAME));
	}

	@Test
	public void failingReporterOnlyWarns() throws Exception {
		endpoint("gold", null);
		final SelectionProgress progress = enterAndBuild(null, null, null);
		((DynamicAssemblerImpl) DA).setInvocationReporter(new InvocationReporter() {
			@Override
			public void submitReport(final InvocationReport report) {
				throw new IllegalStateException("reporting is down");
			}
		});
		// DA is shared by all tests, so the finally block puts REPORTER back in place of the
		// throwing reporter.
		try {
			// The test passes only if this call swallows the reporter's exception instead of
			// throwing it.
			DA.informOfInvocation(new InvocationSummary(progress.getInvocationContextId(), progress.getRootContextId(),
				"gold" + _id, new Moment(0), new Duration(1), "failed"));
		} finally {
			((DynamicAssemblerImpl) DA).setInvocationReporter(REPORTER);
		}
	}

	@Test
	public void archiveKeepsTheMostRecentReports() {
		final MostRecentArchiver archiver = new MostRecentArchiver();
		// The loop runs up to getCacheSize() inclusive, one archive more than the cache holds:
		// with a size of 100, 101 reports go in, the oldest, "0", is dropped and "1" stays.
		for (int i = 0; i <= MostRecentArchiver.getCacheSize(); i++) {
			archiver.archive(String.valueOf(i), new RReport());
		}
		assertNull(archiver.getReport("0"));
		assertFalse(null == archiver.getReport("1"));
		// Clearing the returned collection is expected to leave the archive's 100 entries in
		// place.
		archiver.getAllReports().clear();
		assertEquals(100, archiver.getAllReports().size());
	}

	/**
	 * Completed contexts are told apart by getContextProperties throwing ContextException.
	 */
	private static void assertGone(final Serializable id) throws Exception {
		try {
			DA.getContextProperties(id);
			fail("context " + id + " was not completed");
		} catch (final ContextException expected) {
			// completed
		}
	}
}
