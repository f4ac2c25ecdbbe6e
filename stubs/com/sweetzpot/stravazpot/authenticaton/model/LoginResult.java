// Stand-in for StravaZpot (not served by any registry): Strava's answer to the token exchange.
package com.sweetzpot.stravazpot.authenticaton.model;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

    @SerializedName("access_token")
    private String accessToken;

    public Token getToken() {
        return new Token(accessToken);
    }
}
