/*
 * Sorted map of PolicyConfig entries keyed by string, iterated in ascending key order.
 */
package com.quavivik.journal.center.policy;

import java.util.TreeMap;

public class PolicyMap extends TreeMap<String, PolicyConfig> {
}
