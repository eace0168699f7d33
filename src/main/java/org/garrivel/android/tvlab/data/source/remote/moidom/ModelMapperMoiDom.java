/*
 * Converts the server's parsed JSON response objects into the app's domain models: channel lists
 * into a TV guide of categories, channels and placeholder live programs, program-guide responses
 * into program lists, login and settings responses into system and user settings, video-on-demand
 * responses into directory, listing and detail items, and API error objects into DataException.
 * Every mapper is static; it either returns a new model or writes into a guide or settings object
 * the caller passes in. importTvGuide builds a guide from scratch, updateCurrentChannelPrograms
 * rebuilds it while reusing channel objects the guide already holds, and updateTvCategories
 * patches titles and icons of categories the guide already has.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannel;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelGroup;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDIcon;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpg;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgAward;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgCategory;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgCountry;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgCredit;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgProduction;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDPoster;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDErrorDescriptor;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGroup;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGroupIconDescriptor;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDAccount;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDAccountStatusInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDContact;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDServices;
import org.garrivel.android.tvlab.data.source.remote.moidom.rc.RemoteControlFunctionMapper;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDApiServerItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDDeviceModelItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDDeviceModelSetting;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGetDeviceModelResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGetLanguageResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDHttpCaching;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDLanguageListItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDLanguageSettings;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDRcCode;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDSettings;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDStreamServerItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDTrack;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodFilm;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodGenre;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodGenresResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodRow;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodVideo;
import org.garrivel.android.tvlab.domain.model.ServiceContact;
import org.garrivel.android.tvlab.domain.model.Track;
import org.garrivel.android.tvlab.domain.model.TrackType;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideApiServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideApiServersSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageOption;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageSettingSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideRemoteControlSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamCacheSizeSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServersSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramRole;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvTimeShiftSet;
import org.garrivel.android.tvlab.vod.domain.model.VodGenre;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantCredit;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantRole;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Holds only static package-visible mapping methods plus two public constants, so no mapper
 * depends on instance state and calls can come in any order.
 */
public class ModelMapperMoiDom {

    public static final String TAG = "ModelMapperMoiDom";

    /**
     * Prefix joined, with no separator added, to the relative poster path of each VOD row in
     * importVodListing and of the film in importVodInfo.
     */
    public static final String BASE_URL_VOD_POSTERS = "http://posters.example/";

    /**
     * Builds three fresh maps keyed by server id (categories, unique channels, and each category's
     * ordered channel list) and hands them to guide.set in one call, so the guide gets a whole new
     * picture rather than a merge. LinkedHashMap keeps the server's group and channel order for
     * later iteration.
     */
    static void importTvGuide(TvGuide guide, MDChannelListResponse response) {

        LinkedHashMap<Long, TvGuideCategory> categoryMap = new LinkedHashMap<>();
        LinkedHashMap<Long, TvGuideChannel> channelMap = new LinkedHashMap<>();

        LinkedHashMap<Long, List<TvGuideChannel>> channelsByCategory = new LinkedHashMap<>();

        // When the icon list is present it must hold at least three entries: get(2) sits outside
        // the per-group try block, so an IndexOutOfBoundsException would reach the caller. A null
        // icon list leaves baseUrl null and every channel without a logo.
        MDIcon icon = response.getIcons() != null ? response.getIcons().get(2) : null;
        String baseUrl = (icon != null) ? icon.getBaseUrl() : null;
        // Only the first listed format is used as the logo file extension.
        String logoFileExtension = (icon != null) ? icon.getFormats().get(0) : null;

        // Kept outside the try block so the catch can name the group that failed.
        MDChannelGroup groupProcessed = null;

        // Taken once, so every placeholder program lacking server times gets the same current
        // moment in Unix seconds.
        long millisNow = System.currentTimeMillis();
        long seconds = millisNow / 1000;

        // Numbering runs across all groups, not per group: with two channels in the first group
        // and one in the second, they get 1, 2 and 3. A channel listed in two groups uses up two
        // numbers.
        long channelNumber = 1;

        // Unlike updateCurrentChannelPrograms, no null check precedes this loop, so the response
        // must carry a group list.
        for (MDChannelGroup group : response.getGroups()) {
            // Any exception inside a group, such as an unparsable color string from
            // Color.parseColor, abandons the rest of that group only. If it comes after the
            // category was created, the category stays in categoryMap and channels handled so far
            // stay in channelMap, but no channel list is stored for it in channelsByCategory.
            try {
                groupProcessed = group;

                // Only extended groups take a logo URI from the group; other groups get a null
                // logo.
                TvGuideCategory categoryItem = new TvGuideCategory(
                        group.getId(),
                        group.getName(),
                        Color.parseColor(group.getColor()),
                        group.isExtended() ? group.getLogoUri() : null);
                categoryMap.put(categoryItem.getId(), categoryItem);

                List<TvGuideChannel> categoryChannelList = new ArrayList<>();
                for (MDChannel channel : group.getChannels()) {
                    // The logo URI is baseUrl, icon path, '.', extension; with base 'B/', path 'p'
                    // and extension 'png' it becomes 'B/p.png'. A new channel object is created
                    // for every appearance of a channel, even when its id was seen in an earlier
                    // group.
                    TvGuideChannel channelItem = new TvGuideChannel(
                            channel.getId(),
                            categoryItem.getId(),
                            /* logoUri */ (baseUrl != null) ? Uri.parse(baseUrl + channel.getIconPath() + "." + logoFileExtension) : null,
                            /* title */ channel.getName());
                    channelItem.setNumber(channelNumber++);
                    // The server flag is an integer; only exactly 1 counts as having an archive.
                    channelItem.setHasArchive(channel.getHaveArchive() == 1);
                    // True only with two or more audio tracks; a missing or single-track list
                    // gives false.
                    channelItem.setHasMultipleLanguageAudioTracks((channel.getAudiotracks() != null) && (channel.getAudiotracks().size() > 1));
                    channelItem.setIsPasswordProtected(channel.isPasswordProtected());

                    // A placeholder current program with a null id, built from the channel's
                    // inline program fields. A missing start or end falls back to the current
                    // time, so a channel with neither gets a zero-length interval at now.
                    TvGuideProgram programItem = new TvGuideProgram(
                            null,
                            channel.getId(),
                            new TvProgramTimeInterval(
                                    (channel.getEpgStart() != null) ? channel.getEpgStart() : seconds,
                                    (channel.getEpgEnd() != null) ? channel.getEpgEnd() : seconds,
                                    true),
                            channel.getEpgProgname(),
                            null,
                            null);
                    // Placeholder programs are LIVE; importTvGuidePrograms sets no disposition on
                    // the programs it builds.
                    programItem.setDisposition(TvProgramDisposition.LIVE);

                    channelItem.setCurrentProgram(programItem);

                    // The 'NO EPG' text is matched exactly and case-sensitively; such channels are
                    // flagged as having no schedule, and their placeholder's title is marked
                    // unavailable while the literal text remains its title.
                    if ("NO EPG".equals(channel.getEpgProgname())) {
                        channelItem.setHasSchedule(false);
                        programItem.setIsTitleAvailable(false);
                    }

                    // A channel id repeated across groups keeps its first object in channelMap,
                    // while each group's list holds its own object, so the two can carry different
                    // numbers.
                    if (!channelMap.containsKey(channel.getId())) {
                        channelMap.put(channel.getId(), channelItem);
                    }

                    categoryChannelList.add(channelItem);
                }
                // Stored only once the whole group went through without an exception.
                channelsByCategory.put(categoryItem.getId(), categoryChannelList);

            } catch (Exception e) {
                Timber.e(e, "%s @importTvGuide Wrong category/channel ID or program start time format in %s", LogTopic.CRITICAL, (groupProcessed != null ? groupProcessed.getName() : null));
            }
        }
        // Called even when some groups failed, so the guide receives whatever was built; an empty
        // group list yields three empty maps.
        guide.set(categoryMap, channelMap, channelsByCategory);
    }

