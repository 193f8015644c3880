/*
 * Wraps one Retrofit proxy of the private Api interface behind public methods that mostly pass
 * their arguments straight through. Each request passes an OkHttp interceptor that adds the
 * headers from addHeaders, then goes through the shared disk cache. Some methods add a step:
 * getProducts, searchProducts and reorder copy the reply's currency sign into App, and
 * getUpdateInfo first reads the installed version code. Nothing is sent until the returned
 * Observable or Completable is subscribed.
 */
package com.norrelin.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norrelin.App;
import com.norrelin.model.Category;
import com.norrelin.model.Notification;
import com.norrelin.model.OrderInfo;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.model.ShippingItem;
import com.norrelin.model.body.BillingDataBody;
import com.norrelin.model.body.CartRequestBody;
import com.norrelin.model.body.CheckoutBody;
import com.norrelin.model.body.ScheduleBody;
import com.norrelin.model.response.BonusResponse;
import com.norrelin.model.response.CardListResponse;
import com.norrelin.model.response.CartResponse;
import com.norrelin.model.response.CheckoutInfo2Response;
import com.norrelin.model.response.ClientInfoResponse;
import com.norrelin.model.response.ClientPaymentInfoResponse;
import com.norrelin.model.response.ContactsCheckResponse;
import com.norrelin.model.response.ContactsResponse;
import com.norrelin.model.response.CouponResponse;
import com.norrelin.model.response.DiscountResponse;
import com.norrelin.model.response.GeoIpResponse;
import com.norrelin.model.response.LoginResponse;
import com.norrelin.model.response.OrderHistoryResponse;
import com.norrelin.model.response.OrderTrackResponse;
import com.norrelin.model.response.ProductsResponse;
import com.norrelin.model.response.ReorderResponse;
import com.norrelin.model.response.ShippingAvailabilityResponse;
import com.norrelin.model.response.StaticContentResponse;
import com.norrelin.model.response.UpdateResponse;
import com.norrelin.util.AppUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop backend. Every request carries the user id, language and currency headers, read from
 * the settings when the request is sent. The Observables run on the thread that subscribes.
 */
public class ApiService {
    /**
     * One disk cache for every instance: App builds a new ApiService whenever the user changes,
     * and two caches must not share a directory.
     */
    private static Cache cache;

    /**
     * The Retrofit proxy; each of its calls returns a cold Observable or Completable, so
     * subscribing twice sends the request twice.
     */
    private final Api api;

