package org.garrivel.android.tvlab.data.source.remote.moidom.channels;

import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGroupIconDescriptor;

/**
 * One entry of the channel list's "icons": the same descriptor (base URL, formats, size) that the
 * groups reply uses for its icons.
 */
public class MDIcon extends MDGroupIconDescriptor {
}
