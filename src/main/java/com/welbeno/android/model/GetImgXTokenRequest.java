/*
 * Request body for an ImgX token. It chooses an ImgUploadScene, sent under the plain key scene,
 * and adds the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetImgXTokenRequest implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   public ImgUploadScene scene;
   
   @SerializedName(value = "ComicCommonParam")
   public ComicCommonParam comicCommonParam;
}
