/*
 * One cart line built from a product's chosen dose and package, stored as JSON through Gson. The
 * factories copy product fields in, and toProductInfo rebuilds a product with one dose and one
 * package. equals decides which lines merge when the cart adds a duplicate.
 */
package com.norrelin.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;

public class CartItem {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("quantity")
    public int quantity = 1;
    @SerializedName("price")
    public double price;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("dose")
    public String dose;
    @SerializedName("packageItem")
    public ProductInfo.Package packageItem;

    /**
     * Picks the first dose and that dose's first package; an empty doses or packages list makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public static CartItem fromProductInfo(ProductInfo productInfo) {
        ProductInfo.Dose dose = productInfo.doses.get(0);
        ProductInfo.Package packageItem = dose.packages.get(0);

        CartItem item = new CartItem();
        item.id = productInfo.id;
        item.name = productInfo.name;
        item.price = packageItem.price;
        item.thumb = productInfo.image;
        item.dose = dose.name;
        item.packageItem = packageItem;

        return item;
    }

    public static CartItem fromProductInfo(ProductInfo productInfo,
                                           ProductInfo.Package aPackage,
                                           ProductInfo.Dose dose) {
        CartItem item = new CartItem();
        item.id = productInfo.id;
        item.name = productInfo.name;
        item.price = aPackage.price;
        item.thumb = productInfo.image;
        item.dose = dose.name;
        item.packageItem = aPackage;

        return item;
    }

    /**
     * Unit price times quantity, e.g. 3 × 12.5 = 37.5.
     */
    public double getTotalPrice() {
        return quantity * price;
    }

    /**
     * The product price is the line's package price, and doses holds only this line's dose
     * wrapping only its package, in immutable singleton lists.
     */
    public ProductInfo toProductInfo() {
        ProductInfo productInfo = new ProductInfo();

        productInfo.id = id;
        productInfo.name = name;
        productInfo.price = price;
        productInfo.image = thumb;

        ProductInfo.Dose dose = new ProductInfo.Dose();
        dose.name = this.dose;
        dose.packages = Collections.singletonList(packageItem);

        productInfo.doses = Collections.singletonList(dose);

        return productInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || CartItem.class != obj.getClass()) {
            return false;
        }

        CartItem cartItem = (CartItem) obj;
        // Lines match only when product id, dose name and package id all agree, so the same
        // product in another package stays a separate line.
        return id == cartItem.id &&
                dose.equals(cartItem.dose) &&
                packageItem.id == cartItem.packageItem.id;
    }

    /**
     * Hashes only the id; equal lines share an id and so a hash, while different doses of one
     * product simply collide.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
