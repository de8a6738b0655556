package com.ibm.ws.fabric.da.sca.events;

import com.ibm.websphere.fabric.da.CompositePolicy;
import com.ibm.websphere.fabric.da.context.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An event that the DA raises for the Fabric: the contexts and policy it concerns, and its fault.
 */
public abstract class AbstractFabricEvent implements Serializable {
    private String _invocationContextId;
    private String _parentContextId;
    private String _rootContextId;
    private Context _invocationContext;
    private CompositePolicy _propagatedPolicy;
    private String _exceptionClass;
    private String _faultActor;
    private String _faultCode;
    private String _faultNode;
    private String _faultRole;
    private final Map<Locale, String> _faultReasonTexts = new LinkedHashMap<Locale, String>();

    public void setInvocationContextId(final String invocationContextId) {
        _invocationContextId = invocationContextId;
    }

    public void setParentContextId(final String parentContextId) {
        _parentContextId = parentContextId;
    }

    public void setRootContextId(final String rootContextId) {
        _rootContextId = rootContextId;
    }

    public void setInvocationContext(final Context invocationContext) {
        _invocationContext = invocationContext;
    }

    public void setPropagatedPolicy(final CompositePolicy propagatedPolicy) {
        _propagatedPolicy = propagatedPolicy;
    }

    public void setExceptionClass(final String exceptionClass) {
        _exceptionClass = exceptionClass;
    }

    public void setFaultActor(final String faultActor) {
        _faultActor = faultActor;
    }

    public void setFaultCode(final String faultCode) {
        _faultCode = faultCode;
    }

    public void setFaultNode(final String faultNode) {
        _faultNode = faultNode;
    }

    public void setFaultRole(final String faultRole) {
        _faultRole = faultRole;
    }

    public void addFaultReasonText(final Locale locale, final String text) {
        _faultReasonTexts.put(locale, text);
    }

    public String getParentContextId() {
        return _parentContextId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(context " + _invocationContextId + ", parent " + _parentContextId
            + ", root " + _rootContextId + ", " + _exceptionClass + ": " + _faultReasonTexts.values()
            + ", policy " + _propagatedPolicy + ", " + _invocationContext
            + (null == _faultCode ? "" : ", fault " + _faultCode + "/" + _faultActor + "/" + _faultNode + "/" + _faultRole)
            + ")";
    }
}
