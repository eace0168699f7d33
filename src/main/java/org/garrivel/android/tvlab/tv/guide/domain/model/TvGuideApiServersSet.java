/*
 * Keeps an ordered list of API servers, with index 0 as the default, together with the index of
 * the selected server and an id-to-index map. nextFallbackApiServerUrl moves the selection
 * round-robin and writes the new index to Hawk straight away. save writes both the list and the
 * index, and restore builds a new set from those stored values. updateWith swaps in another set's
 * list and keeps the same server selected by id when it is still present.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TvGuideApiServersSet {

    private static final String STORAGE_KEY_API_SERVERS = "STORAGE_KEY_API_SERVERS";
    private static final String STORAGE_KEY_SELECTED_INDEX = "STORAGE_KEY_SELECTED_INDEX";

    /**
     * Prefixing the keys with the canonical class name keeps these Hawk keys apart from other
     * stored values.
     */
    public static final String STORAGE_KEY_PREFIX = TvGuideApiServersSet.class.getCanonicalName() + "$";

    private List<TvGuideApiServerItem> apiServers;
    private Integer selectedApiServerIndex;

    /**
     * Filled by the constructors; when ids repeat, the later position wins.
     */
    private Map<Long, Integer> idIndex = new LinkedTreeMap<>();

    /**
     * A null list gives an empty set. A null index becomes 0 when servers exist and stays null
     * otherwise; any other index is used as given.
     */
    public TvGuideApiServersSet(final List<TvGuideApiServerItem> apiServers,
                                final Integer selectedApiServerIndex)
    {
        this.apiServers = new ArrayList<>();

        if (apiServers != null) {
            this.apiServers.addAll(apiServers);
        }

        for (int i = 0, s = this.apiServers.size(); i < s; i++) {
            final TvGuideApiServerItem server = this.apiServers.get(i);
            idIndex.put(server.getId(), i);
        }

        this.selectedApiServerIndex = selectedApiServerIndex;

        if (this.selectedApiServerIndex == null
                && this.apiServers.size() > 0)
        {
            this.selectedApiServerIndex = 0;
        }
    }

    /**
     * The default server, when given, is placed first so it becomes index 0. selectedApiServer
     * must be non-null because its id is read for every server; if no id matches, the selection
     * falls back to 0.
     */
    public TvGuideApiServersSet(final TvGuideApiServerItem defaultApiServer,
                                final List<TvGuideApiServerItem> apiServers,
                                final TvGuideApiServerItem selectedApiServer)
    {
        this.apiServers = new ArrayList<>();

        if (defaultApiServer != null) {
            this.apiServers.add(defaultApiServer);
        }

        if (apiServers != null) {
            this.apiServers.addAll(apiServers);
        }

        for (int i = 0, s = this.apiServers.size(); i < s; i++) {
            final TvGuideApiServerItem server = this.apiServers.get(i);
            idIndex.put(server.getId(), i);

            if (server.getId() ==  selectedApiServer.getId()) {
                this.selectedApiServerIndex = i;
            }
        }

        if (this.selectedApiServerIndex == null
                && this.apiServers.size() > 0) {
            this.selectedApiServerIndex = 0;
        }
    }

    public TvGuideApiServerItem getDefaultApiServer() {
        return apiServers != null && apiServers.size() > 0 ? apiServers.get(0) : null;
    }

    public List<TvGuideApiServerItem> getApiServers() {
        return apiServers;
    }

    public TvGuideApiServerItem getSelectedApiServer() {
        return selectedApiServerIndex != null ? apiServers.get(selectedApiServerIndex) : null;
    }

    /**
     * Returns null when no server is selected. Example: with three servers, index 2 wraps to 0 and
     * index 0 moves to 1; the URL of the newly selected server is returned.
     */
    public String nextFallbackApiServerUrl() {
        if (selectedApiServerIndex == null) {
            return null;
        }

        if (selectedApiServerIndex == apiServers.size() - 1) {
            selectedApiServerIndex = 0;
        } else {
            selectedApiServerIndex++;
        }

        // Saving selection into storage for next use
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_INDEX, selectedApiServerIndex);

        return apiServers.get(selectedApiServerIndex).getBaseUrl();
    }

    /**
     * Takes the other set's list and index map by reference. The selection follows the previous
     * server's id; if that id is gone, the first (default) server is selected.
     */
    public void updateWith(TvGuideApiServersSet other) {
        TvGuideApiServerItem selectedServer = getSelectedApiServer();
        this.apiServers = other.apiServers;
        this.idIndex = other.idIndex;

        if (apiServers.size() > 0) {
            if (selectedServer != null && idIndex.containsKey(selectedServer.getId())) {
                selectedApiServerIndex = idIndex.get(selectedServer.getId());
            } else {
                selectedApiServerIndex = 0;
            }
        } else {
            selectedApiServerIndex = null;
        }
    }

    /**
     * The list and the index are stored under separate keys, and restore reads both back.
     */
    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_API_SERVERS, apiServers);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_INDEX, selectedApiServerIndex);
    }

    public static TvGuideApiServersSet restore() {
        return new TvGuideApiServersSet(
                Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_API_SERVERS),
                Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_INDEX)
        );
    }
}
