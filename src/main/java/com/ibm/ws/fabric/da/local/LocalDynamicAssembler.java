package com.ibm.ws.fabric.da.local;

import com.ibm.ws.fabric.da.api.DynamicAssembler;
import com.ibm.ws.fabric.da.report.ReportArchiver;
import com.ibm.ws.fabric.da.sca.context.DaContextManager;

/**
 * Extends the DynamicAssembler interface with additional "local only" functionality. Implementations should be able to run
 * within the current JVM.
 */
public interface LocalDynamicAssembler extends DynamicAssembler, DaContextManager {

    ReportArchiver getReportArchiver();

    /** Flush all caches internal to this DA. */
    void flushAllCaches();

    /**
     * Enable or disable cache invalidation globally.
     */
    void enableCacheFlush(boolean enabled);

}
