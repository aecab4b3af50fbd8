/*
 * Gives response models a generic data field that Gson fills from the JSON key "data".
 */
package com.quavivik.journal.center.device.cell;

import com.google.gson.annotations.SerializedName;

/**
 * 针对有Data字段才使用的数据包装
 */
public abstract class DataWrapper<DATA> extends BaseModel {

    @SerializedName(value = "data")
    public
    DATA data;

    public DATA getData() {
        return data;
    }
}
