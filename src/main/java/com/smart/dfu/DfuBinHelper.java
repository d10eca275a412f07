/*
 * Asks the server for a firmware file matching a device version and serial number, downloads it
 * and reports through FileDloadListener. getDfuFile queues a FetchFileRunnable, whose run posts
 * uid, version and serial. parse then reads the reply and, when a file is offered, calls
 * DloadHeler.startDl directly, so the download and its callbacks stay in that one pool task. Error
 * codes are 1 for a failed request or parse, 2 for a missing or unknown result, 3 for a missing
 * dl_url, and 4 for a failed download or sdkExist returning false.
 */
package com.smart.dfu;

import com.smart.dev.DevNetHelper;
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
public class DfuBinHelper {

    private static DfuBinHelper dfuNetHelper = null;
    /**
     * Lazily creates one shared instance on the first call and returns it afterwards.
     */
    public static DfuBinHelper getInstance(){
        if(dfuNetHelper == null){
            dfuNetHelper = new DfuBinHelper();
        }
        return dfuNetHelper;
    }


    public void getDfuFile(String version,String sn,FileDloadListener fileDloadListener){
        // The fetch is only queued, so this returns at once and results arrive later through the
        // listener; updateDevInfo runs right away whatever the fetch's outcome.
        ThreadPool.add(new FetchFileRunnable(version,sn,fileDloadListener));
        DevNetHelper.getInstance().updateDevInfo(sn, version);
    }


    class FetchFileRunnable implements Runnable{
        private String version = null;
        private String sn = null;
        private FileDloadListener fileDloadListener = null;
        public FetchFileRunnable(String version,String sn,FileDloadListener fileDloadListener){
            this.version = version;
            this.sn = sn;
            this.fileDloadListener = fileDloadListener;
        }
        @Override
        public void run() {
            try {
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("uid", PrefUtil.getUid());
                params.put("device_version", version);
                params.put("device_sn", sn);
                ILog.e("---ble--params----: " + params.toString());
                String result = NetHelper.getInstance().sendRequest(params, Constant.BLE_DFU_FILE_UPDATE_URLS);
                ILog.e("---ble--result----: " + result);
                parse(result,fileDloadListener);
            } catch (Exception e) {
                e.printStackTrace();
                if(fileDloadListener != null){
                    fileDloadListener.onDloadError(1);
                }
            }

        }
    }

    /**
     * 解析返回的json数据
     * @param json
     */
    private void parse(String json,FileDloadListener fileDloadListener)throws Exception{
        JSONObject jsonObject = new JSONObject(json);
        // isNull is true both for an absent key and for an explicit JSON null, so either reports
        // error 2.
        if(jsonObject.isNull("result")){//不包含result字段
            if(fileDloadListener!= null){
                fileDloadListener.onDloadError(2);
            }
            return;
        }

        int result = jsonObject.getInt("result");
        if(0 == result){//无需升级
            if(fileDloadListener!= null){
                fileDloadListener.onEmpty();
            }
        }else if(1 == result){//有需要升级的bin文件
            if(jsonObject.isNull("dl_url")){
                if(fileDloadListener !=null){
                    fileDloadListener.onDloadError(3);
                }
                return;
            }else{
                String dl_url = jsonObject.getString("dl_url");
                String description = jsonObject.getString("description");
                DloadHeler dloadHeler = new DloadHeler(dl_url,description,fileDloadListener);
                dloadHeler.startDl();
            }
        }else{
            // Any result other than 0 or 1, for example 5, is reported as error 2.
            if(fileDloadListener != null){
                fileDloadListener.onDloadError(2);
            }
        }
    }

    /**
     * Every method has an empty body, so a caller can override just the callbacks it needs; every
     * call site checks the listener for null first.
     */
    public static class FileDloadListener{

        /**
         * 下载的bin文件完成之后的回调
         *
         * @param filePath bin文件的本地路径
         * @param description 文件的升级描述信息
         */
        public void onDloadComplete(String filePath ,String description){};

        /**
         * 下载的bin文件的进度，该函数会被连续调用以下载进度
         *
         * @param filePath bin文件的本地路径
         * @param progress 下载进度
         */
        public void onDloadProgress(String filePath,int progress){};

        /**
         * 拉数据或者下载数据时的错误回调
         * @param errorCode 错误码
         */
        public void onDloadError(int errorCode){};

        /**
         * 不需要下载升级bin文件，已经是最新版本
         */
        public void onEmpty(){};
    }

    class DloadHeler{
        private String dl_url = null;
        private String description = null;
        private FileDloadListener fileDloadListener = null;

        public DloadHeler(String dl_url,String description,FileDloadListener fileDloadListener){
            this.dl_url = dl_url;
            this.description = description;
            this.fileDloadListener = fileDloadListener;
        }

        public void startDl(){
            boolean sdkExist = DeviceInfo.sdkExist();
            if (sdkExist) {
                InputStream inStream = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(dl_url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength gives -1 when the server sends no length, and that value
                    // defeats both the cached-file check and the progress calculation below.
                    int length = conn.getContentLength();
                    inStream = conn.getInputStream();
                    String fileName = getFileName(dl_url);
                    File destFile = new File(FileHelper.getDirFile(), fileName);
                    String filePath = destFile.getAbsolutePath();
                    // A file on disk with exactly the announced size counts as downloaded.
                    // Completion is reported without reading the body, and the finally block still
                    // closes the input stream.
                    if(destFile.exists() && destFile.length() == length){//表明已经存在相应的bin文件
                        if(fileDloadListener != null){
                            fileDloadListener.onDloadComplete(filePath, description);
                        }

                        return;
                    }
                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    // Opening the stream truncates an existing file of a different size, so an
                    // earlier partial download is rewritten from the start.
                    fos = new FileOutputStream(destFile);
                    byte[] buf = new byte[1024];
                    int numread = 0;
                    int count = 0;
                    int progress = 0;
                    while (true) {
                        numread = inStream.read(buf);
                        if (numread <= 0) {
                            break;
                        }

                        count += numread;
                        if (length > 0) {
                            // Gives the percentage of bytes received: 3072 of 4096 bytes gives 75.
                            // With an unknown length, progress stays 0.
                            progress = (int)(((float)count/(float)length) * 100);
                        }
                        ILog.e("--dfu-file-dl-progress--: " + progress);
                        if(fileDloadListener != null){
                            // Reported once per chunk of at most 1024 bytes, before that chunk is
                            // written.
                            fileDloadListener.onDloadProgress(filePath, progress);
                        }

                        fos.write(buf, 0, numread);
                    }
                    fos.flush();
                    fos.close();
                    inStream.close();
                    ILog.e("--dfu-file-dl-progress--: " + "Over");
                    if (fileDloadListener != null) {

                        fileDloadListener.onDloadComplete(filePath, description);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fileDloadListener != null) {
                        fileDloadListener.onDloadError(4);
                    }
                }finally{
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if(inStream != null){
                        try {
                            inStream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else {
                if (fileDloadListener != null) {
                    fileDloadListener.onDloadError(4);
                }
            }
        }
    }

    /**获取文件的文件名*/
    private String getFileName(String filePath) {
        if (filePath == null || "".equals(filePath)) {
            return "";
        }

        // Keeps the text after the last separator, so fw/dev/app.bin gives app.bin; with no
        // separator the whole string is returned.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }
}
