/*
 * Holds the TV data sources passed in and returns the one at the current index, which starts at
 * zero and is replaced as given by switchDataContext.
 */
package org.garrivel.android.tvlab.data.repository;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public class TvDataSourceProvider {
    private TvDataContract[] dataSources;
    private int dataContextOrdinal;

    public TvDataSourceProvider(TvDataContract... dataSources) {
        dataContextOrdinal = 0;
        this.dataSources = dataSources;
    }

    public void switchDataContext(int dataContextOrdinal) {
        this.dataContextOrdinal = dataContextOrdinal;
    }

    public TvDataContract getDataSource(){
        return dataSources[dataContextOrdinal];
    }
}
