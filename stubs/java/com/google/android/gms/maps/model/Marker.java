// Stand-in for the Google Maps SDK's Marker (not served from the registries).
package com.google.android.gms.maps.model;

public class Marker {
    private final String title;
    private Object tag;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
