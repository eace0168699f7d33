/*
 * Holds no fields, so Gson drops any nested avatars content.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.auth;

public class MegogoAuthAvatars {

    @Override
    public String toString() {
        return
                "MegogoAuthAvatars{" +
                        "}";
    }
}
