/*
 * Stand-in for the search SDK's DriveRouteResult (the route server can't be had here): the type of the
 * driving callback that RouteSearch.OnRouteSearchListener declares. The app searches bus routes only,
 * so none is ever made.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
