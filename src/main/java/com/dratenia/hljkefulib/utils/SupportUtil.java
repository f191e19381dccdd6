/*
 * Keeps one process-wide instance that requests the support accounts through Retrofit and holds
 * the parsed list in memory. Callers go through getInstance and then getSupports, which answers
 * from the held list once a request has filled it. An empty or failed result is not held, so the
 * next call requests again.
 */
package com.dratenia.hljkefulib.utils;

import android.content.Context;

import com.dratenia.hljcommonlibrary.models.Support;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;
import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljhttplibrary.HljHttp;
import com.dratenia.hljkefulib.api.KeFuService;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The support accounts, fetched once from KeFuService.getSupports (its "data" array) and kept.
 */
public class SupportUtil {
    /**
     * With double-checked locking, volatile makes a fully built instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile SupportUtil instance;
    private List<Support> supports;

    public interface SimpleSupportCallback {
        void onSupportsCompleted(List<Support> supports);
    }

    public static SupportUtil getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (SupportUtil.class) {
                if (instance == null) {
                    instance = new SupportUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Answers on the main thread; with the kept list at once, else after the request, with null
     * when it fails.
     */
    public void getSupports(Context context, SimpleSupportCallback callback) {
        // An empty list counts as not loaded, the same as null, so an empty answer from the server
        // is requested again next time.
        if (!CommonUtils.INSTANCE.isCollectionEmpty(supports)) {
            callback.onSupportsCompleted(supports);
            return;
        }
        HljHttp.INSTANCE.getRetrofit()
                .create(KeFuService.class)
                .getSupports()
                .map(json -> GsonUtil.getGsonInstance()
                        .<List<Support>>fromJson(json.get("data"),
                                new TypeToken<List<Support>>() {}.getType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    supports = list;
                    callback.onSupportsCompleted(list);
                }, e -> callback.onSupportsCompleted(null));
    }
}
