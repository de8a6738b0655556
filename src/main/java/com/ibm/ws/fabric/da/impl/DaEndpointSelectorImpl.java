/*
 * Runs the three stages of endpoint selection against a shared ComputationBridge. findCandidates
 * puts the candidate endpoints into the bridge's selection progress. registerSelection builds a
 * DaEndpointSelection from those candidates and stores it on the bridge. selectEndpoint then picks
 * one endpoint from that selection and records it on the progress. Each stage reads what the one
 * before it stored, so they must run in that order. When no endpoint is found, or the context is
 * invalid, the failure is recorded as a FailureReport on the progress instead of being thrown; a
 * missing endpoint also adds a fabric event.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.icu.util.ULocale;
import com.ibm.websphere.fabric.da.CandidateList;
import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.types.TypedValue;
import com.ibm.ws.fabric.da.DaEndpointSelection;
import com.ibm.ws.fabric.da.api.FailureReport;
import com.ibm.ws.fabric.da.api.SelectedEndpoint;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.da.indirect.IndirectAddressResolver;
import com.ibm.ws.fabric.da.report.FindCandidatesProbe;
import com.ibm.ws.fabric.da.report.SelectEndpointProbe;
import com.ibm.ws.fabric.da.sca.events.AbstractFabricEvent;
import com.ibm.ws.fabric.da.sca.events.EndpointNotAvailableEvent;
import com.ibm.ws.fabric.da.sca.events.NoEndpointForPolicyEvent;
import com.ibm.ws.fabric.da.sca.stock.SelectionProgressImpl;
import com.ibm.ws.fabric.support.g11n.MLMessage;
import com.ibm.ws.fabric.support.g11n.logging.Log;
import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.InvalidContextException;
import com.galvofen.wsf.engine.context.impl.AdaptingContextImpl;
import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.engine.dynamic.EndpointStatisticsRegistry;
import com.galvofen.wsf.engine.mediation.Address;
import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.EndpointComputation;
import com.galvofen.wsf.engine.mediation.EndpointNotFoundException;
import com.galvofen.wsf.engine.mediation.EndpointSelection;
import com.galvofen.wsf.engine.mediation.JmsAddress;
import com.galvofen.wsf.engine.mediation.ScaAddressable;
import com.galvofen.wsf.engine.mediation.SelectionStrategy;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.engine.policy.Policy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Locale;

/**
 * Performs the endpoint selection steps: finding candidates, building a selection and choosing an endpoint.
 */
public class DaEndpointSelectorImpl extends ContextAwareBridge {

    /** Internal policy indicating that the policy matcher should delegate entirely to the hub */
    public static final String INTERNAL_USE_HUB_POLICY_MATCHER = "internal://fabric#useHubPolicyMatcher";

    /**
     * Debug output that builds strings from context properties or endpoints is guarded by
     * isDebugEnabled, so nothing is formatted when debug is off.
     */
    private static final Log LOG = DaImplGlobalization.getLog(DaEndpointSelectorImpl.class);

    /**
     * Stays null until setIndirectAddressResolver is called. registerSelection passes it to the
     * selection builder, and getSupportedEndpoint passes it again when choosing.
     */
    private IndirectAddressResolver _addressResolver;

    /**
     * Given a policy from an invocation context, find the complete list of candidate endpoints for it.
     * 
     * @param bridge bridging state
     * @throws ContextException when the root context is invalid
     */
    void findCandidates(ComputationBridge bridge) throws ContextException {
        // Defaults to false, so the new policy matcher runs when the property is absent.
        // Boolean.parseBoolean is true only for "true" in any case; a value such as "yes" or "1"
        // also selects the new matcher.
        boolean uhpm = false;
        TypedValue tv = bridge.getFlattenedDaContext().getSelectionProperty(INTERNAL_USE_HUB_POLICY_MATCHER);
        if (tv != null) {
            uhpm = Boolean.parseBoolean(tv.getValue());
        }
        if (uhpm) {
            useHubBasedFindCandidates(bridge);
        } else {
            useNewPolicyMatcher(bridge);
        }
    }

