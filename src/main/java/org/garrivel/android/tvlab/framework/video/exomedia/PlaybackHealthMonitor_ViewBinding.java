/*
 * Fills the monitor's view fields by looking up each layout id in the given root view and checking
 * its type, then clears them again on unbind. ButterKnife.bind locates a binding class by this
 * naming pattern and runs its constructor. findRequiredViewAsType throws when a view is missing or
 * has the wrong type, so a layout lacking any of these ids fails while the monitor is being
 * constructed.
 */
package org.garrivel.android.tvlab.framework.video.exomedia;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import org.garrivel.android.tvlab.R;

public class PlaybackHealthMonitor_ViewBinding implements Unbinder {
  private PlaybackHealthMonitor target;

  public PlaybackHealthMonitor_ViewBinding(PlaybackHealthMonitor target, View source) {
    this.target = target;

    // Assignments run in order; if one lookup throws, the fields assigned before it stay set.
    target.displayTitleView = Utils.findRequiredViewAsType(source, R.id.health_monitor_title, "field 'displayTitleView'", TextView.class);
    target.bitrateChart = Utils.findRequiredViewAsType(source, R.id.health_monitor_bitrate_chart, "field 'bitrateChart'", LineChart.class);
    target.bufferingChart = Utils.findRequiredViewAsType(source, R.id.health_monitor_buffering_chart, "field 'bufferingChart'", LineChart.class);
    target.networkChart = Utils.findRequiredViewAsType(source, R.id.health_monitor_network_chart, "field 'networkChart'", LineChart.class);
    target.cpuAndMemoryView = Utils.findRequiredViewAsType(source, R.id.health_monitor_screen_cpu_and_memory, "field 'cpuAndMemoryView'", TextView.class);
    target.screenVideoDimensionView = Utils.findRequiredViewAsType(source, R.id.health_monitor_screen_video_resolution, "field 'screenVideoDimensionView'", TextView.class);
    target.droppedFramesCountView = Utils.findRequiredViewAsType(source, R.id.health_monitor_dropped_frames, "field 'droppedFramesCountView'", TextView.class);
    target.playbackStateView = Utils.findRequiredViewAsType(source, R.id.health_monitor_playback_state, "field 'playbackStateView'", TextView.class);
    target.playbackErrorView = Utils.findRequiredViewAsType(source, R.id.health_monitor_last_error, "field 'playbackErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackHealthMonitor target = this.target;
    // unbind works once: the first call drops the target and nulls every view field, and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.displayTitleView = null;
    target.bitrateChart = null;
    target.bufferingChart = null;
    target.networkChart = null;
    target.cpuAndMemoryView = null;
    target.screenVideoDimensionView = null;
    target.droppedFramesCountView = null;
    target.playbackStateView = null;
    target.playbackErrorView = null;
  }
}
