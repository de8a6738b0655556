package com.ibm.ws.fabric.da.report;

import com.galvofen.wsf.engine.context.Context;

/** Reports how an invocation's context was calculated. */
public interface ContextProbe {
	/**
	 * Each method records one input used in calculating the invocation's context.
	 */
	void reportOperationName(String operationName);

	void reportComponentName(String componentName);

	void reportPortType(String portType);

	void reportSelectionProperties(Context context);
}
