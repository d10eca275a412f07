/*
 * Replays offline step samples for one session and derives pitch and an indoor distance from them.
 * Each onReceiveDevData call feeds StepsDataCalculateHelper and updates the current pitch, closing
 * a minute when the elapsed-second count enters a new minute. calculateOfflineDistance should
 * follow each sample, since it relies on the pitch, minute flag and step count that call left
 * behind. The distance comes from per-pitch strides kept by SportsStride, and each closed minute
 * feeds its measured stride back there. onOfflineDataComplete saves the per-minute pitches through
 * PitchInfo.
 */
package com.smart.newsportdata_offline;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.StepsDataCalculateHelper;
import com.smart.sport.SportsStride;
import com.smart.sport.StrideHelper;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;

import java.util.LinkedList;

public class OfflineStepDataHelper {

    private long sport_id = 0;
    private double total_meters = 0L;
    private LinkedList<int[]> data = null;
    private StepsDataCalculateHelper stepsDataCalculateHelper = null;
    private int minSeq = 0;
    private SparseIntArray minStepArray = new SparseIntArray();
    private SparseArray<Double> strideArray = null;
    private double last_min_total_meters = 0L;
    private boolean is_min_point = false;
    private int current_pitch = 0;
    private OfflineStepDataChgListener offlineStepDataChgListener = null;


    public OfflineStepDataHelper(long sport_id, LinkedList<int[]> data) {
        this.sport_id = sport_id;
        this.data = data;
        stepsDataCalculateHelper = new StepsDataCalculateHelper(sport_id);
    }


    public void onReceiveDevData(int hr, int step, int total_seconds, double total_meters) {
        stepsDataCalculateHelper.onReceiveDevData(hr, step, total_meters);
        calculatePitch(total_seconds);
    }

    public int getMinSteps(boolean real1min, int total_seconds) {
        return stepsDataCalculateHelper.getMinSteps(real1min, total_seconds);
    }

    public StepsDataCalculateHelper getStepsDataCalculateHelper() {
        return stepsDataCalculateHelper;
    }


    private void calculatePitch(int total_seconds) {
        // Minute index of the sample, e.g. 125 s gives 2. A change from the stored index closes
        // the previous minute and stores its pitch under the new index, while a sample in the same
        // minute only yields the extrapolated live pitch. A jump over several minutes closes just
        // one.
        int cMinSeq = total_seconds / 60;
        if (cMinSeq == minSeq) {
            current_pitch = stepsDataCalculateHelper.getMinSteps(false,total_seconds);
            is_min_point = false;
        } else {
            current_pitch = stepsDataCalculateHelper.getMinSteps(true,total_seconds);
            minSeq = cMinSeq;
            minStepArray.put(minSeq, current_pitch);
            is_min_point = true;
        }
    }


    public double calculateOfflineDistance() {
        // The stride table is loaded on first use. If SportsStride has none, 0 is returned and
        // nothing is accumulated.
        if (strideArray == null) {
            strideArray = SportsStride.getStrides();
        }
        if (strideArray == null) {
            return 0L;
        }

        //步长
        double stride = strideArray.get(current_pitch, StrideHelper.getDefValue(current_pitch));
        //每次距离
        double distance_per_once = MathUtil.multiply(stepsDataCalculateHelper.getSteps_per_once(), stride);

        // Stride is the table entry for the current pitch, or StrideHelper's default for that
        // pitch. This sample's steps times that stride are added to the running indoor distance,
        // e.g. 4 steps at 0.75 m adds 3 m.
        total_meters = MathUtil.add(total_meters, distance_per_once);
        ILog.e("--室内--: stride: "+stride+"    distance_per_once: "+distance_per_once+"   total_meters: "+total_meters);

        if(offlineStepDataChgListener!=null){
            offlineStepDataChgListener.onIndoor_mode_distance_chg(total_meters);
        }

        // At a minute mark with steps, the distance covered since the previous mark divided by that minute's
        // pitch gives its measured stride, e.g. 120 m at pitch 160 gives 0.75. That stride is
        // written back for the pitch, and the mark moves to the current total.
        if (is_min_point && current_pitch > 0) {

            //记录每分钟平均步长、步频
            double min_total_meters = MathUtil.subtract(total_meters, last_min_total_meters);
            double min_avg_stride = MathUtil.divide(min_total_meters, current_pitch, 2);

            SportsStride.upate(current_pitch, min_avg_stride);

            last_min_total_meters = total_meters;
        }

        return total_meters;
    }

    public void onOfflineDataComplete(){
        PitchInfo.savePitchInfos(sport_id,minStepArray);
    }

    public void setOfflineStepDataChgListener(OfflineStepDataChgListener offlineStepDataChgListener){
        this.offlineStepDataChgListener = offlineStepDataChgListener;
    }

    //==================================结果监听API==============================


    public static class OfflineStepDataChgListener {
        /**
         * Empty default; subclasses override it to receive the running indoor distance after each
         * calculateOfflineDistance call.
         */
        public void onIndoor_mode_distance_chg(double indoor_total_distance) {

        }

        public void onPicthChg(int pitch) {

        }
    }

}
