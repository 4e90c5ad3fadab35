/*
 * Declares the table-side data access used for ordering. It has two parallel families of lookups:
 * one returns control-layer Table and TableArea views, and the other returns stored ShopTable,
 * ShopTableArea and ShopTableBook entities. It also has writes for table state and bookings.
 * Bookings are read by table id but changed and deleted by their String code.
 */
package cn.renreria.dao;

import cn.renreria.control.entity.Table;
import cn.renreria.control.entity.TableArea;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableArea;
import cn.renreria.dao.entity.ShopTableBook;

import java.util.List;

/**
 * 点餐接口类
 *
 *
 */
public interface TableDao {
	//得到桌台区域列表
	public List<TableArea> getTableAreas();
	//得到桌号列表
	public List<Table> getTablesByShopTableAreaId(long shopTableAreaId);
	
	/**
	 * Same area filter as getTablesByShopTableAreaId, but it yields the stored ShopTable entities
	 * rather than Table views.
	 */
	public List<ShopTable> getShopTablesByShopTableAreaId(long shopTableAreaId);
	
	public List<ShopTableBook> getShopTableBooksByShopTableId(long shopTableId);
	
	public ShopTable getShopTableById(long shopTableId);
	
	public ShopTableArea getShopTableAreaById(long shopTableAreaId);

	public List<ShopTableArea> getTableAreaList();
	
	public List<Table> getTableListByTableAreaId(long tableAreaId);
	
	public Table getTableById(long tableId);
	
	/**
	 * Reports through its boolean whether the state change was applied.
	 */
	public boolean updateTableState(long tableId , int state);
	
	public double getCoverChargeById(long tableAreaId);
	
	public boolean setTableBook(ShopTableBook tableBook);
	public List<ShopTableBook> getTableBookList();
	public List<ShopTableBook> getTableBookListByTableId(long tableId);
	/**
	 * Bookings are addressed by tableBookCode, not by table id.
	 */
	public boolean updateTableBookState(String tableBookCode, int state);
	
	public boolean deleteBook(String tableBookCode);
	/**
	 * Overload of the no-argument getTableBookList, narrowed to one table and a period passed as
	 * text.
	 */
	public List<ShopTableBook> getTableBookList(long tableId,String period);
	/**
	 * bookTime is a long here, while getTableBookList takes the period as a String.
	 */
	public boolean hasBook(long tableId, long bookTime);
	
	public List<ShopTableBook> getTableBookListForNow();
}
