/*
 * Keeps one context map per thread and hands it to the thread-local context manager base class as
 * its context store. The key most recently put into that map is the current context id. safeUpdate
 * runs an update strategy and then replaces the stored context with the strategy's result.
 * clearContextStore drops the calling thread's map entirely.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.ws.fabric.context.impl.ThreadLocalContextManager;
import com.ibm.ws.fabric.da.sca.context.DaContextManager;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob;
import com.ibm.wsspi.fabric.context.UnknownContextException;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base class for DA context managers, simplifying implementation of {@link DaContextManager}.
 */
public abstract class AbstractDaContextManager extends ThreadLocalContextManager implements DaContextManager {

    /**
     * Static, so every instance of every subclass on the same thread shares one map. A fresh empty
     * map is created on a thread's first get and again after remove.
     */
    private static final ThreadLocal<ContextMap<String, Context>> CONTEXT_DATA = new ThreadLocal<ContextMap<String, Context>>() {
        @Override
        protected synchronized ContextMap<String, Context> initialValue(){
            return new ContextMap<String, Context> ();
        }
    };

    /**
     * Clear the context store data.
     */
    protected void clearContextStore() {
        // After this, the next getContextStore call on this thread gets a new empty map whose
        // current key is null.
        CONTEXT_DATA.remove();
    }

    /** {@inheritDoc} */
    @Override
    protected ContextMap<String, Context> getContextStore(){
        return CONTEXT_DATA.get();
    }

    public Serializable getCurrentContextId(){
        // Returns null until something has been put on this thread, or after clearContextStore.
        return getContextStore().currentKey();
    }

    public void safeUpdate(final UpdateContextJob updateContextJob){
        final UpdateContextStrategy ucs = UpdateContextStrategy.strategyFor(this, updateContextJob);
        ucs.execute();

        // A null context from the strategy means there is nothing to replace, so the store is left
        // unchanged.
        if (null != ucs.getContext()){
            try {
                replace(ucs.getContext());
            } catch (final UnknownContextException e) {
                // The checked exception is wrapped, so callers of safeUpdate only ever see an
                // unchecked failure.
                throw new RuntimeException(e);
            }
        }
    }

/**
 * Map of contexts that remembers the key most recently put as the current key.
 * Removing the current context makes its parent the current key.
 */
    static class ContextMap<K, V extends Context> extends HashMap<K, V> {
        
        private K currentKey;

        @Override
        public V put(K key, V value) {
            // The current key moves even when the put only overwrites an existing entry.
            currentKey = key;
            return super.put(key, value);
        }
        
        // puts without changing the current key
        void rawPut(K key, V value){
            // Lets an entry be stored or refreshed while the current key stays where it is.
            super.put(key, value);
        }
        
        @Override
        public V remove(final Object key){
            V retval = super.remove(key);
            // The current key changes only if the removed key existed and was the current one. For
            // example, removing current "b" whose parent id is "a" makes "a" current. That parent
            // id need not be a key in the map, in which case currentValue returns null.
            if (null != retval && key.equals(currentKey)){
                currentKey = (K)retval.getParentId();
            }
            return retval;
        }
        
        K currentKey(){
            return currentKey;
        }
        
        void setCurrentKey(final K key){
            currentKey = key;
        }
        
        V currentValue(){
            // Returns null when the current key is unset or no longer maps to an entry.
            return super.get(currentKey);
        }
    }

}
