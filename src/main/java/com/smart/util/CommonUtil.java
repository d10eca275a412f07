/*
 * Static helpers for UI work: normalising image URLs, sizing a ListView to fit all its rows,
 * formatting pace seconds, hiding the soft keyboard and stripping spaces.
 */
package com.smart.util;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.utils.lib.ss.common.CheckHelper;

public class CommonUtil {

    public static String comfirmHttpUrl(String url) {
        if (!CheckHelper.isNullOrEmpty(url)) {
            if (url.startsWith("/storage/sdcard") || url.startsWith("/storage/")) {
                // 本地sd卡必须加“file://”前缀
                url = "file://" + url;
            } else {
                if (!url.contains("http") && !url.startsWith("file://") && !url.startsWith("drawable://")) {
                    url = "http://cdn.example/" + url;
                }
            }
        }
        return url;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built with a null convertView and measured with spec 0, which is
            // MeasureSpec.UNSPECIFIED, so it reports its natural height.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit between rows, hence count minus one: three 100px rows with 2px dividers
            // give 304. The ListView must already have layout params, or setting the height fails
            // on null.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
    /**
     * Formats seconds as minutes'seconds". For example, 125 gives 02'05", 600 gives 10'00", 45
     * gives 45" with no minute part, and 0 or a negative value gives --.
     */
    public static String seconds2RunningPaceText(int diffSeconds) {
        String paceTxt = "--";
        if (diffSeconds < 0) {
            return paceTxt;
        }

        int min = diffSeconds / 60;
        int sec = diffSeconds % 60;

        if (min == 0) {
            if (sec == 0) {
                paceTxt = "--";
            } else {
                paceTxt = sec < 10 ? "0" + sec + "\"" : sec + "" + "\"";
            }
        } else {
            String minStr = min < 10 ? "0" + min + "'" : min + "" + "'";
            if (sec == 0) {
                paceTxt = minStr + "00" + "\"";
            } else {
                paceTxt = sec < 10 ? minStr + "0" + sec + "\"" : minStr + sec
                        + "" + "\"";
            }
        }
        return paceTxt;
    }

    public static void closeKeyBroad(Context mContext,IBinder windowToken){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks to hide the keyboard for that window token without the implicit-only
        // restriction.
        imm.hideSoftInputFromWindow(windowToken,0);
    }


    public static String trimSpace(String str) {
        if(!TextUtils.isEmpty(str)){
            // Only the plain space character is removed; tabs and other whitespace stay, and null
            // or empty input is returned as is.
            str = str.replace(" ","");
        }
        return str;
    }
}
