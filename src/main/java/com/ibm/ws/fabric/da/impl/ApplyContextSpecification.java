/*
 * Compiles a context specification once, in the constructor, into three reusable parts:
 * property-copy operations (only for strict specifications), required-dimension checks, and
 * vocabulary-dimension defaults. Value dimensions are expanded through the metadata registry into
 * their asserted properties, which are the class's instance properties minus those of the
 * content-based assertion class. filterContext builds a new context with the source's ids and
 * copies only the queued properties into it. enforceConstraints runs every check, collects the
 * missing dimensions and throws once. applyVocabDimensionDefaults writes the defaults onto a
 * context.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.model.context.IContextSpecification;
import com.ibm.ws.fabric.model.context.IDimensionSpecification;
import com.ibm.ws.fabric.model.context.IValueDimensionSpecification;
import com.ibm.ws.fabric.model.context.IVocabularyDimensionSpecification;
import com.galvofen.framework.model.metadata.CardinalityRestrictionInfo;
import com.galvofen.framework.model.metadata.ClassInfo;
import com.galvofen.framework.model.metadata.MetadataRegistry;
import com.galvofen.framework.model.metadata.PropertyInfo;
import com.galvofen.wsf.engine.context.Context;
import com.galvofen.wsf.engine.context.impl.AdaptingContextImpl;
import com.galvofen.wsf.engine.context.impl.ContextImpl;
import com.galvofen.wsf.model.assertion.AssertionOntology;
import com.galvofen.wsf.model.service.ServiceOntology;
import com.galvofen.wsf.support.uri.CUri;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Applies a context specification to contexts: for strict specifications, copies only the
 * specified properties of a context; also reports required dimensions that are missing and
 * sets default values of vocabulary dimensions.
 */
class ApplyContextSpecification {
    /**
     * The service interface dimension is never enforced, even when it is marked required.
     */
    private static final URI SERVICE_INTERFACE = ServiceOntology.Classes.SERVICE_INTERFACE_URI;
    
    /**
     * This and the next property are always copied under a strict specification, whatever
     * dimensions it lists.
     */
    private static final String SUBSCRIPTION_ID = "http://www.webifysolutions.com/context/subscription";
    private static final String WEB_SERVICE = ServiceOntology.Classes.WEB_SERVICE_CURI.toString();
    
    /**
     * Stays empty for non-strict specifications, which makes filterContext return its input
     * unchanged.
     */
    private final List<BaseOperation<ContextImpl>> _filterOperations = new ArrayList<BaseOperation<ContextImpl>>();
    private final List<BaseOperation<Set<CUri>>> _enforceOperations = new ArrayList<BaseOperation<Set<CUri>>>();
    private final Map<String, String> _vocabDimensionDefaults = new HashMap<String, String>();
    
    private static final ClassInfo.PropertySelector INSTANCE_PROPERTIES =
            ClassInfo.PropertySelector.excludeAnnotationProperties();
    
    
    ApplyContextSpecification(final MetadataRegistry metadataRegistry,
            final IContextSpecification contextSpec) {
        prepareFilterOperations(metadataRegistry, contextSpec);
        prepareEnforceOperations(metadataRegistry, contextSpec);
        prepareVocabDimensionDefaults(contextSpec);
    }
    
    Context filterContext(final Context sourceCtx) {
        // With no operations, the same instance is returned and no copy is made.
        final int count = _filterOperations.size();
        if (count == 0) {
            return sourceCtx;
        }
        
        // The target starts with the source's id, parent id, root id and creation moment but no
        // properties; each operation then copies one property.
        final ContextImpl targetCtx = createContext(sourceCtx);
        for (int i = 0; i < count; i++) {
            final BaseOperation<ContextImpl> op = _filterOperations.get(i);
            op.performOn(sourceCtx, targetCtx);
        }
        
        return targetCtx;
    }
    
    private ContextImpl createContext(Context sourceCtx) {
        // Only adapting contexts can be rebuilt here; any other context type fails with a
        // RuntimeException.
        if(sourceCtx instanceof AdaptingContextImpl){
            final com.ibm.websphere.fabric.types.Context coerced = ((AdaptingContextImpl)sourceCtx).asInternal();
            return new AdaptingContextImpl(
                    new com.ibm.ws.fabric.context.impl.ContextImpl(coerced.getId(), coerced.getParentId(), coerced.getRootId(), coerced.getCreationMoment()));
        }
        throw new RuntimeException("Found unexpected Context type in DA: " + sourceCtx.getClass().getName());
    }

