/*
 * Loads named SQL statements from the query.sql resource into a static map once init has run, so
 * other code fetches SQL by key instead of embedding it. The file is split on ';' into entries of
 * the form KEY:SQL, and getSql looks up the trimmed key. Each public constant's value is identical
 * to its name so that it matches the label in the file. Until init has filled the map, or for a
 * key the file lacks, getSql returns null.
 */
package cn.renreria.dao.db;

import cn.renreria.control.DbControl;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库查询
 *
 *
 */
public class DbQuery {
	/**
	 * 查询sql
	 */
	private static final String QUERY_NAME = "query.sql";

	/**
	 * 保存sql
	 */
	private static Map<String, String> mQueryMap;

	// 单据--------------------------------------------------------------------

	// 根据单号查询单据
	public static final String BILL_BY_BILL_CODE = "BILL_BY_BILL_CODE";

	// 所有账单
	public static final String BILLS = "BILLS";

	// 订单的所有子订单
	public static final String SUB_BILLS_BY_MAIN_BILL_CODE = "SUB_BILLS_BY_MAIN_BILL_CODE";

	// 所有账单（按状态）
	public static final String BILLS_BY_STATE = "BILLS_BY_STATE";

	// 订单的所有子订单(按状态)
	public static final String BILLS_BY_MAIN_BILL_CODE = "BILLS_BY_MAIN_BILL_CODE";

	// 桌子所有账单
	public static final String TABLE_BILLS_BY_SHOP_TABLE_ID = "TABLE_BILLS_BY_SHOP_TABLE_ID";

	// 根据结账单单号查询结账单
	public static final String CHECKOUT_BILL_BY_BILL_CODE = "CHECKOUT_BILL_BY_BILL_CODE";
	// 查询子结账单
	public static final String CHECKOUT_BILLS_BY_MAIN_BILL_CODE = "CHECKOUT_BILLS_BY_MAIN_BILL_CODE";

	// 商品----------------------------------------------------------------------
	// 订单商品（不包含子商品）
	public static final String BILL_ITEMS_BY_BILL_CODE_NO_SUB = "BILL_ITEMS_BY_BILL_CODE_NO_SUB";

	// 商品详单（包含子商品）
	public static final String BILL_ITEM_BY_BILL_ITEM_CODE = "BILL_ITEM_BY_BILL_ITEM_CODE";

	// 商品详单（子商品）
	public static final String SUB_BILL_ITEMS_BY_SET_BILL_ITEM_CODE = "SUB_BILL_ITEMS_BY_SET_BILL_ITEM_CODE";

	// 根据用户id查询个人班次
	public static final String WORK_SHIFT_BY_SHOP_USER_ID = "WORK_SHIFT_BY_SHOP_USER_ID";

	// 根据订单号查询所有业务日志
	public static final String LOCAL_ACTIVITY_LOGS_BY_BILL_CODE = "LOCAL_ACTIVITY_LOGS_BY_BILL_CODE";

	// 根据桌号查询最后取号
	public static final String LAST_TAKE_NO_BY_SHOP_TABLE_ID = "LAST_TAKE_NO_BY_SHOP_TABLE_ID";

	// 根据班次号查询所有付款记录
	public static final String SHOP_BILL_PAYMENTS_BY_SHIFT_CODE = "SHOP_BILL_PAYMENTS_BY_SHIFT_CODE";

	// 根据账单号查询所有付款记录
	public static final String SHOP_BILL_PAYMENTS_BY_BILL_CODE = "SHOP_BILL_PAYMENTS_BY_BILL_CODE";

	// 桌子所有账单
	public static final String SHOP_BILLS_BY_SHOP_TABLE_ID = "SHOP_BILLS_BY_SHOP_TABLE_ID";

	/**
	 * Like every key here, the value equals the identifier, because getSql matches it against the
	 * text before the colon in query.sql; changing the value without editing the file makes the
	 * lookup return null.
	 */
	public static final String SHOP_TABLES_BY_SHOP_TABLE_AREA_ID = "SHOP_TABLES_BY_SHOP_TABLE_AREA_ID";

