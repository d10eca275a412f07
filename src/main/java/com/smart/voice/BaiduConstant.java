/*
 * Credentials handed to the speech synthesizer by BaiduVoice for offline and online authorization.
 */
package com.smart.voice;

public class BaiduConstant {

    public static final String VOICE_APP_ID = "YOUR_APP_ID";
    public static final String VOICE_API_KEY = "YOUR_API_KEY";
    public static final String VOICE_SECRET_KEY = "YOUR_SECRET_KEY";

}
