/*
 * Holds the account data that Gson parses from a login reply: login, packet name, packet expiry,
 * last channel and the Google Play flag. The expiry arrives as text.
 * getPacketExpirationUnixTimeSeconds turns it into a Long on first use and caches the result in
 * expirationTimeSeconds. Both expiry setters keep the text and the cached number in step.
 */
package org.garrivel.android.tvlab.data.source.remote.model.login;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class Account {

    @SuppressWarnings("unused") @SerializedName("login") private String login;

    @SuppressWarnings("unused")
    @SerializedName("packet_name")
    private String packetName;

    @SerializedName("packet_expire")
    private String packetExpirationUnixTimeSecondsString;

    @SerializedName("last_channel")
    private String lastChannel;

    @SerializedName("is_google_play_allowed")
    private Boolean isGooglePlayAllowed;

    /**
     * Gson fills the expiry text field directly by reflection, so after parsing this stays null
     * until the getter is first called.
     */
    Long expirationTimeSeconds; // from packetExpirationUnixTimeSecondsString, NULL if no packet

    public Account(String login) { this.login = login; }

    public String getLogin() { return login; }

    public String getPacketName() { return packetName; }

    public String getLastChannel() { return lastChannel; }

    public Boolean isGooglePlayAllowed() { return isGooglePlayAllowed; }

    public void setIsGooglePlayAllowed(Boolean allowed) { isGooglePlayAllowed = allowed; }


    public void setLogin(String login) { this.login = login; }

    public void setPacketName(String packetName) { this.packetName = packetName; }

    public String getPacketExpirationUnixTimeSecondsString() {
        return packetExpirationUnixTimeSecondsString;
    }

    public void setPacketExpirationUnixTimeSecondsString(String packetExpirationUnixTimeSecondsString) {
        this.packetExpirationUnixTimeSecondsString = packetExpirationUnixTimeSecondsString;
        // The cache must be cleared first, because the getter returns any cached value without
        // re-reading the text. The call then parses the new text at once, so "1700000000" caches
        // 1700000000L.
        expirationTimeSeconds = null;
        getPacketExpirationUnixTimeSeconds();
    }

    public void setPacketExpirationUnixTimeSeconds(Long time) {
        expirationTimeSeconds = time;
        packetExpirationUnixTimeSecondsString = String.valueOf(time);
    }

    public Long getPacketExpirationUnixTimeSeconds() {
        if (packetExpirationUnixTimeSecondsString == null) return null;
        if (expirationTimeSeconds != null) return expirationTimeSeconds;
        try {
            expirationTimeSeconds = Long.parseLong(packetExpirationUnixTimeSecondsString);
        } catch (NumberFormatException e) {
            Timber.e("%s @getPacketExpirationUnixTimeSeconds: NumberFormatException ", LogTopic.CRITICAL);
        }
        return expirationTimeSeconds;
    }

    public boolean isGooglePlaySubscriptionAllowed() {
        // A missing flag counts as not allowed.
        return isGooglePlayAllowed != null && isGooglePlayAllowed;
    }

    public void setLastChannel(String lastChannel) {
        this.lastChannel = lastChannel;
    }
}
