package com.dratenia.hljhttplibrary.entities;

import java.util.Map;

/** The headers that HljHttp adds to every request. */
public abstract class HljHttpHeaderBase {
    protected Map<String, String> headerMap;

    /**
     * HljHttp reads this map on every request. Each entry replaces any header of the same name.
     */
    public abstract Map<String, String> getHeaderMap();
}
