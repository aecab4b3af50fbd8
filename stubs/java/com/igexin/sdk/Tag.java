// Stand-in for the Getui SDK (com.igexin.sdk), which is not served: only the members this app calls.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