    /**
     * Patches categories already in the guide with names, and optionally icons, from a groups
     * response; it never adds or removes categories.
     */
    static void updateTvCategories(TvGuide guide, MDGetGroupsResponse response, boolean updateIcons) {
        if (guide == null) return;

        // Only the first icon descriptor is read, so get(0) needs a non-empty descriptor list; the
        // null checks cover a null element, which leaves icons untouched.
        MDGroupIconDescriptor iconDesc = response.getGroupsIconDescriptors().get(0);
        String basePath  = (iconDesc != null) ? iconDesc.getBaseUrl() : null;
        String iconExtension = (iconDesc != null) ? iconDesc.getFormats().get(0) : null;

        for (MDGroup serverCategory : response.getGroups()) {
            TvGuideCategory category = guide.getCategoryById(serverCategory.getId());
            // Groups with no matching category are logged and skipped, never created.
            if (category != null) {
                category.setTitle(serverCategory.getName());
                // Icons change only when asked and when both base and extension are known; the URI
                // is built like channel logos: base, path, '.', extension.
                if (updateIcons && basePath != null && iconExtension != null) {
                    String iconUrl = basePath + serverCategory.getIconPath() + "." + iconExtension;
                    category.setLogoUri(Uri.parse(iconUrl));
                }
            } else
                Timber.w("%s @updateTvCategories: group \"%s\" doesn't match any category", LogTopic.CRITICAL, serverCategory.getName());
        }
    }

