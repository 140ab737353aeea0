/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy;

import java.util.HashMap;
import java.util.Map;

/** Policy provider backed by a map. */
public class DefaultPolicyProvider implements IPolicyProvider {

    private final Map<Class<?>, Object> policies = new HashMap<Class<?>, Object>();

    public void setPolicy(Class<?> type, Object policy) {
        policies.put(type, policy);
    }

    public Object getPolicy(Class<?> type) {
        return policies.get(type);
    }
}
