/*
 * Mutable holder for one session's id and coordinates, filled from a mob_session row by SessionDao
 * and used there to pick sessions to delete.
 */
package com.jalravia.stats.db;

public final class SessionLocation{

    private long sessionId;
    private double lat;
    private double lng;

    public long getSessionId() {
        return sessionId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public double getLat() {
        return lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }
}
