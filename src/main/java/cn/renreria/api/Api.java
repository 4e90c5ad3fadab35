/*
 * Builds the HTTP calls the client makes to the back end. Static URL templates are filled with a
 * shop id, bill code or device code, then wrapped in a Request with method, token and JSON body,
 * and handed to the shared HttpControl, either blocking (the Sync methods) or with an
 * OnApiCallback. Most shop calls go through haoRequestSync or haoRequest: these refuse to run
 * while ShopControl reports the shop as stopped, then fetch a token from TokenManager and set it
 * as the bearer header. Token, shop-list and device-report calls instead take the token as an
 * argument and call requestSync or request directly. An ApiException with code 406, caught in
 * haoRequestSync or reported by a failed token fetch in haoRequest, marks the shop stopped.
 */
package cn.renreria.api;

import cn.renreria.api.entity.MemberConfigRsp;
import cn.renreria.api.entity.MemberPay;
import cn.renreria.api.entity.MemberPreConsumeRsp;
import cn.renreria.api.entity.MemberPreCreateRsp;
import cn.renreria.api.entity.MemberPrepaidRsp;
import cn.renreria.api.entity.PayResultRsp;
import cn.renreria.api.entity.PrinterStateReq;
import cn.renreria.api.entity.PrinterTestReq;
import cn.renreria.api.entity.Rsp;
import cn.renreria.api.entity.ShopListRsp;
import cn.renreria.api.entity.StringRsp;
import cn.renreria.api.entity.UploadMemberReq;
import cn.renreria.api.entity.UploadPayBillReq;
import cn.renreria.control.HttpControl;
import cn.renreria.control.ShopControl;
import cn.renreria.core.R;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.Token;
import cn.renreria.manager.TokenManager;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.ResUtils;

import java.util.List;

public class Api {

    /**
     * Both base values are resolved through ResUtils once, when the class initializes. Every
     * template below is concatenated from them at that moment, so afterwards the templates are
     * fixed strings.
     */
    public static final String BASE_URL = ResUtils.getString(R.string.base_url);
    public static final String PORTAL_URL = ResUtils.getString(R.string.portal_url);
    /**
     * getUrl only fills {shopId}, so the {devCode} placeholder in these portal URLs has to be
     * replaced separately.
     */
    public static String LOGIN_URL = PORTAL_URL + "/pos_weixin_login.html?type=login&devCode={devCode}";
    public static String AUTH_URL = PORTAL_URL + "/pos_weixin_login.html?type=init&devCode={devCode}";

    /**
     * The token endpoints take no shop id. getDeviceTokenSync substitutes the device code into
     * DEVICE_TOKEN_URL, and DELAY_DEVICE_TOKEN_URL has no placeholder at all.
     */
    public static String DEVICE_TOKEN_URL = BASE_URL + "/tokens/device/{devCode}";
    public static String DELAY_DEVICE_TOKEN_URL = BASE_URL + "/tokens/device/delay";
    public static String SHOP_LIST_URL = BASE_URL + "/pos/shops";
    /**
     * The templates from here on hold {shopId}, which getUrl replaces. They are public and not
     * final, so reassigning one changes the address used by every later call that reads it.
     */
    public static String SHOP_URL = BASE_URL + "/pos/shops/{shopId}";
    public static String DEVICE_URL = BASE_URL + "/pos/shops/{shopId}/devices";
    public static String PRINTER_URL = BASE_URL + "/pos/shops/{shopId}/devices/printers";
    public static String PAYMENT_URL = BASE_URL + "/pos/shops/{shopId}/payments";//支付类型
    public static String MANAGER_URL = BASE_URL + "/pos/shops/{shopId}/managers";//店长口令
    public static String TABLE_AREA_URL = BASE_URL + "/pos/shops/{shopId}/tables/areas";//桌位区域
    public static String TABLE_URL = BASE_URL + "/pos/shops/{shopId}/tables";//桌位
    public static String GOODS_URL = BASE_URL + "/pos/shops/{shopId}/goods";//商品列表
    /**
     * This template has no {shopId}, so getUrl returns it unchanged.
     */
    public static String GOODS_TASTE_URL = BASE_URL + "/pos/shops/goods/tastes";//商品口味
    public static String GOODS_FIRST_CATEGORY_URL = BASE_URL + "/pos/shops/{shopId}/goods/firstcategories";//商品一级分类
    public static String GOODS_SECOND_CATEGORY_URL = BASE_URL + "/pos/shops/{shopId}/goods/secondcategories";//商品二级分类
    public static String GOODS_PRINT_URL = BASE_URL + "/pos/shops/{shopId}/goods/printers";//商品打印
    public static String GOODS_STANDARD_URL = BASE_URL + "/pos/shops/{shopId}/goods/standard";//商品规格
    public static String GOODS_STANDARD_DEF_URL = BASE_URL + "/pos/shops/{shopId}/goods/standard/definition";//商品规格定义
    public static String GOODS_STANDARD_VALUE_DEF_URL = BASE_URL + "/pos/shops/{shopId}/goods/standard/value/definition";//商品规格值定义
    public static String STOCK_INVENTORY_URL = BASE_URL + "/pos/shops/{shopId}/stocks/inventories";//库存状态
    public static String STOCK_GOODS_ITEM_URL = BASE_URL + "/pos/shops/{shopId}/stocks/goods/items";//商品库存关系
    public static String STOCK_ITEM_URL = BASE_URL + "/pos/shops/{shopId}/stocks/items";//库存条目
    public static String GOODS_SET_ITEM_URL = BASE_URL + "/pos/shops/{shopId}/goods/sets/items";//商品配菜
    public static String GOODS_SET_CATEGORY_URL = BASE_URL + "/pos/shops/{shopId}/goods/sets/categories";//商品配菜类别

