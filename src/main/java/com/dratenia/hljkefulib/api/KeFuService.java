/*
 * Declares Retrofit endpoints as RxJava Observables. The user and quick-menu calls wrap their
 * payload in HljHttpResult, while the greeting and supports calls return a raw Gson JsonObject
 * that callers must parse themselves.
 */
package com.dratenia.hljkefulib.api;

import com.google.gson.JsonObject;
import com.dratenia.hljhttplibrary.utils.HljHttpResult;
import com.dratenia.hljkefulib.models.EmchatQuickMenu;
import com.dratenia.hljkefulib.models.HxUser;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface KeFuService {

    @GET("/hms/hpPurchaseBusiness/appApi/mini/user/hxUser")
    Observable<HljHttpResult<HxUser>> getHxUser();

    /**
     * The absolute URL here bypasses the Retrofit base URL, so this call goes to a separate host
     * with tenantId substituted into the path.
     */
    @GET("https://kefu.easemob.com/v1/Tenants/{tenantId}/robots/visitor/greetings/app")
    Observable<JsonObject> getGreeting(@Path("tenantId") String tenantId);

    @GET("p/wedding/index.php/home/APIManagers/Supports")
    Observable<JsonObject> getSupports();

    @GET("/hms/hljWeddingProduct/appApi/customer/menu/list")
    Observable<HljHttpResult<List<EmchatQuickMenu>>> getEmchatQuickMenu(@Query("customerChannel") int customerChannel);
}