    private void useNewPolicyMatcher(ComputationBridge bridge) {
        SelectionProgressImpl progress = bridge.asSelectionProgress();
        FindCandidatesProbe probe = bridge.getProbe().getFindCandidatesProbe();
        // Only whether this selection property is present matters; its value is never read. Any
        // non-null value marks the lookup as SCA.
        TypedValue daCompName = bridge.getFlattenedDaContext()
            .getSelectionProperty("http://www.webifysolutions.com/context/component");
        boolean isForSCA = (daCompName != null);
        // The operation is set up through its setters: context, facilities, policy and policy
        // subsystem. Only then is getCandidates called.
        CandidatesForPolicy op = new CandidatesForPolicy(probe, isForSCA);

        op.setContext(bridge.getPolicyDaContext());
        op.setFacilities(useFacilities());
        op.setPolicy(progress.getSelectionPolicy());

        op.setPolicySubsys(usePolicySubsystem());

        try {
            CandidateList candidates = op.getCandidates();
            if (LOG.isDebugEnabled())
                LOG.debug("New matching candidates: " + candidates);

            // An empty result is handled as "no endpoint for policy": an event and a failure
            // report are raised, and the progress's candidate list is not set by this call.
            if (candidates.getCandidateCount() == 0) {
                MLMessage message = DaImplGlobalization.getMLMessage("da.impl.no.suitable.endpoints.found.in.repository");
                EndpointNotFoundException e = new EndpointNotFoundException(message.toString());
                reportNoEndpointForPolicy(progress, bridge.getPolicyContext(), e);
            } else {
                progress.setEndpointCandidates(candidates);
                // The probe's report sees the tiers filled in by setTierOnUntieredItems.
                // Afterwards every candidate in this list has its tier reset to Integer.MIN_VALUE.
                EndpointSelectionBuilder.setTierOnUntieredItems(candidates);
                probe.reportMatchingCandidates(candidates);
                clearCandidateTiers(candidates);
            }
        } catch (RuntimeException rx) {
            LOG.error("problem", rx);
            FailureReport fr = new FailureReport();
            fr.setAdminMessage(rx.getMessage());
            fr.setEndUserMessage(rx.getMessage());
            progress.setFailureReport(fr);
        }
    }

    /**
     * Overwrites the tier of every candidate. An empty list is left untouched.
     */
    private void clearCandidateTiers(CandidateList candidates) {
        for (int i = 0; i < candidates.getCandidateCount(); i++) {
            candidates.getCandidate(i).setTier(Integer.MIN_VALUE);
        }
    }

    // hub-based (mediation engine)
    private void useHubBasedFindCandidates(ComputationBridge bridge) throws ContextException {
        // Any ContextException thrown here happens before the try block, so it leaves
        // findCandidates uncaught.
        Context engineContext = getPolicyContext(bridge);
        SelectionProgressImpl progress = bridge.asSelectionProgress();

        try {
            StepwiseSelectionFacilities facilities = useFacilities();
            // The engine computes the candidates and CandidateListBuilder converts them. This path
            // does no tier assignment or clearing, unlike the new matcher.
            EndpointComputation epc = facilities.computeEndpointCandidates(engineContext);
            CandidateList list = new CandidateListBuilder(facilities).buildFromComputation(epc);
            progress.setEndpointCandidates(list);

            FindCandidatesProbe probe = bridge.getProbe().getFindCandidatesProbe();
            probe.reportMatchingCandidates(list);
        } catch (EndpointNotFoundException e) {
            reportNoEndpointForPolicy(progress, engineContext, e);
        } catch (InvalidContextException e) {
            reportInvalidContextToProgress(progress, engineContext, e);
        }
    }

