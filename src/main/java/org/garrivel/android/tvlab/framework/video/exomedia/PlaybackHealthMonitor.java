/*
 * Shows live playback diagnostics in a panel. Through HealthMonitor, the player pushes buffering,
 * bandwidth, format, dropped-frame, decoder and state-report data into fields. Two
 * self-rescheduling loops read those fields every 500 ms, append points to three line charts and
 * refresh the text rows. start() clears the views, cancels pending updates, shows the panel, runs
 * each loop once and enables monitoring on the VideoView. stop() disables monitoring, cancels the
 * queued updates and hides the panel. CPU sampling runs on short-lived worker threads that post
 * their text back to the view.
 */
package org.garrivel.android.tvlab.framework.video.exomedia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.core.HealthMonitor;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

import org.garrivel.android.tvlab.R;

public class PlaybackHealthMonitor implements HealthMonitor {
    public static final String TAG = "PlaybackHealthMonitor";

    /**
     * Message codes for the two refresh loops. Each loop re-queues its own code after running, so
     * removing a code's pending messages ends that loop.
     */
    private static final int MSG_UPDATE_GENERAL_STATS = 100;
    private static final int MSG_UPDATE_NETWORK_STATS = 101;

    private final Handler displayUpdateHandler;
    private final ViewGroup statsDisplay;
    private final VideoView videoView;

    @BindView(R.id.health_monitor_title)
    TextView displayTitleView;
    @BindView(R.id.health_monitor_bitrate_chart)
    LineChart bitrateChart;
    @BindView(R.id.health_monitor_buffering_chart)
    LineChart bufferingChart;
    @BindView(R.id.health_monitor_network_chart)
    LineChart networkChart;
    @BindView(R.id.health_monitor_screen_cpu_and_memory)
    TextView cpuAndMemoryView;
    @BindView(R.id.health_monitor_screen_video_resolution)
    TextView screenVideoDimensionView;
    @BindView(R.id.health_monitor_dropped_frames)
    TextView droppedFramesCountView;
    @BindView(R.id.health_monitor_playback_state)
    TextView playbackStateView;
    @BindView(R.id.health_monitor_last_error)
    TextView playbackErrorView;

    private long bytesDownloaded;

    private int sampleElapsedMillis;

    private long bitrateEstimate;

    private int bufferingPercent;
    private int droppedFramesCount;
    private long droppedFramesElapsedMillis;

    private Format currentVideoFormat;
    private Size intrinsicVideoSize;

    private String[] stateReportLines = new String[3];
    private String streamFormat;
    private String decoderName;

    public PlaybackHealthMonitor(ViewGroup statsDisplay, VideoView videoView) {
        this.statsDisplay = statsDisplay;
        this.videoView = videoView;
        // Handler() with no arguments binds to the Looper of the constructing thread, so the
        // monitor must be created on a thread that has one.
        this.displayUpdateHandler = new DisplayUpdateHandler(this);
        // Binding must come before initStatChart, because the chart fields stay null until
        // ButterKnife fills them from statsDisplay.
        ButterKnife.bind(this, statsDisplay);
        initStatChart(bitrateChart);
        initStatChart(bufferingChart);
        initStatChart(networkChart);
    }

    public void start(String... args) {
        resetViews();
        // The first argument, when present, becomes the panel title; with no arguments the title
        // is cleared.
        setTitle(args.length > 0 ? args[0] : null);
        // Clearing queued messages before the direct update calls keeps a restart from running two
        // copies of each loop.
        displayUpdateHandler.removeMessages(MSG_UPDATE_GENERAL_STATS);
        displayUpdateHandler.removeMessages(MSG_UPDATE_NETWORK_STATS);
        statsDisplay.setVisibility(View.VISIBLE);
        updateGeneralStatsDisplay();
        updateNetworkStatsDisplay();
        bytesDownloaded = 0;
        bitrateEstimate = 0;
        bufferingPercent = 0;
        droppedFramesCount = 0;
        videoView.enableHealthMonitor(true);
    }

    public void setTitle(String title) {
        setOptionalText(displayTitleView, title);
    }

    public void setPlaybackState(String state) {
        setOptionalText(playbackStateView, state);
    }

    public void setIntrinsicVideoSize(Size intrinsicVideoSize) {
        this.intrinsicVideoSize = intrinsicVideoSize;
    }

    public void setPlaybackError(String error) {
        // Removes the player's source package prefix from class names inside the message.
        error = error.replace("com.google.android.exoplayer2.source.", "");
        setOptionalText(playbackErrorView, error);
    }

