/*
 * Applies an UpdateContextJob to one Context. strategyFor picks a subclass from the job's update
 * target, and that subclass's constructor chooses or creates the target context through the
 * context manager. execute then writes the job's properties as typed values and removes its
 * deletions. A key listed in both ends up removed because deletions run second. When no context
 * was chosen, execute changes nothing.
 */
package com.ibm.ws.fabric.da.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.da.sca.context.UpdateContextJob;
import com.ibm.wsspi.fabric.context.CreateContextJob;
import com.ibm.wsspi.fabric.context.UnknownContextException;
import com.galvofen.support.rdf.JavaToRdfMapper;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

abstract class UpdateContextStrategy {
    private static final JavaToRdfMapper TYPE_MAPPER = JavaToRdfMapper.getInstance();
    /**
     * Pattern with milliseconds and a numeric zone offset; since no time zone is set,
     * SimpleDateFormat uses the JVM's default one.
     */
    private static final String GMT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final UpdateContextJob _ucj;
    /**
     * Set once by the subclass constructor; it stays null when no target context exists, which
     * makes execute a no-op.
     */
    private Context _context;

    UpdateContextStrategy(UpdateContextJob ucj) {
        _ucj = ucj;
    }

    protected Context getContext() {
        return _context;
    }

    protected void setContext(Context context) {
        _context = context;
    }

    void execute() {
        executeProperties();
        executeDeletions();
    }

    private void executeProperties() {
        final Context context = getContext();
        if ( null != context ) {
            // A null property map is skipped. Each value's XSD type comes from its runtime class
            // and its text from valueString.
            Map<String, Object> properties = _ucj.getProperties();
            if ( null != properties ) {
                for ( Map.Entry<String, Object> entry : properties.entrySet() ) {
                    final Object value = entry.getValue();
                    final String xsdType = targetXsdType(value.getClass());
                    TypedValue typedValue = new TypedValue(valueString(value),
                            xsdType);
                    context.setProperty(entry.getKey(), typedValue);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private String targetXsdType(Class clazz) {
        // Walks up the superclass chain until the mapper knows a type. Example: for a class C
        // extending B, where the mapper knows only B, the lookup for C gives null and B's type is
        // used. If the direct superclass is Object, the search stops with null.
        String type = TYPE_MAPPER.typicalTargetType(clazz);
        if ( null == type && !Object.class.equals(clazz.getSuperclass())) {
            type = targetXsdType(clazz.getSuperclass());
        }
        return type;
    }

    private String valueString(Object value) {
        // Dates and calendars get a new SimpleDateFormat on each call, because that class is not
        // thread-safe to share; all other values use toString.
        if ( value instanceof Calendar ) {
            final DateFormat df = new SimpleDateFormat(GMT_FORMAT);
            return df.format(((Calendar)value).getTime());
        } else if ( value instanceof Date ) {
            final DateFormat df = new SimpleDateFormat(GMT_FORMAT);
            return df.format((Date) value);
        }

        return value.toString();
    }

    private void executeDeletions() {
        final Context context = getContext();
        if ( null != context ) {
            List<String> deletions = _ucj.getDeletions();
            if ( null != deletions ) {
                // Each listed key is removed from the context; a null list is skipped.
                for ( String entryKey : deletions ) {
                    context.removeProperty(entryKey);
                }
            }
        }
    }

    static UpdateContextStrategy strategyFor(AbstractDaContextManager contextManager,
            UpdateContextJob ucj) {
        // Each of the four update targets maps to one subclass; any other value raises an Error.
        switch (ucj.getUpdateTarget()) {
            case CREATE: return new Create(contextManager, ucj);
            case CURRENT_ONLY : return new CurrentOnly(contextManager, ucj);
            case CURRENT_CREATE : return new CurrentCreate(contextManager, ucj);
            case PARENT : return new Parent(contextManager, ucj);
            default: throw new Error("Update Target type not handled.");
        }
    }

    /**
     * Create a new Context every time.
     */
    private static final class Create extends UpdateContextStrategy {
        /**
         * Always creates a new context. It is made a child of the current one when a current id
         * exists and is created without a parent otherwise.
         */
        private Create(AbstractDaContextManager contextManager, UpdateContextJob ucj) {
            super(ucj);
            Serializable contextId = contextManager.getCurrentContextId();
            CreateContextJob ccj = new CreateContextJob();
            try {
                if (null != contextId) {
                    ccj.setParentId((String)contextId);
                }
                setContext(contextManager.create(ccj));
            } catch (UnknownContextException e) {
                // UnknownContextException is wrapped in an unchecked Error, so it escapes
                // strategyFor to its caller; the other constructors do the same.
                throw new Error("Developer assumptions about ThreadLocal and WESB violated.", e);
            }
        }
    }

    /**
     * Load or create the current Context, if necessary. Always re-use it.
     */
    private static final class CurrentCreate extends UpdateContextStrategy {
        private CurrentCreate(AbstractDaContextManager contextManager, UpdateContextJob ucj) {
            super(ucj);
            Serializable contextId = contextManager.getCurrentContextId();
            try {
                // With no current id a new root context is created; otherwise the current one is
                // loaded and reused.
                if (null == contextId) {
                    setContext(contextManager.create(new CreateContextJob()));
                } else {
                    setContext(contextManager.load((String)contextId));
                }
            } catch (UnknownContextException e) {
                throw new Error("Developer assumptions about ThreadLocal and WESB violated.", e);
            }
        }
    }

    /**
     * Load (but never create) the current Context.
     */
    private static final class CurrentOnly extends UpdateContextStrategy {
        private CurrentOnly(AbstractDaContextManager contextManager, UpdateContextJob ucj) {
            super(ucj);
            Serializable contextId = contextManager.getCurrentContextId();
            try {
                // With no current id the context stays null and execute does nothing.
                if (null != contextId) {
                    setContext(contextManager.load((String)contextId));
                }
            } catch (UnknownContextException e) {
                throw new Error("Developer assumptions about ThreadLocal and WESB violated.", e);
            }
        }
    }

    /**
     * Load (but never create) the parent Context.
     */
    private static final class Parent extends UpdateContextStrategy {
        private Parent(AbstractDaContextManager contextManager, UpdateContextJob ucj) {
            super(ucj);
            Serializable contextId = contextManager.getCurrentContextId();
            try {
                if (null != contextId) {
                    final Serializable parentId =
                        contextManager.load((String)contextId).getParentId();
                    if (null != parentId) {
                        // The current context is closed before the parent is loaded and becomes
                        // the target. With no parent, the current one stays open and nothing is
                        // updated.
                        contextManager.close((String)contextId);
                        setContext(contextManager.load((String)parentId));
                    }
                }
            } catch (UnknownContextException e) {
                throw new Error("Developer assumptions about ThreadLocal and WESB violated.", e);
            }
        }
    }
}