    void prepareFilterOperations(
            final MetadataRegistry metadataRegistry,
            final IContextSpecification spec) {
        if (!spec.isStrict()) {
            return;
        }
        
        queueSetStringProperty(WEB_SERVICE);
        queueSetStringProperty(SUBSCRIPTION_ID);
        
        for(final Iterator i = spec.getDimensionSpecifications().iterator(); i.hasNext();) {
            final IDimensionSpecification dimension = (IDimensionSpecification) i.next();
            final URI key = dimension.getDimensionKey();
            final String keyString = key.toString();
            
            // Non-value dimensions are copied by their own key. Value dimensions are instead
            // expanded into one copy per asserted property.
            if (!(dimension instanceof IValueDimensionSpecification)) {
                queueSetStringProperty(keyString);
                continue;
            }
            
            queueCopyAssertedProperties(metadataRegistry, key);
        }
    }
    
    private void queueSetStringProperty(final String propertyUri) {
        // A property queued twice is simply copied twice with the same value.
        _filterOperations.add(new CopyPropertyOperation(propertyUri));
    }
    
    void enforceConstraints(final Context ctx) 
    throws MissingContextException {
        final int count = _enforceOperations.size();
        if (count == 0) {
            return;
        }
        
        // Insertion order keeps the report in operation order, and the set collapses repeated
        // reports of the same dimension into one.
        final Set<CUri> missingDimensions = new LinkedHashSet<CUri>(0);
        for (int i = 0; i < count; i++) {
            final BaseOperation<Set<CUri>> op = _enforceOperations.get(i);
            op.performOn(ctx, missingDimensions);
        }
        
        // All missing dimensions are reported together in a single exception rather than one
        // failure per check.
        if (!missingDimensions.isEmpty()) {
            throw new MissingContextException(DaImplGlobalization.getString("da.impl.required.context.dimensions.have.not.been.supplied.0", missingDimensions), missingDimensions);
        }
    }

    void prepareEnforceOperations(
            final MetadataRegistry metadataRegistry,
            final IContextSpecification contextSpec) {
        for(final Iterator i = contextSpec.getDimensionSpecifications().iterator(); i.hasNext();) {
            final IDimensionSpecification dimension = (IDimensionSpecification) i.next();
            final URI dimensionKey = dimension.getDimensionKey();
            // Only required dimensions get checks, so a specification with none makes
            // enforceConstraints return immediately.
            if(SERVICE_INTERFACE.equals(dimensionKey) || !dimension.isRequired()) {
                continue;
            }
            prepareEnforceDimension(metadataRegistry, dimension);
        }
    }

    private void prepareEnforceDimension(MetadataRegistry metadataRegistry, IDimensionSpecification dimension) {
        // A required non-value dimension is satisfied only by a property named with the dimension
        // key itself.
        if (!(dimension instanceof IValueDimensionSpecification)) {
            _enforceOperations.add(new ReportIfMissingOperation(dimension.getDimensionKey().toString()));
            return;
        }
        
        final URI dimensionKey = dimension.getDimensionKey();
        final ClassInfo assertionClass = metadataRegistry.getClassInfo(dimensionKey);
        final Collection<PropertyInfo> assertedProperties = getAssertedProperties(metadataRegistry, dimensionKey);
        
        final Set<String> oneOf = new HashSet<String>();
        
        for(final PropertyInfo pi : assertedProperties) {
            final String propertyKey = pi.getTypeCUri().toString();
            // A property with a positive minimum cardinality on the assertion class is
            // individually required, but a miss is reported under the dimension key. Example:
            // dimension D has p with minimum 1, and q and r without restriction. A context lacking
            // p reports D. A context lacking both q and r also reports D. The set keeps a single D
            // either way.
            final CardinalityRestrictionInfo restriction = assertionClass.getCardinalityRestrictionForProperty(pi.getTypeCUri().asUri());
            if(restriction!=null && restriction.getEffectiveMinCardinality() > 0) {
                _enforceOperations.add(new ReportIfMissingOperation(propertyKey, dimensionKey.toString()));
            } else {
                oneOf.add(propertyKey);
            }
        }
        // Optional properties form one group that is satisfied when any member of it is present.
        if(!oneOf.isEmpty()) {
            _enforceOperations.add(new ReportIfAllMissingOperation(oneOf, dimensionKey));
        }
    }
    
