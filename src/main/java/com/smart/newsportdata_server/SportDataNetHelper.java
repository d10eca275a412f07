/*
 * Runs the network work for recorded workouts on a background pool: uploading a finished sport
 * record with all its sample lists, retrying records whose upload never succeeded, downloading one
 * record's details into local storage, and fetching the user's top records. Each public method
 * only queues a Runnable on ThreadPool and returns, so results arrive later through local database
 * updates, a broadcast or a user-info refresh rather than as return values. Upload state is kept
 * through IDataSendRecorderDbHelper: a send is marked before the request and marked successful
 * only on a result of 1 or 2, and the retry path re-queues every id that helper reports as not
 * successfully sent. Every request posts form parameters keyed by the stored uid and reads a JSON
 * reply carrying responseCode and result fields.
 */
package com.smart.newsportdata_server;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.newsportdata.BaseSportInfo;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.RecordInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.StrideHelper;
import com.smart.sport.TopRecord;
import com.smart.user.UserNetHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportDataNetHelper {

    /**
     * Single shared instance, created on the first getInstance call; the helper holds no other
     * state, so every queued task works only from its own fields and the database.
     */
    private static SportDataNetHelper sportDataNetHelper = null;

    public static SportDataNetHelper getInstance() {
        if (null == sportDataNetHelper) {
            sportDataNetHelper = new SportDataNetHelper();
        }
        return sportDataNetHelper;
    }

    /**
     * Queues an upload of one record; the short-run check, serialization and request all happen
     * later on a pool thread, so the caller gets no outcome back.
     */
    public void sendSportData2Server(long sport_id) {
        ThreadPool.add(new SendDataRunnable(sport_id));
    }

    /**
     * Queues a scan for records whose upload never succeeded; each one found is queued again as
     * its own upload task.
     */
    public void checkUnSuccessfullSendSportData() {
        ThreadPool.add(new FetchUnSuccessfullSendSportData());
    }

    /**
     * Queues a download of one record's details; inside the task it is skipped when a local copy
     * already has its sync flag set to 1.
     */
    public void getSportDetail(long sport_id) {
        ThreadPool.add(new SportDetailsRunnable(sport_id));
    }

    public void getTopSportRecords() {
        ThreadPool.add(new TopSportRecordsRunnable());
        // Called directly on the caller's thread rather than through the pool, right after the
        // top-records task is added.
        StrideHelper.sendStrideToServer();
    }

    class FetchUnSuccessfullSendSportData implements Runnable {

        @Override
        public void run() {
            ArrayList<Long> list = IDataSendRecorderDbHelper.getAllUnSuccessfullSendData();
            int size = list.size();
            if (0 == size) {
                return;
            }

            // Each id becomes a separate SendDataRunnable, so one failing upload does not stop the
            // others; an empty list returns before reaching this loop.
            for (Long sport_id : list) {
                sendSportData2Server(sport_id);
            }

        }

    }

    class SendDataRunnable implements Runnable {
        private long sport_id = 0;

        public SendDataRunnable(long sport_id) {
            this.sport_id = sport_id;
        }

        @Override
        public void run() {
            try {

                HashMap<String, String> params = new HashMap<String, String>();
                // Everything below reads the record from local storage by id; a missing record or
                // a failed request ends in the catch at the bottom with only a printed stack
                // trace.
                BaseSportInfo baseSportInfo = BaseSportInfo.getBaseSportInfo(sport_id);

                int duration = baseSportInfo.getDuration();
                double distance = baseSportInfo.getDistance();

                // runs that are too short are discarded instead of uploaded
                if ((duration < 180 && distance < 500) || distance < 100) {
                    // Example: 150 s and 400 m is deleted by the first test; 150 s and 600 m goes
                    // on to upload; 600 s and 80 m is deleted by the second test, since under 100
                    // m is always dropped. Deletion is local only and no request is sent.
                    SportInfo.delete(sport_id);

                } else {
                    List<GpsInfo> gpsInfos = GpsInfo.getGpsInfos(sport_id);
                    List<HrInfo> hrInfos = HrInfo.getHrInfos(sport_id);
                    List<ResultHr> resultHrs = ResultHr.getResultHrs(sport_id);
                    List<KmInfo> kmInfos = KmInfo.getKmInfos(sport_id);
                    List<PitchInfo> pitchInfos = PitchInfo.getPitchInfos(sport_id);
                    List<MinPace> minPaces = MinPace.getMinPaces(sport_id);

                    // Each list is serialized to a JSON string and sent as one form field, so the
                    // server receives the summary plus six sample lists, one field each, alongside
                    // the uid.
                    params.put("uid", PrefUtil.getUid());
                    params.put("sports", JSON.toJSONString(baseSportInfo));
                    params.put("gps", JSON.toJSONString(gpsInfos));
                    params.put("hr", JSON.toJSONString(hrInfos));
                    params.put("hr_result", JSON.toJSONString(resultHrs));
                    params.put("pace", JSON.toJSONString(kmInfos));
                    params.put("pitch", JSON.toJSONString(pitchInfos));
                    params.put("pace_rt", JSON.toJSONString(minPaces));


                    // Marks the attempt before the network call; only a later result of 1 or 2
                    // reaches onDataSendSuccess, so a thrown exception, a non-200 code or any
                    // other result leaves the record without its success mark and open to
                    // checkUnSuccessfullSendData.
                    IDataSendRecorderDbHelper.onDataSend(sport_id);
                    String send_sport_result = NetHelper2.getInstance()
                            .sendRequest(params, "http://api2.example/index.php/sport/sports/addSports");
                    ILog.e("wx", "--send_sport_result--:: " + " sport_id: " + sport_id + "  : " + send_sport_result);

                    // Parsing throws if the reply is not a JSON object or lacks responseCode,
                    // which lands in the catch with the record still unmarked as successful.
                    JSONObject jsonObject = new JSONObject(send_sport_result);
                    int responseCode = jsonObject.getInt("responseCode");
                    if (200 == responseCode) {
                        int result = jsonObject.getInt("result");
                        if (1 == result || 2 == result) {
                            switch (result) {
                                case 1:
                                case 2:
                                    // Results 1 and 2 both count as delivered: success is recorded
                                    // and the user info is refreshed.
                                    IDataSendRecorderDbHelper.onDataSendSuccess(sport_id);

                                    UserNetHelper.getUserInfo(IApplication.getInstance());

                                    // Result 2 also removes the local record after the success
                                    // mark, so the stored summary is gone while the send record
                                    // stays marked successful.
                                    if (2 == result) {
                                        SportInfo.delete(sport_id);
                                    }

                                    break;

                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SportDetailsRunnable implements Runnable {

        private long sport_id = 0;

        public SportDetailsRunnable(long sport_id) {
            this.sport_id = sport_id;

        }

        @Override
        public void run() {
            try {
                // A local record whose sysn equals 1 is treated as already complete and no request
                // is made; a missing record or any other flag value triggers the download.
                SportInfo local_sportInfo = SportInfo.getSportInfo(sport_id);
                if (null == local_sportInfo || 1 != local_sportInfo.getSysn())
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", PrefUtil.getUid());
                    params.put("sportId", sport_id + "");

                    String sport_detail_result = NetHelper2.getInstance().sendRequest(
                            params,
                            "http://api2.example/index.php/sport/sports/getSportDetails");
                    JSONObject jsonObject = new JSONObject(sport_detail_result);
                    int resposeCode = jsonObject.getInt("responseCode");

                    if (200 == resposeCode) {
                        int result = jsonObject.getInt("result");
                        // Only result 1 stores anything; each section of the reply is optional and
                        // handled on its own in a fixed order, parsed into its model list and
                        // written by that model's update method.
                        switch (result) {
                            case 1:



                                if (jsonObject.has("hr")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("hr");
                                    List<HrInfo> hrInfos = JSON.parseArray(jsonArray.toString(),
                                            HrInfo.class);
                                    ILog.e("--detail-hr-: " + jsonArray.toString());

                                    HrInfo.updateDetailHrInfos(hrInfos);


                                }
                                if (jsonObject.has("sport")) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("sport");
                                    SportInfo sportInfo = JSON.parseObject(jsonObject2.toString(),
                                            SportInfo.class);

                                    ILog.e("--detail-sportInfo-: " + jsonObject2.toString());
                                    SportInfo.updateDetailSport(sportInfo);


                                    // The broadcast goes out right after the summary is stored,
                                    // before the gps, pace, record, pitch, hr_result and pace_rt
                                    // sections below are written, so a receiver that reads at once
                                    // may find those still unchanged.
                                    BroadcastUtil.sendBroadcast("LD_AIMERsportDetailUpdated");

                                }
                                if (jsonObject.has("gps")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("gps");
                                    List<GpsInfo> gpsInfos = JSON.parseArray(jsonArray.toString(),
                                            GpsInfo.class);
                                    ILog.e("--detail-gpsInfos-: " + jsonArray.toString());
                                    GpsInfo.updateDetailGpsInfos(gpsInfos);
                                }
                                if (jsonObject.has("pace")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("pace");
                                    List<KmInfo> kmInfos = JSON.parseArray(jsonArray.toString(),
                                            KmInfo.class);
                                    ILog.e("--detail-kmInfos-: " + jsonArray.toString());
                                    KmInfo.updateDetailKmInfos(kmInfos);
                                }
                                if (jsonObject.has("record")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("record");
                                    List<RecordInfo> recordInfos = JSON.parseArray(jsonArray.toString(),
                                            RecordInfo.class);
                                    ILog.e("--detail-recordInfos-: " + jsonArray.toString());
                                    RecordInfo.updateDetailRecordInfos(recordInfos);
                                }
                                if (jsonObject.has("pitch")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("pitch");
                                    List<PitchInfo> pitchInfos = JSON.parseArray(
                                            jsonArray.toString(),
                                            PitchInfo.class);
                                    ILog.e("--detail-pitchInfos-: " + jsonArray.toString());
                                    PitchInfo.updateDetailPitchInfos(pitchInfos);

                                }
                                if (jsonObject.has("hr_result")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("hr_result");
                                    List<ResultHr> resultHrs = JSON.parseArray(jsonArray.toString(),
                                            ResultHr.class);
                                    ILog.e("--detail-resultHrs-: " + jsonArray.toString());

                                    ResultHr.updateDetailResultHrs(resultHrs);

                                }
                                if (jsonObject.has("pace_rt")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("pace_rt");
                                    List<MinPace> minPaces = JSON.parseArray(jsonArray.toString(),
                                            MinPace.class);
                                    ILog.e("--detail-minPaces-: " + jsonArray.toString());

                                    MinPace.updateDetailMinPaces(minPaces);
                                }

                                break;
                            }

                    }
                }

            }
            catch (Exception e) {
                // An exception in any section stops the remaining ones; sections already written
                // stay written.
                e.printStackTrace();
            }

        }
    }

    class TopSportRecordsRunnable implements Runnable {

        @Override
        public void run() {

            try {


                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", PrefUtil.getUid());
                // Only the uid is sent; when result is 1 the reply's records array is parsed and
                // handed to RecordInfo.updateBasicTopSportRecord.
                String top_sport_records_result = NetHelper2.getInstance().sendRequest(params,
                        "http://api2.example/index.php/sport/sports/getSportRecords");
                ILog.e("--top_sport_records_result--: " + top_sport_records_result);

                JSONObject jsonObject = new JSONObject(top_sport_records_result);
                int resposeCode = jsonObject.getInt("responseCode");

                if (200 == resposeCode) {
                    int result = jsonObject.getInt("result");
                    switch (result) {
                        case 1:
                            // getJSONArray throws when result is 1 but records is absent, which
                            // ends in the catch with nothing stored.
                            JSONArray jsonArray = jsonObject.getJSONArray("records");
                            List<TopRecord> topRecords = JSON.parseArray(jsonArray.toString(), TopRecord.class);
                            RecordInfo.updateBasicTopSportRecord(topRecords);
                            break;
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
