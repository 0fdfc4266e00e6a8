/*
 * Holds one purchasable package mapped from JSON through Gson @SerializedName keys, and lets it
 * travel between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * handle the same 18 fields with readValue/writeValue in the same order. Any field that is added,
 * removed or reordered must therefore be changed in both places together. getFttpPricingModel
 * converts the package into a ProductItem and builds its description from several fields. Accessor
 * names do not always follow the field prefix; for example, getSPackageBilledPrice returns the
 * float dPackageBilledPrice.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.ProductItem;

public class APackage implements Parcelable {


    /**
     * Rebuilds each package through the Parcel constructor; newArray only allocates the array, so
     * its slots start out null.
     */
    public static final Creator<APackage> CREATOR = new Creator<APackage>() {
        @Override
        public APackage createFromParcel(Parcel in) {
            return new APackage(in);
        }

        @Override
        public APackage[] newArray(int size) {
            return new APackage[size];
        }
    };
    @SerializedName("sPackageTitle")
    @Expose
    private String sPackageTitle;
    @SerializedName("dPackagePrice")
    @Expose
    private float dPackagePrice;
    @SerializedName("sPackageCurrency")
    @Expose
    private String sPackageCurrency;
    @SerializedName("sPackageCurrencySymbol")
    @Expose
    private String sPackageCurrencySymbol;
    @SerializedName("sPackageSubtitle")
    @Expose
    private String sPackageSubtitle;
    @SerializedName("iPackagePeriod")
    @Expose
    private int iPackagePeriod;
    /**
     * Although the name has an i prefix, this is held as a String, as is iIsFeatured, while
     * iIsSubscription, iSortOrder and iIsBestSeller are ints.
     */
    @SerializedName("iIsPackageBilledPrice")
    @Expose
    private String iIsPackageBilledPrice;
    @SerializedName("dPackageBilledPrice")
    @Expose
    private float dPackageBilledPrice;
    @SerializedName("sPackageBilledSubtitle")
    @Expose
    private String sPackageBilledSubtitle;
    @SerializedName("iIsFeatured")
    @Expose
    private String iIsFeatured;
    @SerializedName("sFeaturedTitle")
    @Expose
    private String sFeaturedTitle;
    @SerializedName("sSKU")
    @Expose
    private String sSKU;
    @SerializedName("iIsSubscription")
    @Expose
    private int iIsSubscription;
    @SerializedName("iSortOrder")
    @Expose
    private int iSortOrder;
    @SerializedName("iIsBestSeller")
    @Expose
    private int iIsBestSeller;
    @SerializedName("sPackageDiscountText")
    @Expose
    private String sPackageDiscountText;
    @SerializedName("sPackageDescription")
    @Expose
    private String sPackageDescription;
    @SerializedName("bShowTrialProduct")
    @Expose
    private boolean bShowTrialProduct;

    /**
     * iProductId has no JSON annotation and is not written to the parcel, so it holds a value only
     * after setiProductId is called on this instance, and a copy rebuilt from a parcel starts at
     * 0.
     */
    private int iProductId;

    public APackage() { }

    /**
     * Each readValue returns a boxed object that the cast then unboxes. The order of reads here
     * mirrors writeToParcel value for value, and a mismatch would make a cast throw or put data
     * into the wrong field.
     */
    public APackage(Parcel in) {
        sPackageTitle = (String) in.readValue(String.class.getClassLoader());
        // writeValue stored a Float here, so the cast unboxes that Float whatever class loader is
        // passed.
        dPackagePrice = (float) in.readValue(String.class.getClassLoader());
        sPackageCurrency = (String) in.readValue(String.class.getClassLoader());
        sPackageCurrencySymbol = (String) in.readValue(String.class.getClassLoader());
        sPackageSubtitle = (String) in.readValue(String.class.getClassLoader());
        iPackagePeriod = (int) in.readValue(int.class.getClassLoader());
        iIsPackageBilledPrice = (String) in.readValue(String.class.getClassLoader());
        dPackageBilledPrice = (float) in.readValue(String.class.getClassLoader());
        sPackageBilledSubtitle = (String) in.readValue(String.class.getClassLoader());
        iIsFeatured = (String) in.readValue(String.class.getClassLoader());
        sFeaturedTitle = (String) in.readValue(String.class.getClassLoader());
        sSKU = (String) in.readValue(String.class.getClassLoader());
        iIsSubscription = (int) in.readValue(String.class.getClassLoader());
        iSortOrder = (int) in.readValue(Integer.class.getClassLoader());
        iIsBestSeller = (int) in.readValue(Integer.class.getClassLoader());
        sPackageDiscountText = (String) in.readValue(String.class.getClassLoader());
        sPackageDescription = (String) in.readValue(String.class.getClassLoader());
        bShowTrialProduct = (boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public int getiProductId() {
        return iProductId;
    }

    public void setiProductId(int iProductId) {
        this.iProductId = iProductId;
    }

    public String getSPackageTitle() {
        return sPackageTitle;
    }

    public void setSPackageTitle(String sPackageTitle) {
        this.sPackageTitle = sPackageTitle;
    }

    public float getDPackagePrice() {
        return dPackagePrice;
    }

    public void setDPackagePrice(float dPackagePrice) {
        this.dPackagePrice = dPackagePrice;
    }

    public String getSPackageCurrency() {
        return sPackageCurrency;
    }

    public void setSPackageCurrency(String sPackageCurrency) {
        this.sPackageCurrency = sPackageCurrency;
    }

    public String getSPackageCurrencySymbol() {
        return sPackageCurrencySymbol;
    }

    public void setSPackageCurrencySymbol(String sPackageCurrencySymbol) {
        this.sPackageCurrencySymbol = sPackageCurrencySymbol;
    }

    public String getSPackageSubtitle() {
        return sPackageSubtitle;
    }

    public void setSPackageSubtitle(String sPackageSubtitle) {
        this.sPackageSubtitle = sPackageSubtitle;
    }

    public int getIPackagePeriod() {
        return iPackagePeriod;
    }

    public void setIPackagePeriod(int iPackagePeriod) {
        this.iPackagePeriod = iPackagePeriod;
    }

    public String getSIsPackageBilledPrice() {
        return iIsPackageBilledPrice;
    }

    public void setSIsPackageBilledPrice(String iIsPackageBilledPrice) {
        this.iIsPackageBilledPrice = iIsPackageBilledPrice;
    }

    public float getSPackageBilledPrice() {
        return dPackageBilledPrice;
    }

    public void setSPackageBilledPrice(float dPackageBilledPrice) {
        this.dPackageBilledPrice = dPackageBilledPrice;
    }

    public String getSPackageBilledSubtitle() {
        return sPackageBilledSubtitle;
    }

    public void setSPackageBilledSubtitle(String sPackageBilledSubtitle) {
        this.sPackageBilledSubtitle = sPackageBilledSubtitle;
    }

    public String getIIsFeatured() {
        return iIsFeatured;
    }

    public void setIIsFeatured(String iIsFeatured) {
        this.iIsFeatured = iIsFeatured;
    }

    public String getSFeaturedTitle() {
        return sFeaturedTitle;
    }

    public void setSFeaturedTitle(String sFeaturedTitle) {
        this.sFeaturedTitle = sFeaturedTitle;
    }

    public String getSSKU() {
        return sSKU;
    }

    public void setSSKU(String sSKU) {
        this.sSKU = sSKU;
    }

    public int getIIsSubscription() {
        return iIsSubscription;
    }

    public void setIIsSubscription(int iIsSubscription) {
        this.iIsSubscription = iIsSubscription;
    }

    public int getiSortOrder() {
        return iSortOrder;
    }

    public void setiSortOrder(int iSortOrder) {
        this.iSortOrder = iSortOrder;
    }

    public int getIIsBestSeller() {
        return iIsBestSeller;
    }

    public void setIIsBestSeller(int iIsBestSeller) {
        this.iIsBestSeller = iIsBestSeller;
    }

    public String getSPackageDiscountText() {
        return sPackageDiscountText;
    }

    public void setSPackageDiscountText(String sPackageDiscountText) {
        this.sPackageDiscountText = sPackageDiscountText;
    }

    public String getSPackageDescription() {
        return sPackageDescription;
    }

    public void setSPackageDescription(String sPackageDescription) {
        this.sPackageDescription = sPackageDescription;
    }

    public boolean isbShowTrialProduct() {
        return bShowTrialProduct;
    }

    public void setbShowTrialProduct(boolean bShowTrialProduct) {
        this.bShowTrialProduct = bShowTrialProduct;
    }

    /**
     * Builds a new ProductItem from this package. With iIsSubscription 1, a description "For
     * Just", symbol "$", price 4.99f and subtitle "/month" combine into "For Just $4.99/month",
     * which the line below trims to "$4.99/month". With iIsSubscription 0, the description is used
     * on its own.
     */
    public ProductItem getFttpPricingModel() {
        ProductItem productItem = new ProductItem();

        if (iIsSubscription == 1) {
            productItem.setDescription(sPackageDescription + " " + sPackageCurrencySymbol + String.valueOf(dPackagePrice) + sPackageSubtitle);
        } else if (iIsSubscription == 0) {
            productItem.setDescription(sPackageDescription);
        }

        // Only the first occurrence is removed; replaceFirst reads its first argument as a regular
        // expression, and this one has no special characters.
        productItem.setDescription(productItem.getDescription().replaceFirst("For Just ", ""));
        productItem.setShowTrial(isbShowTrialProduct());
        productItem.setTitle(sPackageTitle);
        productItem.setCurrencySymbol(sPackageCurrencySymbol);
        // The billed price is passed as the float's String.valueOf form, so 12.0f becomes "12.0".
        productItem.setBilledPrice(String.valueOf(getSPackageBilledPrice()));
        productItem.setSku(getSSKU());
        productItem.setBilledSubtitle(getSPackageBilledSubtitle());
        // iIsBestSeller is passed both as the raw number and as a boolean that is true only for
        // exactly 1, so a value of 2 gives status 2 and false.
        productItem.setBestSellerStatus(iIsBestSeller);
        productItem.setDiscountText(sPackageDiscountText);
        productItem.setBestSeller(iIsBestSeller == 1);

        return productItem;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets readValue in the constructor return
        // the matching boxed type; null Strings are written as well.
        dest.writeValue(sPackageTitle);
        dest.writeValue(dPackagePrice);
        dest.writeValue(sPackageCurrency);
        dest.writeValue(sPackageCurrencySymbol);
        dest.writeValue(sPackageSubtitle);
        dest.writeValue(iPackagePeriod);
        dest.writeValue(iIsPackageBilledPrice);
        dest.writeValue(dPackageBilledPrice);
        dest.writeValue(sPackageBilledSubtitle);
        dest.writeValue(iIsFeatured);
        dest.writeValue(sFeaturedTitle);
        dest.writeValue(sSKU);
        dest.writeValue(iIsSubscription);
        dest.writeValue(iSortOrder);
        dest.writeValue(iIsBestSeller);
        dest.writeValue(sPackageDiscountText);
        dest.writeValue(sPackageDescription);
        dest.writeValue(bShowTrialProduct);
    }

}
