/*
 * Immutable value holder implementing Api.Options, so option sets can be compared by content:
 * equals and hashCode both cover all nine fields. DEFAULT_OPTIONS has every flag false and every
 * reference null, so any other instance built with those values is equal to it.
 */
package app.client;

import api.Api;
import common.ObjectUtils;

public final class ClientOptions implements Api.Options {

    public static final ClientOptions DEFAULT_OPTIONS = new ClientOptions(false,
            false, null, false, null, null, false, null, null, null);
    private final boolean isDebug;
    private final boolean isTestMode;
    private final String accountName;
    private final boolean isSecure;
    private final boolean isEnabled;
    private final String token;
    private final String region;
    private final Long timeoutMillis;
    private final Long expiresMillis;


    /**
     * Arguments map by position, not by name: isTest to isTestMode, tok to token, requiresFull to
     * isSecure, acctType to accountName, language to region and hasBilling to isEnabled, with
     * expires coming before timeout. Swapping the two Long arguments silently swaps expiry and
     * timeout.
     */
    ClientOptions(boolean isTest, boolean isDebug, String tok, boolean requiresFull,
                  String acctType, String language, boolean hasBilling,
                  Long expires, Long timeout, ClientOptionsBuilder builder) {
        this.isDebug = isDebug;
        isTestMode = isTest;
        accountName = acctType;
        isSecure = requiresFull;
        isEnabled = hasBilling;
        token = tok;
        region = language;
        timeoutMillis = timeout;
        expiresMillis = expires;
    }

    /**
     * The same reference is always equal, and any object that is not a ClientOptions never is.
     * Otherwise every field is compared.
     */
    @Override
    public final boolean equals(Object option) {
        if (option == this) {
            return true;
        }

        if (!(option instanceof ClientOptions)) {
            return false;
        }

        ClientOptions other = (ClientOptions) option;
        // The four booleans are compared with ==, and the five reference fields go through
        // ObjectUtils.equal.
        return isDebug == other.isDebug && isTestMode == other.isTestMode
                && isSecure == other.isSecure && isEnabled == other.isEnabled
                && ObjectUtils.equal(accountName, other.accountName) && ObjectUtils.equal(token, other.token)
                && ObjectUtils.equal(region, other.region) && ObjectUtils.equal(timeoutMillis, other.timeoutMillis)
                && ObjectUtils.equal(expiresMillis, other.expiresMillis);
    }

    /**
     * Hashes the fields that equals compares, so it agrees with equals.
     */
    @Override
    public final int hashCode() {
        // The booleans are autoboxed into the array, so the hash covers the same nine values that
        // equals compares.
        return ObjectUtils.hash(new Object[] {isDebug, isTestMode,
                accountName, isSecure, isEnabled, token,
                region, timeoutMillis, expiresMillis});
    }
}