    /**
     * Rebuilds the guide's maps from a fresh channel list while reusing channel objects the guide
     * already has, so their other state survives and only their number and current-program fields
     * are refreshed. Channels absent from the response are absent from the maps passed to
     * guide.set.
     */
    static void updateCurrentChannelPrograms(MDChannelListResponse response, TvGuide guide, int graceSeconds) {

        // A response without groups leaves the guide untouched instead of clearing it.
        if (response.getGroups() == null) return;

        LinkedHashMap<Long, TvGuideCategory> categoryMap = new LinkedHashMap<>();
        LinkedHashMap<Long, TvGuideChannel> channelMap = new LinkedHashMap<>();

        LinkedHashMap<Long, List<TvGuideChannel>> channelsByCategory = new LinkedHashMap<>();

        MDIcon icon = (response.getIcons() != null) ? response.getIcons().get(2) : null;
        String baseUrl = (icon != null) ? icon.getBaseUrl() : null;
        String logoFileExtension = (icon != null) ? icon.getFormats().get(0) : null;

        MDChannelGroup groupProcessed = null;

        long millisNow = System.currentTimeMillis();
        long seconds = millisNow / 1000;

        long channelNumber = 1;

        for (MDChannelGroup group : response.getGroups()) {
            try {
                groupProcessed = group;

                // Categories are recreated with a null logo even for extended groups;
                // updateTvCategories can set logos afterwards.
                TvGuideCategory categoryItem = new TvGuideCategory(
                        group.getId(),
                        group.getName(),
                        Color.parseColor(group.getColor()),
                        null);
                categoryMap.put(categoryItem.getId(), categoryItem);

                List<TvGuideChannel> categoryChannelList = new ArrayList<>();
                for (MDChannel channel : group.getChannels()) {

                    if (group.getChannels() == null) continue;

                    // Existing channels are found by server id; their category id, logo and
                    // archive, audio and password flags are not refreshed on this path.
                    TvGuideChannel channelItem = guide.getChannelById(channel.getId());
                    if (channelItem != null) {
                        // Same cross-group numbering as importTvGuide, counted over both reused
                        // and new channels.
                        channelItem.setNumber(channelNumber++);

                        // Relies on the reused channel having a current program, which both
                        // channel builders in this class always set.
                        if ("NO EPG".equals(channel.getEpgProgname())) {
                            channelItem.setHasSchedule(false);
                            channelItem.getCurrentProgram().setIsTitleAvailable(false);
                        }

                        TvGuideProgram programItem = channelItem.getCurrentProgram();

                        // The program text is split on newlines: 'News\nDaily report' gives title
                        // 'News' and description 'Daily report', a single line gives an empty
                        // description, and lines after the second are dropped. A null or empty
                        // text sets both to empty strings.
                        String programTitle = "";
                        String programDescription = "";
                        if (!TextUtils.isEmpty(channel.getEpgProgname())) {
                            String[] split = channel.getEpgProgname().split("\n");
                            if (split.length != 0) {
                                programTitle = split[0];
                                programDescription = (split.length > 1) ? split[1] : "";
                            }
                        }
                        programItem.setTitle(programTitle);
                        programItem.setDescription(programDescription);
                        // Unlike new channels, a missing start or end becomes 0 here rather than
                        // the current time.
                        programItem.setTime(new TvProgramTimeInterval(
                                (channel.getEpgStart() != null) ? channel.getEpgStart() : 0,
                                (channel.getEpgEnd() != null) ? channel.getEpgEnd() : 0,
                                true));
                    } else {
                        // A channel the guide did not know is built as importTvGuide builds it,
                        // with its category id taken straight from the group.
                        Timber.d("%s @updateCurrentChannelPrograms New channel: #%d, \"%s\"", LogTopic.CURRENT, channel.getId(), channel.getName());
                        channelItem = new TvGuideChannel(
                                channel.getId(),
                                group.getId(),
                                /* logoUri */ (baseUrl != null) ? Uri.parse(baseUrl + channel.getIconPath() + "." + logoFileExtension) : null,
                                /* title */ channel.getName());
                        channelItem.setNumber(channelNumber++);
                        channelItem.setHasArchive(channel.getHaveArchive() == 1);
                        channelItem.setHasMultipleLanguageAudioTracks((channel.getAudiotracks() != null) && (channel.getAudiotracks().size() > 1));
                        channelItem.setIsPasswordProtected(channel.isPasswordProtected());

                        TvGuideProgram programItem = new TvGuideProgram(
                                null,
                                channel.getId(),
                                new TvProgramTimeInterval(
                                        (channel.getEpgStart() != null) ? channel.getEpgStart() : seconds,
                                        (channel.getEpgEnd() != null) ? channel.getEpgEnd() : seconds,
                                        true),
                                channel.getEpgProgname(),
                                null,
                                null);
                        programItem.setDisposition(TvProgramDisposition.LIVE);

                        channelItem.setCurrentProgram(programItem);

                        if ("NO EPG".equals(channel.getEpgProgname())) {
                            channelItem.setHasSchedule(false);
                            programItem.setIsTitleAvailable(false);
                        }
                    }
                    // Same first-wins rule as importTvGuide for ids repeated across groups.
                    if (!channelMap.containsKey(channelItem.getId()))
                        channelMap.put(channelItem.getId(), channelItem);

                    categoryChannelList.add(channelItem);
                }
                channelsByCategory.put(categoryItem.getId(), categoryChannelList);

            } catch (Exception e) {
                Timber.e(e, "%s @importTvGuide Wrong category/channel ID or program start time format in %s", LogTopic.CRITICAL, (groupProcessed != null ? groupProcessed.getName() : null));
            }
        }
        guide.set(categoryMap, channelMap, channelsByCategory);
    }

    /**
     * Wraps the parsed programs of one channel in a day schedule dated by the LocalDate of
     * dateMillis in the default time zone, so the same instant can fall on different dates on
     * devices in different zones.
     */
    static TvGuideDaySchedule importTvGuideSchedule(long channelId, long dateMillis, int scheduleVersion, MDEpgResponse response) {

        TvGuideDaySchedule schedule = new TvGuideDaySchedule(
                channelId, new LocalDate(dateMillis),
                /* schedule version */ 0,
                importTvGuidePrograms(channelId, response));

        return schedule;
    }

