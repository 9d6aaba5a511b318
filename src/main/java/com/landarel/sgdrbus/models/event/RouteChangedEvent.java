/*
 * Event holding a route id, set through the constructor or the setter, whose name is always its
 * class's simple name, RouteChangedEvent, for every instance.
 */
package com.landarel.sgdrbus.models.event;

public class RouteChangedEvent implements BaseEvent {
    private Long routeId;

    public RouteChangedEvent() {
    }

    public RouteChangedEvent(Long routeId) {
        this.routeId = routeId;
    }

    @Override
    public String getEventName() {
        return RouteChangedEvent.class.getSimpleName();
    }

    public Long getRouteId() {
        return routeId;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }
}