    public static String UPLOAD_CHECKOUT_BILL_URL = BASE_URL + "/pos/shops/{shopId}/bills/checkout";
    public static String UPLOAD_PAY_CODE_CHECKOUT_BILL_URL = BASE_URL + "/pos/shops/{shopId}/bills/checkout_with_payverifycode";
    /**
     * Besides {shopId} this template holds {billCode}, which getUrl does not fill.
     */
    public static String UPLOAD_CANCEL_BILL_URL = BASE_URL + "/pos/shops/{shopId}/bills/cancel/{billCode}";
    public static String UPLOAD_SHIFT_BILL_URL = BASE_URL + "/pos/shops/{shopId}/bills/shift/state";
    public static String BILL_URL = BASE_URL + "/pos/shops/{shopId}/bills";
    public static String SHIFT_URL = BASE_URL + "/pos/shops/{shopId}/shifts";
    public static String DELETE_URL = BASE_URL + "/pos/shops/{shopId}/deletion/record";
    public static String VERSION_URL = BASE_URL + "/pos/shops/{shopId}/versions";
    public static String ACTIVITY_LOG_URL = BASE_URL + "/pos/shops/{shopId}/devices/activity/log";
    /**
     * Holds both {shopId} and {devCode}; after getUrl the device code is still a literal
     * placeholder.
     */
    public static String MESSAGE_PUSH_URL = BASE_URL + "/pos/shops/{shopId}/device/{devCode}/messages";
    public static String PRINTER_TEST_URL = BASE_URL + "/pos/shops/{shopId}/devices/connect_test/state";
    public static String PRINTER_STATE_URL = BASE_URL + "/pos/shops/{shopId}/devices/connect/state";
    /**
     * Has no placeholders and is used as is by getWakeUpSync.
     */
    public static String WAKE_UP_URL = BASE_URL + "/pos/comet/wakeup";

    //扫码支付
    public static String UPLOAD_PAY_BILL = BASE_URL + "/pos/shops/{shopId}/bills/qr_scene_pre_pay";
    public static String UPLOAD_CANCEL_PAY_BILL = BASE_URL + "/pos/shops/{shopId}/bills/qr_scene_pre_pay/{billCode}";
    /**
     * PAY_RESULT_URL and UPLOAD_PAY_RESULT_URL are the same path; getPayResultListSync issues a
     * GET against it.
     */
    public static String PAY_RESULT_URL = BASE_URL + "/pos/shops/{shopId}/bills/qr_scene_pay_result";
    public static String UPLOAD_PAY_RESULT_URL = BASE_URL + "/pos/shops/{shopId}/bills/qr_scene_pay_result";
    /**
     * Sits outside /pos and is filled by getQrCodePayUrl with both the shop id and the bill code.
     */
    public static String QR_CODE_PAY_URL = BASE_URL + "/qr/pay/order/{shopId}/{billCode}";
    /**
     * The {dayNumber} placeholder is not filled by any helper in this class.
     */
    public static String STATEMENT_DATE_URL = BASE_URL + "/pos/shops/{shopId}/checkout_finish_record/{dayNumber}";

