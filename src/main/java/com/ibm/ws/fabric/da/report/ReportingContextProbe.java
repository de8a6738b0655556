/*
 * Records how the context of one request was worked out, as part of an execution report. The
 * constructor adds a composite CalculateContext operation to the parent report, with one
 * ContextSummary object as its output. Each report method then adds named values to that summary
 * object. Operation, component and port-type names are stored as XML Schema strings, while
 * selection properties keep the value and XSD type that the context supplies.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.websphere.fabric.types.TypedValue;
import com.ibm.ws.fabric.support.exec.report.RCompositeObject;
import com.ibm.ws.fabric.support.exec.report.RCompositeOperation;
import com.ibm.ws.fabric.support.exec.report.ROperation;
import com.ibm.ws.fabric.support.exec.report.RReport;
import com.ibm.ws.fabric.support.exec.report.RSimpleValue;
import com.galvofen.wsf.engine.context.Context;

import java.util.Set;

public class ReportingContextProbe extends ReportingBase implements ContextProbe {

    public static final String OPERATION = operationUri("CalculateContext");

    public static final String CONTEXT_SUMMARY_ROLE = roleUri("contextSummary");
    public static final String CONTEXT_SUMMARY_TYPE = typeUri("ContextSummary");
    public static final String COMPONENT_NAME_PROP = typeUri("componentName");
    public static final String OPERATION_NAME_PROP = typeUri("operationName");
    public static final String PORT_TYPE_PROP = typeUri("portType");

    /**
     * This is the single output object of the operation, and every report call adds its values
     * here.
     */
    private final RCompositeObject _contextSummary;

    public ReportingContextProbe(RReport parent) {
        ROperation operation = new RCompositeOperation(OPERATION);
        // The summary is created and attached right after the operation, and its reference is kept
        // so later report calls can add to it.
        parent.addOperation(operation);

        _contextSummary = new RCompositeObject(CONTEXT_SUMMARY_TYPE);
        operation.addOutput(CONTEXT_SUMMARY_ROLE, _contextSummary);
    }

    public void reportOperationName(String operationName) {
        _contextSummary.add(OPERATION_NAME_PROP,
                new RSimpleValue(operationName, "http://www.w3.org/2001/XMLSchema#string"));
    }

    public void reportComponentName(String componentName) {
        _contextSummary.add(COMPONENT_NAME_PROP,
                new RSimpleValue(componentName, "http://www.w3.org/2001/XMLSchema#string"));
    }

    public void reportPortType(String portType) {
        _contextSummary.add(PORT_TYPE_PROP, new RSimpleValue(portType, "http://www.w3.org/2001/XMLSchema#string"));
    }

    public void reportSelectionProperties(Context context) {
        Set properties = context.getPropertyNameSet();
        // The names come from a raw Set and are cast to String; each property becomes an entry
        // keyed by its plain name, not by a typed URI like the fixed fields.
        for (Object prop : properties) {
            String propName = (String) prop;
            TypedValue tv = context.getObjectAsTypedValue(propName);
            // Value and type come from the context's typed view, so a property stored as an
            // integer is reported with its own XSD type rather than as a string.
            _contextSummary.add(propName, new RSimpleValue(tv.getValue(), tv.getXsdType()));
        }
    }

}
