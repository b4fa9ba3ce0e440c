/*
 * Holds the fields of one purchase event: currency, description, promo code, purchase and payment
 * types, and four float amounts. The amounts and the payment type each have a second setter that
 * takes a String. Amount strings go through Utils.convertFloat into the same float field. A
 * payment string is kept in its own field and is read only when no enum value is set.
 */
package com.dorvarix.model;

import com.dorvarix.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * S4M Purchase data object
 *
 *
 */
public class S4MPurchaseDataObject extends S4MDataObject {

    /**
     * Every amount field starts at -1 instead of 0, so a getter returns -1 until a setter stores
     * something else, and 0 stays free to mean a real zero amount.
     */
    private final static float DEFAULT_WRONG_AMOUNT = -1;

    private String purchaseCurrency;

    private float purchaseCredits = DEFAULT_WRONG_AMOUNT;

    private float priceVoucher = DEFAULT_WRONG_AMOUNT;

    private float creditVoucher = DEFAULT_WRONG_AMOUNT;

    /**
     * Set only by the enum overload of setPaymentType; when it is non-null it hides paymentTypeStr
     * in getPaymentType.
     */
    private PaymentType paymentType;

    private String paymentTypeStr;

    private float purchasePrice = DEFAULT_WRONG_AMOUNT;

    private String purchaseDescription;

    private String promoCode;

    private PurchaseType purchaseType;

    public enum PaymentType {
        store, cb, visa, mastercard, paypal, buyster, none, other, check, swiftTransfer
    }

    public enum PurchaseType {
        app, charge, subscription, basket
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    /**
     * Sets the type of purchase
     *
     * @param purchaseType
     */
    public void setPurchaseType(PurchaseType purchaseType) {
        this.purchaseType = purchaseType;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * @param purchasePrice
     * @deprecated
     */
    @Deprecated
    public void setPurchasePrice(String purchasePrice) {
        // Writes the same field as the float overload; the stored value is whatever
        // Utils.convertFloat returns for this text.
        float price = Utils.convertFloat(purchasePrice);
        this.purchasePrice = price;
    }

    public float getPurchaseCredits() {
        return purchaseCredits;
    }

    public void setPurchaseCredits(float credits) {
        this.purchaseCredits = credits;
    }

    public void setPurchaseCredits(String credits) {
        float value = Utils.convertFloat(credits);
        this.purchaseCredits = value;
    }

    public float getPriceVoucher() {
        return priceVoucher;
    }

    public void setPriceVoucher(float priceOfGiftVoucher) {
        this.priceVoucher = priceOfGiftVoucher;
    }

    public void setPriceVoucher(String priceOfGiftVoucher) {
        float value = Utils.convertFloat(priceOfGiftVoucher);
        this.priceVoucher = value;
    }

    public float getCreditVoucher() {
        return creditVoucher;
    }

    public void setCreditVoucher(float creditsOfGiftVoucher) {
        this.creditVoucher = creditsOfGiftVoucher;
    }

    public void setCreditVoucher(String creditsOfGiftVoucher) {
        float value = Utils.convertFloat(creditsOfGiftVoucher);
        this.creditVoucher = value;
    }

    public String getPurchaseCurrency() {
        return purchaseCurrency;
    }

    /**
     * Sets the currency of purchase
     *
     * @param purchaseCurrency
     */
    public void setPurchaseCurrency(String purchaseCurrency) {
        this.purchaseCurrency = purchaseCurrency;
    }

    public String getPurchaseDescription() {
        return purchaseDescription;
    }

    public void setPurchaseDescription(String purchaseDescription) {
        this.purchaseDescription = purchaseDescription;
    }

    /**
     * @return promoCode
     */
    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * @param paymentType
     */
    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @param paymentTypeStr
     */
    public void setPaymentType(String paymentTypeStr) {
        this.paymentTypeStr = paymentTypeStr;
    }

    /**
     * @return payment type
     */
    public String getPaymentType() {
        // The enum value wins over the text. After setPaymentType("voucher") and then
        // setPaymentType(PaymentType.visa), this returns "visa". With neither setter called, it
        // returns null.
        return paymentType != null ? paymentType.toString() : paymentTypeStr;
    }

    /**
     * @return list of all PaymentType values
     */
    public static List<PaymentType> getPaymentTypeArray() {
        // values() builds a fresh array on each call and Arrays.asList wraps it as a fixed-size
        // list, so callers may replace entries but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(PaymentType.values());
    }

}