    /**
     * Maps each guide entry of the response to a TvGuideProgram in response order. An entry whose
     * age group is not a number is logged and left out, while poster or photo URI failures drop
     * only those URIs. A null guide list yields an empty list.
     */
    static List<TvGuideProgram> importTvGuidePrograms(long channelId, MDEpgResponse response) {

        // Only the first poster descriptor and its first format are used; with no descriptor or no
        // formats, no poster URIs are built for any program.
        MDPoster posterDescriptor = (response.getPosterDescriptors() != null && !response.getPosterDescriptors().isEmpty()) ? response.getPosterDescriptors().get(0) : null;
        String posterExtension = (posterDescriptor != null && posterDescriptor.getFormats() != null) ? posterDescriptor.getFormats().get(0) : null;

        List<TvGuideProgram> programList = new ArrayList<>();

        if (response.getEpg() != null) {
            for (MDEpg epgProgram : response.getEpg()) {

                Uri mainPosterUri = null;
                List<Uri> posterUriList = new ArrayList<>();

                // Each poster URI is the path with its first 'http:' switched to 'https:', then
                // '.' and the extension appended; a path ending in '/p' with extension 'jpg' ends
                // in '/p.jpg'.
                if (posterExtension != null && epgProgram.getMainPosterUriPath() != null) {
                    try {
                        mainPosterUri = Uri.parse(String.format(Locale.US, "%s.%s", epgProgram.getMainPosterUriPath().replaceFirst("http:", "https:"), posterExtension));
                        // The list is filled only when the program gives extra paths; otherwise it
                        // stays empty even though mainPosterUri is set.
                        if (epgProgram.getAllPosterUriPaths() != null) {
                            // The loop below adds the extension to every entry of the program's
                            // own path list. The main poster's URI already has the extension and
                            // is appended to the result after them.
                            for (String posterUriPath : epgProgram.getAllPosterUriPaths()) {
                                posterUriList.add(Uri.parse(String.format(Locale.US, "%s.%s", posterUriPath.replaceFirst("http:", "https:"), posterExtension)));
                            }
                            posterUriList.add(mainPosterUri); // TODO And what about multiple paths and a duplicate main poster URI ?
                        }
                    } catch (Exception e) {
                        Timber.w(e, "%s @importTvGuideSchedule Cannot parse program poster URI: %d", LogTopic.WARNING, epgProgram.getUtStart());
                    }
                }

                // Only NumberFormatException is caught, so a bad number drops just this entry
                // while any other runtime exception here ends the whole call.
                try {
                    // Each optional name list becomes an empty list when absent, never null.
                    List<String> categories = new ArrayList<>();
                    if (epgProgram.getCategories() != null)
                        for (MDEpgCategory category : epgProgram.getCategories())
                            categories.add(category.getName());

                    List<String> countries = new ArrayList<>();
                    if (epgProgram.getCountries() != null)
                        for (MDEpgCountry country : epgProgram.getCountries())
                            countries.add(country.getName());

                    List<String> awards = new ArrayList<>();
                    if (epgProgram.getAwards() != null)
                        for (MDEpgAward award : epgProgram.getAwards())
                            awards.add(award.getName());

                    List<String> productions = new ArrayList<>();
                    if (epgProgram.getProductions() != null)
                        for (MDEpgProduction production : epgProgram.getProductions())
                            productions.add(production.getName());

                    List<TvProgramCredit> creditsList = new ArrayList<>();
                    if (epgProgram.getCredits() != null)
                        for (MDEpgCredit credit : epgProgram.getCredits()) {

                            TvProgramRole role;
                            // Credit types that are unknown or missing default to ACTOR, and so
                            // does "actor" itself.
                            switch ((credit != null && credit.getType() != null) ? credit.getType() : "") {
                                case "writer":
                                    role = TvProgramRole.WRITER;
                                    break;
                                case "composer":
                                    role = TvProgramRole.COMPOSER;
                                    break;
                                case "director":
                                    role = TvProgramRole.DIRECTOR;
                                    break;
                                case "producer":
                                    role = TvProgramRole.PRODUCER;
                                    break;
                                case "actor":
                                default:
                                    role = TvProgramRole.ACTOR;
                                    break;
                            }

                            // A null credit passes the switch as an empty type but is skipped
                            // here.
                            if (credit != null) {
                                List<Uri> photoUris = new ArrayList<>();
                                String uriString = null;
                                // Each photo URI gets the same http-to-https switch; one bad URI
                                // is logged and skipped without losing the others or the credit.
                                for (String uriObject : credit.getPhotoUriList()) {
                                    try {
                                        uriString = (String) uriObject;
                                        photoUris.add(Uri.parse(uriString.replaceFirst("http:", "https:")));
                                    } catch (Exception e) {
                                        Timber.w(e, "%s @importTvGuideSchedule Cannot parse program credit photo URI: %s", LogTopic.WARNING, uriString);
                                    }
                                }
                                creditsList.add(new TvProgramCredit(credit.getName(), role, photoUris));
                            }
                        }
                    // Missing ratings and ratings of zero or below become null: 0.0 gives null,
                    // 7.3 stays 7.3.
                    Float ratingKinopoisk = epgProgram.getRtKinopoisk();
                    ratingKinopoisk = (ratingKinopoisk != null && ratingKinopoisk > 0f) ? ratingKinopoisk : null;
                    Float ratingImdb = epgProgram.getRtImdb();
                    ratingImdb = (ratingImdb != null && ratingImdb > 0f) ? ratingImdb : null;

                    // The start time doubles as the program id. Integer.valueOf on the age group
                    // string is what can throw the NumberFormatException caught below. Awards and
                    // productions are flattened into comma-separated strings, so names 'A' and 'B'
                    // give 'A, B'.
                    TvGuideProgram program = new TvGuideProgram(
                            epgProgram.getUtStart(),
                            channelId,
                            new TvProgramTimeInterval(
                                    epgProgram.getUtStart(),
                                    epgProgram.getUtStop(),
                                    true),
                            epgProgram.getTitle(),
                            epgProgram.getSeason(), epgProgram.getSeries(),
                            epgProgram.getDescription(),
                            mainPosterUri,
                            posterUriList,
                            epgProgram.getReleaseDateString(),
                            Integer.valueOf(epgProgram.getAgeGroup()),
                            categories, countries,
                            creditsList,
                            TextUtils.join(", ", awards),
                            TextUtils.join(", ", productions),
                            epgProgram.getLanguage(),
                            ratingKinopoisk, ratingImdb,
                            epgProgram.getHasArchive() == 1);
                    // The server's own id is stored apart from the start-time id above.
                    program.setServerProvidedId(epgProgram.getId());
                    program.setProgramTitle(epgProgram.getTitleOrigin());
                    program.setIssueTitle(epgProgram.getSubTitle());

                    programList.add(program);
                } catch (NumberFormatException e) {
                    Timber.w(e, "%s @importTvGuideSchedule Cannot parse program ID: %d", LogTopic.WARNING, epgProgram.getUtStart());
                }
            }
        }
        return programList;
    }