	public static final String SHOP_TABLE_BOOK_BY_SHOP_TABLE_ID = "SHOP_TABLE_BOOK_BY_SHOP_TABLE_ID";

	public static final String TABLE_AREAS = "TABLE_AREAS";
	public static final String TABLES_BY_SHOP_TABLE_AREA_ID = "TABLES_BY_SHOP_TABLE_AREA_ID";

	// 根绝账单号查询上传账单
	public static final String SHOP_BILL_BY_BILL_CODE = "SHOP_BILL_BY_BILL_CODE";
	// 上传订单的子订单
	public static final String SHOP_BILLS_BY_MAIN_BILL_CODE = "SHOP_BILLS_BY_MAIN_BILL_CODE";
	// 上传订单的订单商品（不包含子商品）
	public static final String SHOP_BILL_ITEMS_BY_BILL_CODE_NO_SUB = "SHOP_BILL_ITEMS_BY_BILL_CODE_NO_SUB";
	// 根据支付方式id查询支付方式
	public static final String SHOP_PAYMENT_MODE_BY_MODE_ID = "SHOP_PAYMENT_MODE_BY_MODE_ID";

	// 根据用户id查询个人班次
	public static final String WORK_SHOP_SHIFT_BY_SHOP_USER_ID = "WORK_SHOP_SHIFT_BY_SHOP_USER_ID";

	// 根据订单号查询所有商品详单
	public static final String SHOP_BILL_ITEMS_BY_BILL_CODE = "SHOP_BILL_ITEMS_BY_BILL_CODE";

	// 根据班次号查询班次的所有账单
	public static final String SHOP_BILLS_BY_SHIFT_CODE = "SHOP_BILLS_BY_SHIFT_CODE";

	// 根据id查询订单商品
	public static final String SHOP_BILL_ITEM_BY_BILL_ITEM_CODE = "SHOP_BILL_ITEM_BY_BILL_ITEM_CODE";

	// 商品详单（子商品）
	public static final String SUB_SHOP_BILL_ITEMS_BY_SET_BILL_ITEM_CODE = "SUB_SHOP_BILL_ITEMS_BY_SET_BILL_ITEM_CODE";

	// 商品一级分类
	public static final String GOODS_FIRST_CATEGORIES = "GOODS_FIRST_CATEGORIES";
	// 根据一级分类查询二级分类
	public static final String GOODS_SECOND_CATEGORIES_BY_FIRST_CATEGORY_ID = "GOODS_SECOND_CATEGORIES_BY_FIRST_CATEGORY_ID";
	// 根据二级分类查询商品
	public static final String GOODS_BY_SECOND_CATEGORY_ID = "GOODS_BY_SECOND_CATEGORY_ID";

	/**
	 * GOODS_STOCKS_BY_VALUE_ID and GOODS_STOCKS_BY_DEF_ID are separate keys, so each needs its own
	 * labelled entry in query.sql.
	 */
	public static final String GOODS_STOCKS_BY_VALUE_ID = "GOODS_STOCKS_BY_VALUE_ID";

	public static final String GOODS_STOCKS_BY_DEF_ID = "GOODS_STOCKS_BY_DEF_ID";

	public static final String GOODS_STANDARDS_BY_SHOP_GOODS_ID = "GOODS_STANDARDS_BY_SHOP_GOODS_ID";

	public static final String GOODS_STANDARD_BY_VALUE_ID = "GOODS_STANDARD_BY_VALUE_ID";

	public static final String GOODS_SETS_BY_SHOP_GOODS_ID = "GOODS_SETS_BY_SHOP_GOODS_ID";

	public static final String GOODS_SET_ITEMS_BY_MAIN_GOODS_ID = "GOODS_SET_ITEMS_BY_MAIN_GOODS_ID";

	public static final String GOODS_SET_ITEMS_BY_SET_CATEGORY_ID = "GOODS_SET_ITEMS_BY_SET_CATEGORY_ID";

