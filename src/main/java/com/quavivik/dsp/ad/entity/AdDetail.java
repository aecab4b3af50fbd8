/*
 * Extends the base request with a label and the list of links to resolve. Each AdDetailItem goes
 * out under the plain keys id, link and name, not the short keys of the base.
 */
package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sideshow request (AdApi.fetchSideshow): one item per link to resolve.
 */
public class AdDetail extends AdBaseInfo {
    @SerializedName(value = "b2")
    private String label;
    /**
     * Stays null until setItems is called. getItems returns this same list object, so items added
     * to it after setItems are sent too.
     */
    @SerializedName(value = "bm")
    private ArrayList<AdDetailItem> items;

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<AdDetailItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<AdDetailItem> items) {
        this.items = items;
    }

    /**
     * The item has only setters, so it is written for requests and never read back here.
     */
    public static class AdDetailItem implements Serializable {
        @SerializedName(value = "id")
        private String id;
        @SerializedName(value = "link")
        private String link;
        @SerializedName(value = "name")
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
