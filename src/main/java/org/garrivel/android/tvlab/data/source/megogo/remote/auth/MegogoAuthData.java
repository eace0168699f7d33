/*
 * Holds the user profile that Gson fills from the "data" object of an authentication reply, with
 * each field bound by @SerializedName to its JSON key. Setters and getters expose every field and
 * are independent of one another, and nothing validates or links the values. Nested token and
 * avatar objects come from MegogoAuthTokens and MegogoAuthAvatars, and toString prints the whole
 * tree using the JSON key names.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.auth;

import com.google.gson.annotations.SerializedName;

public class MegogoAuthData {

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("sex")
    private String sex;
    /**
     * Gson leaves this false when the key is absent, as with every boolean field here.
     */
    @SerializedName("newsletter_subscription")
    private boolean newsletterSubscription;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("is_autouser")
    private boolean isAutouser;
    @SerializedName("credit_card")
    private String creditCard;
    /**
     * Gson leaves this 0 when the key is missing, so 0 can't be told apart from an absent ID; a
     * JSON value outside int range makes Gson fail.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Access and remember-me tokens; null when the reply has no tokens object, so callers of
     * getTokens need a null check before reading them.
     */
    @SerializedName("tokens")
    private MegogoAuthTokens tokens;
    @SerializedName("email")
    private String email;
    @SerializedName("has_password")
    private boolean hasPassword;
    /**
     * Since MegogoAuthAvatars has no fields, this ends up an empty object when the key is present
     * and null when it is absent.
     */
    @SerializedName("avatars")
    private MegogoAuthAvatars avatars;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setNewsletterSubscription(boolean newsletterSubscription) {
        this.newsletterSubscription = newsletterSubscription;
    }

    public boolean isNewsletterSubscription() {
        return newsletterSubscription;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * The is-prefix in setIsAutouser and isIsAutouser mirrors the field name isAutouser, which
     * Gson binds by annotation rather than by accessor names.
     */
    public void setIsAutouser(boolean isAutouser) {
        this.isAutouser = isAutouser;
    }

    public boolean isIsAutouser() {
        return isAutouser;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTokens(MegogoAuthTokens tokens) {
        this.tokens = tokens;
    }

    public MegogoAuthTokens getTokens() {
        return tokens;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setAvatars(MegogoAuthAvatars avatars) {
        this.avatars = avatars;
    }

    public MegogoAuthAvatars getAvatars() {
        return avatars;
    }

    /**
     * Prints every field labelled by its JSON key, with each value quoted; tokens and avatars
     * appear through their own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return
                "MegogoAuthData{" +
                        "birthday = '" + birthday + '\'' +
                        ",sex = '" + sex + '\'' +
                        ",newsletter_subscription = '" + newsletterSubscription + '\'' +
                        ",avatar = '" + avatar + '\'' +
                        ",card_type = '" + cardType + '\'' +
                        ",is_autouser = '" + isAutouser + '\'' +
                        ",credit_card = '" + creditCard + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",nickname = '" + nickname + '\'' +
                        ",tokens = '" + tokens + '\'' +
                        ",email = '" + email + '\'' +
                        ",has_password = '" + hasPassword + '\'' +
                        ",avatars = '" + avatars + '\'' +
                        "}";
    }
}
