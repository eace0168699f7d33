/*
 * Indexes one channel's programs for a single day so callers can find a program by id, by list
 * position or by instant. The constructor walks the list once. It fills the id and position maps
 * and a sorted timeline of boundary instants, each mapped to a node that holds the program ending
 * and the program starting there. Time queries snap an instant onto that timeline and read the
 * node; queries about now first subtract the configured time shift. Only the constructor builds
 * these indexes, so setItems swaps the list without updating them.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.util.LongSparseArray;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class TvGuideDaySchedule {
    private Long channelId;
    private LocalDate date;
    private List<TvGuideProgram> items;
    private long timeShiftMillis;
    private LongSparseArray<TvGuideProgram> idMap = new LongSparseArray<>();
    private LongSparseArray<Integer> positionMap = new LongSparseArray<>();
    private NavigableSet<Long> timeLine = new TreeSet<>();
    /**
     * Holds the same keys as timeLine, so every floor or ceiling result found there has a node
     * here.
     */
    private Map<Long, TimeNode> timeMap = new TreeMap<>();

    public TvGuideDaySchedule(Long channelId, LocalDate date, int timeShiftHours, List<TvGuideProgram> items) {
        this.channelId = channelId;
        this.date = date;
        // The 60L factor makes this long arithmetic, so 3 hours become 10,800,000 ms with no int
        // overflow.
        this.timeShiftMillis = timeShiftHours * 60L * 60L * 1000L;

        this.items = items;
        if (this.items == null) {
            this.items = new LinkedList<>();
        }

        // The parameter is tested, not the field, so a null or empty list leaves every index empty
        // and each timeline query returns null.
        if (items == null || items.size() == 0) {
            return; //empty schedule case
        }
        int position = 0;
        long timeMillis = items.get(0).getTime().getStartUnixTimeMillis();

        // Only the first program gets its own start node; each later program reuses the end node
        // of the program before it.
        timeLine.add(timeMillis);
        timeMap.put(timeMillis, new TimeNode(null, items.get(0)));

        for (TvGuideProgram item : items) {
            idMap.put(item.getId(), item);
            positionMap.put(item.getId(), position);
            TvProgramTimeInterval time = item.getTime();
            long startTime = time.getStartUnixTimeMillis();
            long endTime = time.getEndUnixTimeMillis();


            // Example: A 10:00–11:00 then B 11:00–12:00 gives nodes 10:00(none, A), 11:00(A, B)
            // and 12:00(B, none). A program whose start matches no earlier end (a gap) gets no
            // starting entry, so time queries inside it miss it.
            timeMap.put(endTime, new TimeNode(item));
            timeLine.add(endTime);

            TimeNode node = timeMap.get(startTime);
            if (node != null) {
                node.starting = item;
            }
            position++;
        }
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    public boolean isTodaySchedule() {
        return date.equals(LocalDate.now());
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public List<TvGuideProgram> getItems() {
        return items;
    }

    public void setItems(List<TvGuideProgram> items) {
        this.items = items;
    }

    public TvGuideProgram getProgramById(long id) {
        return idMap.get(id);
    }

    /**
     * Only the channel is compared, with equals; the result is true when the locator starts no
     * earlier than the first program and ends no later than the last one ends.
     */
    public boolean has(TvGuideProgram programLocator) {
        if (!programLocator.getChannelId().equals(channelId)) {//in case another channel
            return false;
        }
        if (isEmpty()) {
            return false;
        }
        return programLocator.getTime().getStartUnixTimeMillis() >= items.get(0).getTime().getStartUnixTimeMillis() &&
                programLocator.getTime().getEndUnixTimeMillis() <= items.get(items.size() - 1).getTime().getEndUnixTimeMillis();
    }

    public boolean has(TvPlaybackHistoryItem programLocator){
        if(programLocator.getChannelId() != channelId){
            return false;
        }
        if (isEmpty()) {
            return false;
        }
        // Half-open range: a start equal to the first program's start is inside, but a start equal
        // to the last program's end is outside.
        return !(programLocator.getStartMillis() < items.get(0).getTime().getStartUnixTimeMillis() ||
                programLocator.getStartMillis() >= items.get(items.size() - 1).getTime().getEndUnixTimeMillis());
    }

    //TODO check timeline construction
    public Integer getProgramPosition(TvGuideProgram programLocator) {
        if (programLocator == null) {
            return 0;
        }
        if (programLocator.getId() != null) {
            if (positionMap.get(programLocator.getId()) != null) {
                return positionMap.get(programLocator.getId());
            }
            long time = programLocator.getTime().getStartUnixTimeMillis();

            Long pos = timeLine.floor(time);
            Long cos = timeLine.ceiling(time);
            if (pos == null && cos == null) {
                return null; // out of range
            }
            // nearest timeline point, the later one on a tie
            Long best = pos == null || (cos != null && time - pos >= cos - time) ? cos : pos;
            TvGuideProgram program = timeMap.get(best).starting;
            return program != null ? positionMap.get(program.getId()) : null;
        }

        // A locator without an id maps to the current program only when it is LIVE; otherwise, as
        // with a null locator, the position is 0.
        if (programLocator.getDisposition() == TvProgramDisposition.LIVE) {
            TvGuideProgram currentProgram = getCurrentProgram();
            if (currentProgram != null) {
                return positionMap.get(currentProgram.getId());
            }
        }
        return 0;
    }

    public Integer getProgramPosition(long timeMillis ) {
        if(timeMillis <= 0L){
            return null;
        }
        Long pos = timeLine.floor(timeMillis);
        Long cos = timeLine.ceiling(timeMillis);
        if (pos == null && cos == null) {
            return null; // out of range
        }
        // nearest timeline point, the later one on a tie
        Long best = pos == null || (cos != null && timeMillis - pos >= cos - timeMillis) ? cos : pos;
        TvGuideProgram program =  timeMap.get(best).starting;

        if(program != null){
            return positionMap.get(program.getId());
        }
        return null;
    }

    public TvGuideProgram getProgramAtPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public TvGuideProgram getFirstProgramItem(){
        // Throws IndexOutOfBoundsException on an empty schedule, unlike getProgramAtPosition,
        // which returns null.
        return items.get(0);
    }

    public TvGuideProgram getLastProgramItem(){
        return items.get(items.size()-1);
    }


    public TvGuideProgram getCurrentProgram() {
        long systemMillis = System.currentTimeMillis() - timeShiftMillis;
        Long pos = timeLine.floor(systemMillis);
        if (pos == null) {
            return null; // out of range
        }
        TimeNode node = timeMap.get(pos);
        // Inside a gap the floor is an end node with no starting program, which yields null here.
        TvGuideProgram result = node != null ? node.starting : null;
        // case of null, start-end interval skip
        if (result == null) {
            return null;
        }
        return result.getTime().getEndUnixTimeMillis() < systemMillis ? null : result;
    }

    public TvGuideProgram getLastProgram() {
        long timeMillis = System.currentTimeMillis() - timeShiftMillis;
        Long pos = timeLine.floor(timeMillis);
        if (pos == null) {
            return null; // out of range
        }
        // Gives the program that ended at the latest boundary not after the shifted now: at 11:30
        // in the example above this is A, and before the first program ends it is null.
        return timeMap.get(pos).ending;
    }

    public TvGuideProgram getProgramAtTime(LocalDateTime time) {
        long timeMillis = time.toDateTime().getMillis();
        Long pos = timeLine.floor(timeMillis);
        if (pos == null) {
            return null; // out of range
        }
        // This skips the end check in getCurrentProgram; an instant past the last end lands on the
        // final node, whose starting program is null.
        return timeMap.get(pos).starting;
    }

    public TvGuideProgram getProgramAtTime(long timeMillis) {
        Long pos = timeLine.floor(timeMillis);
        if (pos == null) {
            return null; // out of range
        }
        return timeMap.get(pos).starting;
    }

    public TvGuideProgram getProgramAfter(TvGuideProgram program) {
        //TODO check timeline construction
        long timeMillis = program.getTime().getEndUnixTimeMillis();
        Long pos = timeLine.floor(timeMillis);
        if (pos == null) {
            return null; // out of range
        }
        return timeMap.get(pos).starting;
    }

    private class TimeNode {
        public TvGuideProgram ending;
        public TvGuideProgram starting;

        public TimeNode(TvGuideProgram ending) {
            this.ending = ending;
        }

        public TimeNode(TvGuideProgram ending, TvGuideProgram starting) {
            this.ending = ending;
            this.starting = starting;
        }
    }


}