    /**
     * Given the done-ness of the computation state, build a selection for searching later.
     * 
     * @param bridge bridging state
     */
    void registerSelection(ComputationBridge bridge) {
        // No check is made for an earlier failure; the candidate list is whatever findCandidates
        // left in the progress.
        StepwiseSelectionFacilities facilities = useFacilities();
        SelectionProgressImpl progress = bridge.asSelectionProgress();

        EndpointSelectionBuilder builder = new EndpointSelectionBuilder(facilities);
        CandidateList candidateList = progress.getEndpointCandidates();
        // Combines the bridge's selection policy, the candidates, the select-stage probe and the
        // address resolver. The result is stored on the bridge for selectEndpoint to read.
        DaEndpointSelection selection = builder.buildSelection(bridge.getSelectionPolicy(),
            candidateList,
            bridge.getProbe().getSelectEndpointProbe(),
            _addressResolver);
        bridge.setEndpointSelection(selection);
    }

    /**
     * Select an endpoint from among the candidates.
     * 
     * @param bridge bridging state
     */
    void selectEndpoint(ComputationBridge bridge) {
        // Reads the selection stored by registerSelection, so registerSelection must have run
        // first.
        SelectionProgressImpl progress = bridge.asSelectionProgress();
        ContextImpl context = bridge.getPolicyContext();

        try {
            DaEndpointSelection selection = bridge.getEndpointSelection();

            SelectEndpointProbe probe = bridge.getProbe().getSelectEndpointProbe();
            fillProgressUsingSelection(progress, context, selection, probe);
        } catch (EndpointNotFoundException e) {
            reportEndpointNotAvailable(progress, context, e);
            bridge.getProbe().getSelectEndpointProbe().reportEndpointNotFound();
        }
    }

    /*
     * METHODS TO SUPPORT ERROR HANDLING >>>
     */

    private void reportNoEndpointForPolicy(SelectionProgressImpl progress, Context engineContext, EndpointNotFoundException e) {
        // Adds the event first and then sets the failure report, both on the same progress object.
        createNoEndpointForPolicyEvent(progress, engineContext, e);
        reportNoEndpointToProgress(progress, engineContext, e);
    }

    private void reportEndpointNotAvailable(SelectionProgressImpl progress, Context engineContext, EndpointNotFoundException e) {
        createEndpointNotAvailableEvent(progress, engineContext, e);
        reportNoEndpointToProgress(progress, engineContext, e);
    }

    /**
     * Each id, context and policy field is copied from the progress only when non-null; ids are
     * stored through toString.
     */
    private void createEndpointNotAvailableEvent(SelectionProgressImpl progress, Context context, EndpointNotFoundException e) {
        EndpointNotAvailableEvent event = new EndpointNotAvailableEvent();

        if (progress.getInvocationContextId() != null) {
            event.setInvocationContextId(progress.getInvocationContextId().toString());
        }

        setParentIdIfAvailable(event, context);

        if (progress.getRootContextId() != null) {
            event.setRootContextId(progress.getRootContextId().toString());
        }
        if (progress.getSelectionContext() != null) {
            event.setInvocationContext(progress.getSelectionContext());
        }
        if (progress.getSelectionPolicy() != null) {
            event.setPropagatedPolicy(progress.getSelectionPolicy());
        }
        event.setExceptionClass(e.getClass().getName());
        // supply dummy fields
        event.setFaultActor(null);
        event.setFaultCode(null);
        event.setFaultNode(null);
        event.setFaultRole(null);
        // The reason text is tagged with the JVM default locale, not the globalization current
        // locale used for failure reports.
        event.addFaultReasonText(Locale.getDefault(), e.getMessage());
        progress.addFabricEvent(event);
    }

    /**
     * An AdaptingContextImpl takes its parent id from its internal form. Any other context uses
     * its parent context's identifier. When neither has a parent, no parent id is set on the
     * event.
     */
    private void setParentIdIfAvailable(AbstractFabricEvent event, Context context) {
        if (context instanceof AdaptingContextImpl) {
            com.ibm.websphere.fabric.types.Context coerced = ((AdaptingContextImpl)context).asInternal();

            if (null != coerced.getParentId()) {
                event.setParentContextId(coerced.getParentId());
            }
        } else {
            if (context.getParentContext() != null) {
                event.setParentContextId(context.getParentContext().getContextIdentifier());
            }
        }
    }