    private void queueCopyAssertedProperties(final MetadataRegistry metadataRegistry, final URI key) {
        final Collection assertedProperties = getAssertedProperties(metadataRegistry, key);
        for (Iterator i = assertedProperties.iterator(); i.hasNext();) {
            final PropertyInfo pi = (PropertyInfo) i.next();
            final String keyUri = pi.getTypeCUri().toString();
            queueSetStringProperty(keyUri);
        }
    }
    
    private Collection<PropertyInfo> getAssertedProperties(
            final MetadataRegistry metadataRegistry,
            final URI key) {
        final Set<PropertyInfo> allProperties = getPropertiesForClass(metadataRegistry, key);
        // Properties also found on the content-based assertion class are excluded from the
        // asserted set.
        final Set contentBasedProperties = getPropertiesForClass(metadataRegistry,
                AssertionOntology.Classes.CONTENT_BASED_ASSERTION_URI);
        allProperties.removeAll(contentBasedProperties);
        return allProperties;
    }

    private void prepareVocabDimensionDefaults(IContextSpecification spec) {
        for(final Iterator i = spec.getDimensionSpecifications().iterator(); i.hasNext();) {
            final IDimensionSpecification dimension = (IDimensionSpecification) i.next();
            final URI key = dimension.getDimensionKey();
            final String keyString = key.toString();
            final String defaultValue = dimension.getDefaultValue();
            // Only vocabulary dimensions with a non-null default contribute; other dimension kinds
            // are ignored here.
            if(dimension instanceof IVocabularyDimensionSpecification && null != defaultValue) {
                _vocabDimensionDefaults.put(keyString, defaultValue);
            }
        }
    }

    void applyVocabDimensionDefaults(Context ctx) {
        for(final String key : _vocabDimensionDefaults.keySet()) {
            // Overwrites any value already set for the key, and the keys are visited in hash-map
            // order.
            ctx.setStringProperty(key, _vocabDimensionDefaults.get(key));
        }
    }
    
    private Set<PropertyInfo> getPropertiesForClass(final MetadataRegistry metadataRegistry, final URI classUri) {
        final ClassInfo ci = metadataRegistry.getClassInfo(classUri);
        // The selector leaves out annotation properties, so only instance properties are returned.
        return ci.getProperties(INSTANCE_PROPERTIES);
    }


    private abstract class BaseOperation<T> {
        abstract void performOn(final Context sourceCtx, final T target);
    }
    
    
    private class CopyPropertyOperation extends BaseOperation<ContextImpl> {
        private final String _property;
        
        CopyPropertyOperation(final String property) {
            _property = property;
        }
        
        void performOn(final Context sourceCtx, final ContextImpl targetCtx) {
            // Copying the typed value keeps the property's type. A property absent in the source
            // is skipped rather than set to null.
            final TypedValue tv = sourceCtx.getObjectAsTypedValue(_property);
            if(null != tv) {
                targetCtx.setTypedValueProperty(_property, tv);
            }
        }
    }
    
    
    private class ReportIfMissingOperation extends BaseOperation<Set<CUri>> {
        private final String _requiredKey;
        private final CUri _reportKey;
        
        ReportIfMissingOperation(final String requiredKey) {
            // With one argument, a missing key is reported under its own name.
            this(requiredKey, requiredKey);
        }
        
        ReportIfMissingOperation(final String requiredKey, final String reportKey) {
            _requiredKey = requiredKey;
            _reportKey = CUri.create(reportKey);
        }
        
        void performOn(final Context context, final Set<CUri> reportSet) {
            final Set properties = context.getPropertyNameSet();
            // Presence is judged by property name only, not by the value.
            if (!properties.contains(_requiredKey)) {
                reportSet.add(_reportKey);
            } 
        }
    }
    
    private class ReportIfAllMissingOperation extends BaseOperation<Set<CUri>>{
        private final String[] _requiredKeys;
        private final CUri _reportKey;

        ReportIfAllMissingOperation(final Set<String> requiredKeys, final URI reportKey) {
            // The group is snapshotted into an array when the specification is compiled.
            _requiredKeys = requiredKeys.toArray(new String[requiredKeys.size()]);
            _reportKey = CUri.create(reportKey);
        }

        void performOn(final Context context, final Set<CUri> reportSet) {
            final Set properties = context.getPropertyNameSet();
            // Walks the keys from last to first and stops at the first one present. Example: keys
            // {q, r} with r in the context reports nothing; a context with neither reports the
            // dimension.
            int i = _requiredKeys.length;
            while(--i >= 0) {
                if (properties.contains(_requiredKeys[i])) {
                    return;
                }
            } 
            reportSet.add(_reportKey);
        }
    }
}
