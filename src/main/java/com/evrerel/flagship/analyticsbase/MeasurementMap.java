/*
 * Holds one tracking call's values in three maps: props in pMap, eVars in eMap, and integer-keyed
 * entries in indexMap.
 */
package com.evrerel.flagship.analyticsbase;

import java.util.HashMap;

public class MeasurementMap {
    public HashMap<Integer, Object> indexMap;
    public HashMap<String, Object> pMap;
    public HashMap<String, Object> eMap;

    public MeasurementMap() {
        pMap = new HashMap<>();
        eMap = new HashMap<>();
        indexMap = new HashMap<>();
    }

    public Object getEvar(String key) {
        return eMap.get(key);
    }

    /**
     * Builds a new map from pMap first and then eMap, so when both hold the same key the eVar
     * value wins. indexMap is left out, and writes to the returned map do not reach this object.
     */
    public HashMap<String, Object> getHashMap() {
        HashMap<String, Object> toCheck = new HashMap<>();
        toCheck.putAll(pMap);
        toCheck.putAll(eMap);
        return toCheck;
    }

    public void setEvar(String key, Object value) {
        eMap.put(key, value);
    }

    public void setProp(String key, Object value) {
        pMap.put(key, value);
    }

    /**
     * Copies all three maps into fresh HashMaps so later puts on either object stay separate, but
     * the value objects themselves are shared.
     */
    @Override
    public MeasurementMap clone() {
        MeasurementMap measurementMap = new MeasurementMap();
        measurementMap.pMap.putAll(pMap);
        measurementMap.eMap.putAll(eMap);
        measurementMap.indexMap.putAll(indexMap);
        return measurementMap;
    }

}
