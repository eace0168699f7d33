/*
 * Empty marker event that VodDirectoryPhonePresenter's logoutOnError posts on the default
 * EventBus.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

public class VodGuideLeavingPhoneEvent {
}