    /**
     * Each instance gets its own OkHttp client but the shared cache; the base URL is the only
     * per-instance input.
     */
    public ApiService(String baseUrl) {
        // An application interceptor runs once per call, before the cache is consulted, so the
        // cache sees the request with the added headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(getCache())
                .addInterceptor(chain -> chain.proceed(addHeaders(chain.request())))
                .build();

        // Paths are relative, so the base URL needs its trailing slash.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized, so constructors on different threads still create a single Cache for the
     * directory.
     */
    private static synchronized Cache getCache() {
        if (cache == null) {
            // The cache lives in an "http" folder under the app's cache directory and is capped at
            // 1024 * 1024 bytes, 1 MiB; beyond that OkHttp evicts the least recently used entries.
            cache = new Cache(new File(App.getInstance().getCacheDir(), "http"), 1024 * 1024);
        }
        return cache;
    }

    /**
     * User-Id is left out while logged out. Language is the short code, e.g. "en" for "en_US".
     */
    private static Request addHeaders(Request request) {
        // Unset settings fall back to en_US and USD, the same defaults RegionalSettingsActivity
        // shows.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // header() replaces any value of the same name already on the request rather than adding a
        // second one.
        Request.Builder builder = request.newBuilder()
                .header("Language", AppUtils.toLanguageCode(prefs.getString("PREF_LANGUAGE", "en_US")))
                .header("Currency", prefs.getString("PREF_CURRENCY", "USD"));

        // Read when the request is sent, not when the service is built.
        String userId = App.getCurrentUserId();
        // isEmpty covers both null and "", so neither produces an empty User-Id header.
        if (!TextUtils.isEmpty(userId)) {
            builder.header("User-Id", userId);
        }

        return builder.build();
    }

    /**
     * Removes every cached reply; the one caller passes no key.
     */
    public void clearCache(Object key) throws IOException {
        // evictAll deletes the stored entries but leaves the cache usable; its IOException goes to
        // ApiRequestManager.clearCache, which logs it.
        getCache().evictAll();
    }

    /**
     * NameNotFoundException is checked, so callers must handle it; getUpdateInfo does so through
     * fromCallable.
     */
    private static int getVersionCode() throws PackageManager.NameNotFoundException {
        Context context = App.getInstance();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * Gson turns the JSON array into the list; a non-2xx status arrives in onError as an
     * HttpException.
     */
    public Observable<List<Category>> getCategories() {
        return api.getCategories();
    }

    /**
     * The reply's currency sign becomes the app's, which the caller then stores.
     */
    public Observable<ProductsResponse> getProducts(int categoryId) {
        // doOnNext runs before the subscriber's consumer, so by the time a caller sees the
        // response, App.currencySign already holds its currency.
        return api.getProducts(categoryId)
                .doOnNext(response -> App.getInstance().currencySign = response.currency);
    }

    /**
     * As with getProducts, the reply's currency sign becomes the app's.
     */
    public Observable<ProductsResponse> searchProducts(String query) {
        // The text goes unchanged as the q parameter; Retrofit encodes it.
        return api.searchProducts(query)
                .doOnNext(response -> App.getInstance().currencySign = response.currency);
    }

    public Observable<ProductInfo> getProductInfo(long productId) {
        return api.getProductInfo(productId);
    }

    /**
     * total goes as the total query value, formatted with String.valueOf, e.g. 25.5 becomes
     * total=25.5.
     */
    public Observable<ArrayList<ShippingItem>> getShippingMethods(Context context, double total) {
        return api.getShipping(total);
    }

    /**
     * Same request as getShippingMethods under another name.
     */
    public Observable<ArrayList<ShippingItem>> getShippingItems(Context context, double total) {
        return getShippingMethods(context, total);
    }

    /**
     * getBonuses and createCart both post a CartRequestBody serialized to JSON by Gson; only the
     * path differs.
     */
    public Observable<BonusResponse> getBonuses(CartRequestBody body) {
        return api.getBonuses(body);
    }

    public Observable<CartResponse> createCart(CartRequestBody body) {
        return api.createCart(body);
    }

    /**
     * The three values go as form fields; Retrofit leaves out a field whose value is null, e.g. a
     * missing phone.
     */
    public Observable<ContactsCheckResponse> checkContacts(String cartId, String email, String phone) {
        return api.checkContacts(cartId, email, phone);
    }

    public Observable<ContactsCheckResponse> sendBillingData(BillingDataBody body) {
        return api.sendBillingData(body);
    }

    /**
     * cart_id, country and shipping_method travel as query parameters of a GET, not in a body.
     */
    public Observable<ShippingAvailabilityResponse> checkShippingAvailability(String cartId, String country, int shippingMethodId) {
        return api.checkShippingAvailability(cartId, country, shippingMethodId);
    }

    public Observable<CardListResponse> getCardList() {
        return api.getCardList();
    }

    public Observable<ClientPaymentInfoResponse> getPaymentInfo() {
        return api.getPaymentInfo();
    }

    public Observable<CheckoutInfo2Response> checkout(CheckoutBody body) {
        return api.checkout(body);
    }

    /**
     * An unknown code is refused with an error body, as at checkout.
     */
    public Observable<CouponResponse> checkCoupon(String code) {
        // The code goes as a query parameter; a refusal reaches onError as an HttpException, whose
        // body ApiRequestManager.handleError can turn into the shown message.
        return api.checkCoupon(code);
    }

    /**
     * Sends the coupon under the same code parameter name that checkCoupon uses.
     */
    public Observable<DiscountResponse> getDiscount(String coupon) {
        return api.getDiscount(coupon);
    }

    /**
     * email and order_id go as form fields. LoginActivity.signIn chains getClientInfo after it, on
     * the service App rebuilds for the returned user.
     */
    public Observable<LoginResponse> login(String email, String orderId) {
        return api.login(email, orderId);
    }

    /**
     * Takes no argument; the User-Id header added by addHeaders is the only user input.
     */
    public Observable<ClientInfoResponse> getClientInfo() {
        return api.getClientInfo();
    }

    /**
     * A Completable: a 2xx reply completes without a body being read, and any other status fails
     * with an HttpException.
     */
    public Completable requestCallback(String phone) {
        return api.requestCallback(phone);
    }

    public Observable<OrderHistoryResponse> getOrderHistory() {
        return api.getOrderHistory();
    }

    public Observable<OrderHistoryResponse> getLastOrders() {
        return api.getLastOrders();
    }

    /**
     * orderId fills the {id} path segment; Retrofit rejects a null path value with an
     * IllegalArgumentException.
     */
    public Observable<OrderInfo> getOrderInfo(String orderId) {
        return api.getOrderInfo(orderId);
    }

    /**
     * An unknown order is not an error here: the Response carries the 404 and its error body.
     */
    public Observable<Response<OrderTrackResponse>> getOrderTrack(String orderId) {
        // With Response<T>, Retrofit never turns a status into onError, so callers must check
        // isSuccessful and read errorBody themselves; only failures such as a lost connection
        // still reach onError.
        return api.getOrderTrack(orderId);
    }

    /**
     * As with getProducts, the reply's currency sign becomes the app's.
     */
    public Observable<ReorderResponse> reorder(String orderId) {
        return api.reorder(orderId)
                .doOnNext(response -> App.getInstance().currencySign = response.currency);
    }

    public Observable<List<ScheduleEvent>> getSchedule() {
        return api.getSchedule();
    }

    /**
     * Posts a ScheduleBody as JSON and returns a ScheduleEvent, while updateSchedule sends form
     * fields and returns no body.
     */
    public Observable<ScheduleEvent> createSchedule(ScheduleBody body) {
        return api.createSchedule(body);
    }

    /**
     * All five values are sent; a null title or dose is left out of the form rather than sent
     * empty.
     */
    public Completable updateSchedule(int id, String startTime, int interval, String title, String dose) {
        return api.updateSchedule(id, startTime, interval, title, dose);
    }

    public Completable deleteSchedule(int id) {
        return api.deleteSchedule(id);
    }

    /**
     * A null dateFrom asks for every notification.
     */
    public Observable<List<Notification>> getNotifications(String dateFrom) {
        // Retrofit leaves a null @Query out of the URL, so the request goes to plain
        // notifications.
        return api.getNotifications(dateFrom);
    }

    /**
     * Country code to country name.
     */
    public Observable<Map<String, String>> getCountries() {
        // Gson reads the JSON object into a Map keyed by its property names.
        return api.getCountries();
    }

    /**
     * State code to state name; empty for a country without states.
     */
    public Observable<Map<String, String>> getStates(String country) {
        // country fills the path, e.g. US gives countries/US/states.
        return api.getStates(country);
    }

    public Observable<ContactsResponse> getContacts() {
        return api.getContacts();
    }

    /**
     * The four content pages share one endpoint and differ only in the path segment: policies,
     * about, terms or faq.
     */
    public Observable<StaticContentResponse> getOurPolicies() {
        return api.getContent("policies");
    }

    public Observable<StaticContentResponse> getAboutUs() {
        return api.getContent("about");
    }

    public Observable<StaticContentResponse> getTermsAndConditions() {
        return api.getContent("terms");
    }

    public Observable<StaticContentResponse> getFaq() {
        return api.getContent("faq");
    }

    public Observable<GeoIpResponse> getIpInfo() {
        return api.getIpInfo();
    }

    /**
     * The reply's data is null while this version is the latest.
     */
    public Observable<UpdateResponse> getUpdateInfo() {
        // fromCallable reads the version code only on subscription, and a NameNotFoundException
        // becomes onError instead of being thrown; flatMap then sends it as version_code, e.g. 42
        // gives app/update?version_code=42.
        return Observable.fromCallable(ApiService::getVersionCode)
                .flatMap(api::getUpdateInfo);
    }

    /**
     * Same as getUpdateInfo under another name.
     */
    public Observable<UpdateResponse> checkUpdate() {
        return getUpdateInfo();
    }

    /**
     * Retrofit builds the proxy from these annotations. No path starts with a slash, which would
     * make Retrofit drop the base URL's path: with a base ending in /v1/, categories goes to
     * /v1/categories.
     */
    private interface Api {
        @GET("categories")
        Observable<List<Category>> getCategories();

        /**
         * {id} is filled from the argument, e.g. 7 gives categories/7/products.
         */
        @GET("categories/{id}/products")
        Observable<ProductsResponse> getProducts(@Path("id") int categoryId);

        @GET("products/search")
        Observable<ProductsResponse> searchProducts(@Query("q") String query);

        @GET("products/{id}")
        Observable<ProductInfo> getProductInfo(@Path("id") long productId);

        @GET("shipping")
        Observable<ArrayList<ShippingItem>> getShipping(@Query("total") double total);

        @POST("cart/bonuses")
        Observable<BonusResponse> getBonuses(@Body CartRequestBody body);

        @POST("cart")
        Observable<CartResponse> createCart(@Body CartRequestBody body);

        @FormUrlEncoded
        @POST("cart/contacts")
        Observable<ContactsCheckResponse> checkContacts(@Field("cart_id") String cartId,
                                                        @Field("email") String email,
                                                        @Field("phone") String phone);

        @POST("cart/billing")
        Observable<ContactsCheckResponse> sendBillingData(@Body BillingDataBody body);

        @GET("shipping/availability")
        Observable<ShippingAvailabilityResponse> checkShippingAvailability(@Query("cart_id") String cartId,
                                                                           @Query("country") String country,
                                                                           @Query("shipping_method") int shippingMethodId);

        @GET("payment/systems")
        Observable<CardListResponse> getCardList();

        @GET("client/payment")
        Observable<ClientPaymentInfoResponse> getPaymentInfo();

        @POST("checkout")
        Observable<CheckoutInfo2Response> checkout(@Body CheckoutBody body);

        @GET("coupon")
        Observable<CouponResponse> checkCoupon(@Query("code") String code);

        @GET("coupon/discount")
        Observable<DiscountResponse> getDiscount(@Query("code") String coupon);

        @FormUrlEncoded
        @POST("login")
        Observable<LoginResponse> login(@Field("email") String email, @Field("order_id") String orderId);

        @GET("client/info")
        Observable<ClientInfoResponse> getClientInfo();

        @FormUrlEncoded
        @POST("callback")
        Completable requestCallback(@Field("phone") String phone);

        @GET("orders")
        Observable<OrderHistoryResponse> getOrderHistory();

        @GET("orders/last")
        Observable<OrderHistoryResponse> getLastOrders();

        @GET("orders/{id}")
        Observable<OrderInfo> getOrderInfo(@Path("id") String orderId);

        @GET("orders/{id}/track")
        Observable<Response<OrderTrackResponse>> getOrderTrack(@Path("id") String orderId);

        @GET("orders/{id}/reorder")
        Observable<ReorderResponse> reorder(@Path("id") String orderId);

        @GET("schedules")
        Observable<List<ScheduleEvent>> getSchedule();

        @POST("schedules")
        Observable<ScheduleEvent> createSchedule(@Body ScheduleBody body);

        @FormUrlEncoded
        @PUT("schedules/{id}")
        Completable updateSchedule(@Path("id") int id,
                                   @Field("start_time") String startTime,
                                   @Field("interval") int interval,
                                   @Field("title") String title,
                                   @Field("dose") String dose);

        @DELETE("schedules/{id}")
        Completable deleteSchedule(@Path("id") int id);

        @GET("notifications")
        Observable<List<Notification>> getNotifications(@Query("from") String dateFrom);

        @GET("countries")
        Observable<Map<String, String>> getCountries();

        @GET("countries/{code}/states")
        Observable<Map<String, String>> getStates(@Path("code") String country);

        @GET("contacts")
        Observable<ContactsResponse> getContacts();

        @GET("content/{page}")
        Observable<StaticContentResponse> getContent(@Path("page") String page);

        @GET("geoip")
        Observable<GeoIpResponse> getIpInfo();

        @GET("app/update")
        Observable<UpdateResponse> getUpdateInfo(@Query("version_code") int versionCode);
    }
}
