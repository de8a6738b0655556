/*
 * Creates and tracks invocation contexts for dynamic assembly selection. uponEntry makes a root or
 * child engine context and tags it with the interface and component. It adds dimensions taken from
 * cached component details, saves the context and registers a ComputationBridge under the new
 * context id. Later calls use that bridge to build, in order and once each, the flattened context,
 * the policy context and the subscription info. uponExit completes the bridge and, when detailed
 * reporting is on, trims and issues a report. The engine context managers are static and shared by
 * every instance, while the component-details cache belongs to each instance and is replaced by
 * clear().
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.ContextException;
import com.ibm.websphere.fabric.da.types.PropertyMap;
import com.ibm.websphere.fabric.da.types.TypedValue;
import com.ibm.ws.fabric.da.api.CreateContextJob;
import com.ibm.ws.fabric.da.api.ExitJob;
import com.ibm.ws.fabric.da.api.SelectionProgress;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.da.report.DynamicSelectionProbe;
import com.ibm.ws.fabric.da.report.ReportArchiver;
import com.ibm.ws.fabric.da.sca.context.ContextImpl;
import com.ibm.ws.fabric.da.sca.context.DaContextManager;
import com.ibm.ws.fabric.da.sca.context.Propagator;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob;
import com.ibm.ws.fabric.da.sca.stock.PropertyMapImpl;
import com.ibm.ws.fabric.da.summary.AssemblyReport;
import com.ibm.ws.fabric.da.summary.ReportData;
import com.ibm.ws.fabric.model.sca.ScaOntology;
import com.ibm.ws.fabric.support.collections.ConcurrentAutoMap;
import com.ibm.ws.fabric.support.exec.report.ROperation;
import com.ibm.ws.fabric.support.exec.report.RReport;
import com.ibm.ws.fabric.support.g11n.MLMessage;
import com.ibm.ws.fabric.support.g11n.Translations;
import com.ibm.ws.fabric.support.g11n.logging.Log;
import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.ContextManager;
import com.galvofen.wsf.engine.context.InvalidContextException;
import com.galvofen.wsf.engine.context.impl.AdaptingContextImpl;
import com.galvofen.wsf.engine.context.impl.AdaptingContextManager;
import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.galvofen.wsf.engine.mediation.SubscriptionInfo;
import com.galvofen.wsf.model.governance.GovernanceOntology;
import com.galvofen.wsf.support.uri.CUri;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DaContextManagerImpl
	extends DaEngineBridge
	implements CacheMBean, DaContextManager  {

	{
		// Runs before any constructor body, so every instance starts with a usable cache; _cache
		// has no initializer of its own, so the map assigned here is kept.
		clear();
	}
	
	private static final String NAMESPACE_URI = GovernanceOntology.Classes.NAMESPACE_CURI.toString();
	

	private static final Log LOG = DaImplGlobalization.getLog(DaContextManagerImpl.class);
	private static final Translations TLNS = DaImplGlobalization.getTranslations();
	
	static final String INTERFACE_NAME = "http://www.webifysolutions.com/context/interface";
	static final String DA_COMPONENT_NAME = "http://www.webifysolutions.com/context/component";
	static final String NAMESPACE_SUBJECT_PREFIX = "ns:";
	
	
	/**
	 * Keyed by component URI plus export name; a missing entry is built through getDaDetails on
	 * first lookup, and clear() swaps in a new empty map.
	 */
	private ConcurrentAutoMap<DaDetailsKey,DaComponentDetails> _cache;

	/**
	 * Shared by all instances and fixed at class load; the public propagation and current-context
	 * methods at the end of the class delegate to it.
	 */
	private static final AbstractDaContextManager INTERNAL;
	private static final AdaptingContextManager ACM;
	
	static {
		AbstractDaContextManager aicm;

		// Building InternalCM fails with NoClassDefFoundError when the classes it depends on
		// cannot be loaded, and the catch below substitutes a fallback.
		try {
			aicm = new InternalCM ();
		}
		catch (final NoClassDefFoundError e) {
			// no BPM classes are available, so we back the
			// context manager for standalone's FNs work off of
			// the engine.
			aicm = new AbstractDaContextManager() {
				@Override
				public void flushContextData(final Propagator propagator) { }
				@Override
				public void reloadCurrentContext(final Propagator propagator) { }
			};
		}

		INTERNAL = aicm;
		// ACM adapts INTERNAL to the engine ContextManager interface; useContextManager returns it
		// and useNewContextManager returns its adapted manager.
		ACM = new AdaptingContextManager (INTERNAL);
	}

	
	/**
	 * Starts a selection: builds and saves the invocation context, then registers a bridge that
	 * later calls find by the returned context id. The details stay null when the job has no
	 * component URI; later steps allow this because DA_COMPONENT_NAME is then unset.
	 */
	SelectionProgress uponEntry(CreateContextJob job) throws ContextException, CatalogOutdatedException {
		Serializable parentId = job.getParentContextId ();
		String interfaceName = job.getInterfaceName ();
		final String componentUri = job.getComponentUri();
		
		// A null parent id yields a new root context, otherwise a child of that parent.
		Context invocationContext = internalCreateContext (parentId);

		invocationContext.setStringProperty(INTERFACE_NAME, interfaceName);
		DaComponentDetails dcd = null;
		if (null != componentUri) {
			invocationContext.setStringProperty(DA_COMPONENT_NAME, componentUri);
			
			try {
				// The key is never null here, so a cache miss builds fresh details through
				// getDaDetails; a lookup failure is reported as an outdated catalog.
				dcd = _cache.get(new DaDetailsKey(componentUri, job.getExportName()));
			} catch (GetDaDetailsException e) {
				throw new CatalogOutdatedException(e.getMessage());
			}
			if (dcd.isSupportsCBAPattern()) {
				populateBusinessDimensions(invocationContext, job.getExportName(), dcd);
			}
			// Vocabulary defaults are applied to every component, whether or not it supports the
			// CBA pattern.
			dcd.populateVocabDimensionDefaults(invocationContext);
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("uponEntry(parent = "  + parentId + ", interface = " + interfaceName + ", component = " + componentUri + ") --> " + invocationContext);
		}

		try {
			// The context is saved before its identifier is read and before the bridge is
			// registered, so lookups by that id during selection find the stored properties.
			final ContextManager contextManager = useContextManager ();
			contextManager.updateContext (invocationContext);
			LOG.debug ("... context update successful");
		}
		catch (final com.galvofen.wsf.engine.context.ContextException cx) {
			LOG.debug ("... context update failed", cx);
			throw new ContextException(DaImplGlobalization.getString("da.impl.failed.to.update.invocation.context"), cx);
		}

		String contextId = invocationContext.getContextIdentifier ();

		ComputationBridge cb = useRegistry ().begin (contextId);
		cb.setDaComponentDetails(dcd);
		cb.setInvocationContextId(contextId);
		cb.setRootContextId (getRootContextId (invocationContext));
		cb.setPluginSettings (job.getPluginSettings ());
		// Holds a DA-typed copy of the properties as they stand after the save; later changes to
		// the engine context do not appear in it.
		ContextImpl invocationContextDA = new ContextImpl(contextId,getContextProperties(contextId, invocationContext));
		cb.setInvocationContext(invocationContextDA);
		return cb.asSelectionProgress ();
	}

	Serializable createContext (final Serializable parentContextId) throws ContextException {
		final Context ctx = internalCreateContext (parentContextId);
		return ctx.getContextIdentifier ();
	}

	/**
	 * Only AdaptingContextImpl exposes the root id, so any other context type makes uponEntry fail
	 * here.
	 */
	String getRootContextId (final Context context) {
		if (context instanceof AdaptingContextImpl) {
			return ((AdaptingContextImpl) context).asInternal ().getRootId ();
		}
		else {
			// only adapting contexts expose a root id
			throw new UnsupportedOperationException ();
		}
	}

	/**
	 * Looks up the saved context on the first call and caches it on the bridge, so later calls
	 * reuse the same object without another lookup.
	 */
	com.galvofen.wsf.engine.context.impl.ContextImpl inFlattenedForm (ComputationBridge bridge) throws ContextException {
		com.galvofen.wsf.engine.context.impl.ContextImpl flattened = bridge.getFlattenedContext ();
		if (null == flattened) {
			flattened = (com.galvofen.wsf.engine.context.impl.ContextImpl )
				lookupContext (bridge.getInvocationContextId ());

			bridge.setFlattenedContext (flattened);

			if (LOG.isDebugEnabled ()) {
				LOG.debug ("Flattened context for " + bridge.getInvocationContextId () + " is " + flattened + flattened.getProperties ());
			}
		}

		return flattened;
	}

	/**
	 * Builds the policy context once per bridge: flatten, expand (namespace and SCA dimensions),
	 * then filter and apply constraints. The key context keeps the filtered result, and the policy
	 * context holds the clone made from it.
	 */
	com.galvofen.wsf.engine.context.impl.ContextImpl inPolicyContextForm (ComputationBridge bridge) throws ContextException {
		com.galvofen.wsf.engine.context.impl.ContextImpl policyContext = bridge.getPolicyContext ();
		if (null == policyContext) {
			com.galvofen.wsf.engine.context.impl.ContextImpl flattened = inFlattenedForm (bridge);
			policyContext = expandContext(flattened, bridge.getDaComponentDetails());
			policyContext = applyContextSpecification (policyContext, bridge.getDaComponentDetails());
			bridge.setKeyContext (policyContext);

			policyContext = AdaptingContextImpl.internalAwareClone (policyContext);
			bridge.setPolicyContext (policyContext);

			if (LOG.isDebugEnabled ()) {
				LOG.debug ("Policy context for " + bridge.getInvocationContextId() + " is " + policyContext + policyContext.getProperties ());
			}
		}

		return policyContext;
	}
	
	
	/**
	 * Returns null when the policy context cannot be built; nothing is cached in that case, so a
	 * later call tries again.
	 */
	SubscriptionInfo getSubscriptionInfo (ComputationBridge bridge) {
		SubscriptionInfo subsInfo = bridge.getSubscriptionInfo ();
		if (null == subsInfo) {
			com.galvofen.wsf.engine.context.impl.ContextImpl ctx;
			try {
				ctx = inPolicyContextForm (bridge);
			}
			catch (final ContextException e) {
				LOG.warn (TLNS.getMLMessage ("da.impl.failed.to.load.context"));
				return null;
			}
			
			subsInfo = new SubscriptionInfo (ctx);
			bridge.setSubscriptionInfo (subsInfo);
		}

		return subsInfo;
	}

	/**
	 * The id must be a String, since it is cast for the engine lookup.
	 */
	PropertyMap getContextProperties(Object contextId) throws ContextException {
		final Context ctx = lookupContext ((String)contextId);
		return getContextProperties(contextId, ctx);
	}

	/**
	 * Copies every property into a new map, promoting each engine typed value to the DA TypedValue
	 * type.
	 */
	private PropertyMap getContextProperties(Object contextId, final Context ctx) {
		final PropertyMapImpl props = new PropertyMapImpl();
		final Set names = ctx.getPropertyNameSet();
		for (final Iterator iter = names.iterator(); iter.hasNext(); ) {
			String name = (String)iter.next();
			props.setProperty(name, TypedValue.promote (ctx.getObjectAsTypedValue(name)));
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("getContextProperties(" + contextId + ") --> " + props);
		}

		return props;
	}

	/**
	 * Goes through the adapted manager, which loads the context together with the requested
	 * attachments. Any failure is logged with its cause and rethrown as a ContextException that
	 * carries only the localized message.
	 */
	com.ibm.websphere.fabric.types.Context getContext(
		final Serializable contextId, final Serializable... attachmentKeys
		) throws ContextException {
		final com.ibm.wsspi.fabric.context.ContextManager newCm = useNewContextManager ();
		try {
			return newCm.loadWithAttachments (contextId.toString (), attachmentKeys);
		}
		catch (final Exception ex) {
			final MLMessage msg = DaImplGlobalization.getMLMessage(
					"da.impl.error.retrieving.context.properties.for.context.with.id",
					contextId);
			LOG.error(msg, ex);
			throw new ContextException(msg.toString());
		}		
	}

	void updateContext(com.ibm.websphere.fabric.types.Context context) throws ContextException {
		final com.ibm.wsspi.fabric.context.ContextManager newCm = useNewContextManager ();
		try {
			newCm.replace (context);
		}
		catch (final Exception ex) {
			final MLMessage msg = DaImplGlobalization.getMLMessage(
					"da.impl.error.updating.context.with.id", context.getId ());
			LOG.error(msg, ex);
			throw new ContextException(msg.toString());
		}
	}

	/**
	 * A failure here reuses the message key for retrieving context properties, not the one for
	 * updating.
	 */
	void setContextAttachments(final Serializable contextId, final Map<Serializable, Serializable> attachments)
			throws ContextException {
		final com.ibm.wsspi.fabric.context.ContextManager newCm = useNewContextManager ();
		try {
			newCm.updateAttachments (contextId.toString (), attachments);
		}
		catch (final Exception ex) {
			final MLMessage msg = DaImplGlobalization.getMLMessage(
					"da.impl.error.retrieving.context.properties.for.context.with.id",
					contextId);
			LOG.error(msg, ex);
			throw new ContextException(msg.toString());
		}
	}
	
	private ContextManager useContextManager () {
		return ACM;
	}

	private com.ibm.wsspi.fabric.context.ContextManager useNewContextManager () {
		return ACM.getAdaptedCM ();
	}
	
	
	private Context lookupContext (final String contextId) throws ContextException {
		final ContextManager cm = useContextManager ();

		try {
			return cm.getContext(contextId);
		}
		catch (final com.galvofen.wsf.engine.context.ContextException ex) {
			final MLMessage msg = DaImplGlobalization.getMLMessage("da.impl.error.retrieving.context.properties.for.context.with.id", contextId);
			LOG.error(msg, ex);
			throw new ContextException(msg.toString());
		}
	}

	/**
	 * Reads the stored context, overwrites only the properties named in the map, then saves it
	 * back; properties absent from the map keep their values.
	 */
	void setContextProperties(Object contextId, PropertyMap properties)
			throws ContextException {
		final ContextManager cm = useContextManager ();
		
		try {
			final Context ctx = cm.getContext((String)contextId);
			final Set<String> names = properties.getPropertyNames();
			for (final String name : names ) {
				ctx.setTypedValueProperty (name, properties.getProperty(name));
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug ("Updating context " + ctx + " with " + ctx.getPropertyNameSet());
			}
			
			cm.updateContext(ctx);
		}
		catch (com.galvofen.wsf.engine.context.ContextException ex) {
			final MLMessage msg = DaImplGlobalization.getMLMessage("da.impl.error.updating.context.with.id", contextId);
			LOG.error(msg, ex);
			throw new ContextException(msg.toString());
		}
	}

	/**
	 * Always returns null.
	 */
	CompositePolicy getAssociatedPolicy (Serializable contextId, String type) {
		// No-op.
		return null;
	}

	/**
	 * Looks up the bridge by the job's context id, the same id uponEntry registered it under. The
	 * probe is cleared after any reporting, so detailed logging must run first.
	 */
	void uponExit(ExitJob job) throws ContextException {
		ReportData reportData = new ReportData();
		final String contextId = (String) job.getContextId ();

		final ComputationBridge completed = useRegistry ().complete (contextId);
		
		if (completed.getPluginSettings ().isDetailedReporting ()) {
			performDetailedLogging (job, reportData, completed);
		}

		completed.clearProbe ();
	}

	void updateContextTimeout(String contextId, long keepAliveSeconds) throws ContextException {
		try {
			useContextManager().updateContextTimeout(contextId, keepAliveSeconds);
		}
		catch (com.galvofen.wsf.engine.context.ContextException cx) {
			final MLMessage msg = DaImplGlobalization.getMLMessage("da.impl.error.updating.context.with.id", contextId);
			LOG.error(msg, cx);
			throw new ContextException(msg.toString());
		}
	}

	/**
	 * Trims the report so that it ends at the first failed operation. Example: five operations
	 * with index 2 failed; the inner loop removes 4 and then 3, leaving three. The outer loop then
	 * stops because i reaches the new size. Removing from the end keeps the lower indices valid.
	 */
	private void cleanUpReport(ReportArchiver archiver, Serializable contextId) {
		RReport report = archiver.getReport(contextId);

		// Remove the operations that follow a failed operation, so the report
		// ends at the failure.

		for (int i = 0; i < report.size(); i++) {
			ROperation rOperation = report.getOperation(i);
			if (rOperation.isFailure() == true) {
				for (int j = report.size() -1; j > i; j--) {
					report.removeOperation(j);

				}
			}
		}
	}
	
	/**
	 * The probe must write into the archiver before cleanUpReport trims it, and both steps come
	 * before AssemblyReport reads the archiver.
	 */
	private void performDetailedLogging(ExitJob job, ReportData reportData, ComputationBridge cb) {
		final DynamicSelectionProbe probe = cb.getProbe ();

		final ReportArchiver reportArchiver = getReportArchiver();
		probe.reportTo (reportArchiver);

		cleanUpReport(reportArchiver, job.getContextId());

		final SelectionProgress progress = cb.asSelectionProgress ();
		reportData.setDaContext (cb.getFlattenedDaContext ());
		reportData.setInvocationSummary(job.getInvocationSummary());
		reportData.setParentContextId(job.getParentContextId());
		reportData.setParentContextUpdates(job.getParentContextUpdates());
		reportData.setPluginSettings(cb.getPluginSettings());

		final AssemblyReport asmReport = new AssemblyReport(progress, reportData, reportArchiver);
		asmReport.issueVerboseReport(job.getContextId());
	}

	
	/**
	 * The id is cast to String; an engine failure is logged with the id and rethrown with a
	 * generic localized message.
	 */
	void completeContext(Object contextId) throws ContextException {
		final ContextManager ctxManager = useContextManager ();
		
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Completing context " + contextId);
			}
			ctxManager.completed((String) contextId);
		} catch (com.galvofen.wsf.engine.context.ContextException e) {
			LOG.error(DaImplGlobalization.getMLMessage("da.impl.could.not.complete.context", contextId), e);
			throw new ContextException(DaImplGlobalization.getString("da.impl.failed.to.close.invocation.context"), e);
		}
	}

	/**
	 * Both branches wrap engine failures in the same ContextException message but log a different
	 * message for child and root creation.
	 */
	private Context internalCreateContext (Serializable parentContextId) throws ContextException {
		Context result;
		
		final ContextManager contextManager = useContextManager ();
		
		if (parentContextId != null) {
			try {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Creating subcontext of " + parentContextId);
				}
				result = contextManager.begin ((String) parentContextId);
			}
			catch (com.galvofen.wsf.engine.context.ContextException cx) {
				LOG.error(DaImplGlobalization.getMLMessage("da.impl.subcontext.creation.failed"), cx);
				throw new ContextException(DaImplGlobalization.getString("da.impl.failed.to.create.invocation.context"), cx);
			}
		}
		else {
			try {
				LOG.debug ("Creating new root context");
				result = contextManager.begin ();
			}
			catch (com.galvofen.wsf.engine.context.ContextException cx) {
				LOG.error(DaImplGlobalization.getMLMessage("da.impl.root.context.creation.failed"), cx);
				throw new ContextException(DaImplGlobalization.getString("da.impl.failed.to.create.invocation.context"), cx);
			}
		}

		return result;
	}

	/**
	 * The channel property is set only when an export name is known. Application, business service
	 * and role are set whenever the details provide them, even after the missing-export warning.
	 */
	private void populateBusinessDimensions(final Context ctx,  String exportName, final DaComponentDetails dcd) {
		if( null == exportName ) {
			LOG.warn(DaImplGlobalization.getString("da.impl.no.export.name.available", dcd.getModuleName()));
		}
		else {
			if(null != dcd.getChannelURI()) ctx.setStringProperty("http://www.ibm.com/websphere/bpm/vocabulary#Channel", dcd.getChannelURI());
		}	
		if(null != dcd.getApplicationURI()) ctx.setStringProperty("http://www.ibm.com/websphere/fabric/cba#Application", dcd.getApplicationURI());
		if(null != dcd.getBusinessServiceURI()) ctx.setStringProperty("http://www.ibm.com/websphere/fabric/cba#BusinessService", dcd.getBusinessServiceURI());
		if(null != dcd.getRoleURI()) ctx.setStringProperty("http://www.ibm.com/websphere/bpm/vocabulary#Role", dcd.getRoleURI());
	}
	

	/**
	 * Runs the engine's expansion first, then rewrites the namespace and adds the SCA dimensions
	 * to the expanded copy. Invalid content becomes ContextContentException, and other engine
	 * errors become ContextException.
	 */
	private com.galvofen.wsf.engine.context.impl.ContextImpl expandContext (final
			com.galvofen.wsf.engine.context.impl.ContextImpl engineContext,
			final DaComponentDetails dcd) throws ContextException
	{
		final StepwiseSelectionFacilities facilities = useFacilities ();
		try {
			com.galvofen.wsf.engine.context.impl.ContextImpl expanded = (com.galvofen.wsf.engine.context.impl.ContextImpl) 
					facilities.expandContext(engineContext);
			
			handleNamespaceDimension(expanded);
			
			populateScaDimensions(expanded, dcd);
			
			return expanded;
		}
		catch (final InvalidContextException icx) {
			LOG.error (icx.getMessage(), icx);
			throw new ContextContentException (icx.getMessage ());
		}
		catch (final com.galvofen.wsf.engine.context.ContextException e) {
			throw new ContextException(DaImplGlobalization.getString("da.impl.failed.to.expand.context"), e);
		}
	}

	
	/**
	 * Also exposed as a cache operation: it discards every cached component detail, and later
	 * lookups rebuild them from the context view.
	 */
	public void clear() {
		LOG.debug ("Resetting component cache.");
		_cache = getCleanComponentCache();
	}

	public String getName() {
		return this.getClass().getName();
	}

	
	private ConcurrentAutoMap<DaDetailsKey,DaComponentDetails> getCleanComponentCache() {
		return new ConcurrentAutoMap<DaDetailsKey, DaComponentDetails>() {
			@Override
			public DaComponentDetails create(DaDetailsKey daDetails) {
				return getDaDetails(daDetails);
			}
		};
	}
	
	/**
	 * A null key yields null; otherwise a new details object is built from the current context
	 * view, component name and export name.
	 */
	private DaComponentDetails getDaDetails(DaDetailsKey daDetailsKey) {
		if( daDetailsKey == null ) return null;
		return new DaComponentDetails(useContextView(), daDetailsKey._qualifiedComponentName, daDetailsKey._exportName);
	}
	
	
	/**
	 * Does nothing when the context has no component name. Otherwise the details are expected to
	 * exist, since uponEntry sets the component name and loads the details together.
	 */
	private void populateScaDimensions(final com.galvofen.wsf.engine.context.impl.ContextImpl expanded,
			final DaComponentDetails dcd) throws InvalidContextException {
		String componentName = expanded.getStringProperty(DA_COMPONENT_NAME);
		if (null == componentName) {
			return;
		}
		assert dcd != null : "Cached details should not be null if componentName is not null";
		expanded.setStringProperty(ScaOntology.Classes.COMPOSITE_SERVICE_CURI.toString(), dcd.getModuleUri());
		expanded.setStringProperty(ScaOntology.Classes.DYNAMIC_ASSEMBLY_COMPONENT_CURI.toString(), dcd.getComponentUri());
	}

	/**
	 * Rewrites a valid namespace URI into subject form: a value not yet starting with "ns:"
	 * becomes "ns:" followed by the URI form returned by asUri. Values already prefixed, invalid
	 * or absent are left unchanged.
	 */
	private void handleNamespaceDimension(final com.galvofen.wsf.engine.context.impl.ContextImpl expanded) {
		String namespace = expanded.getStringProperty (NAMESPACE_URI);
		if (namespace != null
				&& ! namespace.startsWith (NAMESPACE_SUBJECT_PREFIX)
				&& CUri.isValid (namespace)
				) {
			final CUri nsUri = CUri.create (namespace);
			namespace = getSubjectURIForNamespace (nsUri);
			expanded.setStringProperty (NAMESPACE_URI, namespace);
		}
	}

	/**
	 * Returns the input unchanged when there is no component name or no details. Otherwise it
	 * returns the filtered context after the constraints have been enforced on it.
	 */
	private com.galvofen.wsf.engine.context.impl.ContextImpl applyContextSpecification(
			final com.galvofen.wsf.engine.context.impl.ContextImpl policyContext,
			final DaComponentDetails details
			) throws ContextException {
		final String componentName = policyContext.getStringProperty(DA_COMPONENT_NAME);
		if (null == componentName) {
			return policyContext;
		}
		if( details == null ) return policyContext;
		final com.galvofen.wsf.engine.context.impl.ContextImpl ctx = details.filterContext(policyContext);
		details.enforceConstraints(ctx);
		return ctx;
	}

	private String getSubjectURIForNamespace(final CUri nsUri) {
		return NAMESPACE_SUBJECT_PREFIX + nsUri.asUri();
	}



	
	/**
	 * Cache key in which both fields may be null; equals compares both fields with null-safety.
	 * The XOR hash makes ("a","b") and ("b","a") collide, but equals still tells them apart.
	 */
	private static final class DaDetailsKey {
		private String _qualifiedComponentName;
		private String _exportName;
		private DaDetailsKey(String qualifiedComponentName, String exportName) {
			_qualifiedComponentName = qualifiedComponentName;
			_exportName = exportName;
		}
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || !(o instanceof DaDetailsKey)) {
				return false;
			}
			final DaDetailsKey that = (DaDetailsKey) o;
			if (_exportName != null ? !_exportName.equals(that._exportName) : that._exportName != null) {
				return false;
			}
			if (_qualifiedComponentName != null ? !_qualifiedComponentName.equals(that._qualifiedComponentName) :
		        	that._qualifiedComponentName != null) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			int result;
			result = _qualifiedComponentName != null ? _qualifiedComponentName.hashCode() : 0;
			result ^= (_exportName != null ? _exportName.hashCode() : 0);
			return result;
		}
	}

	


	/**
	 * All four DaContextManager operations below forward to the shared static INTERNAL manager,
	 * not to per-instance state.
	 */
	@Override
	public void reloadCurrentContext (final Propagator propagator) {
		INTERNAL.reloadCurrentContext (propagator);
	}
	@Override
	public Serializable getCurrentContextId () {
		return INTERNAL.getCurrentContextId();
	}
	@Override
	public void safeUpdate (final UpdateContextJob updateContextJob) {
		INTERNAL.safeUpdate (updateContextJob);
	}
	@Override
	public void flushContextData (final Propagator propagator) {
		INTERNAL.flushContextData (propagator);
	}
}
