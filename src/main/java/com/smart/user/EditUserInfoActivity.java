/*
 * Lets the user edit their profile: nickname, avatar, age, height, weight, sex and four body
 * measurements, plus links to QQ, Weibo and WeChat accounts. initViews copies the shared UserInfo
 * into local fields and labels, and the click listener opens picker pages or dialogs. Their
 * results come back through onActivityResult and overwrite only the local fields. Pressing back
 * calls updateUserInfo, which sends just the fields that differ from UserInfo. Server replies
 * arrive on the main-thread handler, keyed by message code, and a refresh broadcast reloads the
 * page from the updated UserInfo.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonContentSelectorDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.photo.PhotoFolderDialog;
import com.smart.start.CameraUtilActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.UniversalImageLoadTool;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.BmpUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改个人信息页面
 */
@SuppressLint("ClickableViewAccessibility")
public class EditUserInfoActivity extends BaseActivitiy {

    /**
     * Unit suffixes are read from string resources in initViews; they stay null until then, so
     * labels must not be built before initViews runs.
     */
    private String UNIT_CM = null;
    private String UNIT_KG = null;
    private String UNIT_AGE = null;
    /**
     * Sex code as stored in UserInfo; 2 shows the female label and every other value shows the
     * male one.
     */
    private int sex = 0;
    /**
     * Local edit copies; updateUserInfo compares each one with UserInfo to decide what to send,
     * and zero means "not set" for display.
     */
    private int age = 0, height = 0;
    /**
     * The four body measurements in centimetres, each edited through its own picker page under
     * request codes 10001 to 10004.
     */
    private int shangXiongWei = 0, xiaXiongWei = 0, yaoWei = 0, tunWei = 0;
    private double weight = 0;
    /**
     * Snapshot of the shared profile taken at construction; onFreshUserInfo replaces it after a
     * server refresh so the comparisons in updateUserInfo use current values.
     */
    private UserInfo userInfo = UserInfo.getUserInfo();

    long clickTime = 0;
    /**
     * One listener serves every row registered in initListener; rows without a case here, such as
     * the nickname row, fall to default and do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.hr_layout:
                    startActivity(new Intent(context, HrRangeEditActivity.class));
                    break;
                case R.id.head_image_layout:
                    chgHeadImage();
                    break;
                case R.id.age_layout:
                    // The trailing numbers 3, 4 and 5 are the request codes that onActivityResult
                    // matches to store age, height and weight.
                    PageEnter.getInstance().toSelectAgePage(context, age, 3);
                    break;
                case R.id.height_layout:
                    PageEnter.getInstance().toSelectHeightPage(context, height, 4);
                    break;
                case R.id.weight_layout:
                    PageEnter.getInstance().toSelectWeightPage(context, weight, 5);
                    break;
                case R.id.add_shangxiongwei_layout:
                case R.id.up_xiongwei_layout:
                    // Both the "add" shortcut row and the regular row open the same picker, and
                    // the request code 10001 routes the returned value back to shangXiongWei.
                    PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 1, shangXiongWei, 10001);
                    break;
                case R.id.add_xiaxiongwei_layout:
                case R.id.xia_xiongwei_layout:
                    PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 2, xiaXiongWei, 10002);
                    break;
                case R.id.add_yaowei_layout:
                case R.id.yaowei_layout:
                    PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 4, yaoWei, 10003);
                    break;
                case R.id.add_tunwei_layout:
                case R.id.tun_wei_layout:
                    PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 3, tunWei, 10004);
                    break;
                case R.id.sex_layout:
                    showSexSelectDialog();
                    break;
                case R.id.bind_qq_layout:
                    qqBinding();
                    break;
                case R.id.bind_weibo_layout:
                    weiboBinding();
                    break;
                case R.id.bind_webchat_layout:
                    webchatBinding();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound to the main looper so network callbacks can touch views. The message code tells which
     * request answered: bindData passes the binding type (1, 2 or 3) and updateUserInfo passes 0.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Codes 9 and 10, which WxListener sends, close the progress and show a toast.
            switch (msg.what) {

                // All three binding replies share parseBindJson, which relies on bindingType to
                // know which row to hide.
                case 1: // qq返回结果
                    String qqResult = String.valueOf(msg.obj);
                    ILog.e("qqResult:  " + qqResult);
                    parseBindJson(qqResult);
                    break;

                case 3: // 微博返回结果
                    String xnResult = String.valueOf(msg.obj);
                    ILog.e("xnResult:  " + xnResult);
                    parseBindJson(xnResult);
                    break;

                case 2: // 微信返回结果
                    String webchatResult = String.valueOf(msg.obj);
                    ILog.e("webchatResult:  " + webchatResult);
                    parseBindJson(webchatResult);
                    break;

                case 9: // 微信资料获取失败
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, "授权失败");
                    break;

                case 10: // 微信资料获取取消
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, "取消绑定");
                    break;

                // This code is used for network errors; it only shows a toast and changes no
                // state.
                case 9999998: // 网络错误
                    ToastHelper.makeText(context, "请检查网络是否正常连接");
                    break;

                // Reply to updateUserInfo; parse triggers a profile reload when the server reports
                // success.
                case 0: // 更新资料
                    String result = String.valueOf(msg.obj);
                    ILog.e("更新资料:  " + result);
                    parse(result);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /** 0-初始化，1-qq绑定 2-微信绑定，3-微薄绑定 */
    int bindingType = 0;
    /**
     * Absolute path of the cropped avatar saved in onActivityResult; while it is non-empty,
     * updateUserInfo sends the form as a file upload.
     */
    String headImageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs.
        setContentView(R.layout.edit_userinfo_activity_view);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        CustomFontTextView attentionTv;
        CustomFontEditText editNickName;