    public void stop() {
        videoView.enableHealthMonitor(false);
        displayUpdateHandler.removeMessages(MSG_UPDATE_GENERAL_STATS);
        displayUpdateHandler.removeMessages(MSG_UPDATE_NETWORK_STATS);
        statsDisplay.setVisibility(View.INVISIBLE);
    }

    private void setOptionalText(TextView textView, String optionalText) {
        textView.setText(optionalText);
    }

    private void resetViews() {
        initStatChart(bitrateChart);
        initStatChart(bufferingChart);
        initStatChart(networkChart);
        displayTitleView.setText(null);
        playbackStateView.setText(null);
        playbackErrorView.setText(null);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // This and the callbacks below only store the latest values; nothing is drawn until the
        // next scheduled update reads them.
        bufferingPercent = percent;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        this.sampleElapsedMillis = elapsedMs;
        // Overwrites rather than adds, and updateNetworkStatsDisplay zeroes it after plotting, so
        // a tick with no new sample plots 0.
        this.bytesDownloaded = bytesTransferred;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        this.currentVideoFormat = format;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        this.droppedFramesCount = count;
        this.droppedFramesElapsedMillis = elapsedMs;
    }

    @Override
    public void onStreamFormatRecognized(String format) {
        // Removes every occurrence of "MediaSource", so a name such as XMediaSource shows as X.
        streamFormat = format.replace("MediaSource", "");
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName) {
        this.decoderName = decoderName;
    }

    @Override
    public void onPlaybackStateChangeReport(String report, DecoderCounters... decoderCounters) {
        // TextUtils.split treats the separator as a regular expression. An empty report yields no
        // tokens and takes the else branch, which clears all three lines.
        String tokens[] = TextUtils.split(report, "\n");
        if (tokens.length == 1) {
            // A one-line report replaces only the first line, so lines two and three keep the text
            // of an earlier multi-line report.
            stateReportLines[0] = report;
        } else {
            // The split array replaces the buffer, padded to at least three lines for the loop
            // below.
            stateReportLines = Arrays.copyOf(tokens, Math.max(3, tokens.length));
        }
        // Turns padding nulls into empty strings so the join prints no "null". For example, report
        // "a\nb" becomes [a, b, ""] and is shown as "a\nb\n" after the format/decoder prefix.
        for (int i=0;i<3;i++) {
            if (stateReportLines[i] == null) {
                stateReportLines[i] = "";
            }
        }
        setOptionalText(playbackStateView,
                (streamFormat == null ? "" : streamFormat) + "/" +
                        (decoderName == null ? "" : decoderName) + "/" +
                        TextUtils.join("\n", stateReportLines));
    }

    /**
     * Ensures the chart meets basic formatting requirements.
     */
    private void initStatChart(LineChart chart) {
        // Disables the graph description
        chart.getDescription().setEnabled(false);

        chart.getLegend().setTextColor(Color.WHITE);

        // Disables additional interactive chart data
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getXAxis().setEnabled(false);

        // Properly configure the x-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);

        // Properly configure the y-axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        // Sets the initial data
        chart.setData(new LineData());
    }

    /**
     * Updates the chart with the new data element
     *
     * @param chart          The chart to update
     * @param newEntryValue  The new entry value to add
     * @param dataSetColor   The color of the data set
     * @param dataSetLabel   (optional) Label describing the data
     */
    private void updateStatChart(LineChart chart, float newEntryValue, int dataSetColor, String dataSetLabel) {
        LineData data = chart.getData();
        // Returns without plotting if the chart was never initialised.
        if (data == null) {
            return;
        }

        ILineDataSet dataset = data.getDataSetByIndex(0);
        if (dataset == null) {
            // The color is applied only when the set is first created, while the label is replaced
            // on every call.
            dataset = createDataSetForChart(dataSetColor);
            data.addDataSet(dataset);
        }

        dataset.setLabel(dataSetLabel);
        // The x value is the entry count before adding, so points fall at x = 0, 1, 2 and so on.
        data.addEntry(new Entry(dataset.getEntryCount(), newEntryValue), 0);
        data.notifyDataChanged();

        // Updates the data notifying to redraw, limits the visible range and then moves to the last entry
        chart.notifyDataSetChanged();
        // Shows at most 180 points; at one point per 500 ms tick that is about 90 seconds of
        // history.
        chart.setVisibleXRangeMaximum(180);
        chart.moveViewToX(data.getEntryCount());
    }

