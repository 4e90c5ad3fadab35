/*
 * Declares a booking service started with an OnBookCallback that receives ShopTableBook lists,
 * plus lookup by table id, boolean-returning cancel and delete, and a list for now.
 */
package cn.renreria.control;

import cn.renreria.dao.entity.ShopTableBook;

import java.util.List;

public interface BookControl {
    void startService(OnBookCallback onBookCallback);

    void stopService();

    void refreshBook();

    ShopTableBook getTableBook(long tableId);

    boolean cancelBook(ShopTableBook tableBook);

    boolean deleteBook(ShopTableBook tableBook);

    List<ShopTableBook> getTableBookListForNow();

    interface OnBookCallback{
        void onBook(List<ShopTableBook> tableBookList);
    }
}
