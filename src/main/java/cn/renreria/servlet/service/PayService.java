/*
 * Turns request parameter maps into payment calls. Result queries go to PayControl and come back
 * through ProxyUtils.toResultData. Uploads and checkouts go to BillControl and are serialized with
 * ProxyUtils.toJson. Each handler reads string parameters, converts the numeric ones with
 * ParseUtils and passes them on in the order the control method takes them. The bar checkout
 * variants also decode a JSON bill item list through parseToBillItem, and the mixture variants add
 * a mixture type and amount to the plain checkout arguments. Only checkVerifyCode validates input
 * itself, by checking the pay code against the amount to be received.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.BillControl;
import cn.renreria.control.PayControl;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.BillPayResult;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.ParseUtils;
import cn.renreria.util.PayVerifyCodeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PayService {

    /**
     * Both controls are fetched from FactoryUtils once per service instance, and every handler
     * reuses them.
     */
    private BillControl mBillControl = FactoryUtils.getImpl(BillControl.class);
    private PayControl mPayControl = FactoryUtils.getImpl(PayControl.class);

    public String getPayResultCanPop(Map<String, String> params) {
        BillPayResult payResult = mPayControl.getPayResultCanPop();
        return ProxyUtils.toResultData(payResult);
    }

    public String getPayResult(Map<String, String> params) {
        String billCode = params.get("billCode");
        BillPayResult payResult = mPayControl.getPayResult(billCode);
        return ProxyUtils.toResultData(payResult);
    }

    public String setPayResultRead(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mBillControl.setPayResultRead(billCode, shopUserId));
    }

    public String qrCodePayUpload(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mBillControl.qrCodePayUpload(billCode, shopUserId));
    }

    public String barQrCodePayUpload(Map<String, String> params) {
        // The bar code arrives as text and is parsed to an int before the upload, and the amount
        // to be received is parsed as a double.
        int barCode = ParseUtils.parseInt(params.get("barCode"));
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        double receivables = ParseUtils.parseDouble(params.get("receivables"));

        return ProxyUtils.toJson(mBillControl.barQrCodePayUpload(barCode, billCode, receivables,
                shopUserId));
    }

    public String barQrCodeCancelPayUpload(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mBillControl.barQrCodeCancelPayUpload(billCode, shopUserId));
    }

    public String payCodeCheckout(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        double receivables = ParseUtils.parseDouble(params.get("receivables"));
        String payVerifyCode = params.get("payVerifyCode");

        // The argument order differs from the reading order: the shop user id comes before
        // receivables here, while barQrCodePayUpload passes receivables before the user id.
        return ProxyUtils.toJson(mBillControl.payCodeCheckout(billCode, shopUserId, receivables,
                payVerifyCode));
    }

    public String payCodeMixtureCheckout(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        double receivables = ParseUtils.parseDouble(params.get("receivables"));
        String payVerifyCode = params.get("payVerifyCode");
        int mixtureType = ParseUtils.parseInt(params.get("mixtureType"));
        double mixtureAmount = ParseUtils.parseDouble(params.get("mixtureAmount"));

        // Takes the same arguments as payCodeCheckout, with the mixture type and mixture amount
        // appended at the end.
        return ProxyUtils.toJson(mBillControl.payCodeMixtureCheckout(billCode, shopUserId,
                receivables, payVerifyCode, mixtureType, mixtureAmount));
    }

    public String barPayCodeCheckout(Map<String, String> params) {
        int barCode = ParseUtils.parseInt(params.get("barCode"));
        String billCode = params.get("billCode");
        String billItems = params.get("billItems");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        double receivables = ParseUtils.parseDouble(params.get("receivables"));
        String payVerifyCode = params.get("payVerifyCode");

        // An empty billItems value becomes an empty list without any JSON parsing.
        List<BillItem> billItemList = parseToBillItem(billItems);

        return ProxyUtils.toJson(mBillControl.barPayCodeCheckout(barCode, billCode, billItemList,
                shopUserId, receivables, payVerifyCode));
    }

    public String barPayCodeMixtureCheckout(Map<String, String> params) {
        int barCode = ParseUtils.parseInt(params.get("barCode"));
        String billCode = params.get("billCode");
        String billItems = params.get("billItems");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        double receivables = ParseUtils.parseDouble(params.get("receivables"));
        String payVerifyCode = params.get("payVerifyCode");
        List<BillItem> billItemList = parseToBillItem(billItems);
        int mixtureType = ParseUtils.parseInt(params.get("mixtureType"));
        double mixtureAmount = ParseUtils.parseDouble(params.get("mixtureAmount"));

        return ProxyUtils.toJson(mBillControl.barPayCodeMixtureCheckout(barCode, billCode, billItemList,
                shopUserId, receivables, payVerifyCode, mixtureType, mixtureAmount));
    }

    public String checkVerifyCode(Map<String, String> params) {
        double receivables = ParseUtils.parseDouble(params.get("receivables"));
        String payVerifyCode = params.get("payVerifyCode");

        // An empty pay code is rejected with a failed response before any comparison, so
        // PayVerifyCodeUtils only sees a non-empty code.
        if (CheckUtils.isEmpty(payVerifyCode)) {
            return ProxyUtils.toJsonFailed("付款码不能为空");
        }

        // The boolean match result is returned as result data either way, so a mismatch is not
        // turned into a failed response.
        boolean isEqual = PayVerifyCodeUtils.checkVerifyCode(payVerifyCode, receivables);
        return ProxyUtils.toResultData(isEqual);
    }

    /**
     * Deserializes a JSON array into BillItem objects. The anonymous TypeToken subclass captures
     * List<BillItem>, so Gson keeps the element type that erasure would otherwise drop. For
     * example, an input of [] is parsed to an empty list, while an empty string skips parsing and
     * returns the shared immutable empty list.
     */
    private List<BillItem> parseToBillItem(String json) {
        if (CheckUtils.isEmpty(json)) {
            return Collections.EMPTY_LIST;
        }
        return JsonUtils.fromType(json, new TypeToken<List<BillItem>>() {}.getType());
    }
}
