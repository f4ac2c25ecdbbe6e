// Stand-in for StravaZpot (not served by any registry): exchanges an OAuth authorisation code for an access token.
package com.sweetzpot.stravazpot.authenticaton.api;

import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;
import com.sweetzpot.stravazpot.common.api.StravaCall;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AuthenticationAPI {

    interface Rest {
        @FormUrlEncoded
        @POST("oauth/token")
        Call<LoginResult> token(@Field("client_id") int clientId, @Field("client_secret") String clientSecret,
                                @Field("code") String code, @Field("grant_type") String grantType);
    }

    private final Rest rest;

    public AuthenticationAPI(AuthenticationConfig config) {
        rest = config.getRetrofit().create(Rest.class);
    }

    public GetTokenRequest getTokenForApp(AppCredentials credentials) {
        return new GetTokenRequest(credentials);
    }

    public class GetTokenRequest {
        private final AppCredentials credentials;
        private String code;

        GetTokenRequest(AppCredentials credentials) {
            this.credentials = credentials;
        }

        public GetTokenRequest withCode(String code) {
            this.code = code;
            return this;
        }

        public LoginResult execute() {
            return StravaCall.execute(rest.token(credentials.getClientID(), credentials.getClientSecret(),
                    code, "authorization_code"));
        }
    }
}
