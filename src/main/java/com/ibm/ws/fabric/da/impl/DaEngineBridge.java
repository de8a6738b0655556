package com.ibm.ws.fabric.da.impl;

import com.galvofen.wsf.engine.FabricEngine;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.ibm.ws.fabric.da.report.MostRecentArchiver;
import com.ibm.ws.fabric.da.report.ReportArchiver;

/** Base of the DA's parts: their way to the engine and to the state they share across the process. */
public abstract class DaEngineBridge {
	private static final ComputationRegistry REGISTRY = new ComputationRegistry();
	private static final ContextView CONTEXT_VIEW = new ContextView(FabricEngine.getInstance());
	private static final ReportArchiver REPORT_ARCHIVER = new MostRecentArchiver();

	ComputationRegistry useRegistry() {
		return REGISTRY;
	}

	ContextView useContextView() {
		return CONTEXT_VIEW;
	}

	StepwiseSelectionFacilities useFacilities() {
		return FabricEngine.getInstance();
	}

	FabricEngine useEngine() {
		return FabricEngine.getInstance();
	}

	public ReportArchiver getReportArchiver() {
		return REPORT_ARCHIVER;
	}
}
