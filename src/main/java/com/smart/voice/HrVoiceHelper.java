/*
 * Limits how often heart-rate feedback against the SportParam target range is spoken. Each speak()
 * call sorts a reading into a band: below, inside, above, or at/over WARNNING_HR. It compares that
 * band with lstLevel, the last band announced (0, 1, 2 or 3). A change of band is spoken at most
 * once per 60 s. Staying below or above repeats at a capped rate, tracked by below_count and
 * up_count. Nothing is said until a reading has first been inside the range.
 */
package com.smart.voice;

import com.aimer.sport.R;
import com.smart.application.IApplication;
import com.smart.newsport.SportParam;
import com.smart.sport.HrMode;
import com.smart.util.Number2Text;

import java.text.MessageFormat;

public class HrVoiceHelper {
    /**
     * Time of the last spoken message, in seconds. Starting at 0 makes the first interval check
     * pass.
     */
    private long lstTime = 0L;
    /**
     * Set true by the first in-range reading and never cleared here, so every reading before that
     * is silent.
     */
    private boolean hasHrLevel = false;
    private int lstLevel = 0;

    private int WARNNING_HR = 200;

    private int SECONDS_60 = 60;
    private int SECONDS_180 = 180;

    /**
     * Also caps up_count. Messages are allowed while a count is 0..5, so each band repeats at most
     * six times before a reset.
     */
    private int MAX_BELOW_RANGE_COUNT = 5;
    private int below_count = 0;
    private int up_count = 0;

    public void speak(int heartRate) {
        int range_formate;
        int minHr = SportParam.TARGET_MIN_HR;
        int maxHr = SportParam.TARGET_MAX_HR;
        if (heartRate >= minHr && heartRate <= maxHr) {
            hasHrLevel = true;
        }

        if (hasHrLevel) {
            // Range messages run only when SPORT_HR_TYPE is nonzero. The danger check further down
            // runs either way.
            if (SportParam.SPORT_HR_TYPE != 0) {
                boolean isInRange = false;
                if (heartRate >= minHr && heartRate <= maxHr) {
                    isInRange = true;
                }

                if (isInRange) {
                    // Already announced as inside, so return at once. This also skips the danger
                    // check.
                    if (1 == lstLevel) {
                        return;
                    }

                    long cTime = System.currentTimeMillis() / 1000;
                    if ((cTime - lstTime) >= SECONDS_60) {
                        lstTime = cTime;
                        lstLevel = 1;
                        range_formate = 1;
                        speakHr(range_formate, heartRate);
                    }
                    // The counters reset even when the 60 s wait blocked the message. lstLevel
                    // stays unchanged in that case, so the next in-range reading tries again.
                    initRangeCount();
                }

                boolean isBelowRange = false;
                if (heartRate < minHr) {
                    isBelowRange = true;
                }

                if (isBelowRange) {
                    this.up_count = 0;

                    // Staying below repeats every 180 s while below_count is at most 5. That gives
                    // six reminders spread over 15 minutes, then silence until a reset.
                    if (0 == lstLevel) {
                        long cTime = System.currentTimeMillis() / 1000;
                        if ((cTime - lstTime) >= SECONDS_180 && below_count <= MAX_BELOW_RANGE_COUNT) {
                            lstTime = cTime;
                            below_count++;
                            range_formate = 0;
                            speakHr(range_formate, heartRate);
                        }
                        return;
                    }
                    long cTime = System.currentTimeMillis() / 1000;
                    // Coming from another band: announce the drop once 60 s have passed since the
                    // last message.
                    if ((cTime - lstTime) >= SECONDS_60) {
                        lstTime = cTime;
                        lstLevel = 0;
                        range_formate = 0;
                        speakHr(range_formate, heartRate);
                    }
                }

                boolean isUpRange = false;
                if (heartRate > maxHr) {
                    isUpRange = true;
                }

                if (isUpRange) {
                    this.below_count = 0;

                    // Repeats above the range only while the reading is under WARNNING_HR. A
                    // reading at or over it falls through to the transition branch, which speaks
                    // again after 60 s.
                    if (2 == lstLevel && heartRate < WARNNING_HR) {
                        long cTime = System.currentTimeMillis() / 1000;
                        if ((cTime - lstTime) >= SECONDS_60 && up_count <= MAX_BELOW_RANGE_COUNT) {
                            lstTime = cTime;
                            up_count++;
                            range_formate = 2;
                            speakHr(range_formate, heartRate);
                        }
                        return;
                    }
                    long cTime = System.currentTimeMillis() / 1000;
                    if ((cTime - lstTime) >= SECONDS_60) {
                        lstTime = cTime;
                        lstLevel = 2;
                        range_formate = 2;
                        speakHr(range_formate, heartRate);
                    }
                }
            }

            boolean isDangerHr = false;
            if (heartRate >= WARNNING_HR) {
                isDangerHr = true;
            }

            if (isDangerHr) {
                this.up_count = 0;
                // If the range branch above just spoke in this call, lstTime equals cTime and this
                // check fails. Level 3 is therefore set only when the range branches stayed
                // silent, for example when SPORT_HR_TYPE is 0.
                long cTime = System.currentTimeMillis() / 1000;
                if ((cTime - lstTime) >= SECONDS_60) {
                    lstTime = cTime;
                    lstLevel = 3;
                    // The danger case reuses the above-range message.
                    range_formate = 2;
                    speakHr(range_formate, heartRate);
                }
            }
        }
    }

    /**
     * Maps band 0, 1 or 2 to its resource string and fills in the spelled-out heart rate. Band 1
     * also gets the mode text. Any other value speaks nothing.
     */
    private void speakHr(int range, int heartRate) {
        switch (range) {
            case 0: {
                String msg = IApplication.getInstance().getResources()
                        .getString(R.string.hr_below_range);
                String text = MessageFormat.format(msg, Number2Text.n2Text(heartRate));
                BaiduVoice.getInstance().speak(true, text);
                break;
            }

            case 1: {
                String inRangeText = IApplication.getInstance().getResources()
                        .getString(R.string.hr_in_range);
                String text = MessageFormat.format(inRangeText, Number2Text.n2Text(heartRate),
                        HrMode.getModeText(SportParam.SPORT_HR_TYPE));
                BaiduVoice.getInstance().speak(true, text);
                break;
            }
            case 2: {
                String msg = IApplication.getInstance().getResources()
                        .getString(R.string.hr_up_range);
                String text = MessageFormat.format(msg, Number2Text.n2Text(heartRate));
                BaiduVoice.getInstance().speak(true, text);
                break;
            }
        }
    }

    private void initRangeCount() {
        this.up_count = 0;
        this.below_count = 0;
    }
}
