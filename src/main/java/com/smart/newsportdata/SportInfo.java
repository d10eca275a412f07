/*
 * Models one recorded sport session and serves as the static entry point for storing and querying
 * sessions. Each instance carries the session fields inherited from BaseSportInfo plus the
 * platform, app source, weekly distance and sysn values held here. The static methods hand every
 * read and write to SportInfoDbHelper. Only onSportStart and delete also reach other stores.
 * Starting a session queues its id with IDataSendRecorderDbHelper, and deleting one clears the
 * per-session GPS, heart rate, km, pitch, record, result and pace data before dropping the id from
 * that queue.
 */
package com.smart.newsportdata;

import com.smart.newsportdata_server.IDataSendRecorderDbHelper;

import java.io.Serializable;
import java.util.List;

public class SportInfo extends BaseSportInfo implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Platform, app_id and app_version are filled by the full constructor or by setters; an
     * instance built with the no-argument constructor keeps 0, 0 and null.
     */
    private int platform = 0;
    private int app_id = 0; //app来源
    private String app_version = null; //app来源版本

    /**
     * week_distance and sysn are never set by either constructor; they stay 0 until their setters
     * are called.
     */
    private double week_distance=0;
    private int sysn = 0;


    public SportInfo() {
        super();
    }

    /**
     * Copies every argument into the matching field, most of them inherited from BaseSportInfo;
     * week_distance and sysn keep their defaults.
     */
    public SportInfo(String uid, long sport_id, int sport_mode, int sport_type,
                     int sport_hr_type, String device_sn, String device_version,
                     int platform, int app_id, String app_version,
                     String image, String place, String city,
                     int duration, int target_duration, double distance, double target_distance, int step,
                     int max_pitch, int avg_pitch, double speed, int fastest_pace, int avg_pace,
                     int max_hr, int avg_hr, int target_min_hr, int target_max_hr, int target_achieved_hr,
                     double kcal, int afb_rate, int day_sport, int day_week, int week_year,
                     int month_year, int year, long start_time, long end_time, int status) {

        this.uid = uid;
        this.sport_id = sport_id;
        this.sport_mode = sport_mode;
        this.sport_type = sport_type;
        this.sport_hr_type = sport_hr_type;

        this.device_sn = device_sn;
        this.device_version = device_version;
        this.platform = platform;
        this.app_id = app_id;
        this.app_version = app_version;

        this.image = image;
        this.place = place;
        this.city = city;

        this.duration = duration;
        this.target_duration = target_duration;
        this.distance = distance;
        this.target_distance = target_distance;
        this.step = step;

        this.max_pitch = max_pitch;
        this.avg_pitch = avg_pitch;
        this.speed = speed;
        this.fastest_pace = fastest_pace;
        this.avg_pace = avg_pace;

        this.max_hr = max_hr;
        this.avg_hr = avg_hr;
        this.target_min_hr = target_min_hr;
        this.target_max_hr = target_max_hr;
        this.target_achieved_hr = target_achieved_hr;

        this.kcal = kcal;
        this.afb_rate = afb_rate;
        this.day_sport = day_sport;
        this.day_week = day_week;
        this.week_year = week_year;
        this.month_year = month_year;
        this.year = year;
        this.start_time = start_time;
        this.end_time = end_time;
        this.status = status;
    }

    /**
     * Creates the session record and queues the same sport_id for sending. Both calls are keyed by
     * the id, so it must be the one later passed to the update, complete and delete methods.
     */
    public static void onSportStart(long sport_id){
        SportInfoDbHelper.onSportStart(sport_id);
        IDataSendRecorderDbHelper.onDataSend(sport_id);
    }

    public static List<SportInfo> getSportInfos(){
        return SportInfoDbHelper.getSportInfos();
    }

    /**
     * Periodic update during a session; the same set of statistics is passed to onSportComplete at
     * the end, and both go to SportInfoDbHelper unchanged.
     */
    public static void onSportUpdate(long sport_id, int duration, double distance, int step,
                                     int max_pitch, int avg_pitch, int lowest_pace, int fastest_pace,
                                     int avg_pace, int min_hr, int max_hr, int avg_hr,
                                     int target_achieved_hr, int afb_rate, double avg_stride){
        SportInfoDbHelper.onSportUpdate(sport_id, duration, distance, step,  max_pitch,
                 avg_pitch,  lowest_pace,  fastest_pace,
                 avg_pace,  min_hr,  max_hr,  avg_hr,  target_achieved_hr,  afb_rate,  avg_stride);

    }

    public static void onSportComplete(long sport_id, int duration, double distance, int step,
                                     int max_pitch, int avg_pitch, int lowest_pace, int fastest_pace,
                                     int avg_pace, int min_hr, int max_hr, int avg_hr,
                                     int target_achieved_hr, int afb_rate, double avg_stride){
        SportInfoDbHelper.onSportComplete(sport_id, duration, distance, step,  max_pitch,
                 avg_pitch,  lowest_pace,  fastest_pace,
                 avg_pace,  min_hr,  max_hr,  avg_hr,  target_achieved_hr,  afb_rate,  avg_stride);
    }



    /**
     * Overload that passes only sport_id and kmTime on to SportInfoDbHelper.
     */
    public static void onSportUpdate(long sport_id, int kmTime){
        SportInfoDbHelper.onSportUpdate(sport_id, kmTime);
    }

    public static void updatelandmark(long sport_id, int record_type,int record_duration){
        SportInfoDbHelper.updatelandmark(sport_id, record_type,record_duration);
    }



    public static SportInfo getSportInfo(long sport_id){
        return SportInfoDbHelper.getSportInfo(sport_id);
    }



    /**
     * Bulk insert of a whole list in one call to SportInfoDbHelper.
     */
    public static void addSportInofs(List<SportInfo> sportInfos){
        SportInfoDbHelper.addSportInofs(sportInfos);
    }

    public static void updateDetailSport(SportInfo sportInfo){
        SportInfoDbHelper.updateDetailSport(sportInfo);
    }

    /**
     * Removes the session row first, then each per-session table keyed by the same sport_id, and
     * finally reports the id as sent so it leaves the pending-send queue. Any new per-session
     * table needs a matching delete here, or its rows outlive the session.
     */
    public static void delete(long sport_id){
        SportInfoDbHelper.delete(sport_id);
        GpsInfo.delete(sport_id);
        HrInfo.delete(sport_id);
        KmInfo.delete(sport_id);
        PitchInfo.delete(sport_id);
        RecordInfo.delete(sport_id);
        ResultHr.delete(sport_id);
        MinPace.delete(sport_id);
        //从待发送表里删除记录
        IDataSendRecorderDbHelper.onDataSendSuccess(sport_id);
    }


    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public double getWeek_distance() {
        return week_distance;
    }

    public void setWeek_distance(double week_distance) {
        this.week_distance = week_distance;
    }

    public int getSysn() {
        return sysn;
    }

    public void setSysn(int sysn) {
        this.sysn = sysn;
    }

    /**
     * Two infos are equal when their sport_id values match, whatever their other fields differ in;
     * list operations such as contains or remove therefore match sessions by id alone.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Any object that is not a SportInfo, null included, yields false.
        if (o instanceof SportInfo) {
            SportInfo oo = (SportInfo) o;
            if (oo.getSport_id() == sport_id) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int hC = 0;
        hC += (int) (sport_id ^ (sport_id >>> 32));
        return hC + 12234;
    }




}
