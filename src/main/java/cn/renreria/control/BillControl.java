package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.ResultData;

import java.util.List;

/**
 * Calls on an existing bill are addressed by billCode; the bar variants take barCode, billCode
 * and the item list instead, so they need no stored bill first.
 */
public interface BillControl {
    Result presendBill(String billCode, long shopUserId, List<BillItem> billItems);

    /**
     * Same parameters as presendBill, plus the isAddGoods flag.
     */
    Result sendBill(String billCode, long shopUserId, List<BillItem> billItems, boolean isAddGoods);

    Result changePeopleCount(String billCode, int peopleCount, long shopUserId);

    Result changeDiscount(String billCode, double discountRate, long shopUserId);

    Result changeService(String billCode, double serviceRate, long shopUserId);

    Result payBill(String billCode, long shopUserId);

    Result cancelPayBill(String billCode, long shopUserId);

    Result mergePayBill(String billCode, long shopUserId);

    Result cancelMergePayBill(String billCode, long shopUserId);

    Result checkout(String billCode, long shopUserId, double userPay, long shopPublicPaymentModeId);

    Result reverseCheckout(String billCode, long shopUserId);

    Result hangBill(int barCode, List<BillItem> billItems, long shopUserId);

    Result addToBill(String billCode, List<BillItem> billItems, long shopUserId);

    Result deleteBill(String billCode, long shopUserId);

    /**
     * Returns a string payload with the result, as barCheckout, barQrCodePayUpload and
     * memberBarCheckout also do.
     */
    ResultData<String> barSendBill(int barCode, String billCode, List<BillItem> billItems, long shopUserId);

    ResultData<String> barCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double userPay, long shopPublicPaymentModeId);

    Result barPayCodeCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double receivables, String payCode);

    /**
     * Mixture variants take two payments: a pay code for receivables, and a mixtureType with the
     * amount paid over or made up in cash.
     */
    Result barPayCodeMixtureCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double receivables, String payCode, int mixtureType, double amount);

    ResultData<String> barQrCodePayUpload(int barCode, String billCode, double receivables, long shopUserId);

    Result barQrCodeCancelPayUpload(String billCode, long shopUserId);

    Result qrCodePayUpload(String billCode, long shopUserId);

    /**
     * Overload adding a memberUserCode; the two-argument form takes none.
     */
    Result qrCodePayUpload(String billCode, long shopUserId, String memberUserCode);

    Result payCodeCheckout(String billCode, long shopUserId, double receivables, String payCode);

    /**
     * mixtureType is an int, while shopPublicPaymentModeId elsewhere in this interface is a long.
     */
    Result payCodeMixtureCheckout(String billCode, long shopUserId, double receivables, String payCode, int mixtureType, double amount);

    Result setPayResultRead(String billCode, long shopUserId);

    /**
     * Member checkouts add a member user code, plus a discount rate and rate type where one is given.
     */
    Result memberCheckout(String billCode, long shopUserId, double userPay, long shopPublicPaymentModeId, String memberUserCode, double discountRate, int discountRateType, boolean isMemberBalancePay);

    Result memberPayCodeCheckout(String billCode, long shopUserId, double receivables, String payVerifyCode, String memberUserCode);

    Result memberPayCodeMixtureCheckout(String billCode, long shopUserId, double receivables, String payCode, int mixtureType, double mixtureAmount, String memberUserCode);

    ResultData<String> memberBarCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double userPay, long shopPublicPaymentModeId, String memberUserCode, double discountRate, int discountRateType, boolean isMemberBalancePay);

    Result memberBarPayCodeCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double userPay, String payVerifyCode, String memberUserCode);

    Result memberBarPayCodeMixtureCheckout(int barCode, String billCode, List<BillItem> billItems, long shopUserId, double userPay, String payVerifyCode, int mixtureType, double mixtureAmount, String memberUserCode);

    /**
     * The Boolean comes wrapped in ResultData rather than as a plain boolean.
     */
    ResultData<Boolean> canObtainBill();
}