	// 查询商品
	public static final String SHOP_GOODS_BY_ID = "SHOP_GOODS_BY_ID";

	// 根据班次查询班次所有付款情况
	public static final String SHOP_SHIFT_PAYMENTS_BY_SHIFT_CODE = "SHOP_SHIFT_PAYMENTS_BY_SHIFT_CODE";

	public static final String SHOP_SHIFT_PREPAID_PAYMENTS_BY_SHIFT_CODE = "SHOP_SHIFT_PREPAID_PAYMENTS_BY_SHIFT_CODE";
	public static final String SHOP_SHIFT_BY_SHIFT_CODE = "SHOP_SHIFT_BY_SHIFT_CODE";

	// 根据桌号查询取号
	public static final String IS_TAKE_TABLE_BY_SHOP_TABLE_ID = "IS_TAKE_TABLE_BY_SHOP_TABLE_ID";

	public static final String SHOP_BILL_PAY_QUEUE_BY_BILL_CODE = "SHOP_BILL_PAY_QUEUE_BY_BILL_CODE";
	
	public static final String SHOP_BILL_PAY_QUEUE_CAN_UPLOAD = "SHOP_BILL_PAY_QUEUE_CAN_UPLOAD";

	public static final String SHOP_BILL_PAY_RESULT_CAN_POP = "SHOP_BILL_PAY_RESULT_CAN_POP";

	public static final String SHOP_BILL_PAY_RESULT_BY_BILL_CODE = "SHOP_BILL_PAY_RESULT_BY_BILL_CODE";

	public static final String SHOP_BILL_PAY_RESULT_BY_PAY_CODE = "SHOP_BILL_PAY_RESULT_BY_PAY_CODE";

	public static final String STOCK_GOODS = "STOCK_GOODS";

	public static final String STOCK_GOODS_ITEM_BY_SHOP_STOCK_ITEM_ID = "STOCK_GOODS_ITEM_BY_SHOP_STOCK_ITEM_ID";
	/**
	 * Keys are matched exactly by the HashMap after trimming, so the label in query.sql must use
	 * the same upper-case spelling.
	 */
	public static final String HAS_BILL_BY_CHECKOUT_TIME_SECTION = "HAS_BILL_BY_CHECKOUT_TIME_SECTION";
	public static final String LAST_STATEMENT_DATE = "LAST_STATEMENT_DATE";
	public static final String CAN_NOT_UPLOAD_STATEMENT_DATE = "CAN_NOT_UPLOAD_STATEMENT_DATE";

	// 上传支付返回结果
	public static final String SHOP_BILL_PAY_RESULTS = "SHOP_BILL_PAY_RESULTS";

	// 上传当前所有会员
	public static final String MEMBERS = "MEMBERS";
	// 根据手机号查询会员
	public static final String MEMBER_BY_PHONE = "MEMBER_BY_PHONE";

	/**
	 * init does not notice a key declared here but missing from query.sql; the gap shows only as a
	 * null from getSql.
	 */
	public static final String MEMBER_BY_MEMBER_USER_CODE = "MEMBER_BY_MEMBER_USER_CODE";

	public static final String SHOP_MEMBER_USER = "SHOP_MEMBER_USER";

	public static final String SHOP_MEMBER_USER_BY_PHONE = "SHOP_MEMBER_USER_BY_PHONE";

	public static final String SHOP_MEMBER = "SHOP_MEMBER";

	public static final String SHOP_MEMBER_BY_PHONE = "SHOP_MEMBER_BY_PHONE";

	public static final String SHOP_MEMBER_ACCOUNT = "SHOP_MEMBER_ACCOUNT";

	public static final String SHOP_MEMBER_PREPAID_CONFIGS = "SHOP_MEMBER_PREPAID_CONFIGS";

	public static final String SHOP_MEMBER_PREPAID_CONFIG_BY_CAPITAL = "SHOP_MEMBER_PREPAID_CONFIG_BY_CAPITAL";

	public static final String SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_PREPAID = "SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_PREPAID";

