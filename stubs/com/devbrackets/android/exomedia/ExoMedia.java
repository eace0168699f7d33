// Stand-in for ExoMedia 4 (com.devbrackets.android:exomedia, the 4.x fork this app was written
// against; no registry serves it). Own code written from the callers in this tree.
package com.devbrackets.android.exomedia;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Player-wide settings the app gives once at start: where media data comes from and how much of
 * it the player buffers. The stand-in player loads no media, so it only keeps them.
 */
public final class ExoMedia {

    /** The kinds of track a player renders. */
    public enum RendererType {
        AUDIO,
        VIDEO,
        CLOSED_CAPTION,
        METADATA
    }

    /** Builds the data source factory for the given user agent and transfer listener. */
    public interface DataSourceFactoryProvider {
        DataSource.Factory provide(String userAgent, TransferListener listener);
    }

    private static DataSourceFactoryProvider dataSourceFactoryProvider;
    private static LoadControl loadControl;

    private ExoMedia() {
    }

    public static void setDataSourceFactoryProvider(DataSourceFactoryProvider provider) {
        dataSourceFactoryProvider = provider;
    }

    public static void setLoadControl(LoadControl control) {
        loadControl = control;
    }
}
