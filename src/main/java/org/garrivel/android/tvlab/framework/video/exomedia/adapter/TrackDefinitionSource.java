/*
 * Where track definitions come from: the stream or a service API.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

public enum TrackDefinitionSource {
    STREAM,
    SERVICE_API
}
