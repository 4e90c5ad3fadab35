/*
 * A generic Result subclass that carries a payload of type T under the JSON key data.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Because of type erasure, Gson needs the full generic type, for example through a TypeToken, to
 * build data as T instead of a generic map.
 */
public class Rsp<T> extends Result {

    @SerializedName("data")
    public T data;

    @Override
    public String toString() {
        return "Rsp{" +
                "data=" + data +
                "} " + super.toString();
    }

}
