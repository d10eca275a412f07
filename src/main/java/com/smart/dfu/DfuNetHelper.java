/*
 * Looks up a firmware file for the currently connected device and downloads it into FileHelper's
 * directory, with no callback to any caller. getDfuFile queues a task that posts uid, the app's
 * version name and the current device's serial. parse queues a second task, DownloadRunnable, only
 * when result is 1 and dl_url is present. Every other reply, and any exception, ends with at most
 * a printed stack trace.
 */
package com.smart.dfu;

import com.smart.ble.BleNewHelper;
import com.smart.dev.DevInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 固件升级辅助类
 *
 */
public class DfuNetHelper {

    private static DfuNetHelper dfuNetHelper = null;
    public static DfuNetHelper getInstance(){
        if(dfuNetHelper == null){
            dfuNetHelper = new DfuNetHelper();
        }
        return dfuNetHelper;
    }


    public void getDfuFile(){
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String,String> params = new HashMap<String, String>();
                    params.put("uid", PrefUtil.getUid());
                    params.put("version", PrefUtil.getVersionName());
                    // The serial is looked up through the current address held by BleNewHelper;
                    // any exception on this path is only printed.
                    params.put("device_sn", DevInfo.getDevInfo(BleNewHelper.getInstance().getCurrent_dev_address()).getDevice_sn());
                    ILog.e("---ble--result----: " + params.toString());
                    String result = NetHelper.getInstance().sendRequest(params, Constant.BLE_DFU_FILE_UPDATE_URLS);
                    ILog.e("---ble--result----: " + result);
                    parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 解析返回的json数据
     * @param json
     */
    private void parse(String json)throws Exception{
        JSONObject jsonObject = new JSONObject(json);
        // isNull covers both an absent key and a JSON null, and either ends the lookup with no
        // download.
        if(jsonObject.isNull("result")){
            return;//不包含result字段
        }

        int result = jsonObject.getInt("result");
        if(1 == result){//有需要升级的bin文件
            if(jsonObject.isNull("dl_url")){
                return;
            }else{
                String dl_url = jsonObject.getString("dl_url");
                ILog.e("---ble--result--dl_url--: " + dl_url);
                // The download runs as its own pool task rather than inside this one.
                ThreadPool.add(new DownloadRunnable(dl_url));
            }
        }else{
            return;
        }
    }

    /**获取文件的文件名*/
    private String getFileName(String filePath) {
        if (filePath == null || "".equals(filePath)) {
            return "";
        }

        // Returns the text after the last separator, so a/b/c.bin gives c.bin; null or empty input
        // gives an empty string.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    class DownloadRunnable implements Runnable{
        private String dl_url = null;
        public DownloadRunnable(String dl_url){
            this.dl_url = dl_url;
        }

        @Override
        public void run() {
            boolean sdkExist = DeviceInfo.sdkExist();
            if (sdkExist) {
                InputStream inStream = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(dl_url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    // No size check is made, so an existing file with this name is rewritten each
                    // time the download starts.
                    int length = conn.getContentLength();
                    inStream = conn.getInputStream();
                    String fileName = getFileName(dl_url);
                    File destFile = new File(FileHelper.getDirFile(), fileName);
                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    fos = new FileOutputStream(destFile);
                    byte[] buf = new byte[1024];
                    int numread = 0;
                    int count = 0;
                    int progress = 0;
                    while (true) {
                        numread = inStream.read(buf);
                        count += numread;
                        // Progress is only logged, never reported; after one 1024-byte read of a
                        // 4096-byte file it logs 25.
                        progress = (int)(((float)count/(float)length) * 100);
                        ILog.e("--dfu-file-dl-progress--: " + progress);
                        // A read of 0 or -1 bytes ends the loop, and -1 marks end of stream.
                        if (numread <= 0) {
                            break;
                        }

                        fos.write(buf, 0, numread);
                    }
                    // flush and close run only on success; the finally block closes streams that
                    // an exception left open.
                    fos.flush();
                    fos.close();
                    inStream.close();
                    ILog.e("--dfu-file-dl-progress--: " + "Over");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
