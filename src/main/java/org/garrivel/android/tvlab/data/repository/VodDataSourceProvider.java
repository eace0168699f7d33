/*
 * Holds the VOD data sources, tracks which one is active and stores that index in Hawk so the
 * choice survives restarts. The constructor restores the stored index, zero when none is saved,
 * and pushes it to VodGuideContext. switchDataContext checks the range, then saves and propagates
 * a changed index to VodGuideContext and VodGuideStorage.Setting.
 */
package org.garrivel.android.tvlab.data.repository;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.framework.assertions.Preconditions;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;

public class VodDataSourceProvider {
    /**
     * Prefixed with the class's canonical name so the key stays distinct from other entries in the
     * shared Hawk store.
     */
    private static final String STORAGE_KEY_DATA_CONTEXT_ORDINAL = VodDataSourceProvider.class.getCanonicalName()+":STORAGE_KEY_DATA_CONTEXT_ORDINAL";

    private VodDataContract[] dataSources;
    private int dataContextOrdinal;

    public VodDataSourceProvider(VodDataContract... dataSources) {
        this.dataSources = dataSources;
        dataContextOrdinal = Hawk.get(STORAGE_KEY_DATA_CONTEXT_ORDINAL, 0);
        VodGuideContext.switchDataContext(dataContextOrdinal);
    }

    public VodDataContract getDataSource(){
        return dataSources[dataContextOrdinal];
    }

    /**
     * Looks up any source by index without changing the active one.
     */
    public VodDataContract getDataSource(int dataContextOrdinal){
        return dataSources[dataContextOrdinal];
    }

    public boolean switchDataContext(int dataContextOrdinal) {
        Preconditions.checkArgument(
                dataContextOrdinal>=0&&dataContextOrdinal<dataSources.length,
                "switchDataContext: Illegal context ordinal number requested!"
        );
        // An unchanged index returns false with no writes, so storage and the guide context are
        // touched only on a real change.
        if(this.dataContextOrdinal != dataContextOrdinal) {
            this.dataContextOrdinal = dataContextOrdinal;
            Hawk.put(STORAGE_KEY_DATA_CONTEXT_ORDINAL, dataContextOrdinal);
            VodGuideContext.switchDataContext(dataContextOrdinal);
            // The settings storage is attached under the index as a string, e.g. "1"; this happens
            // only on a switch.
            VodGuideStorage.Setting.attach(String.valueOf(dataContextOrdinal));
            return true;
        }
        return false;
    }

    public int getDataContextOrdinal() {
        return dataContextOrdinal;
    }
}
