/*
 * Stand-in for LoadSir's LoadLayout (com.kingja.loadsir): the frame that holds the registered
 * content and the state page showing over it.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, Transport> transports = new HashMap<>();
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback = SuccessCallback.class;

    LoadLayout(View successView, Callback.OnReloadListener onReloadListener) {
        super(successView.getContext());
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView);
    }

    void addCallback(Callback callback) {
        callback.setCallback(null, getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    /**
     * Only stores the transport, without checking that the callback was added, and it runs each
     * time the page shows; LoadSir's own setCallBack throws for an unknown callback and runs the
     * transport once, right away.
     */
    void setTransport(Class<? extends Callback> callback, Transport transport) {
        transports.put(callback, transport);
    }

    Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass != SuccessCallback.class && !callbacks.containsKey(callbackClass)) {
            throw new IllegalArgumentException("No callback " + callbackClass.getName() + " added");
        }
        Callback previous = callbacks.get(currentCallback);
        if (previous != null) {
            previous.onDetach();
        }
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        currentCallback = callbackClass;
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            successView.setVisibility(VISIBLE);
            return;
        }
        View view = callback.getRootView();
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        successView.setVisibility(callback.getSuccessVisible() ? VISIBLE : INVISIBLE);
        addView(view);
        Transport transport = transports.get(callbackClass);
        if (transport != null) {
            transport.order(getContext(), view);
        }
        callback.onAttach(getContext(), view);
    }
}