    private LineDataSet createDataSetForChart(int color) {
        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        set.setDrawFilled(true);
        set.setDrawCircles(false);
        // Line width 0 leaves only the translucent filled area; fill alpha 65 is on the 0 to 255
        // scale.
        set.setLineWidth(0f);
        set.setFillAlpha(65);
        set.setFillColor(color);
        set.setDrawValues(false);

        return set;
    }

    @SuppressLint("StringFormatInvalid")
    protected void updateGeneralStatsDisplay() {
        if (isDisplayDetached()) {
            return;
        }

        final Context context = statsDisplay.getContext();
        final double base = 10;
        final double power = 3;

        // Divides by 10^3, so an estimate of 2,500,000 is plotted as 2500. The label uses the 1024
        // unit: exp is 2, the prefix is "M" and 2500000 / 1048576 rounds to 2.4, giving "2.4
        // Mbps".
        float bitsPerSecond = (float) (bitrateEstimate / Math.pow(base, power));
        updateStatChart(bitrateChart, bitsPerSecond, Color.LTGRAY,
                context.getString(R.string.text_health_monitor_bitrate_estimate, humanReadableByteCount(bitrateEstimate, true, true) + "ps"));

        updateStatChart(bufferingChart, bufferingPercent, ColorTemplate.getHoloBlue(),
                context.getString(R.string.text_health_monitor_buffering_percentage) + bufferingPercent + "%");

        // The CPU reading waits between two samples, so it is taken off the main thread and shown
        // when it is ready.
        new Thread(() -> {
            final String cpuAndMemoryStats = getCpuAndMemoryStats();
            // post hands the text back to the view's thread, because the worker thread must not
            // set view text itself.
            cpuAndMemoryView.post(() -> cpuAndMemoryView.setText(cpuAndMemoryStats));
        }).start();

        // The source size prefers the current input format, then the size given to
        // setIntrinsicVideoSize, then "--".
        final String screenVideoDimensionDisplay = context.getString(
                R.string.text_health_monitor_screen_video_resolution,
                videoView.getWidth(), videoView.getHeight(),
                (currentVideoFormat != null ? String.valueOf(currentVideoFormat.width) : intrinsicVideoSize != null ? intrinsicVideoSize.getWidth() : "--"),
                (currentVideoFormat != null ? String.valueOf(currentVideoFormat.height) : intrinsicVideoSize != null ? intrinsicVideoSize.getHeight() : "--"));
        screenVideoDimensionView.setText(screenVideoDimensionDisplay);

        final String droppedFramesDisplay = context.getString(
                R.string.text_health_monitor_dropped_frames,
                droppedFramesCount);
        droppedFramesCountView.setText(droppedFramesDisplay);

        //Updates the stats again in 500ms
        displayUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_GENERAL_STATS, 500);
    }

    private void updateNetworkStatsDisplay() {
        if (isDisplayDetached()) {
            return;
        }

        final Context context = statsDisplay.getContext();
        final double base = 10;
        final double power = 3; // kilobytes

        // Plots bytes divided by 1000. The label uses the 1024 unit with a "B" suffix, so 1500
        // bytes reads "1.5 kB".
        float kBytesPerSecond = (float) (bytesDownloaded / Math.pow(base, power));
        updateStatChart(networkChart, kBytesPerSecond, Color.CYAN,
                context.getString(R.string.text_health_monitor_network_activity, humanReadableByteCount(bytesDownloaded, true))
        );

        // Zeroed so the next point reflects only a sample reported after this tick.
        bytesDownloaded = 0;

        displayUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_NETWORK_STATS, 500);
    }

    private boolean isDisplayDetached() {
        if (displayUpdateHandler == null) {
            // GONE also frees the panel's layout space, unlike the INVISIBLE used by stop.
            statsDisplay.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    private static String getFormattedDouble(double value, int numDecimals) {
        StringBuilder formatter = new StringBuilder("#0.");
        if (numDecimals <= 1) {
            formatter.append("0");
        } else if (numDecimals == 2) {
            formatter.append("00");
        } else {
            formatter.append("000");
        }

        return new DecimalFormat(formatter.toString()).format(value);
    }

    private static String humanReadableByteCount(long bytes, boolean bit) {
        return humanReadableByteCount(bytes, bit, false);
    }

    private static String humanReadableByteCount(long bytes, boolean bit, boolean asBits) {
        final int unit = bit ? 1024 : 1000;
        if (bytes < unit) {
            return bytes + " KB";
        }

        final double dByteCount = (double) bytes;
        // exp is the whole number of unit steps in bytes. Because bytes is at least unit here, exp
        // is at least 1 and charAt(exp - 1) stays in range.
        final int exp = (int) (Math.log(dByteCount) / Math.log(unit));
        final String prefix = (bit ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (bit ? "" : "i");
        if (asBits) {
            // Locale.US fixes the decimal separator to a dot whatever the device locale.
            return String.format(Locale.US, "%.1f %sb", dByteCount / Math.pow(unit, exp), prefix);
        }

        return String.format(Locale.US, "%.1f %sB", dByteCount / Math.pow(unit, exp), prefix);
    }

    private String getCpuAndMemoryStats() {
        final double cpuUse = getCpuUse();
        // RAM use is the share of total memory not reported as available.
        final double ramUse = 100 - getAvailableMemoryPercentage();

        // %05.2f zero-pads to five characters, so 7.5 prints as 07.50; the space flag in % 5.2f
        // pads with a space instead.
        return String.format(Locale.US, "CPU: %05.2f%%, RAM: % 5.2f%%", cpuUse, ramUse);
    }

    private double getCpuUse() {
        try {
            // The first line of /proc/stat holds counters summed over all cores. Splitting on runs
            // of spaces puts the label at index 0 and the counters from index 1.
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String line = reader.readLine();
            String[] values = line.split(" +");

            // Item 4 in this list represents idle data
            final long linuxCPUIdleLong = Long.parseLong(values[4]);
            // Busy time is the sum of counters 1 to 8, excluding the idle counter at index 4.
            long linuxCPUtotalLong = Long.parseLong(values[1])
                    + Long.parseLong(values[2])
                    + Long.parseLong(values[3])
                    + Long.parseLong(values[5])
                    + Long.parseLong(values[6])
                    + Long.parseLong(values[7])
                    + Long.parseLong(values[8]);

            try {
                // Blocks the calling thread, the worker started by updateGeneralStatsDisplay, for
                // 360 ms between the two readings.
                Thread.sleep(360);
            } catch (Exception e) {
            }

            // Rewinding and reading again gives fresh counters, because /proc contents are
            // generated on each read.
            reader.seek(0);
            line = reader.readLine();
            reader.close();
            values = line.split(" +");

            long hz_cpu1_idle = Long.parseLong(values[4]);
            long hz_cpu1_total = Long.parseLong(values[1])
                    + Long.parseLong(values[2])
                    + Long.parseLong(values[3])
                    + Long.parseLong(values[5])
                    + Long.parseLong(values[6])
                    + Long.parseLong(values[7])
                    + Long.parseLong(values[8]);

            // Usage is the busy delta over the busy-plus-idle delta. For example, busy 1000 to
            // 1090 and idle 5000 to 5270 give 90 / 360 * 100 = 25.
            double cpuUsage = (double) (hz_cpu1_total - linuxCPUtotalLong) / ((hz_cpu1_total + hz_cpu1_idle) - (linuxCPUtotalLong + linuxCPUIdleLong)) * 100;
            return cpuUsage;
        } catch (Exception e) {
            // Any read or parse failure, such as an unreadable file or too few fields, reports 0.
            return 0D;
        }
    }

    private double getAvailableMemoryPercentage() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) statsDisplay.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);

        double availableMemory = memInfo.availMem;
        double totalMemory = memInfo.totalMem;

        // For example, 1.5 GB available of 4 GB total gives 37.5.
        return (availableMemory / totalMemory) * 100;
    }

    /**
     * Static with a weak reference so queued delayed messages do not keep the monitor alive.
     */
    private static class DisplayUpdateHandler extends Handler {
        WeakReference<PlaybackHealthMonitor> monitorReference;

        DisplayUpdateHandler(PlaybackHealthMonitor monitor) {
            monitorReference = new WeakReference<>(monitor);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlaybackHealthMonitor monitor = monitorReference.get();
            // Once the monitor is collected, the message is dropped and nothing re-queues it, so
            // that loop stops.
            if (monitor == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_NETWORK_STATS: {
                    monitor.updateNetworkStatsDisplay();
                    break;
                }

                case MSG_UPDATE_GENERAL_STATS: {
                    monitor.updateGeneralStatsDisplay();
                    break;
                }
            }
        }
    }
}