    /**
     * Fills the fields the same way as createEndpointNotAvailableEvent; only the event type
     * differs.
     */
    private void createNoEndpointForPolicyEvent(SelectionProgressImpl progress, Context context, EndpointNotFoundException e) {
        NoEndpointForPolicyEvent event = new NoEndpointForPolicyEvent();

        if (progress.getInvocationContextId() != null) {
            event.setInvocationContextId(progress.getInvocationContextId().toString());
        }

        setParentIdIfAvailable(event, context);

        if (progress.getRootContextId() != null) {
            event.setRootContextId(progress.getRootContextId().toString());
        }
        if (progress.getSelectionContext() != null) {
            event.setInvocationContext(progress.getSelectionContext());
        }
        if (progress.getSelectionPolicy() != null) {
            event.setPropagatedPolicy(progress.getSelectionPolicy());
        }
        event.setExceptionClass(e.getClass().getName());
        // supply dummy fields
        event.setFaultActor(null);
        event.setFaultCode(null);
        event.setFaultNode(null);
        event.setFaultRole(null);
        event.addFaultReasonText(Locale.getDefault(), e.getMessage());
        progress.addFabricEvent(event);
    }

    /**
     * The admin message carries the exception text. The end-user message is a fixed localized text
     * in the globalization current locale, so the exception detail never reaches the end user.
     */
    private void reportNoEndpointToProgress(SelectionProgressImpl progress, Context engineContext, EndpointNotFoundException e) {
        LOG.debug("Endpoint not found for " + engineContext, e);
        FailureReport fr = new FailureReport();
        fr.setAdminMessage(DaImplGlobalization.getString("da.impl.could.not.find.endpoint", e.getMessage()));

        MLMessage userMLMsg = DaImplGlobalization.getMLMessage("da.impl.no.suitable.endpoints.found.in.repository");
        ULocale userLocale = DaImplGlobalization.getGlobalization().getCurrentLocale();
        fr.setEndUserMessage(userMLMsg.toString(userLocale));
        progress.setFailureReport(fr);
    }

    /**
     * Same shape as reportNoEndpointToProgress, using the invalid-context message keys.
     */
    private void reportInvalidContextToProgress(SelectionProgressImpl progress, Context engineContext, InvalidContextException e) {
        LOG.debug("InvalidContext for " + engineContext, e);
        FailureReport fr = new FailureReport();
        fr.setAdminMessage(DaImplGlobalization.getString("da.impl.invalidcontext", e.getMessage()));

        MLMessage userMLMsg = DaImplGlobalization.getMLMessage("da.impl.context.insufficient.for.selecting.endpoint");
        ULocale userLocale = DaImplGlobalization.getGlobalization().getCurrentLocale();
        fr.setEndUserMessage(userMLMsg.toString(userLocale));
        progress.setFailureReport(fr);
    }

    /*
     * <<< METHODS TO SUPPORT ERROR HANDLING
     */

    /*
     * METHODS TO SUPPORT SUCCESS HANDLING
     */

    private void fillProgressUsingSelection(SelectionProgressImpl progress, Context invocationContext, DaEndpointSelection eSelection, SelectEndpointProbe probe) throws EndpointNotFoundException {
        traceContext(invocationContext);
        traceSelection(eSelection);

        // The selection moment from the progress is handed to the strategy, so the choice is
        // judged at the time the progress records.
        Endpoint eEndpoint = getSupportedEndpoint(eSelection, invocationContext, progress.getSelectionMoment(), probe);
        SelectedEndpoint endpoint = toDaEndpoint(eEndpoint);

        traceSelected(endpoint);
        // The selected endpoint is stored on the progress before the probe is told; a throw from
        // the choice above skips both.
        progress.setSelectedEndpoint(endpoint);
        
        probe.reportEndpointSelected(endpoint);
    }

