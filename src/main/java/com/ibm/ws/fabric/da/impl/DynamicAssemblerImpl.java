/*
 * Runs the dynamic assembly sequence for one invocation: uponEntry opens a context and gets a
 * ComputationBridge from the registry under the invocation context id. buildPolicy, findCandidates
 * and registerSelection each fetch that bridge by id and advance it, and uponExit reports results
 * and closes the context. A stage may chain into the next when the bridge's flags say so, so one
 * call can run several stages. Most context operations simply delegate to the context manager. A
 * cache flush is coordinated with running invocations through a counter of calls between uponEntry
 * and uponExit, a latch, and a flag guarded by _monitor.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.InvocationSummary;
import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.da.api.BuildPolicyJob;
import com.ibm.ws.fabric.da.api.CreateContextJob;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.FailureReport;
import com.ibm.ws.fabric.da.api.FindCandidatesJob;
import com.ibm.ws.fabric.da.api.RegisterSelectionJob;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.api.ValidAssemblySteps;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.da.local.LocalDynamicAssembler;
import com.ibm.ws.fabric.da.report.BuildPolicyProbe;
import com.ibm.ws.fabric.da.report.ContextProbe;
import com.ibm.ws.fabric.da.report.DynamicSelectionProbe;
import com.ibm.ws.fabric.da.report.InvokeEndpointProbe;
import com.ibm.ws.fabric.da.report.ResultsProbe;
import com.ibm.ws.fabric.da.sca.context.Propagator;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob;
import com.ibm.ws.fabric.da.sca.proxy.DynamicAssemblerProxy;
import com.ibm.ws.fabric.da.sca.stock.SelectionProgressImpl;
import com.ibm.ws.fabric.engine.core.host.InvocationReport;
import com.ibm.ws.fabric.engine.core.host.InvocationReporter;
import com.ibm.ws.fabric.support.g11n.logging.Log;
import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.galvofen.wsf.engine.mediation.SubscriptionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicAssemblerImpl extends ResultCachingBridge implements LocalDynamicAssembler {
    
    private static final Log LOG = DaImplGlobalization.getLog(DynamicAssemblerImpl.class);
    
    private DaPolicyBuilderImpl _policyBuilder;
    private DaEndpointSelectorImpl _endpointSelector;
    private InvocationReporter _reporter;
    
    /**
     * Counts calls that have passed uponEntry and not yet finished uponExit; flushAllCaches sizes
     * its latch from it and then resets it to zero.
     */
    private final AtomicInteger _inProgressCounter = new AtomicInteger(0);    
    /**
     * When false, a changed context view does not trigger a flush in uponEntry; flushAllCaches can
     * still be called directly.
     */
    private boolean _enabledFlush = true;
    /**
     * Set to true in flushAllCaches and back to false in releaseFlushLocks, both while holding
     * _monitor.
     */
    private boolean _isFlushing = false;
    private final Object _monitor = new Object();
    /**
     * Latch for the flush that is currently waiting on in-progress calls; null when no flush is
     * running. Each uponExit counts it down.
     */
    private CountDownLatch _flushInProgress;
    
    public void init() {
        // Registers this instance with DynamicAssemblerProxy; nothing else is initialised here.
        DynamicAssemblerProxy.registerDaImpl(this);
    }
    
    public void enableCacheFlush(boolean flush){
        this._enabledFlush = flush;
    }
    
    public SelectionProgress uponEntry(CreateContextJob contextJob) throws ContextException {
        // releaseFlushLocks wakes waiters here with notifyAll after it clears the flag.
        synchronized (_monitor){
            // wait until any running cache flush has finished
            try{
            while(_isFlushing){
                _monitor.wait();
            }
            }catch(InterruptedException ire){
                Thread.currentThread().interrupt();
            }
        }
        ContextView cv = useContextView();
        // The flush happens before this call is counted, so the latch built in flushAllCaches does
        // not wait on the caller's own invocation.
        if (cv.hasChangedSinceLastPoll() && _enabledFlush) {
            flushAllCaches();
        }
        // From here until uponExit this call counts as in progress, so a flush started meanwhile
        // waits up to five seconds for it to exit.
        _inProgressCounter.getAndIncrement();
        return beginContextAndReport(contextJob);
    }
    
    public Serializable createContext(Serializable parentContextId)
        throws ContextException {
        return useContextManager().createContext(parentContextId);
    }

    public void completeContext(Serializable contextId) throws ContextException {
        useContextManager().completeContext(contextId);
    }

    public PropertyMap getContextProperties(Serializable contextId) throws ContextException {
        return useContextManager().getContextProperties(contextId);
    }

    public void setContextProperties(Serializable contextId,
        PropertyMap properties) throws ContextException {
        useContextManager().setContextProperties(contextId, properties);
    }

    public Context getContext(Serializable contextId, Serializable... attachmentKeys)
        throws ContextException {
        return useContextManager().getContext(contextId, attachmentKeys);
    }

    public void updateContext(Context context) throws ContextException {
        useContextManager().updateContext(context);
    }

    public void setContextAttachments(Serializable contextId,
        Map<Serializable, Serializable> attachments) throws ContextException {
        useContextManager().setContextAttachments(contextId, attachments);
    }

    public void setContextDuration(Serializable contextId, long durationInSeconds)
        throws ContextException {
        // The context manager takes the id as a string here, so the Serializable id is converted
        // with toString.
        useContextManager().updateContextTimeout(contextId.toString(), durationInSeconds);
    }

    public void reloadCurrentContext(Propagator propagator) {
        useContextManager().reloadCurrentContext(propagator);
    }

    public Serializable getCurrentContextId() {
        return useContextManager().getCurrentContextId();
    }

    public void safeUpdate(UpdateContextJob updateContextJob) {
        useContextManager().safeUpdate(updateContextJob);
    }

    public void flushContextData(Propagator propagator) {
        useContextManager().flushContextData(propagator);
    }

    public CompositePolicy getAssociatedPolicy(Serializable contextId, String type)
            throws ContextException {
        return useContextManager().getAssociatedPolicy(contextId, type);
    }

    /**
     * Opens the context, then sets component, operation and interface on the bridge stored for it
     * and records the same details on the context probe.
     */
    private SelectionProgress beginContextAndReport(CreateContextJob contextJob)
        throws ContextException {
        SelectionProgress progress;
        try {
            progress = useContextManager().uponEntry(contextJob);
        } catch (CatalogOutdatedException e) {
            LOG.warn(e.getMessage());
            
            ComputationBridge errorCb = new ComputationBridge();
            buildAndSetFailureReport(errorCb, e);
            
            return errorCb.asSelectionProgress();
        }
        
        // The bridge is fetched under the id the context manager just returned and is used without
        // a null check.
        ComputationBridge computation =
            useRegistry().get(progress.getInvocationContextId());
        computation.setComponent(contextJob.getComponentUri());
        computation.setOperationName(contextJob.getOperationName());
        computation.setInterfaceName(contextJob.getInterfaceName());

        ContextProbe probe = computation.getProbe().getContextProbe();
        
        probe.reportOperationName(contextJob.getOperationName());
        probe.reportPortType(contextJob.getInterfaceName());
        probe.reportComponentName(ScaDetailsUtility.getComponentName(contextJob.getComponentUri()));
        
        if (LOG.isTraceEnabled()) {
            LOG.trace("contextJob.getExportName() = " + contextJob.getExportName());
        }
        

        return progress;
    }

    private void updateContextReport(ComputationBridge computation) throws ContextException {
        ContextProbe contextProbe = computation.getProbe().getContextProbe();
        // Records the context's selection properties, in the context manager's flattened form, on
        // the context probe.
        contextProbe.reportSelectionProperties(useContextManager().inFlattenedForm(computation));
    }

    /**
     * Sets the moment of interest and checks that the context can be put in policy form. It then
     * consults the result cache and builds the policy as the bridge's flags allow. If the bridge
     * then asks to jump ahead, candidate finding, and possibly selection, run in this same call.
     */
    public SelectionProgress buildPolicy(BuildPolicyJob job) throws ContextException {
        LOG.debug("buildPolicy(...)");
        ComputationBridge computation = useRegistry().get(job.getContextId());
        BuildPolicyProbe probe = computation.getProbe().getBuildPolicyProbe();
        computation.setPolicyMoment(job.getMomentOfInterest());
        updateContextReport(computation);
        try {
            useContextManager().inPolicyContextForm(computation);
        }catch(ContextContentException mce){
            probe.reportMissingContext(mce);
            LOG.warn(DaImplGlobalization.getString("da.impl.failed.to.provide.required.context"), mce);//$NON-NLS-1$
            buildAndSetFailureReport(computation, mce);
            return computation.asSelectionProgress();
        }

        if(computation.shouldUseCache()){
            // The cache fill runs before the shouldPerformBuildPolicy check, so anything it sets
            // on the bridge can affect whether the builder runs.
            fillInFromResultCache(computation);
        }
        if (computation.shouldPerformBuildPolicy()) {
            _policyBuilder.buildPolicy(computation);
            
            // Context updates are derived only when the policy was built in this call;
            // findCandidatesInternal applies them later.
            performDerivationsFromPolicy(computation);
        }

        probe.reportPolicyBuilt(computation.asSelectionProgress());

        BuiltInPluginRegistry registry = computation.getBuiltInPluginRegistry();
        // Built-in policy guards see the bridge after the built policy is reported and before any
        // jump to candidate finding.
        registry.invokeBuiltInPolicyGuards(computation, job);

        if (computation.shouldJumpToFindCandidates()) {
            findCandidatesInternal(computation);
        }

        return computation.asSelectionProgress();
    }

    private void performDerivationsFromPolicy(ComputationBridge computation) {
        CompositePolicy policy = computation.asSelectionProgress().getSelectionPolicy();
        // The updates prescribed by the policy that was just stored on the progress are set on the
        // bridge, to be applied after candidate finding.
        computation.setContextUpdates(ContextUpdates.prescribedByPolicy(policy));
    }

    private void buildAndSetFailureReport(ComputationBridge computation, Exception e) {
        FailureReport fr = new FailureReport();
        // The admin and end-user messages both carry the exception's message unchanged.
        fr.setAdminMessage(e.getMessage());
        fr.setEndUserMessage(e.getMessage());

        computation.asSelectionProgress().setFailureReport(fr);
    }

    public SelectionProgress findCandidates(FindCandidatesJob job) throws ContextException {
        LOG.debug("findCandidates(...)");
        ComputationBridge computation = useRegistry().get(job.getContextId());
        findCandidatesInternal(computation);
        return computation.asSelectionProgress();
    }

    /**
     * Runs the endpoint selector if the bridge allows it. It then applies any pending context
     * updates by reading the stored context, changing it and writing it back through
     * updateContext, and finally may chain into selection registration.
     */
    private void findCandidatesInternal(ComputationBridge computation) throws ContextException {
        LOG.debug("findCandidatesInternal(...)");
        if (computation.shouldPerformFindCandidates()) {
            _endpointSelector.findCandidates(computation);
        }

        ContextUpdates contextUpdates = computation.getContextUpdates();
        // When no updates were set on the bridge, the stored context is neither read nor written.
        if (contextUpdates != null) {
            Context context = getContext(computation.getInvocationContextId());
            contextUpdates.applyUpdates(context);
            updateContext(context);
        }

        if (computation.shouldJumpToRegisterSelection()) {
            registerSelectionInternal(computation);
        }

        return;
    }

    /**
     * The job's filtered candidates replace those on the progress before registration, so the
     * selector registers from the caller's filtered list.
     */
    public SelectionProgress registerSelection(RegisterSelectionJob job) {
        LOG.debug("registerSelection(...)");
        ComputationBridge computation = useRegistry().get(job.getContextId());
        SelectionProgressImpl progress = computation.asSelectionProgress();
        progress.setEndpointCandidates(job.getFilteredCandidates());

        registerSelectionInternal(computation);
        return progress;
    }

    private void registerSelectionInternal(ComputationBridge computation) {
        LOG.debug("registerSelectionInternal(...)");
        if (computation.shouldPerformRegisterSelection()) {
            _endpointSelector.registerSelection(computation);
            
            // The result cache is updated only after a registration actually ran here, and only if
            // the bridge allows it.
            if(computation.shouldUpdateCache()){
                contributeToResultCache(computation);    
            }
        }
        // An endpoint is selected whether or not registration and the cache update happened.
        _endpointSelector.selectEndpoint(computation);

        return;
    }

    /**
     * Builds an invocation report from the summary and the bridge's subscription info and hands it
     * to the reporter; nothing happens when no reporter was injected.
     */
    public void informOfInvocation(InvocationSummary summary) {
        if (_reporter != null) {
            final ComputationBridge bridge = useRegistry().get(summary.getContextId());
            final SubscriptionInfo info = useContextManager().getSubscriptionInfo(bridge);
            final InvocationReport report = _reporter.createReport();
            report.setSubscriptionInfo(info);
            report.setEndpointId(summary.getEndpointId());
            report.setInvocationTime(summary.getInvocationTime().getTimeInMillis());
            report.setResponseTime(summary.getMeasuredTime().getDurationInMillis());
            report.setErrorMessage(summary.getErrorMessage());
            report.setContextIdentifier((String)summary.getRootContextId());
            
            try {
                _reporter.submitReport(report);
            } catch (Exception e) {
                LOG.warn(DaImplGlobalization.getMLMessage("da.impl.problem.sending.invocation.event"), e); //$NON-NLS-1$
            }
        }
    }
    
    private void reportInvocation(InvocationSummary summary, CompositePolicy cp) throws ContextException {
        // A null summary means nothing is reported on the invoke-endpoint probe.
        if(summary!=null){
            ComputationBridge computation = useRegistry().get(summary.getContextId());
            InvokeEndpointProbe probe = computation.getProbe().getInvokeEndpointProbe();
            
            probe.reportInvocationSummary(summary, cp);
        }
    }

    /**
     * Final stage. Parent context properties are updated only when the job supplies a non-empty
     * map, and the context is completed here only for synchronous jobs.
     */
    public void uponExit(ExitJob job) throws ContextException {
        final ComputationBridge computation = useRegistry().get(job.getContextId());

        contributeToResultCache(computation, job);
        
        reportInvocation(job.getInvocationSummary(), job.getPropagationPolicy());
        
        try {
            final PropertyMap parentUpdates = job.getParentContextUpdates();
            if (null != parentUpdates && !parentUpdates.getPropertyNames().isEmpty()) {
                useContextManager().setContextProperties(job.getParentContextId(), parentUpdates);
            }
            
            if(!job.isAsync()){
                useContextManager().completeContext(job.getContextId());
            }
        } finally {
            try {
                final DynamicSelectionProbe selectionProbe = computation.getProbe();
                    
                // An exit whose last step is not EXIT is treated as a failure at that step and
                // marked on the selection probe before results are reported.
                if (job.getLastStep() != ValidAssemblySteps.EXIT) {
                    LOG.trace("Operation failed: " + job.getErrorMsg());
                    selectionProbe.indicateFailure(job.getLastStep(), job.getErrorMsg());
                }
        
                useContextManager().uponExit(job);
        
                ResultsProbe resultsProbe = selectionProbe.getResultsProbe();
                resultsProbe.reportResults(computation);
            } finally {
                // Copied to a local because releaseFlushLocks can set the field to null from
                // another thread between the check and the countDown.
                final CountDownLatch flushInProgress = _flushInProgress;
                if(flushInProgress!=null){
                    flushInProgress.countDown();
                }
                // This innermost finally runs even if reporting fails, so a waiting flush is still
                // counted down. A flush resets the counter to zero while calls may still be in
                // flight, so their later decrements could go negative; the counter is then put
                // back. Example: two calls in flight, a flush resets the counter to 0, and the
                // first exit takes it to -1 and back to 0.
                if(_inProgressCounter.decrementAndGet() < 0){
                    _inProgressCounter.getAndIncrement();
                }
            }                
        }
    }

    /**
     * Holds _monitor for the whole flush, so new uponEntry calls block until it ends. With three
     * calls in progress the latch starts at three, and the flush proceeds once each has passed
     * uponExit or after five seconds, whichever comes first.
     */
    public void flushAllCaches() {
        synchronized(_monitor) {            
            try {
                _isFlushing = true;
                try{
                    _flushInProgress = new CountDownLatch(_inProgressCounter.get());
                    _flushInProgress.await(5, TimeUnit.SECONDS);
                }catch(InterruptedException ire){
                    Thread.currentThread().interrupt();
                }
                
                CacheFlusher flusher = new CacheFlusher(this, useFacilities());
                flusher.flushAllCaches();
            } finally {
                // Runs even if the flusher throws, so the flag is cleared and blocked entries are
                // woken.
                releaseFlushLocks();
            }
        }
    }
    
    private void releaseFlushLocks(){
        synchronized(_monitor){
            _flushInProgress = null;
            _isFlushing = false;
            // Calls still in flight are no longer counted after this reset; their later uponExit
            // decrements are held at zero.
            _inProgressCounter.getAndSet(0);
            _monitor.notifyAll();
        }
    }
    
    @Override
    public List<? extends CacheMBean> getCacheMBeans() {
        final List<CacheMBean> mbeans = new ArrayList<CacheMBean>();
        
        // Adds the context manager and the assertions metadata to the caches reported by the
        // superclass.
        mbeans.addAll(super.getCacheMBeans());
        mbeans.add(useContextManager());
        mbeans.add(useAssertionsMetadata());
        
        return mbeans;
    }
    
    //----------------------------------------
    // Dependency injection of delegates
    //----------------------------------------
    public void setPolicyBuilder(DaPolicyBuilderImpl builder) {
        // The policy builder and the endpoint selector are used without null checks, so both must
        // be set before the assembly stages run; the invocation reporter is optional.
        this._policyBuilder = builder;
    }

    public void setEndpointSelector(DaEndpointSelectorImpl selector) {
        this._endpointSelector = selector;
    }
    
    public void setInvocationReporter(InvocationReporter reporter) {
        _reporter = reporter;
    }
}
