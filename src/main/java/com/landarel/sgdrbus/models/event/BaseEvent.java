/*
 * Contract for bus events: each one reports its name through getEventName.
 */
package com.landarel.sgdrbus.models.event;

public interface BaseEvent {
    String getEventName();
}
