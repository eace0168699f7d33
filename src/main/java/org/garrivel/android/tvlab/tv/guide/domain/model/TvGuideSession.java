/*
 * Holds the login session (session id, login name, access code and account) through chainable
 * setters and stores it with Hawk under a key built from the login name, so save, restore and
 * clear must be given the same login name to reach the same entry.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.data.source.remote.model.login.Account;

public class TvGuideSession {

    private String      sessionId;
    private String      loginName;
    private String      accessCode;

    private Account     account;


    public String getId() {
        return sessionId;
    }


    public String getSessionId() {
        return sessionId;
    }


    public TvGuideSession setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }


    /**
     * Only the session id decides this; login name, access code and account are not checked.
     */
    public boolean isInitialized() {
        return sessionId != null;
    }


    public String getLoginName() {
        return loginName;
    }


    public TvGuideSession loginName(String loginName) {
        this.loginName = loginName;
        return this;
    }


    public TvGuideSession accessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }


    public String getAccessCode() {
        return accessCode;
    }


    public Account getAccount() {
        return account;
    }


    public TvGuideSession account(Account account) {
        this.account = account;
        return this;
    }


    /****************************************************************************************
     * Database operations
     ***************************************************************************************/

    public void save() {
        // Without a login name there is no key to store under, so nothing is written.
        if(loginName != null)
            Hawk.put(getStorageKey(loginName), this);
    }


    public static TvGuideSession restore(String loginName) {
        // A null login name yields null here, and false in clear, without reading storage.
        return loginName == null ? null : Hawk.get(getStorageKey(loginName));
    }


    public static boolean clear(String loginName) {
        return loginName == null ? false : Hawk.delete(getStorageKey(loginName));
    }


    /**
     * Joins the canonical class name, '#' and the login name, e.g. login 'user1' gives
     * '...model.TvGuideSession#user1'.
     */
    private static String getStorageKey(String loginName) {
        return  TvGuideSession.class.getCanonicalName() + "#" + loginName;
    }
}
