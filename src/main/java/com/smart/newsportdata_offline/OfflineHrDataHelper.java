/*
 * Collects offline heart rate samples for one session, passing each to HrDataCalculateHelper and
 * keeping the rate keyed by sport_time, so a repeated time overwrites the earlier rate.
 * onOfflineDataComplete must come after all samples, because it finalizes the helper and then
 * saves the collected map through HrInfo.
 */
package com.smart.newsportdata_offline;

import android.util.SparseIntArray;

import com.smart.newsportdata.HrDataCalculateHelper;
import com.smart.newsportdata.HrInfo;

import java.util.LinkedList;

public class OfflineHrDataHelper {

    private long sport_id = 0;
    private LinkedList<int[]> data = null;
    private HrDataCalculateHelper hrDataCalculateHelper = null;
    private SparseIntArray hr_array = new SparseIntArray();

    public OfflineHrDataHelper(long sport_id, LinkedList<int[]> data) {
        this.sport_id = sport_id;
        this.data = data;
        hrDataCalculateHelper = new HrDataCalculateHelper(sport_id);
    }

    public void onReceiveOfflineDevData(int hr,int steps, int sport_time) {
        hrDataCalculateHelper.onReceiveOfflineDevData(hr,steps,sport_time);
        hr_array.put(sport_time, hr);

    }

    public HrDataCalculateHelper getHrDataCalculateHelper() {
        return hrDataCalculateHelper;
    }

    public void onOfflineDataComplete() {
        hrDataCalculateHelper.onOfflineDataComplete();
        HrInfo.saveHrData(sport_id, hr_array);
    }


}
