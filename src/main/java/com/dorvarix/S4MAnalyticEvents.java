package com.dorvarix;

import com.dorvarix.model.S4MPurchaseDataObject;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.dorvarix.sevices.S4MAnalyticConstants;

import java.util.HashMap;

/**
 * S4M event parameters built from the data objects.
 */
public class S4MAnalyticEvents {

	/**
	 * -1 marks an amount of S4MPurchaseDataObject that was never set.
	 */
	private static final float DEFAULT_WRONG_AMOUNT = -1;

	/**
	 * Add the purchase parameters; unset values are left out.
	 *
	 * @param headersParams HashMap parameter used to store the request parameters.
	 * @param pmsObject the purchase.
	 */
	public static void initPurchaseTracking(HashMap<String, String> headersParams, S4MPurchaseDataObject pmsObject) {
		if (pmsObject == null) {
			return;
		}
		if (pmsObject.getPurchaseCurrency() != null) {
			headersParams.put(S4MAnalyticConstants.EC_CONFIG_PURCAHSE_CURRENCY, pmsObject.getPurchaseCurrency());
		}
		if (pmsObject.getPurchaseType() != null) {
			headersParams.put(S4MAnalyticConstants.ED_CONFIG_PURCAHSE_TYPE, pmsObject.getPurchaseType().toString());
		}
		if (pmsObject.getPurchaseDescription() != null) {
			headersParams.put(S4MAnalyticConstants.EE_CONFIG_PURCAHSE_PRODUCTS, pmsObject.getPurchaseDescription());
		}
		if (pmsObject.getPurchasePrice() != DEFAULT_WRONG_AMOUNT) {
			headersParams.put(S4MAnalyticConstants.EF_CONFIG_PURCAHSE_PRICE, String.valueOf(pmsObject.getPurchasePrice()));
		}
		if (pmsObject.getPaymentType() != null) {
			headersParams.put(S4MAnalyticConstants.EV_CONFIG_PAYMENT_TYPE, pmsObject.getPaymentType());
		}
		if (pmsObject.getPurchaseCredits() != DEFAULT_WRONG_AMOUNT) {
			headersParams.put(S4MAnalyticConstants.EW_CONFIG_CREDITS, String.valueOf(pmsObject.getPurchaseCredits()));
		}
		if (pmsObject.getPromoCode() != null) {
			headersParams.put(S4MAnalyticConstants.EX_CONFIG_PROMO_CODE, pmsObject.getPromoCode());
		}
		if (pmsObject.getPriceVoucher() != DEFAULT_WRONG_AMOUNT) {
			headersParams.put(S4MAnalyticConstants.EY_CONFIG_PRICE_GIFT_VOUCHER, String.valueOf(pmsObject.getPriceVoucher()));
		}
		if (pmsObject.getCreditVoucher() != DEFAULT_WRONG_AMOUNT) {
			headersParams.put(S4MAnalyticConstants.EZ_CONFIG_CREDITS_GIFT_VOUCHER, String.valueOf(pmsObject.getCreditVoucher()));
		}
		//Tracking Attribute
		if (pmsObject.getJsonData() != null) {
			headersParams.put(S4MAnalyticConstants.UZ_CONFIG_JSON_DATA, pmsObject.getJsonData());
		}
	}

	/**
	 * Add the subscription parameters; a null subscription adds none.
	 *
	 * @param headersParams HashMap parameter used to store the request parameters.
	 * @param pmsObject the subscription, or null.
	 */
	public static void initSubscriptionTracking(HashMap<String, String> headersParams, S4MSubscriptionDataObject pmsObject) {
		if (pmsObject == null) {
			return;
		}
		if (pmsObject.getLabel() != null) {
			headersParams.put(S4MAnalyticConstants.EQ_CONFIG_SUBSCRIPTION_LABEL, pmsObject.getLabel());
		}
		//Tracking Attribute
		if (pmsObject.getJsonData() != null) {
			headersParams.put(S4MAnalyticConstants.UZ_CONFIG_JSON_DATA, pmsObject.getJsonData());
		}
	}
}