    /**
     * Builds the whole system settings from a login response and stores it with a single
     * tvSettings.set call. The services, settings, stream server and contact sections are
     * dereferenced without checks, so they must be present; the language, API server, cache,
     * device model and remote-control sections each fall back to a default when missing.
     */
    static void importServerSettings(TvGuideSettingsSystem tvSettings, MDLoginResponse response) {

        // Features
        EnumSet<VideoStreamingService.Feature> serviceFeatures = EnumSet.noneOf(VideoStreamingService.Feature.class);
        MDServices mdServices = response.getServices();
        // The feature set stays empty unless the services section reports this provider key.
        if (mdServices.hasFeature("megogo")) serviceFeatures.add(VideoStreamingService.Feature.EXTRA_VOD);

        // Language settings
        MDSettings mdSettings = response.getSettings();
        MDLanguageSettings mdLanguageSettings = mdSettings.getLanguage();
        List<MDLanguageListItem> languageList = (mdLanguageSettings != null) ? mdLanguageSettings.getLanguageList() : null;
        List<TvGuideLanguageOption> languageOptions = null;
        // An absent or empty language list falls back to a single 'ru' option, and an absent
        // selection to 'ru', so the set always has at least one option and a selected code.
        if (languageList != null && !languageList.isEmpty()) {
            languageOptions = new ArrayList<>(languageList.size());
            for (MDLanguageListItem item : languageList)
                languageOptions.add(new TvGuideLanguageOption(item.getLanguageCode(), item.getName()));
        } else {
            languageOptions = new ArrayList<>(1);
            languageOptions.add(new TvGuideLanguageOption("ru", "ru"));
        }
        String selectedLanguageCode = (mdLanguageSettings != null) ? mdLanguageSettings.getLanguageSettingValue() : null;
        if (selectedLanguageCode == null) selectedLanguageCode = "ru";

        TvGuideLanguageSettingSet languageSettingSet = new TvGuideLanguageSettingSet(languageOptions, selectedLanguageCode);

        // Stream servers
        List<MDStreamServerItem> streamServerList = mdSettings.getStreamServers().getList();
        List<TvGuideStreamServerItem> streamServerItemList = new ArrayList<>();
        TvGuideStreamServerItem selectedStreamServerSetting = null;
        // The selected server defaults to the first server's IP; if that is also null the list
        // stays empty. When the selected IP matches no entry, every server is still listed but the
        // selection stays null.
        if (streamServerList != null && streamServerList.size() > 0) {
            String selectedServerIp = mdSettings.getStreamServers().getSelectedServerIp();
            if (selectedServerIp == null) selectedServerIp = streamServerList.get(0).getIp();
            if (selectedServerIp != null)
                for (MDStreamServerItem selectedServerItem : streamServerList) {
                    // The IP is passed as both of the first two constructor arguments.
                    TvGuideStreamServerItem item = new TvGuideStreamServerItem(selectedServerItem.getIp(), selectedServerItem.getIp(), selectedServerItem.getDescr(), null);
                    if (selectedServerIp.equals(selectedServerItem.getIp())) selectedStreamServerSetting = item;
                    streamServerItemList.add(item);
                }
        }
        TvGuideStreamServersSet streamServersSet = new TvGuideStreamServersSet(streamServerItemList, selectedStreamServerSetting);

        // API servers
        TvGuideApiServersSet apiServersSet = TvGuideApiServersSet.restore();
        if (mdSettings.getApiServers() != null) {
            String primaryServerUrl = mdSettings.getApiServers().getDefaultApiServerUrl();
            TvGuideApiServerItem primaryServerItem = (primaryServerUrl != null)
                    ? new TvGuideApiServerItem(primaryServerUrl.hashCode(), "", primaryServerUrl) : null;
            List<MDApiServerItem> fallbackServerList = mdSettings.getApiServers().getFallbackApiServers();
            // Keyed by URL, so a repeated URL keeps its first entry; Gson's LinkedTreeMap iterates
            // in insertion order, so fallbacks keep the server's order.
            Map<String, TvGuideApiServerItem> fallbackServerSet = new LinkedTreeMap<>();
            if (fallbackServerList != null && fallbackServerList.size() > 0)
                for (MDApiServerItem fallbackServerItem : fallbackServerList) {
                    if (fallbackServerItem.getUrl() == null) continue;
                    String fallbackServerUrl = fallbackServerItem.getUrl();
                    // Entries matching the primary URL or an already-seen URL are skipped; &&
                    // binds tighter than ||, so the primary check applies only when a primary
                    // exists.
                    if (primaryServerItem != null && fallbackServerUrl.equals(primaryServerItem.getBaseUrl()) || fallbackServerSet.containsKey(fallbackServerUrl))
                        continue;
                    TvGuideApiServerItem fallbackServer = new TvGuideApiServerItem(fallbackServerItem.getUrl().hashCode(), fallbackServerItem.getName(), fallbackServerItem.getUrl());
                    fallbackServerSet.put(fallbackServerUrl, fallbackServer);
                }
            // The built-in backup server is appended after the server's fallbacks unless it is
            // already the primary or among them.
            if (primaryServerItem == null || !"https://api.backup-tv.example/api/json/".equals(primaryServerItem.getBaseUrl()))
                if (!fallbackServerSet.containsKey("https://api.backup-tv.example/api/json/")) {
                    fallbackServerSet.put("https://api.backup-tv.example/api/json/", new TvGuideApiServerItem(517927678, "Extra", "https://api.backup-tv.example/api/json/"));
                }
            // The primary item is passed as both the first and the last argument.
            TvGuideApiServersSet apiServersFromServer = new TvGuideApiServersSet(primaryServerItem, new ArrayList<>(fallbackServerSet.values()), primaryServerItem);
            apiServersSet.updateWith(apiServersFromServer);
        }

        // Cache sizes
        TvGuideStreamCacheSizeSet streamCacheSet;
        MDHttpCaching mdHttpCaching = mdSettings.getHttpCaching();
        if (mdHttpCaching != null) {
            // The cache list and value pass through unchanged; with no section the set is empty
            // with a null value.
            streamCacheSet = new TvGuideStreamCacheSizeSet(mdHttpCaching.getList(), mdHttpCaching.getValue());
        } else
            streamCacheSet = new TvGuideStreamCacheSizeSet(new ArrayList<>(), null);

        // Device models
        List<TvGuideDeviceModelItem> tvDeviceModelItemList = new ArrayList<>();
        MDDeviceModelSetting mdDeviceModelSetting = mdSettings.getDeviceModelSetting();
        List<MDDeviceModelItem> mdDeviceModelList = (mdDeviceModelSetting != null) ?
                mdDeviceModelSetting.getList() : null;
        // Models with negative ids are marked automatic. Without a model list a single entry with
        // id -1 and this device's model name is used, and it is not marked automatic.
        if (mdDeviceModelList != null && mdDeviceModelList.size() > 0) {
            for (MDDeviceModelItem mdDeviceModelItem : mdDeviceModelList) {
                TvGuideDeviceModelItem item = new TvGuideDeviceModelItem(mdDeviceModelItem.getId(), mdDeviceModelItem.getName());
                if (mdDeviceModelItem.getId() < 0) item.setAuto(true);
                tvDeviceModelItemList.add(item);
            }
        } else {
            tvDeviceModelItemList.add(new TvGuideDeviceModelItem(-1l, TvGuideDeviceModelSetting.getThisDeviceModelName()));
        }
        // A missing selection defaults to -1, the id of the fallback entry above.
        Long selectedDeviceModelId = (mdDeviceModelSetting != null) ? mdSettings.getDeviceModelSetting().getValue() : null;
        if (selectedDeviceModelId == null) selectedDeviceModelId = -1l;

        TvGuideDeviceModelSetting deviceModelsList = new TvGuideDeviceModelSetting(tvDeviceModelItemList, selectedDeviceModelId);

        RemoteControlFunctionMapper remoteControlFunctionMapper = new RemoteControlFunctionMapper();
        TvGuideRemoteControlSet rcCodes = new TvGuideRemoteControlSet();
        // Server bindings go in first; entries missing a name or code, or naming a function the
        // mapper does not know, are skipped.
        if (mdSettings.getRcCodes() != null) {
            for (MDRcCode mdRcCode : mdSettings.getRcCodes()) {
                String functionName = mdRcCode.getFunc();
                Integer code = mdRcCode.getCode();
                if (functionName != null && code != null) {
                    RemoteControlFunction function = remoteControlFunctionMapper.map(functionName);
                    if (function == null) continue;
                    rcCodes.put(function, code);
                }
            }
        }
        // Each default binding is then added only when no function is yet bound to its code, so a
        // server binding for the same code takes precedence over the default.
        for (Map.Entry<RemoteControlFunction, Integer> defaultEntry : remoteControlFunctionMapper.getDefaultKeyMap().entrySet()) {
            Integer defaultKey = defaultEntry.getValue();
            if (rcCodes.mapCodeToKey(defaultKey) == null)
                rcCodes.put(defaultEntry.getKey(), defaultKey);
        }

        MDContact mdContact = response.getContact();
        List<ServiceContact> serviceContacts = new ArrayList<>(1);
        // A single contact entry with a fixed type label built from the response's contact
        // section.
        serviceContacts.add(new ServiceContact(mdContact.getName(), "Dealer", mdContact.getAddress(), mdContact.getEmail(), mdContact.getPhone(), mdContact.getUrl()));

        tvSettings.set(serviceFeatures, languageSettingSet, streamServersSet, apiServersSet, streamCacheSet, deviceModelsList, rcCodes, serviceContacts);
    }

