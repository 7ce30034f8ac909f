/*
 * Immutable pair of analytics strings, a metric and an event assignment, set once at construction
 * and only read afterwards.
 */
package com.alrarix.upsell.model.vo;

/** The analytics that a plan's confirmation carries. */
public class UpsellExtra {

    private final String metricAnalytics;
    private final String eventAssignment;

    public UpsellExtra(String metricAnalytics, String eventAssignment) {
        this.metricAnalytics = metricAnalytics;
        this.eventAssignment = eventAssignment;
    }

    public String getMetricAnalytics() {
        return metricAnalytics;
    }

    public String getEventAssignment() {
        return eventAssignment;
    }
}
