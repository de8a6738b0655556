/*
 * Stand-in for the Fabric engine and its catalog (com.galvofen.wsf.engine): one in-memory catalog,
 * filled by plain Java calls from whoever starts the DA, and the engine's selection facilities over it.
 */
package com.galvofen.wsf.engine;

import com.galvofen.framework.model.metadata.MetadataRegistry;
import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.ContextException;
import com.galvofen.wsf.engine.context.InvalidContextException;
import com.galvofen.wsf.engine.context.impl.AdaptingContextImpl;
import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.engine.dynamic.EndpointStatisticsRegistry;
import com.galvofen.wsf.engine.mediation.Endpoint;
import com.galvofen.wsf.engine.mediation.EndpointComputation;
import com.galvofen.wsf.engine.mediation.EndpointNotFoundException;
import com.galvofen.wsf.engine.mediation.StepwiseSelectionFacilities;
import com.galvofen.wsf.engine.mediation.impl.EndpointImpl;
import com.galvofen.wsf.engine.policy.Policy;
import com.galvofen.wsf.model.service.ServiceOntology;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The process-wide Fabric engine: DA components, endpoints, policies, assertion class metadata and
 * endpoint statistics. It counts the changes made to its catalog.
 */
public final class FabricEngine implements StepwiseSelectionFacilities {

	/** The context property that names the invocation's service interface. */
	public static final String INTERFACE_PROPERTY = "http://www.webifysolutions.com/context/interface";

	private static final String SERVICE_INTERFACE = ServiceOntology.Classes.SERVICE_INTERFACE_URI.toString();
	private static final FabricEngine INSTANCE = new FabricEngine();

	private final Map<String, DaComponent> _components = new ConcurrentHashMap<String, DaComponent>();
	private final Map<String, EndpointImpl> _endpoints = new ConcurrentSkipListMap<String, EndpointImpl>();
	private final List<Policy> _policies = new CopyOnWriteArrayList<Policy>();
	private final MetadataRegistry _metadata = new MetadataRegistry();
	private final EndpointStatisticsRegistry _statistics = new EndpointStatisticsRegistry();
	private final AtomicLong _changeCount = new AtomicLong();

	private FabricEngine() {
	}

	public static FabricEngine getInstance() {
		return INSTANCE;
	}

	public long getChangeCount() {
		return _changeCount.get();
	}

	public void addDaComponent(final DaComponent component) {
		_components.put(component.getComponentName() + '|' + component.getExportName(), component);
		_changeCount.incrementAndGet();
	}

	/** The component recorded for that name and export (null export: none), or null. */
	public DaComponent getDaComponent(final String componentName, final String exportName) {
		return _components.get(componentName + '|' + exportName);
	}

	public void addEndpoint(final EndpointImpl endpoint) {
		_endpoints.put(endpoint.getId(), endpoint);
		_changeCount.incrementAndGet();
	}

	public void addPolicy(final Policy policy) {
		_policies.add(policy);
		_changeCount.incrementAndGet();
	}

	public List<Policy> getPolicies() {
		return _policies;
	}

	/** The assertion class metadata; defining classes in it counts as no catalog change. */
	public MetadataRegistry getMetadataRegistry() {
		return _metadata;
	}

	public EndpointStatisticsRegistry getEndpointStatisticsRegistry() {
		return _statistics;
	}

	public Endpoint getEndpoint(final String endpointId) {
		return _endpoints.get(endpointId);
	}

	public List<EndpointImpl> getEndpoints(final String interfaceName) {
		final List<EndpointImpl> result = new ArrayList<EndpointImpl>();
		for (final EndpointImpl endpoint : _endpoints.values()) {
			if (endpoint.getInterfaceName().equals(interfaceName)) {
				result.add(endpoint);
			}
		}
		return result;
	}

	public Context expandContext(final Context context) throws ContextException {
		final String interfaceName = requireInterface(context, INTERFACE_PROPERTY);
		final ContextImpl expanded = AdaptingContextImpl.internalAwareClone((ContextImpl) context);
		expanded.setStringProperty(SERVICE_INTERFACE, interfaceName);
		return expanded;
	}

	public EndpointComputation computeEndpointCandidates(final Context context)
		throws EndpointNotFoundException, InvalidContextException {
		final String interfaceName = requireInterface(context, SERVICE_INTERFACE);
		final List<EndpointImpl> endpoints = getEndpoints(interfaceName);
		if (endpoints.isEmpty()) {
			throw new EndpointNotFoundException("No endpoint of " + interfaceName);
		}
		return new EndpointComputation(endpoints);
	}

	private static String requireInterface(final Context context, final String property) throws InvalidContextException {
		final String interfaceName = context.getStringProperty(property);
		if (null == interfaceName) {
			throw new InvalidContextException("Context " + context.getContextIdentifier() + " names no interface");
		}
		return interfaceName;
	}
}