    /**
     * Subscriptions come from the login response's provider map, where only a value of exactly 1
     * grants one; missing keys or other values leave it out. The provider map and settings section
     * must be present.
     */
    static void importUserSettings(TvGuideSettingsUser userTvSettings, MDLoginResponse response) {
        MDSettings mdSettings = response.getSettings();

        // Subscriptions and rights
        LinkedHashMap<String, Integer> mdVodProviders = response.getVodProviders();
        EnumSet<UserService.Subscription> allowedSubscriptions = EnumSet.noneOf(UserService.Subscription.class);
        Integer vod = mdVodProviders.get("prime_hd");
        if (vod != null && vod == 1) allowedSubscriptions.add(UserService.Subscription.VOD);
        Integer extraVod = mdVodProviders.get("megogo");
        if (extraVod != null && extraVod == 1) allowedSubscriptions.add(UserService.Subscription.EXTRA_VOD);

        // TimeShift settings
        TvTimeShiftSet tvTimeShiftSet = (mdSettings.getTimeshift() != null) ? new TvTimeShiftSet(mdSettings.getTimeshift().getList(), mdSettings.getTimeshift().getValue()) : new TvTimeShiftSet(new ArrayList<>(), null);

        userTvSettings.set(allowedSubscriptions, tvTimeShiftSet);
    }

