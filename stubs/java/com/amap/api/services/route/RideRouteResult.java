/*
 * Stand-in for the search SDK's RideRouteResult (the route server can't be had here): the type of the
 * cycling callback that RouteSearch.OnRouteSearchListener declares. The app searches bus routes only,
 * so none is ever made.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
