/*
 * Keeps the local context store in step with a Propagator. Reloading clears the store and refills
 * it from the propagator's context portion, walking from the current context up through its
 * parents. Flushing encodes every stored context back into the propagator and then empties the
 * store. When no propagator is given, the ContextServiceBasedPropagator instance is used.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.context.impl.ContextImpl;
import com.ibm.ws.fabric.da.sca.context.ContextServiceBasedPropagator;
import com.ibm.ws.fabric.da.sca.context.Propagator;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

class InternalCM extends AbstractDaContextManager {
        private static final Logger LOG = Logger.getLogger(InternalCM.class.getName());

        @Override
        public void reloadCurrentContext(Propagator propagator) {
            reloadInternal(propagator!=null?propagator:ContextServiceBasedPropagator.getInstance());
        }

        private void reloadInternal(Propagator propagator) {
            LOG.finest("Reloading Context data from Context Service...");
            // The store is cleared first, so after a reload it holds only the chain read from the
            // propagator.
            clearContextStore();
            Map props = propagator.readContextPortion();
            String currentId = propagator.getCurrentContextId(props);

            if ( null != currentId ) {
                LOG.finest("Setting current Context ID to: " + currentId);
                getContextStore().setCurrentKey(currentId);
                // Follows parent ids until a context has no parent or an id has no entry in the
                // portion. Example: current id c3 with parent c2, whose parent is null, stores c3
                // and c2 and then ends.
                while ( null != currentId ) {
                    String asHex = (String) props.get(currentId);
                    if ( null != asHex ) {
                        LOG.finest("Adding Context to map with ID: " + currentId);
                        Context context = ContextImpl.fromEncoded(asHex);
                        getContextStore().rawPut(currentId, context);
                        currentId = context.getParentId();
                    } else {
                        LOG.warning("Context with ID [" + currentId + "] not found.");
                        currentId = null;
                    }
                }
            }

            LOG.finest("...finished reloading Context data.");
        }

        @Override
        public void flushContextData(Propagator propagator) {
            flushInternal(propagator!=null?propagator:ContextServiceBasedPropagator.getInstance());
        }

        private void flushInternal(Propagator propagator) {
            LOG.finest("Flusing Context data to Context Service...");
            try {
                Map<String, String> replacements = new HashMap<String, String>();
                for ( Context context : getContextStore().values() ) {
                    LOG.finest("Flushing Context with ID: " + context.getId());
                    String name = context.getId();
                    String value = ContextImpl.toEncoded(context);
                    replacements.put(name, value);
                }

                // The whole portion is replaced in one call, keyed by the store's current key,
                // with a map from context id to encoded context.
                propagator.replaceContextPortion((String)getContextStore().currentKey(),replacements);
            } finally {
                // The store is emptied even if encoding or replacement fails, so context data must
                // be reloaded before further local use.
                clearContextStore();
            }
            LOG.finest("...done flusing Context data.");
        }
    }