        UNIT_CM = getString(R.string.unit_cm);
        UNIT_KG = getString(R.string.unit_kg);
        UNIT_AGE = getString(R.string.unit_age);

        ImageView userImg = (ImageView) findViewById(R.id.user_imageview);
        // The last argument 360 is passed to the image loader together with a circular
        // placeholder.
        UniversalImageLoadTool.disPlay(userInfo.getImage(), userImg, R.drawable.def_loading_circle_image, 360);
        editNickName = (CustomFontEditText) findViewById(R.id.nickname_textview);
        editNickName.setText(userInfo.getNickName());
        // 将光标移动到文字最右边
        editNickName.setSelection(editNickName.getText().toString().length());

        attentionTv = (CustomFontTextView) findViewById(R.id.up_xiongwei_textview);
        shangXiongWei = userInfo.getUpXiongWei();
        // A stored zero is shown as the "please enter" prompt rather than as "0 cm".
        attentionTv.setText(shangXiongWei == 0 ? "请输入" : shangXiongWei + " " + UNIT_CM);

        attentionTv = (CustomFontTextView) findViewById(R.id.xia_xiongwei_textview);
        xiaXiongWei = userInfo.getXiaXiongWei();
        attentionTv.setText(xiaXiongWei == 0 ? "请输入" : xiaXiongWei + " " + UNIT_CM);

        attentionTv = (CustomFontTextView) findViewById(R.id.yaowei_textview);
        yaoWei = userInfo.getYaowei();
        attentionTv.setText(yaoWei == 0 ? "请输入" : yaoWei + " " + UNIT_CM);

        attentionTv = (CustomFontTextView) findViewById(R.id.tun_wei_textview);
        tunWei = userInfo.getTunwei();
        attentionTv.setText(tunWei == 0 ? "请输入" : tunWei + " " + UNIT_CM);

        attentionTv = (CustomFontTextView) findViewById(R.id.height_textview);
        height = userInfo.getHeight();
        attentionTv.setText(height == 0 ? "请输入" : height + " " + UNIT_CM);

        attentionTv = (CustomFontTextView) findViewById(R.id.weight_textview);
        weight = userInfo.getWeight();
        // Weight is a double, so a set value shows with a decimal part, for example 65.0 followed
        // by the kg unit.
        attentionTv.setText(0 == weight ? "请输入" : weight + " " + UNIT_KG);

        attentionTv = (CustomFontTextView) findViewById(R.id.age_textview);
        // Age is not stored directly; it is derived from the birthday and turned back into a
        // birthday in updateUserInfo.
        age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
        attentionTv.setText(age == 0 ? "请输入" : age + " " + UNIT_AGE);

        attentionTv = (CustomFontTextView) findViewById(R.id.sex_textview);
        sex = userInfo.getSex();
        // Example: sex 2 gives the female label, while sex 0 or 1 both give the male label.
        attentionTv.setText(2 == sex ? "女" : "男");