    //会员
    public static String MEMBER_URL = BASE_URL + "/pos/shops/{shopId}/members";
    public static String MEMBER_USER_URL = BASE_URL + "/pos/shops/{shopId}/members/users";
    public static String MEMBER_ACCOUNT_URL = BASE_URL + "/pos/shops/{shopId}/members/account";
    public static String MEMBER_CONFIG_URL = BASE_URL + "/pos/shops/{shopId}/members/config";
    public static String MEMBER_PREPAID_RECORD_URL = BASE_URL + "/pos/shops/{shopId}/members/prepaid_record";
    public static String MEMBER_CONSUME_RECORD_URL = BASE_URL + "/pos/shops/{shopId}/members/consume_record";
    public static String MEMBER_UPDATE_URL = BASE_URL + "/pos/shops/{shopId}/members/update";
    public static String MEMBER_SYNC_RESULT_URL = BASE_URL + "/pos/shops/{shopId}/sync_result/sync_member";
    public static String MEMBER_CONFIG_SYNC_RESULT_URL = BASE_URL + "/pos/shops/{shopId}/sync_result/sync_member_config";
    public static String ENABLE_MEMBER_PAYMENT_MODE_URL = BASE_URL + "/pos/shops/{shopId}/payments/members_enable";
    public static String DISABLE_MEMBER_PAYMENT_MODE_URL = BASE_URL + "/pos/shops/{shopId}/payments/members_disable";
    public static String MEMBER_PRE_CREATE_URL = BASE_URL + "/pos/shops/{shopId}/members/pre_create";
    public static String MEMBER_CORPORATE_PREPAID_URL = BASE_URL + "/pos/shops/{shopId}/members/corporate/prepaid_record";
    public static String MEMBER_INDIVIDUAL_PREPAID_URL = BASE_URL + "/pos/shops/{shopId}/members/individual/prepaid_record";
    public static String MEMBER_PRE_CONSUME = BASE_URL + "/pos/shops/{shopId}/members/pre_consume";
    public static String MEMBER_PAY_UPLOAD_URL = BASE_URL + "/pos/shops/{shopId}/members/pay_result";
    public static String MEMBER_RECHARGE_RECORD_URL = BASE_URL + "/pos/shops/{shopId}/members/individual/recharge_record";

