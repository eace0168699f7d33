/*
 * Holds the stream servers offered to the user, the selected server and a selected bitrate, and
 * persists the server list and the selection with Hawk. The constructor indexes the servers by id
 * once, and the title and id arrays for a preference list are built on first request. Later
 * changes to the list passed in reach neither the index nor any arrays already built. The bitrate
 * is kept only in memory, and neither save nor restore touch it.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvGuideStreamServersSet {

    public static final String STORAGE_KEY_PREFIX = TvGuideStreamServersSet.class.getCanonicalName() + "$";
    private static final String STORAGE_KEY_SELECTED_SEVER = "SELECTED_SEVER";
    private static final String STORAGE_KEY_SERVER_OPTIONS = "SELECTED_SERVER_OPTIONS";

    private List<TvGuideStreamServerItem> streamServersAvailable;
    private String[] titlesArray;
    private String[] idsArray;
    private TvGuideStreamServerItem selectedServer;
    private String selectedBitrate;

    /**
     * Id-to-server index filled in the constructor. When two items share an id, the later one in
     * the list wins.
     */
    Map<String, TvGuideStreamServerItem> idMap = new HashMap<>();

    public TvGuideStreamServersSet(List<TvGuideStreamServerItem> streamServersAvailable,
                                   TvGuideStreamServerItem selectedServer) {
        this.streamServersAvailable = streamServersAvailable;
        this.selectedServer = selectedServer;

        // restore can pass a null list when nothing was saved, and the index then stays empty.
        if(streamServersAvailable != null) {
            for (TvGuideStreamServerItem item : streamServersAvailable) {
                idMap.put(item.getId(), item);
            }
        }
    }

    public boolean isEmpty() {
        return streamServersAvailable == null || streamServersAvailable.size() == 0;
    }

    public List<TvGuideStreamServerItem> getStreamServersAvailable() {
        return streamServersAvailable;
    }

    public TvGuideStreamServerItem getServerById(String id) {
        // Returns null for an id that is not in the index.
        return idMap.get(id);
    }

    /**
     * With addGlobal false the selection stays in this object only. With true it is also written
     * under the same key that save uses.
     */
    public void setSelectedServer(TvGuideStreamServerItem server, boolean addGlobal) {
        this.selectedServer = server;
        if(addGlobal) {
            Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_SEVER, server);
        }
    }

    public TvGuideStreamServerItem getSelectedServer() {
        return selectedServer;
    }

    public String getSelectedBitrate() {
        return selectedBitrate;
    }

    public void setSelectedBitrate(String bitrateText) {
        selectedBitrate = bitrateText;
    }

    /**
     * Both getters return null while the list is null or empty. Otherwise the first call fills
     * both arrays in list order, so titlesArray[i] and idsArray[i] describe the same server.
     */
    public String[] getPreferenceTitlesArray() {
        if(titlesArray == null && !isEmpty()) {
            createPreferenceEntriesArrays();
        }
        return titlesArray;
    }

    public String[] getPreferenceIdsArray() {
        if(idsArray == null && !isEmpty()) {
            createPreferenceEntriesArrays();
        }
        return idsArray;
    }

    private void createPreferenceEntriesArrays() {
        int entriesCount = streamServersAvailable.size();
        titlesArray = new String[entriesCount];
        idsArray = new String[entriesCount];
        TvGuideStreamServerItem server;
        for (int i = 0; i < entriesCount; i++) {
            server = streamServersAvailable.get(i);
            titlesArray[i] = server.getTitle();
            idsArray[i] = server.getId();
        }
    }

    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SERVER_OPTIONS, streamServersAvailable);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_SEVER, selectedServer);
    }

    public static TvGuideStreamServersSet restore() {
        List<TvGuideStreamServerItem> streamServers = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SERVER_OPTIONS);
        TvGuideStreamServerItem selectedServer = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_SEVER);
        return new TvGuideStreamServersSet(streamServers, selectedServer);
    }

}
