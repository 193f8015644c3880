/*
 * Keeps one process-wide cart in a static instance, loaded from default SharedPreferences as Gson
 * JSON on first use and written back by save after each change. Static methods such as addItem,
 * reset and getTotalPrice act on that instance. Instance setters only change memory, so callers
 * must call save to persist. refreshPrices re-fetches each item from the API, patches name, image
 * and package price, then reloads shipping options priced on the new total. A week-long expiry
 * clock kept under a separate preferences key clears the cart id.
 */
package com.norrelin.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrelin.App;
import com.norrelin.CartCountChangedEvent;
import com.norrelin.RxBus;
import com.norrelin.activity.BaseActivity;
import com.norrelin.api.ApiRequestManager;
import com.norrelin.model.CartItem;
import com.norrelin.model.ProductInfo;
import com.norrelin.model.ShippingItem;
import com.norrelin.util.AppsFlyerUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingCart implements Parcelable {
    private static ShoppingCart instance;
    /**
     * Set by refreshPrices before its requests start and cleared inside a shipping callback.
     */
    public boolean loading;

    /**
     * Preference key for the cart JSON; cartExpireKey holds the millisecond time the expiry week
     * counts from.
     */
    private static String cartKey = "cart_key";
    private static String cartExpireKey = "cart_expire_time";

    @SerializedName("id")
    private String cartId;
    @SerializedName("items")
    private ArrayList<CartItem> items = new ArrayList<>();
    @SerializedName("discountCoupon")
    private String discountCoupon;
    @SerializedName("discount")
    private double discount;
    @SerializedName("bonusProduct")
    private ProductInfo bonusProduct;
    @SerializedName("shippingItem")
    private ShippingItem shippingItem;

    private ShoppingCart() {
    }

    static {
        // Runs once when the class loads, so App.getInstance() and its gson must be ready before
        // any cart method is touched.
        load();
    }

    public static boolean addItem(CartItem item) {
        // indexOf uses CartItem.equals, so a match needs the same product id, dose and package id.
        int index = instance.items.indexOf(item);

        if (index > -1) {
            // at most 5 of the same item
            if (instance.items.get(index).quantity >= 5) {
                return false;
            }

            instance.items.get(index).quantity += 1;

        } else {
            instance.items.add(item);
        }

        AppsFlyerUtils.logAddToCart(item);

        // Counts distinct lines, not units: adding the same item twice posts 1, with that line's
        // quantity at 2.
        RxBus.post(new CartCountChangedEvent(instance.items.size()));

        save();

        return true;
    }

    public static void reset() {
        // Replaces the instance rather than emptying it, so cart id, coupon, discount, bonus
        // product and shipping item are all dropped too.
        instance = new ShoppingCart();
        instance.setItems(new ArrayList<>());
        save();

        RxBus.post(new CartCountChangedEvent(0));
    }

    public static ShoppingCart getInstance() {
        return instance;
    }

    public static List<CartItem> getItems() {
        return instance.items;
    }

    public static int getItemCount() {
        return instance.items.size();
    }

    public static double getTotalPrice() {
        double result = 0;

        // discount is a percentage. With 10, discountFactor = 0.9, so 2 × 25.0 counts as 45.0.
        // Shipping is not included.
        double discountFactor = (100.0 - instance.discount) / 100;

        for (CartItem item: instance.items) {
            result += item.getTotalPrice() * discountFactor;
        }

        return result;
    }

    public static boolean isExpired() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // one week after the stored time
        long expireTime = sp.getLong(cartExpireKey, 0L) + 604800000L;
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * On expiry only the cart id is cleared and saved; the items stay. The clock restarts from
     * now, so the next call returns false for a week.
     */
    public static boolean clearIfExpired() {
        boolean expired = isExpired();
        if (expired) {
            instance.setCartId(null);
            save();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            sp.edit().putLong(cartExpireKey, System.currentTimeMillis()).apply();
        }
        return expired;
    }

    private static void load() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // The default JSON has an empty items array, so a first run yields a cart with an empty
        // list instead of null.
        instance = App.getInstance().gson.fromJson(sp.getString(cartKey, "{\"items\":[]}"), ShoppingCart.class);
    }

    public static void save() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        sp.edit().putString(cartKey, App.getInstance().gson.toJson(instance)).apply();
    }

    public void setShippingItem(ShippingItem shippingItem) {
        this.shippingItem = shippingItem;
    }

    public ProductInfo getBonusProduct() {
        return bonusProduct;
    }

    public String getDiscountCoupon() {
        // Null is reported as an empty string, so callers need no null check.
        return discountCoupon == null ? "" : discountCoupon;
    }

    public String getCartId() {
        return cartId;
    }

    public ShippingItem getShippingItem() {
        return shippingItem;
    }

    /**
     * Sends one request per item. Each product response updates that item, matching by dose name
     * and then package id, then starts a shipping request with the total as it stands at that
     * moment.
     */
    public void refreshPrices(final Context context) {
        loading = true;
        ApiRequestManager requestManager = new ApiRequestManager();
        for (final CartItem item: items) {
            requestManager.runObservable(
                    BaseActivity.getApiService().getProductInfo(item.id),
                    product -> {
                        App.getInstance().currencySign = product.currency;
                        item.name = product.name;
                        item.thumb = product.image;

                        for(ProductInfo.Dose dose: product.doses) {
                            if (!TextUtils.equals(item.dose, dose.name)) {
                                continue;
                            }

                            for(ProductInfo.Package productPackage: dose.packages) {
                                if (item.packageItem.id == productPackage.id) {
                                    item.packageItem = productPackage;
                                    // Only a package found under the matching dose replaces the
                                    // price; an item whose package is no longer listed keeps its
                                    // old price.
                                    item.price = productPackage.price;
                                }
                            }
                        }

                        requestManager.runObservable(
                                BaseActivity.getApiService().getShippingItems(context, getTotalPrice()),
                                shippingItems -> {
                                    loading = false;

                                    for (ShippingItem shippingItem: shippingItems) {
                                        // Keeps the selected shipping option but swaps in the
                                        // fresh object with the same id; with none selected,
                                        // nothing changes.
                                        if (this.shippingItem != null && this.shippingItem.id == shippingItem.id) {
                                            this.shippingItem = shippingItem;
                                        }
                                    }
                                    save();
                                });
                    });
        }
    }

    public void setBonusProduct(ProductInfo bonusProduct) {
        this.bonusProduct = bonusProduct;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountCoupon(String discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor: items, cartId, coupon, discount, bonus
     * product, shipping item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
        dest.writeString(this.cartId);
        dest.writeString(this.discountCoupon);
        dest.writeDouble(this.discount);
        dest.writeParcelable(this.bonusProduct, flags);
        dest.writeParcelable(this.shippingItem, flags);
    }

    @SuppressWarnings("unchecked")
    protected ShoppingCart(Parcel in) {
        this.items = new ArrayList<>();
        in.readList(this.items, CartItem.class.getClassLoader());
        this.cartId = in.readString();
        this.discountCoupon = in.readString();
        this.discount = in.readDouble();
        this.bonusProduct = in.readParcelable(ProductInfo.class.getClassLoader());
        this.shippingItem = in.readParcelable(ShippingItem.class.getClassLoader());
    }

    public static final transient Creator<ShoppingCart> CREATOR = new Creator<ShoppingCart>() {
        @Override
        public ShoppingCart createFromParcel(Parcel source) {
            return new ShoppingCart(source);
        }

        @Override
        public ShoppingCart[] newArray(int size) {
            return new ShoppingCart[size];
        }
    };

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }
}
