// Stand-in for the Baidu location SDK's com.baidu.location.Poi: a named place near the fix.
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
