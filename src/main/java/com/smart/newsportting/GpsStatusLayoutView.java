/*
 * Banner showing GPS signal strength as an icon and a message, updated from one broadcast action.
 * Each received value goes through onGpsStatusChg, which redraws only when the level differs from
 * the last one applied. The close icon does not hide the view itself; it sends another broadcast
 * for other receivers to act on.
 */
package com.smart.newsportting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.util.BroadcastUtil;

import java.util.ArrayList;

/**
 *
 *<p>
 *名字：GpsStatusLayoutView.java
 *</p>
 *<p>
 *描述：显示GPS 强弱信号监听布局
 *</p>
 */
public class GpsStatusLayoutView extends BaseRelativeLayout {

    private ImageView gpsStatusImageView = null;
    private TextView gpsDesTextView = null;

    public GpsStatusLayoutView(Context context) {
        super(context);
        init();
    }

    public GpsStatusLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GpsStatusLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.gps_status_layout_view , this);

        gpsStatusImageView = (ImageView) findViewById(R.id.gps_status_imageview);
        gpsDesTextView = (TextView) findViewById(R.id.gps_status_des_textview);

    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.close_imageview);

        for (Integer id : idList) {
            // Attaches the shared click listener to each id in the list; at present the list holds
            // only the close icon.
            findViewById(id).setOnClickListener(listener);
        }
    }

    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_imageview:
                    BroadcastUtil.sendBroadcast("LD_AIMERshowCoverView");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts at 0, so a first broadcast carrying 0 changes nothing and the icon and text from the
     * layout stay as they are.
     */
    private int gpsStatus = 0;

    private void onGpsStatusChg(int status) {
        if (gpsStatus != status) {
            gpsStatus = status;

            // Level 1 gives gps_2_icon with a "very weak, go outdoors" message, 2 gives gps_3_icon
            // with "fairly weak", and 3 gives gps_4_icon with "very strong". Any other value (such
            // as 4) gives gps_1_icon together with the "very strong" text.
            gpsStatusImageView.setImageResource( 1 == status ? R.drawable.gps_2_icon :  2 == status ?  R.drawable.gps_3_icon : 3 == status ? R.drawable.gps_4_icon : R.drawable.gps_1_icon);
            String s = 1 == status ? "信号微弱，到户外才能准确记录哦" : 2 == status  ? "信号较弱，到户外才能准确记录哦" : "信号很强" ;
            gpsDesTextView.setText(s);
        }
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_AIMERgpsSignal1");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("LD_AIMERgpsSignal1".equals(action)) {
            // A broadcast without "value" counts as level 1, the weakest message.
            int value = intent.getIntExtra("value", 1);
            onGpsStatusChg(value);
        }
    }
}
