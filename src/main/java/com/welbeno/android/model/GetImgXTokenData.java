/*
 * Payload of the ImgX token reply. It holds four strings read from snake_case keys: a service ID,
 * an access key ID, a secret access key ID and a session token.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetImgXTokenData implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "service_id")
   public String serviceId;
   
   @SerializedName(value = "access_key_id")
   public String accessKeyId;
   
   /**
    * The annotation, not the Java name, decides the key, so renaming this field leaves
    * secret_access_key_id unchanged.
    */
   @SerializedName(value = "secret_access_key_id")
   public String secretAccessKeyId;
   
   @SerializedName(value = "session_token")
   public String sessionToken;
}
