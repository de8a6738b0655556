/*
 * Keeps the reports of the most recently seen contexts in a least-recently-used map, which drops
 * the least recently used entry once it is full. The capacity is read once, when the class loads,
 * from a JNDI entry. It falls back to 100 when the lookup fails or gives zero, and each instance
 * sizes its map from that value when it is built.
 */
package com.ibm.ws.fabric.da.report;

import com.ibm.ws.fabric.da.impl.g11n.DaImplGlobalization;
import com.ibm.ws.fabric.support.exec.report.RReport;
import com.ibm.ws.fabric.support.g11n.logging.Log;
import com.ibm.ws.fabric.support.spring.jndi.JndiObjectFactoryBean;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

/**
 * Archiver keeping the most recent n reports.
 * 
 */
public class MostRecentArchiver extends ReportArchiver {

    private static final Log LOG = DaImplGlobalization.getLog(MostRecentArchiver.class);
    /**
     * Static initialization has finished before any instance exists, so the capacity from JNDI is
     * already set when this map is sized.
     */
    private Map<Serializable, RReport> _recentByContextId = new LRUMap(getCacheSize());
    private static int _cacheSize;
    private static int _defaultCacheSize = 100;

    static {
        try {
            JndiObjectFactoryBean jndiLookup = new JndiObjectFactoryBean();
            jndiLookup.setJndiName("cell/persistent/wbsf.da.executionTrace.maxcount");
            jndiLookup.afterPropertiesSet();
            // A value that is not a number throws NumberFormatException, which the Exception
            // handler logs, leaving the size at zero.
            _cacheSize = new Integer(jndiLookup.getObject().toString());
        }
        catch (Exception e) {
            LOG.info("Unable to locate wbsf.da.executionTrace.maxcount variable: " + e.getMessage());
        }
        // thrown if the JNDI lookup classes aren't in the classpath
        catch (NoClassDefFoundError e) {
            LOG.info("JNDI not available in classpath; wbsf.da.executionTrace.maxcount unavailable.");
        }
    }

    public static int getCacheSize() {
        // Zero means nothing usable was found; for example, a missing JNDI entry leaves 0, so the
        // map holds 100 reports.
        return _cacheSize != 0 ? _cacheSize : _defaultCacheSize;
    }

    @Override
    public synchronized void archive(Serializable contextId, RReport report) {
        _recentByContextId.put(contextId, report);
    }

    @Override
    public synchronized RReport getReport(Serializable contextId) {
        // A get on an LRUMap also marks the entry as recently used, so reads change the map and
        // need the lock as well.
        return _recentByContextId.get(contextId);
    }

    @Override
    public synchronized Map<Serializable, RReport> getAllReports() {
        // The copy is taken under the lock, so callers can walk the result while archiving goes
        // on.
        return (Map) ((LRUMap) _recentByContextId).clone();
    }
}
