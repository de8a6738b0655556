/*
 * Scans a composite policy for assertions whose originType instance property equals the
 * set-in-context assertion URI. It collects each matching assertion's value under the assertion's
 * type URI. The result is null when the policy is null or yields no updates, so callers must check
 * for null before calling applyUpdates. applyUpdates then writes every collected value onto a
 * context.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.da.types.Moment;
import com.ibm.websphere.fabric.da.types.TypedValue;
import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.model.policy.PolicyOntology;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Governs the interpretation of {@link PolicyOntology.Classes#SET_IN_CONTEXT_ASSERTION_CURI}
 * assertions and what changes, if any, they imply should be applied to a {@link Context}.
 */
final class ContextUpdates {
    
    private static final Logger LOG = Logger.getLogger(ContextUpdates.class.getName());

    private static final String SET_IN_CONTEXT_ASSERTION =
        PolicyOntology.Classes.SET_IN_CONTEXT_ASSERTION_CURI.toString();
    
    /**
     * Keyed by assertion type URI, so each property receives at most one value.
     */
    private final Map<String,TypedValue> _updates = new HashMap<String,TypedValue>();
    
    static ContextUpdates prescribedByPolicy(final CompositePolicy<PolicyAssertion, Moment> policy){
        LOG.finer("Looking for SetInContext assertions in policy.");
        if (null == policy){
            return null;
        }
        
        // Created lazily, so null means no assertion produced an update.
        ContextUpdates updates = null;
        // Walks assertions from last to first, so when two share a type URI the lower index is put
        // later and wins. Example: indices 2 and 0 both for concept X leave index 0's value.
        int i = policy.getAssertionCount();
        while(--i >= 0){
            final PolicyAssertion assertion = policy.getAssertionAt(i);
            final com.ibm.websphere.fabric.types.TypedValue oType =
                assertion.getInstanceProperties().getOneValue("fabric://policy/matcher/dynamic-comparator#originType");
            if (null != oType){
                if (SET_IN_CONTEXT_ASSERTION.equals(oType.getValue())) {
                    final String concept = assertion.getTypeUri();
                    final com.ibm.websphere.fabric.types.TypedValue value =
                        assertion.getInstanceProperties().getOneValue("fabric://policy/matcher/dynamic-comparator#value"); 
                    // A matching assertion with no value is skipped.
                    if (null != value){
                        if (null == updates){
                            updates = new ContextUpdates();
                        }
                        // promote converts the fabric TypedValue into the DA TypedValue stored in
                        // the map.
                        updates.addUpdate(concept, TypedValue.promote(value));
                    }
                }
            }
        }
        if (null != updates){
            if (LOG.isLoggable(Level.FINE)){
                LOG.log(Level.FINE, "Setting in context: "+updates);
            }
        }
        else {
            LOG.finer("No updates to context indicated by policy.");
        }
        return updates;
    }

    private void addUpdate(final String property, final TypedValue value){
        _updates.put(property, value);
    }
    
    void applyUpdates(final Context context){
        if (LOG.isLoggable(Level.FINE)){
            LOG.log(Level.FINE, "Updating context "+context.getId()+" with "+this);
        }
        
        for(final Map.Entry<String,TypedValue> e : _updates.entrySet()){
            // Overwrites existing properties of the same name; the order of application follows
            // hash-map iteration.
            context.setProperty(e.getKey(), e.getValue());
        }
    }
    
    public String toString(){
        // Used in the FINE log messages to show the pending updates.
        return "ContextUpdates("+_updates+")";
    }
}