    /**
     * Both implementations are looked up once through FactoryUtils.getImpl when the class
     * initializes, and every call below shares them. The transfer itself is delegated to
     * mHttpControl, and the shop-stop flag is read and set through mShopControl.
     */
    private static HttpControl mHttpControl = FactoryUtils.getImpl(HttpControl.class);
    private static ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);

    /**
     * String.replace swaps every {shopId} occurrence for the decimal id and leaves any other
     * placeholder alone. For example, getUrl(SHOP_URL, 42) gives BASE_URL + "/pos/shops/42", while
     * getUrl(MESSAGE_PUSH_URL, 42) still contains {devCode}.
     */
    public static String getUrl(String url, long shopId) {
        url = url.replace("{shopId}", shopId + "");
        return url;
    }

    /**
     * Fills both placeholders; a null billCode makes String.replace throw NullPointerException.
     * With shopId 7 and billCode "B1" the result is BASE_URL + "/qr/pay/order/7/B1".
     */
    public static final String getQrCodePayUrl(long shopId, String billCode) {
        return QR_CODE_PAY_URL.replace("{shopId}", String.valueOf(shopId)).replace("{billCode}", billCode);
    }

    /**
     * Fills the same two placeholders for the DELETE issued by uploadCancelPayBill and
     * uploadCancelPayBillSync.
     */
    public static String getCancelPayBillUrl(long shopId, String billCode) {
        return UPLOAD_CANCEL_PAY_BILL.replace("{shopId}", String.valueOf(shopId)).replace("{billCode}", billCode);
    }

    public static StringRsp getWakeUpSync() throws ApiException {
        Request request = new Request(WAKE_UP_URL, Request.Method.GET);
        // The read timeout is raised from Request's default of 15 * 1000 to 1000 * 60, so the
        // server may hold this call open four times longer before the read fails. The call still
        // passes through haoRequestSync, with its stop check and token.
        request.setReadTimeOut(1000 * 60);
        return haoRequestSync(request, StringRsp.class);
    }

    //设备获取初始密钥
    public static Token getDeviceTokenSync(String devCode) throws ApiException {
        // Calls requestSync directly, so no Authorization header is set and the stop flag is not
        // checked. Only {devCode} is substituted, and a null devCode makes replace throw
        // NullPointerException.
        Request request = new Request(DEVICE_TOKEN_URL.replace("{devCode}", devCode), Request.Method.GET);
        return requestSync(request, Token.class);
    }

    //延长密钥
    public static Token delayDeviceTokenSync(String token) throws ApiException {
        // The token to be extended is passed in and set as the bearer header instead of being
        // fetched from TokenManager; this call also skips the shop-stop check.
        Request request = new Request(DELAY_DEVICE_TOKEN_URL, Request.Method.PUT);
        request.setToken(token);
        return requestSync(request, Token.class);
    }

    /**
     * Asynchronous shop lookup by mobile number with a caller-supplied token. The Request is
     * returned so the caller keeps a handle on it, for example to call cancel(). It goes through
     * request rather than haoRequest, so the stop flag is not consulted.
     */
    public static Request getShopList(String token, String mobile, OnApiCallback<Rsp<List<Shop>>> callback) {
        Request request = new Request(SHOP_LIST_URL, Request.Method.GET);
        request.setToken(token);
        request.addQueryStringParameter("mobile", mobile);
        request(request, callback);
        return request;
    }

    /**
     * Runs through haoRequestSync: it throws code -1 while the shop is stopped, and otherwise
     * carries the TokenManager token.
     */
    public static PayResultRsp getPayResultListSync(long shopId) throws ApiException {
        Request request = new Request(getUrl(PAY_RESULT_URL, shopId), Request.Method.GET);
        return haoRequestSync(request, PayResultRsp.class);
    }

    /**
     * Blocking twin of getShopList. The username goes out as the mobile query parameter, and the
     * reply is parsed into ShopListRsp instead of Rsp<List<Shop>>.
     */
    public static ShopListRsp getShopListSync(String devToken, String username) throws ApiException {
        Request request = new Request(SHOP_LIST_URL, Request.Method.GET);
        request.setToken(devToken);
        request.addQueryStringParameter("mobile", username);
        return requestSync(request, ShopListRsp.class);
    }

    public static void deviceReport(String accessToken, long shopId, ShopDevice device, OnApiCallback<String> callback) {
        // Posts the device as the JSON body with the given access token. It bypasses haoRequest,
        // so it runs even when the shop is marked stopped.
        Request request = new Request(getUrl(DEVICE_URL, shopId), Request.Method.POST);
        request.setToken(accessToken);
        request.setObject(device);
        request(request, callback);
    }

    public static Result deviceReportSync(String accessToken, long shopId, ShopDevice device) throws ApiException {
        // Blocking form of deviceReport: it sends the same body and token and parses the reply
        // into Result.
        Request request = new Request(getUrl(DEVICE_URL, shopId), Request.Method.POST);
        request.setToken(accessToken);
        request.setObject(device);
        return requestSync(request, Result.class);
    }

    public static String printerTestReportSync(long shopId, int status) {
        // Any ApiException, including the code -1 thrown for a stopped shop, is printed and turned
        // into a null return, so a null result means the report failed. The response is requested
        // as String.
        Request request = new Request(getUrl(PRINTER_TEST_URL, shopId), Request.Method.PUT);
        request.setObject(new PrinterTestReq(shopId, status));
        try {
            return haoRequestSync(request, String.class);
        } catch (ApiException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String printerStateReportSync(long shopId, List<PrinterStateReq> printerStateReqs) {
        // The whole list is sent as one body, serialized by getBodyContent. Failures return null,
        // as in printerTestReportSync.
        Request request = new Request(getUrl(PRINTER_STATE_URL, shopId), Request.Method.PUT);
        request.setObject(printerStateReqs);
        try {
            return haoRequestSync(request, String.class);
        } catch (ApiException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static Result uploadPayBillSync(long shopId, UploadPayBillReq req) throws ApiException {
        // Blocking form: a stopped shop or a failed token fetch surfaces as a thrown ApiException.
        Request request = new Request(getUrl(UPLOAD_PAY_BILL, shopId), Request.Method.POST);
        request.setObject(req);
        return haoRequestSync(request, Result.class);
    }

    public static void uploadPayBill(long shopId, UploadPayBillReq req, OnApiCallback<Result> callback) {
        // Callback form of the same pre-pay upload: a stopped shop is reported through onFailed
        // instead of being thrown.
        Request request = new Request(getUrl(UPLOAD_PAY_BILL, shopId), Request.Method.POST);
        request.setObject(req);
        haoRequest(request, callback);
    }

    public static void uploadCancelPayBill(long shopId, String billCode, OnApiCallback<Result> callback) {
        // DELETE with the bill code in the path and no body set, so getBodyContent yields an empty
        // string.
        Request request = new Request(getCancelPayBillUrl(shopId, billCode), Request.Method.DELETE);
        haoRequest(request, callback);
    }

    public static Result uploadCancelPayBillSync(long shopId, String billCode) throws ApiException {
        Request request = new Request(getCancelPayBillUrl(shopId, billCode), Request.Method.DELETE);
        return haoRequestSync(request, Result.class);
    }

    public static void uploadMember(long shopId, UploadMemberReq req, OnApiCallback<Result> callback) {
        // The request goes out only once haoRequest has obtained a token and found the shop not
        // stopped.
        Request request = new Request(getUrl(MEMBER_URL, shopId), Request.Method.POST);
        request.setObject(req);
        haoRequest(request, callback);
    }

    public static void uploadMemberAccount(long shopId, ShopMemberAccount shopMemberAccount, OnApiCallback<Result> callback) {
        // The account is logged through its toString before the request is built, so the payload
        // appears in the log even if the upload later fails.
        LogUtils.d("uploadMemberAccount:" + shopMemberAccount);
        Request request = new Request(getUrl(MEMBER_ACCOUNT_URL, shopId), Request.Method.POST);
        request.setObject(shopMemberAccount);
        haoRequest(request, callback);
    }

    public static void uploadMemberPrepaidRecord(long shopId, ShopMemberPrepaidRecord prepaidRecord, OnApiCallback<Result> callback) {
        // Logged before sending, like the account upload.
        LogUtils.d("uploadMemberPrepaidRecord:" + prepaidRecord);
        Request request = new Request(getUrl(MEMBER_PREPAID_RECORD_URL, shopId), Request.Method.POST);
        request.setObject(prepaidRecord);
        haoRequest(request, callback);
    }

    public static void uploadMemberConsumeRecord(long shopId, ShopMemberConsumeRecord consumeRecord, OnApiCallback<Result> callback) {
        // Logged before sending, like the other member record uploads.
        LogUtils.d("uploadMemberConsumeRecord:" + consumeRecord);
        Request request = new Request(getUrl(MEMBER_CONSUME_RECORD_URL, shopId), Request.Method.POST);
        request.setObject(consumeRecord);
        haoRequest(request, callback);
    }

    public static MemberConfigRsp getMemberConfigSync(long shopId) throws ApiException {
        // A GET through haoRequestSync, parsed into MemberConfigRsp.
        Request request = new Request(getUrl(MEMBER_CONFIG_URL, shopId), Request.Method.GET);
        return haoRequestSync(request, MemberConfigRsp.class);
    }

    public static Result enableMemberPaymentMode(long shopId) throws ApiException {
        // PUT with no body; the outcome arrives as a parsed Result or as an ApiException from
        // haoRequestSync.
        Request request = new Request(getUrl(ENABLE_MEMBER_PAYMENT_MODE_URL, shopId), Request.Method.PUT);
        return haoRequestSync(request, Result.class);
    }

    public static Result disableMemberPaymentMode(long shopId) throws ApiException {
        // Same shape as enableMemberPaymentMode, but targets the disable endpoint.
        Request request = new Request(getUrl(DISABLE_MEMBER_PAYMENT_MODE_URL, shopId), Request.Method.PUT);
        return haoRequestSync(request, Result.class);
    }

    public static MemberPreCreateRsp getMemberPreCreateList(long shopId) throws ApiException {
        // The single-argument Request constructor defaults to GET, as do the fetches below that
        // use it.
        Request request = new Request(getUrl(MEMBER_PRE_CREATE_URL, shopId));
        return haoRequestSync(request, MemberPreCreateRsp.class);
    }

    public static MemberPrepaidRsp getMemberCorporatePrepaid(long shopId) throws ApiException {
        Request request = new Request(getUrl(MEMBER_CORPORATE_PREPAID_URL, shopId));
        return haoRequestSync(request, MemberPrepaidRsp.class);
    }

    public static MemberPrepaidRsp getMemberIndividualPrepaid(long shopId) throws ApiException {
        Request request = new Request(getUrl(MEMBER_INDIVIDUAL_PREPAID_URL, shopId));
        return haoRequestSync(request, MemberPrepaidRsp.class);
    }

    public static MemberPreConsumeRsp getMemberPreConsume(long shopId) throws ApiException {
        Request request = new Request(getUrl(MEMBER_PRE_CONSUME, shopId));
        return haoRequestSync(request, MemberPreConsumeRsp.class);
    }

    public static Result uploadMemberPay(long shopId, MemberPay memberPay) throws ApiException {
        // Unlike the callback uploads, member payment is blocking and throws on failure after
        // logging the payload.
        LogUtils.d("uploadMemberPay:" + memberPay);
        Request request = new Request(getUrl(MEMBER_PAY_UPLOAD_URL, shopId), Request.Method.POST);
        request.setObject(memberPay);
        return haoRequestSync(request, Result.class);
    }

    public static MemberPrepaidRsp getMemberRecharge(long shopId) throws ApiException {
        // Reuses MemberPrepaidRsp as the response type for the recharge record endpoint.
        Request request = new Request(getUrl(MEMBER_RECHARGE_RECORD_URL, shopId));
        return haoRequestSync(request, MemberPrepaidRsp.class);
    }


    private static boolean isShopStop() {
        // Asks ShopControl on every call. Within this class the flag is set only by
        // checkShopIsStop after a 406.
        return mShopControl.isShopStop();
    }

    /**
     * Checks the stop flag before any network work, so a stopped shop costs no token fetch. The
     * token is fetched synchronously on the calling thread and overwrites any Authorization header
     * already set. An ApiException from either the token fetch or the request is checked for 406
     * and then rethrown unchanged.
     */
    public static <T> T haoRequestSync(Request request, Class<T> type) throws ApiException {
        if (isShopStop()) {
            // Code -1 marks a refusal made locally, before any request is sent.
            throw new ApiException(-1, "已停用");
        }
        try {
            Token token = TokenManager.getInstance().getTokenSync();
            request.setToken(token.tokenString);
            return Api.requestSync(request, type);
        } catch (ApiException e) {
            // The shop is marked stopped before rethrowing, so the very next call already fails
            // fast.
            checkShopIsStop(e);
            throw e;
        }
    }

    /**
     * Callback form of haoRequestSync. A null callback is tolerated in the stop and token-failure
     * branches, where the error is then simply dropped.
     */
    public static <T> void haoRequest(final Request request, final OnApiCallback<T> callback) {
        if (isShopStop()) {
            if (callback != null) {
                callback.onFailed(new ApiException(-1, "已停用"));
            }
            return;
        }
        // The token arrives asynchronously, so the request may be cancelled in the meantime. Both
        // branches then return without calling the callback at all, not even onCancelled.
        TokenManager.getInstance().getToken(new OnApiCallback<Token>() {
            @Override
            public void onSuccess(Token token) {
                if (request.isCancelled()) {
                    return;
                }
                // The token is set only after the cancel check, so a cancelled request is never
                // sent.
                request.setToken(token.tokenString);
                request(request, callback);
            }

            @Override
            public void onFailed(ApiException e) {
                if (request.isCancelled()) {
                    return;
                }
                // The caller sees the error before the stop flag is updated. A new haoRequest
                // started synchronously inside onFailed after a 406 therefore still passes the
                // stop check.
                if (callback != null) {
                    callback.onFailed(e);
                }
                checkShopIsStop(e);
            }
        });
    }

    public static <T> T requestSync(Request request, Class<T> type) throws ApiException {
        // Only the URI is logged, not query parameters or body. No token is added at this level.
        LogUtils.d("request:" + request.getUri());
        return mHttpControl.requestSync(request, type);
    }

    public static <T> void request(Request request, OnApiCallback<T> callback) {
        // No logging and no token handling; the request goes to HttpControl as prepared by the
        // caller.
        mHttpControl.request(request, callback);
    }

    private static void checkShopIsStop(ApiException e) {
        // Only code 406 sets the flag: ApiException(406, ...) marks the shop stopped, while codes
        // such as 401 or -1 leave it unchanged. Nothing in this class clears the flag again.
        if (e.getCode() == 406) {
            mShopControl.setShopStop();
        }
    }

    /**
     * Nested callback type with one no-argument method; the stop event it reports carries no
     * further data.
     */
    public interface OnDeviceStopListener {
        void onDeviceStop();
    }
}
