/*
 * Reads a bill code and shop user id from the request, hands printing to PrintControl and
 * serializes each result with ProxyUtils.toJson. The pay bill print also passes ShopControl's QR
 * code flag. Failed print reports arrive as a JSON list, which is unescaped, deserialized and then
 * passed to PrintControl in one batch.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.ParseUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 打印控制器，管理打印相关功能的操作控制。
 */
public class PrintService {

    private PrintControl mPrintControl = FactoryUtils.getImpl(PrintControl.class);
    private ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);

    /**
     * 结账后打印小票。
     */
    public String printPayBill(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // The QR code flag is queried on every call rather than cached in this service.
        return ProxyUtils.toJson(mPrintControl.printPayBill(billCode, shopUserId,
                mShopControl.enableQrCode()));
    }

    /**
     * 结束菜单，打印小票。
     */
    public String printBarCheckout(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mPrintControl.printBarCheckout(billCode, shopUserId));
    }

    /**
     * 打印席位订单小票。
     */
    public String printCheckout(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mPrintControl.printCheckout(billCode, shopUserId));
    }

    /**
     * 提交打印失败的请求。
     */
    public String printFail(Map<String, String> params) {
        String failJson = params.get("printFails");
        List<PrintFail> failList = parseToPrintFail(failJson);
        failList = mPrintControl.printFailList(failList);
        // An empty list returned by printFailList is reported as success data. A non-empty list is
        // sent back as failed data carrying the remaining entries.
        return CheckUtils.isEmpty(failList) ? ProxyUtils.toResultData(failList) : ProxyUtils.toFailedData(failList);
    }

    private List<PrintFail> parseToPrintFail(String json) {
        if (CheckUtils.isEmpty(json)) {
            return Collections.EMPTY_LIST;
        }
        // 去掉括号前的转义反斜杠
        json = json.replaceAll("\\\\\\{", "{");
        json = json.replaceAll("\\\\\\}", "}");
        json = json.replaceAll("\\\\\\[", "[");
        json = json.replaceAll("\\\\\\]", "]");

        return JsonUtils.fromType(json, new TypeToken<List<PrintFail>>() {

        }.getType());
    }

}
