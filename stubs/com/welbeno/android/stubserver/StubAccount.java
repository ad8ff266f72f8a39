// Stand-in backend (see StubBackend): the account server's mobile-number endpoints that the account
// SDK stand-in (com.bytedance.sdk.account.e.c, e.d) calls. A number signs up once with a code sent
// to it and is then bound to the backend's one user; a code is good for its number until used. The
// codes sent go to an SMS outbox (GET /passport/mobile/sms_outbox/?mobile=...), the phone's side.
package com.welbeno.android.stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class StubAccount {
    /** Error codes of the account server, as the login screens read them. */
    static final int MOBILE_REGISTERED = 1001;
    static final int MOBILE_INVALID = 1003;
    static final int MOBILE_NOT_REGISTERED = 1008;
    static final int CODE_WRONG = 1202;

    private static final Pattern MOBILE = Pattern.compile("\\+?[0-9]{6,16}");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class MobileRequest {
        String mobile;
        String code;
    }

    private final StubState state;

    StubAccount(StubState state) {
        this.state = state;
    }

    void addTo(Map<String, StubEndpoints.Endpoint> endpoints) {
        add(endpoints, "POST /passport/mobile/check_register/", r -> {
            if (!valid(r.mobile)) {
                return error(MOBILE_INVALID, "not a mobile number");
            }
            Map<String, Object> data = success();
            data.put("registered", state.phones.containsKey(r.mobile));
            return data;
        });
        add(endpoints, "POST /passport/mobile/send_code/", r -> {
            if (!valid(r.mobile)) {
                return error(MOBILE_INVALID, "not a mobile number");
            }
            state.smsCodes.put(r.mobile, String.format("%04d", RANDOM.nextInt(10000)));
            return success();
        });
        add(endpoints, "POST /passport/mobile/sms_login/", r -> {
            if (!state.phones.containsKey(r.mobile)) {
                return error(MOBILE_NOT_REGISTERED, "mobile not registered");
            }
            return useCode(r) ? signedIn(state.phones.get(r.mobile), r.mobile) : error(CODE_WRONG, "wrong code");
        });
        add(endpoints, "POST /passport/mobile/register/", r -> {
            if (state.phones.containsKey(r.mobile)) {
                return error(MOBILE_REGISTERED, "mobile already registered");
            }
            if (!useCode(r)) {
                return error(CODE_WRONG, "wrong code");
            }
            state.phones.put(r.mobile, state.me);
            return signedIn(state.me, r.mobile);
        });
        add(endpoints, "POST /passport/account/reactivate/", r -> error(MOBILE_NOT_REGISTERED, "no deactivated account"));
        // Answers success without ending anything, unlike a real logout, which closes the session:
        // the session keys that signedIn hands out are never recorded, so no later request is
        // refused after this.
        add(endpoints, "POST /passport/user/logout/", r -> success());
        add(endpoints, "GET /passport/mobile/sms_outbox/", r -> {
            Map<String, Object> data = success();
            data.put("mobile", r.mobile);
            data.put("code", state.smsCodes.get(r.mobile));
            return data;
        });
    }

    private boolean valid(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The code sent to the number, once. */
    private boolean useCode(MobileRequest r) {
        String sent = state.smsCodes.get(r.mobile);
        if (sent == null || !sent.equals(r.code)) {
            return false;
        }
        state.smsCodes.remove(r.mobile);
        return true;
    }

    private Map<String, Object> signedIn(String userId, String mobile) {
        Map<String, Object> data = success();
        data.put("user_id", Long.parseLong(userId));
        data.put("session_key", state.nextId("session-"));
        data.put("screen_name", state.profiles.get(userId).username);
        data.put("avatar_url", state.profiles.get(userId).avatar);
        data.put("mobile", mobile);
        data.put("sec_user_id", "sec-" + userId);
        return data;
    }

    private static Map<String, Object> success() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", 0);
        return data;
    }

    private static Map<String, Object> error(int code, String description) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", code);
        data.put("description", description);
        return data;
    }

    interface Handler {
        Map<String, Object> on(MobileRequest request);
    }

    private static void add(Map<String, StubEndpoints.Endpoint> endpoints, String key, Handler handler) {
        endpoints.put(key, new StubEndpoints.Endpoint(MobileRequest.class,
                r -> StubEndpoints.ok(handler.on((MobileRequest) r))));
    }
}
