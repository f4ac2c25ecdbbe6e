// Stand-in for StravaZpot (not served by any registry): Strava answered 401, the token is missing, expired or revoked.
package com.sweetzpot.stravazpot.common.api.exception;

public class StravaUnauthorizedException extends RuntimeException {

    public StravaUnauthorizedException(String message) {
        super(message);
    }
}