        //-- 设置完成度
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Full bar width in pixels: screen width minus 30dp of margin.
        int totalWith = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 30.0F);

        int percent = UserInfo.getInfoPercent();
        // Bar width is the full width scaled by percent/100; on a 1080px screen at density 3, 30dp
        // is 90px, so 990px at 60 percent gives 594px.
        int progressWith = MathUtil.double2Integer(MathUtil.multiply(totalWith, MathUtil.divide(percent, 100.0)));

        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        // Width is set directly on the layout params, so the bar's own length shows completion
        // instead of its progress value.
        params.width = progressWith;
        progressBar.setLayoutParams(params);

        attentionTv = (CustomFontTextView) findViewById(R.id.percent_textview);
        attentionTv.setText(percent + " %");

        // 是否显示添加三围
        findViewById(R.id.add_shangxiongwei_layout).setVisibility(shangXiongWei == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_xiaxiongwei_layout).setVisibility(xiaXiongWei == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_yaowei_layout).setVisibility(yaoWei == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_tunwei_layout).setVisibility(tunWei == 0 ? View.VISIBLE : View.GONE);

        // 是否绑定微信
        findViewById(R.id.bind_webchat_layout).setVisibility(CheckHelper.isNullOrEmpty(userInfo.getWeixinThirdId()) ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setCenterTitleText(R.string.edit_user_info);
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {

        // Row ids that receive the shared click listener; each id must exist in the layout or
        // findViewById returns null and setOnClickListener throws.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.add_shangxiongwei_layout);
        idList.add(R.id.add_xiaxiongwei_layout);
        idList.add(R.id.add_yaowei_layout);
        idList.add(R.id.add_tunwei_layout);
        idList.add(R.id.bind_webchat_layout);
        idList.add(R.id.bind_qq_layout);
        idList.add(R.id.bind_weibo_layout);
        idList.add(R.id.head_image_layout);
        idList.add(R.id.nickname_layout);
        idList.add(R.id.age_layout);
        idList.add(R.id.height_layout);
        idList.add(R.id.weight_layout);
        idList.add(R.id.up_xiongwei_layout);
        idList.add(R.id.xia_xiongwei_layout);
        idList.add(R.id.yaowei_layout);
        idList.add(R.id.tun_wei_layout);
        idList.add(R.id.sex_layout);
        idList.add(R.id.hr_layout);

        // Every row shares one listener instance, which dispatches on the view id.
        for (Integer rid : idList) {
            findViewById(rid).setOnClickListener(listener);
        }
    }

    /** qq绑定 */
    private void qqBinding() {

        // Both success callbacks bind with type 1; the one without a nickname sends an empty
        // nickname.
        QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {

            @Override
            public void onLoginSuccess(String openid, String nickName) {
                // bindingType must be set before the request so parseBindJson hides the right row
                // when the reply arrives.
                bindingType = 1;
                bindData(1, openid, nickName);
            }

            @Override
            public void onLoginSuccess(String openid) {
                bindingType = 1;
                bindData(1, openid, "");
            }

            @Override
            public void onLoginFail() {
                ToastHelper.makeText(context, "授权失败");

            }

            @Override
            public void onCancel() {
                ToastHelper.makeText(context, "取消绑定");
            }
        });
    }

    /** 微薄绑定 */
    private void weiboBinding() {
        // The Weibo SDK reports its result through these callbacks once onActivityResult forwards
        // the result to SinaLogin.
        SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {

            @Override
            public void onComplete(String sinaUid, String sinaNickName) {
                bindingType = 3;
                bindData(3, sinaUid, sinaNickName);
            }

            @Override
            public void onFailed() {
                ToastHelper.makeText(context, "授权失败");

            }

            @Override
            public void onCancel() {
                ToastHelper.makeText(context, "取消绑定");

            }
        });
    }

    /** 微信绑定 */
    private void webchatBinding() {
        // Only starts WeChat authorisation; the result comes back as the wxLoginInvoke broadcast,
        // then WxListener performs the actual bind.
        WebChat.getInstance().login(context);
    }

    /**
     * 绑定数据
     * @param type
     * @param openid
     * @param nickName
     */
    private void bindData(int type, String openid, String nickName) {
        // Request body: user id, binding type 1/2/3, the third-party id and nickname.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("type", type + "");
        params.put("thirdId", openid);
        params.put("nickname", nickName);
        // The binding type doubles as the handler message code, so the reply lands in case 1, 2 or
        // 3 of the handler.
        NetHelper.getInstance().sendRequest(context, params, handler, type,
                new String[]{"http://api2.example/index.php/user/user/binding"});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ and Weibo results are forwarded on every call, whatever the request code, so their
        // login callbacks can fire before the switch below runs.
        QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Request 2 is the in-app camera page; it signals success with result code 10001 and
            // leaves the photo in temp.jpg at the external storage root.
            case 2: // 相机拍照
                if (10001 == resultCode) {
                    File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    // Starts a square crop of 110dp on each side whose result comes back as
                    // request 200.
                    BmpUtil.startPhotoZoom(this, Uri.fromFile(picture), DeviceInfo.dip2px(context, 110.0F), DeviceInfo.dip2px(context, 110.0F), 200);
                }
                break;

            // The cropped bitmap arrives in the "data" extra; with no intent or no bitmap the user
            // is asked to choose again and the avatar stays unchanged.
            case 200: // 处理裁剪图片
                if (data == null) {
                    ToastHelper.makeText(context, "请重新选择头像");
                    return;
                }

                // 获取裁剪后的图片
                Bitmap bmp = data.getParcelableExtra("data");
                if (bmp == null) {
                    ToastHelper.makeText(context, "请重新选择头像");

                } else {
                    File file = BmpUtil.saveBmpToFile(bmp);
                    if (file == null) {
                        ToastHelper.makeText(context, "请重新选择头像");
                        break;
                    }

                    ImageView imageView = (ImageView) findViewById(R.id.user_imageview);

                    UniversalImageLoadTool.disPlay("file://" + file, imageView, R.drawable.def_loading_circle_image, 360);
                    // Storing the path is what makes the next updateUserInfo upload the avatar.
                    headImageUrl = file.getAbsolutePath();
                }
                break;

            // Measurement replies carry the value under "value", defaulting to 0; a returned 0
            // shows "0 cm" and brings back the "add" shortcut row.
            case 10001: // 选择“上胸围”
                if (data != null) {
                    shangXiongWei = data.getIntExtra("value", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.up_xiongwei_textview);
                    tx.setText(shangXiongWei + " " + UNIT_CM);
                    // The "add" shortcut row is shown only while the measurement is still zero.
                    findViewById(R.id.add_shangxiongwei_layout).setVisibility(shangXiongWei == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 10002: // 选择“下胸围”
                if (data != null) {
                    xiaXiongWei = data.getIntExtra("value", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.xia_xiongwei_textview);
                    tx.setText(xiaXiongWei + " " + UNIT_CM);
                    findViewById(R.id.add_xiaxiongwei_layout).setVisibility(xiaXiongWei == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 10003: // 选择“腰围”
                if (data != null) {
                    yaoWei = data.getIntExtra("value", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.yaowei_textview);
                    tx.setText(yaoWei + " " + UNIT_CM);
                    findViewById(R.id.add_yaowei_layout).setVisibility(yaoWei == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 10004: // 选择“臀围”
                if (data != null) {
                    tunWei = data.getIntExtra("value", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.tun_wei_textview);
                    tx.setText(tunWei + " " + UNIT_CM);
                    findViewById(R.id.add_tunwei_layout).setVisibility(tunWei == 0 ? View.VISIBLE : View.GONE);
                }
                break;

                // 以下回调设置值到主页面
            case 3:
                // Age, height and weight use their own extra keys ("age", "height", "weight"), and
                // a cancelled picker with no intent leaves the field unchanged.
                if (data != null) {
                    age = data.getIntExtra("age", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.age_textview);
                    tx.setText(age + " " + UNIT_AGE);
                }
                break;
            case 4:
                if (data != null) {
                    height = data.getIntExtra("height", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.height_textview);
                    tx.setText(height + " " + UNIT_CM);
                }
                break;
            case 5:
                if (data != null) {
                    // Weight is read as a double to match the weight field and its comparison in
                    // updateUserInfo.
                    weight = data.getDoubleExtra("weight", 0);
                    CustomFontTextView tx = (CustomFontTextView) findViewById(R.id.weight_textview);
                    tx.setText(weight + " " + UNIT_KG);
                }
                break;

            default:
                break;
        }
    }

    /** 换头像 */
    private void chgHeadImage() {
        // The dialog is shown before its items and listener are set.
        final CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(context);
        dialog.show();
        // Item 0 opens the camera page and item 1 the album; the positions in the switch below
        // follow this order.
        dialog.setItems("自拍", "从相册选择");
        dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {

            public void onItemClickListener(int position) {
                switch (position) {
                    // Request code 2 must match the camera case in onActivityResult.
                    case 0: // 去单独的相机页面
                        Intent intent = new Intent(context, CameraUtilActivity.class);
                        startActivityForResult(intent, 2);
                        break;

                    case 1: // 从相册选择
                        selectPhotoFormAlbum();
                        break;

                    default:
                        break;
                }
                // The dialog closes after any choice, including unknown positions.
                dialog.dismiss();
            }

            @Override
            public void onCance() {
                dialog.dismiss();
            }
        });
    }

    /** 从相册选择 */
    private void selectPhotoFormAlbum() {
        // 从相册选择图片
        PageEnter.getInstance().toSelectPictures(context, 1, new PhotoFolderDialog.PhotoSelectedListener() {

            public void onPhotoSelected(ArrayList<String> photoPathList) {
                // Only the first picked photo is used; an empty list does nothing and the crop
                // page never opens.
                if (!photoPathList.isEmpty()) {
                    String path = photoPathList.get(0);
                    // Same 110dp crop and request code 200 as the camera path, so both sources end
                    // in the same crop handling.
                    BmpUtil.startPhotoZoom(EditUserInfoActivity.this, Uri.fromFile(new File(path)), DeviceInfo.dip2px(context, 110.0F),
                            DeviceInfo.dip2px(context, 110.0F), 200);
                }
            }
        });
    }

    /** 性别选择 */
    private void showSexSelectDialog() {

        // The dialog is given the current sex so it can show the existing choice.
        final SexSelectDialog sexSelectDialog = new SexSelectDialog(context);
        sexSelectDialog.show();
        // freshViews is called after show.
        sexSelectDialog.freshViews(sex);
        sexSelectDialog.setSexSelectListener(new SexSelectDialog.SexSelectListener() {

            @Override
            public void onSexSelected(int sex1) {
                CustomFontTextView attentionTv;
                attentionTv = (CustomFontTextView) findViewById(R.id.sex_textview);
                // Only the local field changes here; the server is updated when the user leaves
                // the page.
                sex = sex1;
                attentionTv.setText(2 == sex ? "女" : "男");
            }
        });
    }

    /**
     * Saving happens on every back press, whether from the hardware key or the title bar's left
     * button; the request is sent before the activity finishes, and its reply comes back through
     * the handler.
     */
    public void onBackPressed() {
        updateUserInfo();
        super.onBackPressed();
    }


    /** 更新用户信息 */
    public void updateUserInfo() {
        // The map starts with only uid, so a size of 1 later means nothing has changed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());

        // Read from the edit box at save time, since nickname edits are not tracked in a field.
        String nickName = ((EditText) findViewById(R.id.nickname_textview)).getText().toString();
        // An empty or unchanged nickname is left out, so clearing the box does not erase the
        // stored name.
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(userInfo.getNickName())) {
            params.put("nickname", nickName);
        }

        // The birthday is sent only when the chosen age differs from the stored one; for example,
        // stored 30 and chosen 31 sends age2Birthday(31).
        int birth2Age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
        if (age != birth2Age) {
            String age2Birth = DateHepler.age2Birthday(age);
            params.put("birthday", age2Birth);
        }

        if (height != userInfo.getHeight()) {
            params.put("height", height + "");
        }

        // Weight is compared through MathUtil.compareTo rather than with the == operator.
        if (0 != MathUtil.compareTo(weight, userInfo.getWeight())) {
            params.put("weight", weight + "");
        }

        if (shangXiongWei != userInfo.getUpXiongWei()) {
            params.put("bust", shangXiongWei + "");
        }

        if (xiaXiongWei != userInfo.getXiaXiongWei()) {
            params.put("under_bust", xiaXiongWei + "");
        }

        if (yaoWei != userInfo.getYaowei()) {
            params.put("waistline", yaoWei + "");
        }

        if (tunWei != userInfo.getTunwei()) {
            params.put("hipline", tunWei + "");
        }

        if (sex != userInfo.getSex()) {
            params.put("sex", sex + "");
        }

        // Without a new avatar, a plain request is sent only when at least one field changed; with
        // an avatar, the upload is sent even if nothing else changed.
        if (CheckHelper.isNullOrEmpty(headImageUrl)) {
            if (1 != params.size()) {
                NetHelper.getInstance().sendRequest(context, params, handler, 0, Constant.UPDATE_USER_INFOS);
            }
        } else {
            // Both paths use message code 0, so either reply is handled by parse.
            FileUploadHelper.getInstance().uploadFiles(context, NetHelper.getInstance().specialHandleParams(params), headImageUrl, handler, 0,
                    Constant.UPDATE_USER_INFOS);
        }
    }

    /**
     * 更新用户信息返回
     * @param result
     */
    private void parse(String result) {
        // Any malformed reply is caught and printed; the page stays as it is.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or null "result" key means no action is taken.
            if (!jsonObject.isNull("result")) {
                int resultCode = jsonObject.getInt("result");
                switch (resultCode) {
                    case 1:
                        // Result 1 triggers a profile fetch; the page then refreshes when the
                        // refresh broadcast arrives.
                        UserNetHelper.getUserInfo(context); // 获取个人资料
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定状态返回
     * @param json
     */
    private void parseBindJson(String json) {
        // Handles replies for all three services and uses bindingType to tell which one answered.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                int result = jsonObject.getInt("result");
                switch (result) {
                    case 1:// 绑定成功
                        ToastHelper.makeText(context, "绑定成功");
                        // On success the matching bind row is hidden and the profile is fetched
                        // again.
                        if (1 == bindingType) {
                            findViewById(R.id.bind_qq_layout).setVisibility(View.GONE);
                        } else if (2 == bindingType) {
                            findViewById(R.id.bind_webchat_layout).setVisibility(View.GONE);
                        } else if (3 == bindingType) {
                            findViewById(R.id.bind_weibo_layout).setVisibility(View.GONE);
                        }
                        UserNetHelper.getUserInfo(context);// 获取个人资料
                        break;

                    // Already-bound hides the row only for QQ (1) and Weibo (3); a WeChat reply
                    // (2) only shows the toast.
                    case -20:// 已绑定
                        ToastHelper.makeText(context, "已绑定");
                        if (1 == bindingType) {
                            findViewById(R.id.bind_qq_layout).setVisibility(View.GONE);
                        } else if (3 == bindingType) {
                            findViewById(R.id.bind_weibo_layout).setVisibility(View.GONE);
                        }

                        break;

                    // These server codes all show the same generic failure toast and keep the row
                    // visible.
                    case 0:// 绑定失败
                    case -10:// 绑定失败
                    case -12:// 绑定失败
                    case -15:// 绑定失败
                    case -18:// 绑定失败
                        ToastHelper.makeText(context, "绑定失败");
                        break;

                    // The third-party account is already linked to another user; the row stays
                    // visible.
                    case -30:// 账号已被绑定
                        ToastHelper.makeText(context, "账号已被绑定");
                        break;

                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, "绑定失败");
        }
    }

    /** 获取个人资料返回后刷新页面 */
    private void onFreshUserInfo() {
        int keepAge = age, keepHeight = height, keepSex = sex;
        int keepUp = shangXiongWei, keepXia = xiaXiongWei, keepYao = yaoWei, keepTun = tunWei;
        double keepWeight = weight;
        String keepNick = ((EditText) findViewById(R.id.nickname_textview)).getText().toString();
        UserInfo old = userInfo;
        // 刷新资料
        userInfo = UserInfo.getUserInfo();
        // Rebuilding the views reloads every local field from the new UserInfo; values the user
        // changed and has not saved yet are then put back below, and headImageUrl is kept.
        initViews();
        if (!keepNick.equals(old.getNickName())) {
            ((EditText) findViewById(R.id.nickname_textview)).setText(keepNick);
        }
        if (keepAge != DateHepler.getAgeByBirthday(old.getBirthday())) {
            age = keepAge;
            ((CustomFontTextView) findViewById(R.id.age_textview)).setText(age + " " + UNIT_AGE);
        }
        if (keepHeight != old.getHeight()) {
            height = keepHeight;
            ((CustomFontTextView) findViewById(R.id.height_textview)).setText(height + " " + UNIT_CM);
        }
        if (0 != MathUtil.compareTo(keepWeight, old.getWeight())) {
            weight = keepWeight;
            ((CustomFontTextView) findViewById(R.id.weight_textview)).setText(weight + " " + UNIT_KG);
        }
        if (keepSex != old.getSex()) {
            sex = keepSex;
            ((CustomFontTextView) findViewById(R.id.sex_textview)).setText(2 == sex ? "女" : "男");
        }
        if (keepUp != old.getUpXiongWei()) {
            shangXiongWei = keepUp;
            ((CustomFontTextView) findViewById(R.id.up_xiongwei_textview)).setText(shangXiongWei + " " + UNIT_CM);
            findViewById(R.id.add_shangxiongwei_layout).setVisibility(shangXiongWei == 0 ? View.VISIBLE : View.GONE);
        }
        if (keepXia != old.getXiaXiongWei()) {
            xiaXiongWei = keepXia;
            ((CustomFontTextView) findViewById(R.id.xia_xiongwei_textview)).setText(xiaXiongWei + " " + UNIT_CM);
            findViewById(R.id.add_xiaxiongwei_layout).setVisibility(xiaXiongWei == 0 ? View.VISIBLE : View.GONE);
        }
        if (keepYao != old.getYaowei()) {
            yaoWei = keepYao;
            ((CustomFontTextView) findViewById(R.id.yaowei_textview)).setText(yaoWei + " " + UNIT_CM);
            findViewById(R.id.add_yaowei_layout).setVisibility(yaoWei == 0 ? View.VISIBLE : View.GONE);
        }
        if (keepTun != old.getTunwei()) {
            tunWei = keepTun;
            ((CustomFontTextView) findViewById(R.id.tun_wei_textview)).setText(tunWei + " " + UNIT_CM);
            findViewById(R.id.add_tunwei_layout).setVisibility(tunWei == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Actions this page listens for: WeChat authorisation results, profile refresh, and a
        // region refresh that is ignored.
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_AIMERfreshCountyProvinceCity");
        list.add("LD_AIMERwxLoginInvoke");
        list.add("LD_AIMERweixinErrUserCancel");
        list.add("LD_AIMERweixinErrAuthDenied");
        list.add("LD_AIMERrefreshUserInfo");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        // Action strings must match the list returned by addBroadCastAction exactly.
        String action = intent.getAction();

        if ("LD_AIMERfreshCountyProvinceCity".equals(action)) {
            // 忽略

        } else if ("LD_AIMERwxLoginInvoke".equals(action)) {
            // 微信端调用
            String token = intent.getStringExtra("value");
            // The WeChat token arrives in the "value" extra and is exchanged for the user's
            // profile, which WxListener then binds.
            WXHelper.getUserInfoFromWX(token, new WxListener());

        } else if ("LD_AIMERweixinErrUserCancel".equals(action)) {
            // 微信取消授权
            IwyProgress.getInstance().dismissProgress();
            // Both WeChat error broadcasts close the progress indicator before showing their
            // toast.
            ToastHelper.makeText(context, "用户取消登录");

        } else if ("LD_AIMERweixinErrAuthDenied".equals(action)) {
            // 微信授权失败
            IwyProgress.getInstance().dismissProgress();
            ToastHelper.makeText(context, "用户授权失败");

        } else if ("LD_AIMERrefreshUserInfo".equals(action)) {
            // Sent after a profile reload, for example the one that parse or parseBindJson starts.
            onFreshUserInfo();
        }

    }

    /**
     * Receives the WeChat profile fetched with the authorisation token and binds it with type 2.
     */
    class WxListener extends WXHelper.WXListener {
        /**
         * The head image URL is not used; only the openid and nickname are sent to bindData.
         */
        public void onSuccessed(String openid, String nickname, String headimgurl) {
            // 微信
            bindingType = 2;
            bindData(2, openid, nickname);
        }

        public void onFailed() {
            // Codes 9 and 10 go to the handler.
            handler.sendEmptyMessage(9);
        }

        public void onCanced() {
            handler.sendEmptyMessage(10);
        }

    }

}
