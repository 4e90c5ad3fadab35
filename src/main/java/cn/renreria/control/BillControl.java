package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.ResultData;

import java.util.List;

/**
 * Calls on an existing bill are addressed by billNo; the bar variants take peopleCount, tableName
 * and the item list instead, so they need no billNo first.
 */
public interface BillControl {
    Result presendBill(String billNo, long printerId, List<BillItem> billItemList);

    /**
     * Same parameters as presendBill, plus the hurry flag.
     */
    Result sendBill(String billNo, long printerId, List<BillItem> billItemList, boolean hurry);

    Result changePeopleCount(String billNo, int peopleCount, long managerId);

    Result changeDiscount(String billNo, double discount, long managerId);

    Result changeService(String billNo, double service, long managerId);

    Result payBill(String billNo, long printerId);

    Result cancelPayBill(String billNo, long managerId);

    Result mergePayBill(String billNo, long managerId);

    Result cancelMergePayBill(String billNo, long managerId);

    Result checkout(String billNo, long managerId, double paid, long payType);

    Result reverseCheckout(String billNo, long managerId);

    Result hangBill(int peopleCount, List<BillItem> billItemList, long managerId);

    Result addToBill(String billNo, List<BillItem> billItemList, long managerId);

    Result deleteBill(String billNo, long managerId);

    /**
     * Returns a string payload with the result, as barCheckout, barQrCodePayUpload and
     * memberBarCheckout also do.
     */
    ResultData<String> barSendBill(int peopleCount, String tableName, List<BillItem> billItemList, long managerId);

    ResultData<String> barCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, long payType);

    Result barPayCodeCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, String payCode);

    /**
     * Mixture variants take two payments: a pay code with receive, and a second pay type with
     * receive2.
     */
    Result barPayCodeMixtureCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, String payCode1, int payType2, double receive2);

    ResultData<String> barQrCodePayUpload(int peopleCount, String tableName, double receive, long managerId);

    Result barQrCodeCancelPayUpload(String billNo, long managerId);

    Result qrCodePayUpload(String billNo, long managerId);

    /**
     * Overload adding a payCode; the two-argument form takes none.
     */
    Result qrCodePayUpload(String billNo, long managerId, String payCode);

    Result payCodeCheckout(String billNo, long managerId, double receive, String payCode);

    /**
     * payType2 is an int here, while payType elsewhere in this interface is a long.
     */
    Result payCodeMixtureCheckout(String billNo, long managerId, double receive, String payCode1, int payType2, double receive2);

    Result setPayResultRead(String billNo, long managerId);

    /**
     * Member checkouts add a card number, plus a member cost and cost type where one is charged.
     */
    Result memberCheckout(String billNo,  long managerId, double paid, long payType,  String cardNo, double memberCost, int memberCostType, boolean printTicket);

    Result memberPayCodeCheckout(String billNo,  long managerId, double receive,  String payCode, String memberCardNo);

    Result memberPayCodeMixtureCheckout(String billNo,  long managerId, double receive, String payCode1, int payType2, double receive2, String memberCardNo);

    ResultData<String> memberBarCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, long payType, String memberCardNo, double memberCost, int memberCostType, boolean printTicket);

    Result memberBarPayCodeCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, String payCode1, String memberCardNo);

    Result memberBarPayCodeMixtureCheckout(int peopleCount, String tableName, List<BillItem> billItemList, long managerId, double receive, String payCode1, int payType2, double receive2, String memberCardNo);

    /**
     * The Boolean comes wrapped in ResultData rather than as a plain boolean.
     */
    ResultData<Boolean> canObtainBill();
}
