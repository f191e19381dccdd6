package com.dratenia.hlj_loading.loading.page;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.Transport;

/**
 * One state page: the callback a LoadService shows, and the transport that adjusts its view each
 * time it shows.
 */
public class LoadSirPageWrapper<T extends Callback> {
    private final T callback;
    private Transport transport;

    public LoadSirPageWrapper(T callback) {
        this.callback = callback;
    }

    public T getCallback() {
        return callback;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getCallbackClass() {
        // getClass is typed by the erasure, hence the unchecked cast; for a subclass instance this
        // is the subclass's class.
        return (Class<T>) callback.getClass();
    }

    public Transport getTransport() {
        return transport;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }
}
