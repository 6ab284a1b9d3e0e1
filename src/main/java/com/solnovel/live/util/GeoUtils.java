/*
 * Computes the surface distance between two LatLng points on a sphere of the equatorial radius in
 * meters. Each point is turned into a polar angle and a longitude, then into 3D coordinates. The
 * straight chord between the two points is converted to the central angle, which is multiplied by
 * the radius.
 */
package com.solnovel.live.util;

import com.baidu.mapapi.model.LatLng;

/**
 * Geographical-related utilities.
 */
public class GeoUtils {

    private final static double EARTH_RADIUS = 6378137.0;
    
    private static double toRadians(double deg) {
        return deg * Math.PI / 180. ;
    }
    
    /**
     * Distance in meters along the earth's surface between two points.
     */
    public static double calculateDistance(LatLng p1, LatLng p2) {
        double lat1 = toRadians(p1.latitude);
        double lat2 = toRadians(p2.latitude);
        double lng1 = toRadians(p1.longitude);
        double lng2 = toRadians(p2.longitude);
        
        // Latitude becomes the angle from the north pole, so 30° N gives 60° and 30° S gives 120°.
        // A negative longitude moves into 0 to 2π, so -90° becomes 270°.
        if (lat1 < 0) lat1 = Math.PI / 2 + Math.abs(lat1);
        else lat1 = Math.PI / 2 - Math.abs(lat1);
        if (lng1 < 0) lng1 = Math.PI * 2 - Math.abs(lng1);
        if (lat2 < 0) lat2 = Math.PI / 2 + Math.abs(lat2);
        else lat2 = Math.PI / 2 - Math.abs(lat2);
        if (lng2 < 0) lng2 = Math.PI * 2 - Math.abs(lng2);
        
        double x1 = EARTH_RADIUS * Math.cos(lng1) * Math.sin(lat1);
        double y1 = EARTH_RADIUS * Math.sin(lng1) * Math.sin(lat1);
        double z1 = EARTH_RADIUS * Math.cos(lat1);
        double x2 = EARTH_RADIUS * Math.cos(lng2) * Math.sin(lat2);
        double y2 = EARTH_RADIUS * Math.sin(lng2) * Math.sin(lat2);
        double z2 = EARTH_RADIUS * Math.cos(lat2);

        double distanceInChord = Math.sqrt((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2) + (z1 - z2) * (z1 - z2));
        // By the law of cosines with two sides of length R, cos θ = (2R² − c²) / (2R²). A chord c
        // equal to R gives θ = 60°, an arc of about 6,679 km.
        double angleCenter = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS * EARTH_RADIUS - distanceInChord
                * distanceInChord)
                / (2 * EARTH_RADIUS * EARTH_RADIUS));
        
        return EARTH_RADIUS * angleCenter;
    }
    
}
