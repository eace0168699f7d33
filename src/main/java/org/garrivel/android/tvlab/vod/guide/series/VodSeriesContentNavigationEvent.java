/*
 * Bus event the content presenter posts when the user picks a URL for a serial episode. It carries
 * the URL item, the full serial info, the episode and season numbers and the vod id.
 * EMPTY_INSTANCE and the kind-only constructor leave every payload field null.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

public class VodSeriesContentNavigationEvent implements RxEventBus.Event {

  /**
   * A shared instance whose isNotEmpty returns false; all of its payload fields are null.
   */
  public static final VodSeriesContentNavigationEvent EMPTY_INSTANCE =
      new VodSeriesContentNavigationEvent(Kind.EMPTY);

  private final Kind kind;

  private UrlItem item;
  private VodSerialInfoResponse serialInfo;
  private Integer selectedEpisode;
  private Long vodId;
  private Integer selectedSeason;

  public VodSeriesContentNavigationEvent(Kind kind) {
    this.kind = kind;
  }

  /**
   * The season parameter comes before vodId, which matches the presenter's call order of
   * seriesIndex, currentSeason, currentVodId.
   */
  public VodSeriesContentNavigationEvent(Kind kind, UrlItem item, VodSerialInfoResponse serialInfo,
      Integer selectedEpisode, Integer selectedSeason, Long vodId) {

    this.kind = kind;
    this.item = item;
    this.serialInfo = serialInfo;
    this.selectedEpisode = selectedEpisode;
    this.vodId = vodId;
    this.selectedSeason = selectedSeason;
  }

  @Override
  public boolean isNotEmpty() {
    // Only the EMPTY kind makes this false.
    return kind != Kind.EMPTY;
  }

  /**
   * Describes main types of events in this pane
   */
  public enum Kind {
    EMPTY,
    SELECT,
    ACTION,
  }

  public Kind getKind() {
    return kind;
  }

  public UrlItem getItem() {
    return item;
  }

  public VodSerialInfoResponse getSerialInfo() {
    return serialInfo;
  }

  public Integer getSelectedEpisode() {
    return selectedEpisode;
  }

  public Long getVodId() {
    return vodId;
  }

  public Integer getSelectedSeason() {
    return selectedSeason;
  }

  @Override
  public String toString() {
    // Leaves out serialInfo, selectedSeason and vodId, and labels selectedEpisode as seriesItem.
    return "VodItemContentNavigationEvent{" +
        "kind=" + kind +
        ", item=" + item +
        ", seriesItem=" + selectedEpisode +
        '}';
  }
}
