/*
 * Builds a user's cycle calendar from stored period records and the cycle and period lengths kept
 * in UserSession. The constructor loads the records and finds the last recorded period start, or
 * the configured start date. When all three values are positive, it fills day lists: recorded and
 * passed period days, predicted future period days, fertile days and peak days. Getters hand these
 * lists to a calendar view, and getCalendarData turns them into a 61-day chart around today. The
 * peak-day arithmetic together with today's and yesterday's temperature records gives a percentage
 * score. A periodStart, cycleLength or periodLength of 0 is treated as no data.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.bluetooth.manager.DateUtils;

import elrovia.DbManager;
import elrovia.Period;
import elrovia.TempRecord;

import app.UserSession;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PeriodManager {

    public static final String TYPE_KEY = "KEY_TYPE";
    public static final String TIME_KEY = "KEY_TIME";
    public static final String START_KEY = "KEY_START";
    public static final String END_KEY = "KEY_END";
    /**
     * Declared long so that products such as cycleLength * ONE_DAY_MILLIS are computed in long
     * arithmetic; 28 days is 2,419,200,000 ms, which is past the int range.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final String TAG = "PeriodManager";

    private Context context;
    private int cycleLength;
    private int periodLength;
    /**
     * 0 means no start is known; findNextPeakDay, getCurrentCycleDay and getCalendarData then
     * return 0 or an empty list.
     */
    private long periodStart = 0;
    /**
     * Days between the end of the period and the first fertile day, clamped at 0; the constructor
     * shows an example.
     */
    private int ovulationOffset;
    /**
     * Position of the peak day within each 10-day fertile window; the other nine days are fertile
     * days.
     */
    private int ovulationIndex;

    private ArrayList<Period> records = new ArrayList<>();
    private ArrayList<CalendarDay> startDays = new ArrayList<>();
    private ArrayList<CalendarDay> endDays = new ArrayList<>();
    private ArrayList<CalendarDay> startEndDays = new ArrayList<>();
    /**
     * Recorded period days, single-day type 2 records, and predicted period days whose date has
     * already passed.
     */
    private ArrayList<CalendarDay> markedDays = new ArrayList<>();
    private ArrayList<CalendarDay> fertileDays = new ArrayList<>();
    private ArrayList<CalendarDay> peakDays = new ArrayList<>();
    /**
     * Predicted period days that lie after the current instant.
     */
    private ArrayList<CalendarDay> predictedDays = new ArrayList<>();

    /**
     * Together these put the fertile window's first day 19 days before the next period start and
     * its last day 10 days before it.
     */
    private static final int LEAD_DAYS = 9;
    private static final int TAIL_DAYS = 10;

    private UserSession config;

    public PeriodManager(Context context) {
        this.context = context;
        this.config = new UserSession(context);
        // Type 0, 1 and 2 records as stored for this user; initPeriods later removes the type 2
        // entries from this list.
        this.records = new DbManager(context).getPeriods(config.userId);

        cycleLength = config.cycle;
        periodLength = config.duration;

        // Taken before initPeriods runs, so here a type 2 record between a start and an end still
        // breaks that pair.
        periodStart = findLastPeriodStart();

        // With cycle 28 and period 5: 28 - 5 - 10 - 9 = 4, so the fertile window begins 9 days
        // after the period start and the peak (index 5) falls 14 days after it.
        ovulationOffset = cycleLength - periodLength - TAIL_DAYS - LEAD_DAYS;
        ovulationIndex = 5;

        // A short cycle, e.g. 21 with period 5, gives -3; this is clamped so the window starts the
        // day after the period ends.
        if (ovulationOffset < 0) {
            ovulationOffset = 0;
        }

        // Without all three values no day list is filled, and every getter returns an empty list.
        if (cycleLength > 0 && periodLength > 0 && periodStart > 0) {
            initPeriods();
        }


    }

    /**
     * Adds getRiskFactor to calcWeightedScore, using the first temperature record returned for
     * today's midnight and for yesterday's, and truncates the sum times 100.
     */
    public int getPredictionPercent() {
        long timestamp = System.currentTimeMillis();
        String time = DateUtils.formatTime(timestamp, "yyyy-MM-dd");
        long todayZeroClock = DateUtils.parseTime(time, "yyyy-MM-dd");
        ArrayList<TempRecord> gravidaRecords = new DbManager(context).getGravidaRecords(config.userId, todayZeroClock, 0);
        // A missing reading counts as 37 today and 36 yesterday, so with neither recorded the rise
        // is 1.0, which calcWeightedScore caps at 0.4.
        float todayTemp = 0;
        if (gravidaRecords != null && gravidaRecords.size() > 0 && !TextUtils.isEmpty(gravidaRecords.get(0).getValue())) {
            todayTemp = Float.parseFloat(gravidaRecords.get(0).getValue());
        } else {
            todayTemp = 37;
        }

        gravidaRecords = new DbManager(context).getGravidaRecords(config.userId,
                todayZeroClock - PeriodManager.ONE_DAY_MILLIS, 0);

        float yesterdayTemp = 0;
        if (gravidaRecords != null && gravidaRecords.size() > 0) {
            if (!TextUtils.isEmpty(gravidaRecords.get(0).getValue())) {
                yesterdayTemp = Float.parseFloat(gravidaRecords.get(0).getValue());
            } else {
                yesterdayTemp = 36;
            }

        } else {
            yesterdayTemp = 36;
        }

        float riskFactor = getRiskFactor();

        float score = riskFactor + calcWeightedScore(yesterdayTemp, todayTemp);

        // Example: on the predicted peak day (risk 0.45) with no readings, 0.45 + 3 × 0.3 × 0.45 =
        // 0.855, returned as 85.
        return (int) (score * 100);
    }

    /**
     * Counts local days from now to the next predicted peak, or returns 0 when there is none. On
     * the peak day itself that day's midnight is already past, so the count runs to the following
     * cycle's peak, e.g. 28.
     */
    public int getDaysUntilPeakDay() {
        if (findNextPeakDay() > 0) {
            return daysBetween(System.currentTimeMillis(), findNextPeakDay());
        } else {
            return 0;
        }

    }

    public int getCurrentCycleDay() {
        int cycleDay = 0;

        if (periodStart != 0 && cycleLength != 0 && periodLength != 0) {
            // counted back from the next peak day, day periodLength + ovulationOffset + ovulationIndex + 1
            cycleDay = periodLength + ovulationOffset + ovulationIndex + 1 - getDaysUntilPeakDay();

            // Example with cycle 28 and period 5: the result is 15 minus the days until the peak;
            // with the peak 20 days away this is -5, which wraps to 23.
            if (cycleDay < 1) {
                cycleDay = cycleDay + cycleLength;
            }
        }

        return cycleDay;
    }

    public ArrayList<CalendarDay> getStartDays() {
        return startDays;
    }

    public ArrayList<CalendarDay> getEndDays() {
        return endDays;
    }

    public ArrayList<CalendarDay> getStartEndDays() {
        return startEndDays;
    }

    public ArrayList<CalendarDay> getMarkedDays() {
        return markedDays;
    }

    public ArrayList<CalendarDay> getFertileDays() {
        return fertileDays;
    }

    public ArrayList<CalendarDay> getPeakDays() {
        return peakDays;
    }

    public ArrayList<CalendarDay> getPredictedDays() {
        return predictedDays;
    }

    /**
     * Builds 61 entries, one per day from 30 days before today's midnight to 30 days after. Each
     * entry holds ARG_TIME in milliseconds and ARG_TYPE 0 (plain), 1 (period), 2 (fertile) or 3
     * (peak).
     */
    public ArrayList<HashMap<String, String>> getCalendarData() {

        ArrayList<HashMap<String, String>> chartArrayList = new ArrayList<>();

        String time = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        long todayZeroClock = DateUtils.parseTime(time, "yyyy-MM-dd");
        long oneMonthAgo = todayZeroClock - 30 * ONE_DAY_MILLIS;

        // Returns an empty list, not 61 plain days, when cycle data is missing.
        if (periodStart == 0 || cycleLength == 0 || periodLength == 0) {
            return chartArrayList;
        }

        for (int i = 0; i < 2 * 30 + 1; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("ARG_TYPE", "0");
            item.put("ARG_TIME", (oneMonthAgo + i * ONE_DAY_MILLIS) + "");
            chartArrayList.add(item);
        }

        // A day is matched only when its millisecond value equals the CalendarDay's date exactly.
        if (markedDays.size() > 0) {
            for (int j = 0; j < chartArrayList.size(); j++) {
                for (int i = 0; i < markedDays.size(); i++) {
                    if (Long.parseLong(chartArrayList.get(j).get("ARG_TIME")) == markedDays.get(i).getDate().getTime()) {
                        chartArrayList.get(j).put("ARG_TYPE", "1");
                    }
                }
            }
        }

        if (predictedDays.size() > 0) {
            for (int j = 0; j < chartArrayList.size(); j++) {
                for (int i = 0; i < predictedDays.size(); i++) {
                    if (Long.parseLong(chartArrayList.get(j).get("ARG_TIME")) == predictedDays.get(i).getDate().getTime()) {
                        chartArrayList.get(j).put("ARG_TYPE", "1");
                    }
                }
            }
        }

        // The passes run in the order period, predicted, fertile, peak, so a later type overwrites
        // an earlier one on the same day; a peak day that is also a period day shows 3.
        if (fertileDays.size() > 0) {
            for (int j = 0; j < chartArrayList.size(); j++) {
                for (int i = 0; i < fertileDays.size(); i++) {
                    if (Long.parseLong(chartArrayList.get(j).get("ARG_TIME")) == fertileDays.get(i).getDate().getTime()) {
                        chartArrayList.get(j).put("ARG_TYPE", "2");
                    }
                }
            }
        }
        if (peakDays.size() > 0) {
            for (int j = 0; j < chartArrayList.size(); j++) {
                for (int i = 0; i < peakDays.size(); i++) {
                    if (Long.parseLong(chartArrayList.get(j).get("ARG_TIME")) == peakDays.get(i).getDate().getTime()) {
                        chartArrayList.get(j).put("ARG_TYPE", "3");
                    }
                }
            }
        }

        return chartArrayList;
    }

    /**
     * Turns the stored records into day lists. Type 2 records are single marked days, and each
     * type 0 record immediately followed by a type 1 record spans the days between them. Each such
     * span also gets a fertile window before it, and the predicted cycles are then added by
     * setCalendarData.
     */
    private void initPeriods() {

        // With no stored records, a start and an end are built from periodStart and the configured
        // duration; they are added only to this in-memory list.
        if (records == null || records.size() == 0) {
            Period start = new Period();
            start.setTimestamp(periodStart);
            start.setTime(DateUtils.formatTime(periodStart, "yyyy-MM-dd"));
            start.setType(0);
            start.setUpload(false);
            start.setUserId(config.userId);

            Period end = new Period();
            // The end is the last period day: a duration of 5 puts it 4 days after the start.
            end.setTimestamp(periodStart + (config.duration - 1) * ONE_DAY_MILLIS);
            end.setTime(DateUtils.formatTime(periodStart + (config.duration - 1) * ONE_DAY_MILLIS, "yyyy-MM-dd"));
            end.setType(1);
            end.setUpload(false);
            end.setUserId(config.userId);

            records.add(start);
            records.add(end);
        }

        // Every record's own day also goes into the start, end or start-end list, chosen by its
        // type.
        for (int i = 0; i < records.size(); i++) {
            CalendarDay day = CalendarDay.from(new Date(records.get(i).getTimestamp()));
            if (records.get(i).getType() == 2) {
                startEndDays.add(day);

            } else if (records.get(i).getType() == 1) {
                endDays.add(day);

            } else if (records.get(i).getType() == 0) {
                startDays.add(day);
            }
        }

        final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        ArrayList<Integer> removeStartEndList = new ArrayList<>();

        // Type 2 records go straight into the day list and are then dropped, so a 0, 2, 1 sequence
        // becomes a 0, 1 pair below.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getType() == 2) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(TIME_KEY, records.get(i).getTimestamp());
                map.put(TYPE_KEY, 2);
                list.add(map);
                removeStartEndList.add(i);
            }
        }

        if (removeStartEndList.size() > 0) {
            // remove from the back so the remaining indices stay valid
            for (int i = removeStartEndList.size() - 1; i >= 0; i--) {
                records.remove((int) removeStartEndList.get(i));
            }
        }

        ArrayList<HashMap<String, Long>> markedList = new ArrayList<>();
        for (int i = 0; i < records.size() - 1; i++) {
            if (records.get(i).getType() == 0 && records.get(i + 1).getType() == 1) {

                // Walks the span day by day with both ends included: a start 3 days before its end
                // yields 4 entries, typed 0, -1, -1, 1.
                for (long j = records.get(i).getTimestamp(); j <= records.get(i + 1).getTimestamp(); j += ONE_DAY_MILLIS) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(TIME_KEY, j);

                    if (j == records.get(i).getTimestamp()) {
                        map.put(TYPE_KEY, 0);
                    } else if (j == records.get(i + 1).getTimestamp()) {
                        map.put(TYPE_KEY, 1);
                    } else {
                        map.put(TYPE_KEY, -1);
                    }

                    list.add(map);
                }

                HashMap<String, Long> markedMap = new HashMap<>();
                markedMap.put(START_KEY, records.get(i).getTimestamp());
                markedMap.put(END_KEY, records.get(i + 1).getTimestamp());

                markedList.add(markedMap);
            }
        }

        // Overlapping spans and type 2 days can repeat a timestamp, so duplicates are dropped
        // before sorting and copying into markedDays.
        removeDuplicateDates(list);
        sortByTime(list);

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CalendarDay day = CalendarDay.from(new Date((long) list.get(i).get(TIME_KEY)));
                markedDays.add(day);

            }
        }

        // Adds a fertile window before each recorded span. The first span always gets one; a later
        // span gets one only when its start lies at least 19 whole days after the previous span's
        // end.
        if (markedList.size() > 0) {
            for (int i = 0; i < markedList.size(); i++) {
                if (i == 0) {
                    for (int j = 0; j < 10; j++) {
                        // j = 0..9 places days from 19 down to 10 days before the span start; j =
                        // 5 (ovulationIndex) is 14 days before it, which is the peak.
                        CalendarDay day = CalendarDay.from(new Date((long) markedList.get(i).get(START_KEY) - ONE_DAY_MILLIS * (9 + 10 - j)));
                        if (j != ovulationIndex) {
                            fertileDays.add(day);
                        } else {
                            peakDays.add(day);
                        }
                    }

                } else {
                    // E.g. a previous end 18 days before this start gives 18, and the window is
                    // skipped.
                    if (((long) markedList.get(i).get(START_KEY) - (long) markedList.get(i - 1).get(END_KEY)) / ONE_DAY_MILLIS >= 19) {
                        for (int j = 0; j < 10; j++) {
                            CalendarDay day = CalendarDay.from(new Date((long) markedList.get(i).get(START_KEY) - ONE_DAY_MILLIS * (9 + 10 - j)));
                            if (j != ovulationIndex) {
                                fertileDays.add(day);
                            } else {
                                peakDays.add(day);
                            }
                        }
                    }
                }
            }
        }

        // Predicted cycles are appended after the recorded days, so markedDays keeps the sorted
        // recorded days first.
        setCalendarData();

    }

    /**
     * Extends the calendar forward from periodStart. It adds predicted period days for each
     * following cycle and a fertile window for each cycle, starting with periodStart's own, and
     * covers enough cycles to reach past today.
     */
    private void setCalendarData() {
        System.out.println("PeriodManager.setCalendarData " + cycleLength);
        long now = System.currentTimeMillis();
        // Whole cycles elapsed since periodStart, plus 3: 60 days elapsed with a 28-day cycle
        // gives 2 + 3 = 5 cycles.
        int cycleNum = (int) ((now - periodStart) / ONE_DAY_MILLIS / cycleLength) + 3;

        //predicted period days
        Calendar calendar = Calendar.getInstance();

        // The first predicted period starts one cycle after periodStart; the recorded period
        // itself is not repeated here.
        Date startDate = new Date(periodStart + cycleLength * ONE_DAY_MILLIS);
        calendar.setTime(startDate);
        calendar.add(Calendar.MONTH, 0);

        for (int i = 0; i < cycleNum; i++) {


            for (int j = 0; j < periodLength; j++) {
                CalendarDay day = CalendarDay.from(calendar);

                // Days whose date is not after the current instant count as passed and join
                // markedDays; later ones are predictions.
                if (day.getDate().getTime() > System.currentTimeMillis()) {
                    predictedDays.add(day);
                } else {
                    markedDays.add(day);
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Skips the rest of the cycle. periodLength equals config.duration from the
            // constructor, so each iteration moves exactly cycleLength days.
            calendar.add(Calendar.DAY_OF_MONTH, cycleLength - this.config.duration);
        }

        // fertile window of each cycle, with the peak day at ovulationIndex
        Calendar calendar2 = Calendar.getInstance();

        // The first window begins periodLength + ovulationOffset days after periodStart, e.g. 9
        // days for cycle 28 and period 5, so its peak matches findNextPeakDay's day 14.
        Date startDate2 = new Date(periodStart + (periodLength + ovulationOffset) * ONE_DAY_MILLIS);
        calendar2.setTime(startDate2);
        calendar2.add(Calendar.MONTH, 0);

        for (int i = 0; i < cycleNum; i++) {
            for (int j = 0; j < 10; j++) {
                CalendarDay day = CalendarDay.from(calendar2);

                if (j != ovulationIndex) {
                    fertileDays.add(day);
                } else {
                    peakDays.add(day);
                }
                calendar2.add(Calendar.DAY_OF_MONTH, 1);
            }

            // After the 10 window days, moves the remaining cycleLength - 10 days to the next
            // window's start.
            calendar2.add(Calendar.DAY_OF_MONTH, cycleLength - 10);
        }

    }


    /**
     * Uses the start of the last adjacent start-then-end record pair, in list order. With no
     * records at all it parses the configured start date; otherwise it returns 0.
     */
    private long findLastPeriodStart() {
        long periodStartTime = 0;
        if (records.size() > 0) {
            for (int i = 0; i < records.size() - 1; i++) {
                if (records.get(i).getType() == 0 && records.get(i + 1).getType() == 1) {
                    periodStartTime = records.get(i).getTimestamp();
                }
            }
        } else if (!TextUtils.isEmpty(config.startDate)) {
            periodStartTime = DateUtils.parseTime(config.startDate, "yyyy-MM-dd");
            System.out.println("PeriodManager.getPeriodStartTime " + periodStartTime);
        }

        return periodStartTime;
    }

    /**
     * Base factor that falls by 0.1 per day away from the nearest predicted peak day.
     */
    private float getRiskFactor() {
        float risk;
        long startTime = 0;
        long nextPeakDay = findNextPeakDay();

        if (nextPeakDay > 0) {
            // Measures from whichever peak is nearer in local days, the next one or the one a
            // cycle earlier; a tie uses the next peak.
            if (daysBetween((nextPeakDay - ONE_DAY_MILLIS * cycleLength), System.currentTimeMillis())
                    < daysBetween(nextPeakDay, System.currentTimeMillis())) {
                startTime = nextPeakDay - ONE_DAY_MILLIS * cycleLength;
            } else {
                startTime = nextPeakDay;
            }

            if (daysBetween(startTime, System.currentTimeMillis()) <= TAIL_DAYS) {
                // 0 days gives 0.45 and 3 days gives 0.15; from 5 days on the result is negative
                // and becomes 0.05, as does any distance over TAIL_DAYS.
                risk = (float) (0.45 - 0.1 * daysBetween(startTime, System.currentTimeMillis()));
                if (risk < 0) {
                    risk = 0.05f;
                }
            } else {
                risk = 0.05f;
            }

        } else {
            // No cycle data gives 0, and getPredictionPercent then returns 0 as well.
            risk = 0.0f;
        }

        return risk;
    }

    /**
     * Extra score from a temperature rise of more than 0.1 since yesterday, capped at 0.4.
     */
    private float calcWeightedScore(float yesterDayTemp, float todayTemp) {
        float score;
        // Example: 36.5 yesterday and 36.8 today give a rise of 0.3 and a score of 3 × 0.2 × risk;
        // at risk 0.45 that adds about 0.27.
        float tempRise = todayTemp - yesterDayTemp;

        if (tempRise > 0.4) {
            tempRise = 0.4f;
        }

        float minRise = 0.1f;

        if (tempRise > minRise) {
            score = 3 * (tempRise - minRise) * getRiskFactor();
        } else {
            score = 0;
        }

        return score;
    }

    /**
     * First predicted peak day that is not in the past, or 0 without cycle data.
     */
    private long findNextPeakDay() {
        long peakDay = 0;

        if (periodStart == 0 || cycleLength == 0) {
            return 0;
        }

        // The first candidate is this cycle's peak, periodLength + ovulationOffset +
        // ovulationIndex days after periodStart; whole cycles are added until it is no longer
        // before now.
        peakDay = periodStart + (periodLength + ovulationOffset + ovulationIndex) * ONE_DAY_MILLIS;

        while (peakDay < System.currentTimeMillis()) {
            peakDay += cycleLength * ONE_DAY_MILLIS;
        }

        return peakDay;
    }

    /**
     * Absolute difference of the two timestamps' local days, counted across year ends.
     */
    public static int daysBetween(long day1, long day2) {
        Date date1 = new Date(day1);
        Date date2 = new Date(day2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Each instant is moved to local time by its zone and daylight offsets, then divided into
        // day numbers; 23:00 and 01:00 the next local morning differ by 1.
        int day1A = (int) ((day1 + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS);
        int day2A = (int) ((day2 + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS);

        return Math.abs(day2A - day1A);
    }

    /**
     * For each entry, scans from the back and removes later entries with the same time, so the
     * first occurrence and its type are kept; going backwards keeps j valid after a removal.
     */
    private void removeDuplicateDates(ArrayList<HashMap<String, Object>> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (String.valueOf(list.get(j).get(TIME_KEY)).equals(String.valueOf(list.get(i).get(TIME_KEY)))) {
                    list.remove(j);
                }
            }
        }

        System.out.println(list);
    }

    /**
     * Exchange sort into ascending time. It swaps the two maps' TIME_KEY and TYPE_KEY values
     * rather than the map objects, which is a full swap because each map holds only those keys.
     */
    private void sortByTime(ArrayList<HashMap<String, Object>> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                HashMap<String, Object> temp = new HashMap<>();
                if ((long) list.get(i).get(TIME_KEY) > (long) list.get(j).get(TIME_KEY)) {
                    temp.put(TIME_KEY, list.get(j).get(TIME_KEY));
                    temp.put(TYPE_KEY, list.get(j).get(TYPE_KEY));

                    list.get(j).put(TIME_KEY, list.get(i).get(TIME_KEY));
                    list.get(j).put(TYPE_KEY, list.get(i).get(TYPE_KEY));

                    list.get(i).put(TIME_KEY, temp.get(TIME_KEY));
                    list.get(i).put(TYPE_KEY, temp.get(TYPE_KEY));
                }
            }
        }
    }

}