    /**
     * Logs the context identifier and then every property name and value, only when debug is
     * enabled.
     */
    private void traceContext(Context cxt) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Context: " + cxt.getContextIdentifier());
            for (Iterator i = cxt.getPropertyNameSet().iterator(); i.hasNext();) {
                String key = (String)i.next();
                Object val = cxt.getObjectProperty(key);
                LOG.debug("... " + key + " = " + val);
            }
        }
    }

    private void traceSelection(EndpointSelection eSelection) {
    }

    private void traceSelected(SelectedEndpoint endpoint) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Selected endpoint: \n"
                + "address: " + endpoint.getAddress() + "\n"
                + "endpointId: " + endpoint.getEndpointId());
        }
    }

    private Endpoint getSupportedEndpoint(DaEndpointSelection eSelection, Context eContext, long momentOfSelection, SelectEndpointProbe probe) throws EndpointNotFoundException {
        // A new strategy is built for each call from the selection moment and probe. It is paired
        // with the engine's endpoint statistics registry and the shared address resolver.
        SelectionStrategy strategy = new ReportingHooAndStatusStrategy(momentOfSelection, probe);
        EndpointStatisticsRegistry registry = useEngine().getEndpointStatisticsRegistry();
        return eSelection.getOneEndpoint(
            eContext, strategy, _addressResolver, registry);
    }

    /**
     * Converts the engine endpoint into a SelectedEndpoint. The id is always copied. The
     * propagated policy is converted only when present. The address string and response time are
     * set according to the runtime types of the address and endpoint.
     */
    private SelectedEndpoint toDaEndpoint(Endpoint eEndpoint) {
        SelectedEndpoint endpoint = new SelectedEndpoint();
        endpoint.setEndpointId(eEndpoint.getId());

        Policy enginePolicy = eEndpoint.getPropagatedPolicy();
        if (enginePolicy != null) {
            CompositePolicy propagatedPolicy = asCompositePolicy(enginePolicy);
            endpoint.setPropagatedPolicy(propagatedPolicy);
        }

        String address = null;
        Address epAddr = eEndpoint.getAddress();
        if (epAddr instanceof ScaAddressable) {
            ScaAddressable eAddressable = (ScaAddressable)epAddr;
            address = eAddressable.getScaAddress();
            if ("C:/endpoint.txt".equals(address)) {
                address = getAddressFromFile();
            }
        }
        else if (epAddr instanceof JmsAddress) {
            JmsAddress jmsAddr = (JmsAddress)epAddr;
            // For example, connection factory "CF1" and destination "Q1" give
            // "jms:cf=CF1,dest=Q1". An address that is neither SCA nor JMS leaves the address
            // null.
            address = "jms:cf=" + jmsAddr.getConnectionFactoryName() + ",dest=" + jmsAddr.getDestinationName();
        }
        endpoint.setAddress(address);

        // The advertised response time is set only for EndpointImpl instances; any other endpoint
        // leaves it unset.
        if (eEndpoint instanceof EndpointImpl) {
            EndpointImpl eImpl = (EndpointImpl)eEndpoint;
            endpoint.setAdvertisedResponseTime(eImpl.getAssertedResponseTime());
        }
        return endpoint;
    }

    private String getAddressFromFile() {
        String address = null;
        File endpointFile = new File("C:/endpoint.txt");
        try {
            BufferedReader r = new BufferedReader(new FileReader(endpointFile));
            address = r.readLine();
            r.close();
        } catch (Exception e) {
            LOG.debug("Error reading address: " + e);
        }
        return address;
    }

    /*
     * <<< METHODS TO SUPPORT SUCCESS HANDLING
     */

    /**
     * Set the indirect address resolver for the selector to use.
     * 
     * @param resolver indirect address resolver
     */
    public void setIndirectAddressResolver(IndirectAddressResolver resolver) {
        // Replaces the resolver used by later calls. A registerSelection call made before this
        // setter has already passed the old value, possibly null, to its builder.
        _addressResolver = resolver;
    }
}
