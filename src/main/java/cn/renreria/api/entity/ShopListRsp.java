/*
 * Response wrapper that adds a list of Shop entities to the fields inherited from Result.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.Shop;

import java.util.List;

public class ShopListRsp  extends Result{
 public List<Shop> data ;

    @Override
    public String toString() {
        // Prints data first, then appends Result's own toString after the closing brace.
        return "ShopListRsp{" +
                "data=" + data +
                "} " + super.toString();
    }
}
