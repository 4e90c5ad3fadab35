/*
 * String constants that hold database table names, so table-based calls on DbUtils, Delete, Insert
 * and Update can share them instead of repeating literals. The values are plain strings and are
 * not checked against any Table annotation.
 */
package cn.renreria.dao.db;

public class TableName {
    // 餐桌区域
    public static final String TABLE_AREA = "ShopTableArea";
    // 商品一级分类
    public static final String GOODS_FIRST_CATEGORY = "ShopGoodsFirstCategory";
    // 商品二级分类
    public static final String GOODS_SECOND_CATEGORY = "ShopGoodsSecondCategory";
    // 商品规格
    public static final String GOODS_STANDARD = "ShopGoodsStandard";
    // 商品与打印机关联
    public static final String GOODS_PRINTER = "ShopGoodsPrinter";
    // 中间表（每个规格对应的库存）静态数据部分
    public static final String STOCK_GOODS_ITEM = "ShopStockGoodsItem";
    // 库存参数表
    public static final String STOCK_INVENTORY = "ShopStockInventory";
    public static final String PAYMENT_MODE = "ShopPaymentMode";
    // 口味
    public static final String TASTE = "ShopTaste";
    public static final String TABLE_BOOK = "ShopTableBook";
    /**
     * Unlike the other constants, this name has no Shop prefix.
     */
    public static final String PRINT_FAIL = "PrintFail";
    public static final String PRINTER = "ShopPrinter";
    // 套餐商品选项
    public static final String GOODS_SET_ITEM = "ShopGoodsSetItem";
    public static final String GOODS_SET_CATEGORY = "ShopGoodsSetCategory";
}
