package com.galsavik.adc.core.model;

/**
 * How urgent an analytics event is; written to the service by name.
 */
public enum EventPriority {
    LOW,
    MEDIUM,
    HIGH
}
