// Stand-in for the router library's RouteEntry: one row of the route table (route "//host" ->
// activity class, and the plug-in that holds it; null for the app's own activities).
package com.bytedance.router.model;

public class RouteEntry {
    private final String route;
    private final String activityClassName;
    private final String pluginName;

    public RouteEntry(String route, String activityClassName, String pluginName) {
        this.route = route;
        this.activityClassName = activityClassName;
        this.pluginName = pluginName;
    }

    public String getRoute() {
        return route;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getPluginName() {
        return pluginName;
    }
}
