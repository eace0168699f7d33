/*
 * Gson target for the login reply, holding the account, contact, settings and services sub-objects
 * plus session, device and limit values from the top level of the JSON. Each field maps one JSON
 * key and has a plain getter. All but the error and the vod map also have setters, so callers can
 * patch a parsed reply. Number fields are boxed Longs that stay null when a key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDSettings;

public class MDLoginResponse {
	@SerializedName("account") private MDAccount mAccount;
	/**
	 * The JSON key is "contacts", but it maps to one MDContact object, not a list, so the reply
	 * must carry an object there or Gson fails to parse it.
	 */
	@SerializedName("contacts") private MDContact mContact;
	/**
	 * This and the other Long counts below are boxed: unboxing one into a long throws
	 * NullPointerException when the key was missing from the reply.
	 */
	@SerializedName("room_n") private Long mRoomN;
	@SerializedName("device") private String mDevice;
	@SerializedName("servertime") private Long mServertime;
	@SerializedName("settings") private MDSettings mSettings;
	@SerializedName("ip_addr") private String mIpAddr;
	@SerializedName("sid") private String mSid;
	@SerializedName("sid_name") private String mSidName;
	@SerializedName("max_rooms") private Long mMaxRooms;
	@SerializedName("max_devices") private Long mMaxDevices;
	@SerializedName("model_id") private Long mModelId;
	@SerializedName("services") private MDServices mServices;
	@SerializedName("error") private MDError error;
	/**
	 * Only Gson sets this map. As a LinkedHashMap it keeps the JSON key order, and the getter
	 * returns the same instance, so a caller's changes show up here.
	 */
	@SerializedName("vod") private LinkedHashMap<String, Integer> vodProviders;


	public MDAccount getAccount() {
        return mAccount;
    }

    public void setAccount(MDAccount mAccount) {
        this.mAccount = mAccount;
    }

    public MDContact getContact() {
        return mContact;
    }

    public void setContact(MDContact mContact) {
        this.mContact = mContact;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public void setIpAddr(String mIpAddr) {
        this.mIpAddr = mIpAddr;
    }

    public Long getMaxDevices() {
        return mMaxDevices;
    }

    public void setMaxDevices(Long mMaxDevices) {
        this.mMaxDevices = mMaxDevices;
    }

    public Long getMaxRooms() {
        return mMaxRooms;
    }

    public void setMaxRooms(Long mMaxRooms) {
        this.mMaxRooms = mMaxRooms;
    }

    public Long getModelId() {
        return mModelId;
    }

    public void setModelId(Long mModelId) {
        this.mModelId = mModelId;
    }

    public Long getRoomN() {
        return mRoomN;
    }

    public void setRoomN(Long mRoomN) {
        this.mRoomN = mRoomN;
    }

    public Long getServertime() {
        return mServertime;
    }

    public void setServertime(Long mServertime) {
        this.mServertime = mServertime;
    }

    public MDServices getServices() {
        return mServices;
    }

    public void setServices(MDServices mServices) {
        this.mServices = mServices;
    }

    public MDSettings getSettings() {
        return mSettings;
    }

    public void setSettings(MDSettings mSettings) {
        this.mSettings = mSettings;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String mSid) {
        this.mSid = mSid;
    }

    public String getSidName() {
        return mSidName;
    }

    public void setSidName(String mSidName) {
        this.mSidName = mSidName;
    }

	public MDError getError() {
		return error;
	}

	public LinkedHashMap<String, Integer> getVodProviders() {
		return vodProviders;
	}
}
