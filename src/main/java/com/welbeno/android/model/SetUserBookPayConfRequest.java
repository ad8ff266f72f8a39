/*
 * Carries the request that stores a user's pay settings for one book. It identifies book, app, uid
 * type and user by number, under PascalCase JSON keys such as BookID.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户书籍付费配置请求
 *
 */
public class SetUserBookPayConfRequest implements Serializable {

    /**
     * Changing this breaks reading objects saved by Java serialization with the value 0.
     */
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 书ID
     */
    @SerializedName(value = "BookID")
    public long bookID;

    /**
     * app
     */
    @SerializedName(value = "AppID")
    public int appID;

    /**
     * 用户登录uid类型
     */
    @SerializedName(value = "UidType")
    public short uidType;

    /**
     * 用户ID
     */
    @SerializedName(value = "UserID")
    public long userID;

    /**
     * 用户书籍付费设置
     */
    @SerializedName(value = "UserBookPayConf")
    public UserBookPayConf userBookPayConf;


}