    // Service subscription status
    static void importAndUpdateUserSubscription(TvGuideSettingsUser userTvSettings, MDAccountStatusInfoResponse mdAccountInfo) {
        // Does nothing when the account or its subscription map is missing, so the previous
        // subscriptions stay in place.
        LinkedHashMap<String, Integer> mdSubscriptions = (mdAccountInfo.getAccount() != null) ? mdAccountInfo.getAccount().getVodSubscriptions() : null;
        if (mdSubscriptions == null) return;

        EnumSet<UserService.Subscription> subscriptions = EnumSet.noneOf(UserService.Subscription.class);
        Integer vod = mdSubscriptions.get("prime_hd");
        if (vod != null && vod == 1) subscriptions.add(UserService.Subscription.VOD);
        Integer extraVod = mdSubscriptions.get("megogo");
        if (extraVod != null && extraVod == 1) subscriptions.add(UserService.Subscription.EXTRA_VOD);

        // Replaces the subscription set and persists it at once, whereas importUserSettings does
        // not call save.
        userTvSettings.set(subscriptions);
        userTvSettings.save();
    }

    /**
     * Same language fallback rules as importServerSettings, but only the language set is replaced;
     * a response without language settings changes nothing.
     */
    static void updateLanguageSettings(MDGetLanguageResponse response, TvGuideSettingsSystem systemTvSettings) {
        if (response.getLanguageSettings() == null) return;

        List<MDLanguageListItem> languageList = response.getLanguageSettings().getLanguageList();
        List<TvGuideLanguageOption> languageOptions = null;
        if (languageList != null && !languageList.isEmpty()) {
            languageOptions = new ArrayList<>(languageList.size());
            for (MDLanguageListItem item : languageList)
                languageOptions.add(new TvGuideLanguageOption(item.getLanguageCode(), item.getName()));
        } else {
            languageOptions = new ArrayList<>(1);
            languageOptions.add(new TvGuideLanguageOption("ru", "ru"));
        }
        String selectedLanguageCode = response.getLanguageSettings().getLanguageSettingValue();
        if (selectedLanguageCode == null) selectedLanguageCode = "ru";

        systemTvSettings.setLanguageSettingsSet(new TvGuideLanguageSettingSet(languageOptions, selectedLanguageCode));
    }

    /**
     * Unlike importServerSettings there is no fallback entry: an empty or missing model list
     * yields an empty list, and the selected value is passed through as the server gave it.
     */
    static void updateTvDeviceModels(MDGetDeviceModelResponse response, TvGuideSettingsSystem systemTvSettings) {
        List<MDDeviceModelItem> mDeviceModels = response.getSettings().getModels();
        List<TvGuideDeviceModelItem> deviceModels = new ArrayList<>();

        if (mDeviceModels != null && mDeviceModels.size() > 0) {
            for (MDDeviceModelItem mDeviceModelItem : mDeviceModels) {
                TvGuideDeviceModelItem item = new TvGuideDeviceModelItem(mDeviceModelItem.getId(), mDeviceModelItem.getName());
                if (mDeviceModelItem.getId() < 0) item.setAuto(true);
                deviceModels.add(item);
            }
        }

        TvGuideDeviceModelSetting deviceModelsList = new TvGuideDeviceModelSetting(deviceModels, response.getSettings().getDeviceModelSettingValue());
        systemTvSettings.setDeviceModelsList(deviceModelsList) ;
    }

    /**
     * Copies the login, the package expiry in Unix seconds and one permission flag; no other
     * account fields are carried over.
     */
    static Account importAccount(MDAccount mdAccount) {
        Account account = new Account(mdAccount.getLogin());
        account.setPacketExpirationUnixTimeSeconds(mdAccount.getPacketExpire());
        account.setIsGooglePlayAllowed(mdAccount.isGooglePlayAllowed());
        return account;
    }

    /**
     * Returns a directory with one section holding all server genres, preceded by two synthetic
     * entries.
     */
    static VodGuideDirectory importVodGenres(MDVodGenresResponse response, Context context) {
        List<VodGuideUnit> allGenres = new ArrayList<>(response.getGenres().size());
        VodGuideDirectory directory;
        for (MDVodGenre mdVodGenre : response.getGenres()) {
            try {
                allGenres.add(new VodGuideUnit(mdVodGenre.getId().intValue(), -1, mdVodGenre.getName(), mdVodGenre.getCount()));
            } catch(NumberFormatException e) {
                Timber.e("%s @importVodGenres: count = %d, %s", LogTopic.CRITICAL, mdVodGenre.getCount(), e.getMessage());
            }
        }
        // Sum of all genre counts, shared by both synthetic entries: genres counting 10 and 5 give
        // 15 for each.
        int libraryTotal = 0;
        for (VodGuideUnit guideUnit : allGenres)
            libraryTotal += guideUnit.getTotal();

        // The two synthetic entries use fixed negative ids and localized titles and are inserted
        // at positions 0 and 1, so server genres start at index 2.
        allGenres.add(0, new VodGuideUnit(-1001, -1, context.getString(R.string.category_vod_best), libraryTotal));
        allGenres.add(1, new VodGuideUnit(-1002, -1, context.getString(R.string.category_vod_last), libraryTotal));

        List<VodGuideSection> sections = new ArrayList<>(1);
        // The single section has id -1 and a null title.
        sections.add(new VodGuideSection(-1, null, allGenres));
        directory = new VodGuideDirectory(sections);
        return directory;
    }

