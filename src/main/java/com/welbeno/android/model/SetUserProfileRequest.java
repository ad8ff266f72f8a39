/*
 * Carries a profile update: avatar, birthday, common parameters, signature, user name, and two
 * short flags for hiding comments and allowing push. Nothing here checks the birthday format or
 * limits the flags to 0 and 1; an absent flag decodes as 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户信息请求结构体
 *
 */
public class SetUserProfileRequest implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户生日
     */
    public String birthday;

    /**
     * 通用参数
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    /**
     * 签名
     */
    public String description;

    /**
     * 是否隐藏评论
     */
    @SerializedName(value = "hide_comment")
    public short hideComment;

    /**
     * 是否开启推送通知
     */
    @SerializedName(value = "is_allow_push")
    public short isAllowPush;

    /**
     * 用户名
     */
    public String username;


}
