/*
 * Wraps four remote user operations: getting an image-host token, reading and writing the user
 * profile, and reading a user homepage. Each static method gets the private UserService from n.a
 * per call and passes the request straight through, returning that Observable.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.GetImgXTokenRequest;
import com.welbeno.android.model.GetImgXTokenResponse;
import com.welbeno.android.model.GetUserHomepageRequest;
import com.welbeno.android.model.GetUserHomepageResponse;
import com.welbeno.android.model.GetUserProfileRequest;
import com.welbeno.android.model.GetUserProfileResponse;
import com.welbeno.android.model.SetUserProfileRequest;
import com.welbeno.android.model.SetUserProfileResponse;

import io.reactivex.Observable;

public class UserApi {
    /**
     * 获取图床Token
     **/
    public static Observable<GetImgXTokenResponse> getImgXToken(GetImgXTokenRequest request) {
        // The token request goes out as GET, with the request object as its only argument.
        return service().getImgXToken(request);
    }

    /**
     *GetUserProfile
     **/
    public static Observable<GetUserProfileResponse> getUserProfile(GetUserProfileRequest request) {
        return service().getUserProfile(request);
    }

    /**
     *SetUserProfile
     **/
    public static Observable<SetUserProfileResponse> setUserProfile(SetUserProfileRequest request) {
        return service().setUserProfile(request);
    }

    /**
     *GetUserHomePage
     **/
    public static Observable<GetUserHomepageResponse> getUserHomepage(GetUserHomepageRequest request) {
        return service().getUserHomepage(request);
    }
    /**
     * Not cached: each wrapper call asks n.a for the interface again.
     */
    private static UserService service() {
        return n.a(UserService.class);
    }

    private interface UserService {
        Class SERIALIZER_CLASS = i.class;

        /**
         * Three reads use GET, and only set_profile, the single write, uses POST. All paths share
         * the /comic/userapi/ prefix and end in /v1/.
         */
        @RpcOperation(a = "$GET /comic/userapi/get_imgx_token/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetImgXTokenResponse> getImgXToken(GetImgXTokenRequest request);

        @RpcOperation(a = "$GET /comic/userapi/get_profile/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserProfileResponse> getUserProfile(GetUserProfileRequest request);

        /**
         * Updates use POST while reading the profile uses GET on a sibling path, and the two take
         * different request types.
         */
        @RpcOperation(a = "$POST /comic/userapi/set_profile/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<SetUserProfileResponse> setUserProfile(SetUserProfileRequest request);

        @RpcOperation(a = "$GET /comic/userapi/get_user_homepage/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserHomepageResponse> getUserHomepage(GetUserHomepageRequest request);

    }


}