    /**
     * One item per row in server order, each tagged with the requested category and page; the page
     * also takes the server's total, count and reported page number next to the requested ones.
     */
    static VodGuideListingPage importVodListing(int categoryId, int pageNo, MDVodListResponse response) {
        List<VodGuideListingItem> itemsFromServer = new ArrayList<>(response.getRows().size());

        for (MDVodRow row : response.getRows())
            itemsFromServer.add(new VodGuideListingItem(row.getId(), categoryId, pageNo, row.getName(), null, BASE_URL_VOD_POSTERS + row.getPoster()));

        VodGuideListingPage page = new VodGuideListingPage(categoryId, pageNo, response.getTotal(), response.getCount(), response.getPage(), itemsFromServer);
        return page;
    }

    /**
     * Builds the detail item for one film; audio and subtitle tracks are read only from the first
     * video.
     */
    static VodGuideListingItem importVodInfo(MDVodInfoResponse response) {
        VodGuideListingItem item = null;
        MDVodFilm film = response.getFilm();
        List<VodItemContentListItem> videos = new ArrayList<>();
        if (film.getVideos() != null && !film.getVideos().isEmpty()) {
            for (MDVodVideo mDVodVideo : film.getVideos()) {
                // Video length is multiplied by 60,000, turning minutes into milliseconds: 90
                // gives 5,400,000.
                videos.add(new VodItemContentListItem(String.valueOf(mDVodVideo.getId()), mDVodVideo.getUrl(), mDVodVideo.getLenght().longValue() * 60_000, mDVodVideo.getTitle()));
            }
        }
        List<VodParticipantCredit> credits = new ArrayList<>();
        // Actor and director strings are comma-separated; each name is trimmed, so 'A, B' yields
        // 'A' and 'B'. These credits carry no photos.
        if (film.getActors() != null && !film.getActors().isEmpty())
            for (String actor: film.getActors().split(","))
                credits.add(new VodParticipantCredit(actor.trim(), VodParticipantRole.ACTOR, null));
        if (film.getDirector() != null && !film.getDirector().isEmpty())
            for (String director: film.getDirector().split(","))
                credits.add(new VodParticipantCredit(director.trim(), VodParticipantRole.DIRECTOR, null));
        List<VodGenre> genres = new ArrayList<>();
        if (film.getGenres() != null  && !film.getGenres().isEmpty())
            for (MDVodGenre mDVodGenre: film.getGenres())
                genres.add(new VodGenre(mDVodGenre.getId().intValue(), mDVodGenre.getName()));
        // Film length converts the same way in long arithmetic, and the description has its HTML
        // stripped.
        item = new VodGuideListingItem(film.getId(), -1, -1, film.getName(), Utils.stripHtml(film.getDescription()), BASE_URL_VOD_POSTERS + film.getPoster())
                .setDurationMillis(Long.valueOf(film.getLenght().intValue() * 60_000L))
                .setYear(String.valueOf(film.getYear()))
                .setCredits(credits)
                .setCountry(film.getCountry())
                .setGenres(genres)
                .setVideos(videos);
        // With no videos the item is returned without any track information.
        if (videos == null || videos.isEmpty()) return item;
        List<String> audioTracks = new ArrayList<>();
        List<String> textTracks = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();
        for (MDTrack mDTrack: film.getVideos().get(0).getTracks()) {
            // The track language code becomes a display name in the device's default locale, so
            // 'en' shows as 'English' on an English-language device.
            Locale locale = new Locale(mDTrack.getLanguage());
            String lang = locale.getDisplayLanguage();
            switch (mDTrack.getType()) {
                // Text tracks count only with the tx3g codec; other subtitle codecs, and track
                // types other than Text and Audio, are ignored.
                case "Text":
                    if (mDTrack.getCodec() != null && mDTrack.getCodec().equals("tx3g")) {
                        textTracks.add(lang);
                        tracks.add(new Track(mDTrack.getStreamId().intValue(), TrackType.SUBTITLES, lang));
                    }
                    break;
                case "Audio":
                    audioTracks.add(lang);
                    tracks.add(new Track(mDTrack.getStreamId().intValue(), TrackType.AUDIO, lang));
                    break;
            }
        }
        // Each list is set only when non-empty, leaving the item's own values otherwise.
        if (!audioTracks.isEmpty()) item.setAudioTrackTitles(audioTracks);
        if (!textTracks.isEmpty()) item.setCaptionTrackTitles(textTracks);
        if (!tracks.isEmpty()) item.setTracks(tracks);
        return item;
    }

    /**
     * Turns an API error object, which may be null, into a DataException: a missing code is
     * treated as 0, and a missing or empty message falls back to the descriptor's text.
     */
    static DataException importApiLevelError(MDError error) {
        long code = (error != null && error.getCode() != null) ? error.getCode() : 0;
        MDErrorDescriptor descriptor = MDErrorDescriptor.findByCode(code);
        String message = (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : null;
        if (message == null) message = descriptor.getMessage();
        // Session, contract and unknown errors map to dedicated kinds without an error code; every
        // other descriptor becomes REQUEST_ERROR carrying the numeric code.
        switch (descriptor) {
            case ANOTHER_LOGGED:
                return new DataException(DataExceptionCategory.API, DataApiExceptionKind.USER_SESSION_INVALID, message);
            case CONTRACT_INACTIVE:
            case CONTRACT_PAUSED:
                return new DataException(DataExceptionCategory.API, DataApiExceptionKind.CONTRACT_INACTIVE, message);
            case UNKNOWN_ERROR:
                return new DataException(DataExceptionCategory.API, DataApiExceptionKind.UNKNOWN_ERROR, message);
        }
        DataException apiException = new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, message);
        // The long code is narrowed to int before being stored.
        apiException.setErrorCode((int) code);
        return apiException;
    }
}