	/**
	 * Written as final static rather than static final; the modifier order has no effect.
	 */
	public final static String SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_CONSUME = "SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_CONSUME";

	public static final String SHOP_MEMBER_LEVEL_CONFIG_BY_MEMBER_LEVEL = "SHOP_MEMBER_LEVEL_CONFIG_BY_MEMBER_LEVEL";
	// 会员是否存在 
	public static final String IS_MEMBER_EXIST = "IS_MEMBER_EXIST";
	// 会员账户是否存在 
	public static final String IS_MEMBER_ACCOUNT_EXIST = "IS_MEMBER_ACCOUNT_EXIST";
	// 会员余额支付是否存在 
	public static final String IS_MEMBER_BALANCE_PAY_BY_PAY_VERIFY_CODE = "IS_MEMBER_BALANCE_PAY_BY_PAY_VERIFY_CODE";
	// 根据订单号查询会员余额支付
	public static final String IS_MEMBER_BALANCE_PAY_BY_BILL_CODE = "IS_MEMBER_BALANCE_PAY_BY_BILL_CODE";
	// 会员消费记录是否存在 
	public static final String IS_MEMBER_CONSUME_RECORD_EXIST = "IS_MEMBER_CONSUME_RECORD_EXIST";
	// 会员充值记录是否存在 
	public static final String IS_MEMBER_PREPAID_RECORD_EXIST = "IS_MEMBER_PREPAID_RECORD_EXIST";
		
	public static final String MEMBER_PREPAID_RECORD_BY_USER_ID = "MEMBER_PREPAID_RECORD_BY_USER_ID";

	public static final String SHOP_MEMBER_CONSUME_RECORD = "SHOP_MEMBER_CONSUME_RECORD";

	public static final String IS_BAR_CODE_EXIST = "IS_BAR_CODE_EXIST";
	// 查询本地是否有挂单
	public static final String HAS_HANG_BILL = "HAS_HANG_BILL";
	
	/**
	 * 初始化
	 */
	public synchronized static void init() {
		// 数据库操作
		DbControl db = FactoryUtils.getImpl(DbControl.class);
		// 查询
		String sql = db.getFileSql(QUERY_NAME);
		// When getFileSql yields nothing CheckUtils counts as empty, init returns before touching
		// the map. SQL loaded by an earlier call then stays in use, and on a first call getSql
		// keeps returning null.
		if (CheckUtils.isEmpty(sql)) {
			return;
		}

		// 分割
		String[] sqlArray = sql.split(";");
		// Like the check above, this returns without clearing the map.
		if (CheckUtils.isEmpty(sqlArray)) {
			return;
		}

		// 清空
		if (mQueryMap == null) {
			mQueryMap = new HashMap<String, String>();
		} else {
			// Clearing the map, rather than adding on top, drops keys that a newer query.sql no
			// longer contains.
			mQueryMap.clear();
		}

		// 数组装map
		for (String item : sqlArray) {
			// An entry such as newline BILLS: select * from bill splits into newline BILLS and a
			// space followed by select * from bill. The trimmed key becomes BILLS. The SQL text
			// itself must contain no ':' and no ';', since either would change how the entry
			// splits.
			String[] itemArray = item.split(":");
			// Entries without exactly one colon are skipped silently, including the whitespace
			// left after the final ';'. A later duplicate key overwrites the earlier one through
			// put.
			if (CheckUtils.isEmpty(itemArray) || itemArray.length != 2) {
				continue;
			}

			// Only the key is trimmed; the SQL keeps its leading space and line breaks, and
			// callers receive it unchanged.
			itemArray[0] = itemArray[0].trim();
			mQueryMap.put(itemArray[0], itemArray[1]);
		}
	}

	/**
	 * 获取sql
	 * 
	 * @param key
	 * @return
	 */
	public static String getSql(String key) {
		// Null means either that init never filled the map or that the key is absent, so callers
		// must check it before executing the statement.
		String sql = null;

		if (mQueryMap != null) {
			sql = mQueryMap.get(key);
		}

		return sql;
	}

}
