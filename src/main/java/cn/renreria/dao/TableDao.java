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
	public List<Table> getTablesByShopTableAreaId(long ShopTableAreaId);
	
	/**
	 * Returns dao entities, while getTablesByShopTableAreaId returns control-layer Table objects
	 * for the same area id.
	 */
	public List<ShopTable> getShopTablesByShopTableAreaId(long ShopTableAreaId);
	
	public List<ShopTableBook> getShopTableBooksByShopTableId(long ShopTableId);
	
	public ShopTable getShopTableById(long ShopTableId);
	
	public ShopTableArea getShopTableAreaById(long ShopTableAreaId);

	public List<ShopTableArea> getTableAreaList();
	
	public List<Table> getTableListByTableAreaId(long tableAreaId);
	
	public Table getTableById(long tableId);
	
	public boolean updateTableState(long tableId , int state);
	
	public double getCoverChargeById(long id);
	
	public boolean setTableBook(ShopTableBook tableBook);
	public List<ShopTableBook> getTableBookList();
	public List<ShopTableBook> getTableBookListByTableId(long tableId);
	/**
	 * Bookings are addressed by billCode, not by table id.
	 */
	public boolean updateTableBookState(String billCode, int state);
	
	public boolean deleteBook(String billCode);
	public List<ShopTableBook> getTableBookList(long tableId,String takeTime);
	/**
	 * starTime is a long here, while getTableBookList takes its time as a String.
	 */
	public boolean hasBook(long tableId, long starTime);
	
	public List<ShopTableBook> getTableBookListForNow();
}
