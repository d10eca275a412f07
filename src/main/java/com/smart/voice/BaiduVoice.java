/*
 * Speaks text through a SpeechSynthesizer singleton, one utterance at a time, while music volume
 * is lowered. init copies the model and license assets to external storage and configures the
 * engine; no text is spoken until it has set the synthesizer. A text arriving while another is in
 * progress joins a first-in, first-out queue. onSpeechFinish posts message 0 to a main-looper
 * handler, which speaks the next queued text or, on an empty queue, marks speech complete and
 * raises music volume. The completion flag and the queue are shared by callers, the handler and
 * the listener callbacks.
 */
package com.smart.voice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.smart.application.IApplication;
import com.smart.music.MusicVoiceHelper;
import com.smart.util.ILog;
import com.welreza.net.NetStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class BaiduVoice {
    private static BaiduVoice baiduVoice = null;
    private SpeechSynthesizer speechSynthesizer;
    private String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_ch_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_ch_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_ch_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    /**
     * Cleared when a text is sent to the engine and by onSynthesizeStart. Set again on an empty
     * queue, on a failed speak call or on onError. While it is false, new texts are queued.
     */
    private boolean lastVoiceComleted = true;
    private LinkedList<String> linkedList = new LinkedList<String>();

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static BaiduVoice getInstance() {
        if (baiduVoice == null) {
            baiduVoice = new BaiduVoice();
        }
        return baiduVoice;
    }

    public void init(Context context) {
        // Order matters: the model files must be on disk before the synthesizer is pointed at
        // their paths.
        initialEnv();
        initSpeechSynthesizer(context);
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 comes from onSpeechFinish or from a rejected speak call. Music volume
                // stays lowered while the queue drains and goes up only once it is empty.
                case 0:
                    int size = linkedList.size();
                    if (size == 0) {
                        lastVoiceComleted = true;
                        MusicVoiceHelper.getInstance().turnUpVoice();
                    } else {
                        // Removing the head before speaking keeps the order first in, first out.
                        String voiceText = linkedList.get(0);
                        linkedList.remove(0);
                        speak(voiceText);
                    }
                    break;
            }
        }
    };

    /**
     * canSpeek is unboxed, so null throws NullPointerException; false drops the text without
     * queuing it.
     */
    public void speak(Boolean canSpeek, String voiceText) {
        if (canSpeek) {
            ILog.e("----------------speak-------------00--------");
            // Example: speak A, then B and C before A finishes. A plays and B and C are queued,
            // each onSpeechFinish speaks the next, and the empty queue finally restores volume.
            if (!lastVoiceComleted) {
                linkedList.add(voiceText);
            } else {
                /**音量调小*/
                MusicVoiceHelper.getInstance().turnDownVoice();
                ILog.e("----------------speak-------------11--------");
                speak(voiceText);
            }
        }
    }

    private void speak(String vText) {
        try {
            if (speechSynthesizer != null) {
                // Cleared before the call so texts arriving during synthesis are queued rather
                // than spoken over this one.
                lastVoiceComleted = false;
                int res = speechSynthesizer.speak(vText);
                // A negative result means the request was rejected. The handler then speaks the
                // next queued text or restores music volume.
                if (res < 0) {
                    handler.sendEmptyMessage(0);
                }
                ILog.e("--Voice-0-::  result:  " + res);
                ILog.e("bd_voice", "--语音--::  " + vText);
            }
        } catch (Exception e) {
            // Failure here marks speech complete and restores volume but leaves queued texts in
            // place; they are spoken after the next utterance finishes.
            e.printStackTrace();
            lastVoiceComleted = true;
            MusicVoiceHelper.getInstance().turnUpVoice();
        }
    }

    public void pause() {
        if (speechSynthesizer != null) {
            speechSynthesizer.pause();
        }
    }

    public void cancel() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stop();
        }
    }

    public void resume() {
        if (speechSynthesizer != null) {
            speechSynthesizer.resume();
        }
    }

    public void releaseSynthesizer() {
        if (speechSynthesizer != null) {
            speechSynthesizer.release();
        }
    }

    public void setAudioStreamType(int streamType) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setAudioStreamType(streamType);
        }
    }

    private void initialEnv() {
        // Computed only once; later init calls reuse the same directory.
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);

        // isCover false keeps any existing file, so a changed asset does not replace a copy
        // already on disk.
        copyFromAssetsToSdcard(false,
                SPEECH_FEMALE_MODEL_NAME,
                mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);

        copyFromAssetsToSdcard(false,
                SPEECH_MALE_MODEL_NAME,
                mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);

        copyFromAssetsToSdcard(false,
                TEXT_MODEL_NAME,
                mSampleDirPath + "/" + TEXT_MODEL_NAME);

        copyFromAssetsToSdcard(false,
                LICENSE_FILE_NAME,
                mSampleDirPath + "/" + LICENSE_FILE_NAME);
    }

    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Any exception is swallowed, which can leave speechSynthesizer set but not initialized.
     */
    private void initSpeechSynthesizer(Context context) {
        try {
            speechSynthesizer = SpeechSynthesizer.getInstance();
            speechSynthesizer.setContext(context);
            speechSynthesizer.setSpeechSynthesizerListener(synthesizerListener);

            // 文本模型文件路径 (离线引擎使用)
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
                    + "/" + TEXT_MODEL_NAME);
            // 声学模型文件路径 (离线引擎使用)
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                    + "/" + SPEECH_FEMALE_MODEL_NAME);

            // 请替换为语音开发者平台上注册应用得到的App ID (离线授权)
            speechSynthesizer.setAppId(BaiduConstant.VOICE_APP_ID);

            // 请替换为语音开发者平台注册应用得到的apikey和secretkey (在线授权)
            speechSynthesizer.setApiKey(BaiduConstant.VOICE_API_KEY, BaiduConstant.VOICE_SECRET_KEY);
            // 发音人（在线引擎）
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "2");
            // 设置Mix模式的合成策略
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
            // 授权检测接口(只是通过AuthInfo进行检验授权是否成功。)
            AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
            // A failed authorization is only logged; initialization continues and initTts is still
            // called.
            if (authInfo.isSuccess()) {
                ILog.e("-----authInfo.isSuccess()-------");//授权成功
            } else {
                TtsError ttsError = authInfo.getTtsError();
                if (ttsError != null) {
                    String errorMsg = ttsError.getDetailMessage();
                    ILog.e("auth failed errorMsg=" + errorMsg);
                }
            }
            // Audio goes to the voice-call stream unless setAudioStreamType changes it later.
            speechSynthesizer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // 初始化tts
            speechSynthesizer.initTts(TtsMode.MIX);
        } catch (Exception e) {
        }

    }

    SpeechSynthesizerListener synthesizerListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String arg0) {
            ILog.e("----------------onSynthesizeStart-------------0--------");
            // The flag stays false from here until the handler finds an empty queue or an error
            // occurs.
            lastVoiceComleted = false;
        }

        @Override
        public void onSynthesizeFinish(String arg0) {
            ILog.e("----------------onSynthesizeFinish-------------1--------");
        }

        @Override
        public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {
        }

        @Override
        public void onSpeechStart(String arg0) {
            ILog.e("----------------onSpeechStart------------3---------");
        }

        @Override
        public void onSpeechProgressChanged(String arg0, int arg1) {

        }

        @Override
        public void onSpeechFinish(String arg0) {
            // The finish callback drives the queue; speech counts as complete only once the
            // handler finds the queue empty.
            handler.sendEmptyMessage(0);
            ILog.e("----------------onSpeechFinish-------------5--------");
        }

        @Override
        public void onError(String arg0, SpeechError speechError) {
            // After an error the flag is true, so the next speak call plays at once and texts
            // still queued follow it in order.
            lastVoiceComleted = true;
            if (NetStatus.checkNetWorkStatus(IApplication.getInstance())) {
                // With a network connection the engine is set up again through init, whose asset
                // copies are skipped for files already present.
                init(IApplication.getInstance());
            }
            /**音量调大*/
            MusicVoiceHelper.getInstance().turnUpVoice();
            ILog.e("----------------onError----------------6-----: " + speechError.description);
        }
    };


    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // Copies only when forced or when the destination file does not yet exist.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = IApplication.getInstance().getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; a 0-byte read writes
                // nothing and the loop continues.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before its parent IOException, so a missing
                // asset or an uncreatable destination is only logged and nothing is deleted.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written copy is deleted so the next init copies the file again instead
                // of keeping a truncated one.
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
