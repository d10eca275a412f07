/*
 * Accumulates step counts reported by a companion device during one sport session and derives
 * per-minute pitch, per-km steps, average and maximum pitch and average stride from them.
 * onReceiveDevData must be fed each sample first. getMinSteps and getKmSteps then read the running
 * total, with the real1min and real1km flags marking the points where a minute or km is closed and
 * its baseline moves forward.
 */
package com.smart.newsportdata;

import com.utils.lib.ss.common.MathUtil;

import java.util.Random;

/**
 * 计步伴随设备返回的数据
 */
public class StepsDataCalculateHelper {


    /**
     * 运动ID
     */
    public long sport_id = 0;


    /**
     * 总步数
     */
    private int total_steps = 0;


    /**
     * 上次已记录的分钟步数
     */
    private int lstTotalMinSteps = 0;

    /**
     * 上次已记录的公里步数
     */
    private int last_km_steps = 0;

    /**
     * 最大步频
     */
    private int max_pitch = 0;


    /**
     * 已记录的时间(分)
     */
    private int min_count = 0;

    /**
     * 每次点步
     */
    private int steps_per_once = 0;


    /**
     * 步数记步为0次数
     */
    private int step_0_count = 0;

    /**
     * 计算平均步长的开始点
     */
    private double first_step_start_point = 0;

    /**
     * 有效距离
     */
    private double useful_meters = 0;

    /**
     * 记录最后一次接收步数的时间
     */
    private long last_step_receive_time = 0L;

    /**
     * Fallback strides from 0.9 down to 0.79, used only when the computed average exceeds 0.9.
     */
    private double[] avg_strides = new double[]{0.9, 0.89, 0.88, 0.87, 0.86, 0.85, 0.84, 0.83, 0.82, 0.81, 0.8, 0.79};

    private Random random = new Random();


    public StepsDataCalculateHelper(long sport_id) {
        this.sport_id = sport_id;
    }

    /**
     * 接收伴随设备数据
     */
    public void onReceiveDevData(int hr, int step, double total_meters) {
        onStepRecieve(step);
        calculateAvgStride(step, total_meters);
    }

    /**
     * 接收计步数据
     */
    private void onStepRecieve(int steps) {
        this.steps_per_once = steps;
        total_steps += steps;
    }


    /**
     * 获取当前分钟步数
     */
    public int getMinSteps(boolean real1min, int total_seconds) {
        int cMinStep = 0;
        if (real1min) {
            min_count++;

            // Caps the running total at 220 steps per elapsed minute, e.g. at minute 2 a total of
            // 500 becomes 440. The cap rewrites total_steps itself, so later totals, km steps and
            // stride use the capped value too.
            if(total_steps>min_count*220) {
                total_steps = min_count * 220;
            }

            cMinStep = total_steps - lstTotalMinSteps;
            lstTotalMinSteps = total_steps;
            if (cMinStep > max_pitch) {
                max_pitch = cMinStep;
            }
        } else {
            //计算实时步频
            int seconds = total_seconds % 60;
            // Between minute marks the steps since the last closed minute are scaled to a full
            // minute: 50 steps at 30 seconds gives 50 × 60 / 30 = 100. When seconds is exactly 0
            // the value is 0.
            cMinStep = total_steps - lstTotalMinSteps;
            if (seconds != 0) {
                double temp1 = MathUtil.divide(60.0, seconds);
                double temp2 = MathUtil.multiply(cMinStep, temp1);
                cMinStep = MathUtil.double2Integer(temp2);
            } else {
                cMinStep = 0;
            }
        }
        // Both branches are clamped to 220 steps per minute.
        if (cMinStep > 220) {
            cMinStep = 220;
        }


        return cMinStep;
    }


    /**
     * 计算平均步长
     */
    private void calculateAvgStride(int step, double total_meters) {
        // Stores the first receive time, in seconds, once. useful_meters then takes the device's
        // cumulative distance as given, replacing the previous value.
        if (0L == last_step_receive_time) {
            last_step_receive_time = System.currentTimeMillis() / 1000;
        }
        useful_meters = total_meters;

    }

    /**
     * 获取当前公里步数
     */
    public int getKmSteps(boolean real1km) {
        // Counts steps since the last km mark. The baseline moves only when real1km is true, so
        // calls within a km return a growing partial count.
        int km_steps = total_steps - last_km_steps;
        if (real1km) {
            last_km_steps = total_steps;
        }
        return km_steps;
    }

    /**
     * 总步数
     */
    public int getTotalSteps() {
        return total_steps;
    }

    /**
     * 平均步频
     */
    public int getAvgPitch() {
        if (min_count == 0) {
            return 0;
        }
        // Uses only steps up to the last closed minute, with integer division: 350 steps over 2
        // minutes gives 175.
        return lstTotalMinSteps / min_count;
    }

    /**
     * 最大步频
     */
    public int getMaxPitch() {
        return max_pitch;
    }


    public int getSteps_per_once() {
        return steps_per_once;
    }

    public double getAvgStride() {
        //平均步长
        double avg_stride = 0;
        if(total_steps==0){
            avg_stride=0;
        }else{
            // Device distance divided by total steps, to two decimals, e.g. 800 m over 1000 steps
            // gives 0.8.
            avg_stride = MathUtil.divide(useful_meters, total_steps, 2);
        }

        //防止 步长 > 0.9
        if (avg_stride > 0.9) {
            // Replaces an over-long stride with one of the twelve table entries, picked at random.
            avg_stride = avg_strides[random.nextInt(100) % 12];
        }

        return avg_stride;
    }

}
