/*
 * Builds a feedback email with optional picture attachments. onCreate binds the views, prefills
 * and locks the model field from the stored BLE version, and shows the brand row only under one
 * package name. A picture picked through PictureSelector (request 188) replaces selectList and is
 * shown in a four-column grid whose delete icon removes entries. Submit calls sendMail, which
 * first resets isSend to true. It then builds a multi-attachment send intent whose body comes from
 * readPhoneState. readPhoneState checks the fields and clears isSend on any empty one, and only a
 * true isSend starts the email app.
 */
package com.dradanor.osportplus.function.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.pictureSelector.lib.PictureSelector;
import com.dradanor.osportplus.pictureSelector.lib.config.PictureMimeType;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.GlideEngine;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.ThemeEditText;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Collects a problem description, model, brand (only in the com.dradanor.osportplus package) and
 * optional pictures, then hands them to an email app.
 */
public class FeedbackActivity extends BaseActivity {

    private static final String TAG = "FeedbackActivity";
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;
    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarConnectReload;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarConnectScan;
    @BindView(R.id.rv_iamges)
    RecyclerView rvIamges;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.cd_submit)
    CardView cdSubmit;
    @BindView(R.id.iv_addpic)
    ImageView ivAddpic;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.et_brand)
    ThemeEditText etBrand;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.et_model)
    ThemeEditText etModel;
    @BindView(R.id.ll_model)
    LinearLayout llModel;
    /**
     * Gate for startActivity in sendMail: reset to true there, and set false by each failed field
     * check in readPhoneState.
     */
    private boolean isSend = true;
    /**
     * Stored BLE version; when not empty it prefills the model field and the field is made
     * non-editable by touch.
     */
    private String deviceversion;
    /**
     * Replaced as a whole by each picker result, and also the list that the grid adapter shows and
     * deletes from.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private SelectImgAdapter selectImgAdapter;
    /**
     * Stored device name, written into the body as "name V" plus the model text, e.g. "Band V1.0".
     */
    private String devicename = "";
    /**
     * Brand cache: readPhoneState reads etBrand only while this is empty, so once a brand is
     * taken, later edits to the field are not picked up.
     */
    private String devicebrad = "";

    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come before initView and the lines below, which use the bound fields
        // llBrand and etModel.
        ButterKnife.bind(this);
        initView();
        initToolbar();
        devicename = PreferencesHelper.getInstance().getDeviceName();
        // The brand row is shown only when running under com.dradanor.osportplus; readPhoneState
        // applies the same check when it validates and formats the brand.
        if (isORuunning()) {
            llBrand.setVisibility(View.VISIBLE);
        } else {
            llBrand.setVisibility(View.GONE);
        }
        deviceversion = PreferencesHelper.getInstance().getBleVersion();
        if (!deviceversion.isEmpty()) {
            etModel.setText(deviceversion);
            // Keeps the user from editing a model value that came from the device.
            etModel.setFocusableInTouchMode(false);
        }
    }

    private void initRecycle(List<LocalMedia> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        rvIamges.setLayoutManager(layoutManager);
        selectImgAdapter = new SelectImgAdapter(list);
        selectImgAdapter.openLoadAnimation(1);
        selectImgAdapter.isFirstOnly(false);
        rvIamges.setAdapter(selectImgAdapter);

        // Child clicks come from the imageDel icon that the adapter registers in convert; the size
        // check avoids removing from an empty list.
        selectImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectList.size() > 0) {
                    selectList.remove(position);
                    // Passes the same list back so the grid redraws without the removed picture.
                    adapter.setNewData(selectList);
                }
            }
        });
    }

    private void initToolbar() {
        //返回
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        TextView title = (TextView) findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(toolbar);
        // After setSupportActionBar, a tap on this icon reaches onOptionsItemSelected as
        // android.R.id.home.
        toolbar.setNavigationIcon(R.mipmap.back);
        title.setText(UIUtils.getString(R.string.setting_feedback));
    }

    //隐藏工具栏上不需要的控件
    @Override
    public void initView() {
        findViewById(R.id.tv_toolbar_connect_reload).setVisibility(View.GONE);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
    }

    //发送邮件
    private void sendMail(List<LocalMedia> pathList) {
        isSend = true;
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.SPORT_EMAIL});
        //邮件内容
        emailIntent.putExtra(Intent.EXTRA_TEXT, readPhoneState());
        String versionName = Utils.getAppName(FeedbackActivity.this);
        //邮件主题属性
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, " Android " + versionName);
        // 邮件内容中含有附件
        ArrayList<Uri> uriList = new ArrayList<>();
        //图片
        for (LocalMedia localMedia : pathList) {
            File file = null;
            // From Android Q on, only the copy at getAndroidQToPath is attached and an item
            // without one is skipped; older versions use getPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (localMedia.getAndroidQToPath() != null) {
                    file = new File(localMedia.getAndroidQToPath());
                }
            } else {
                file = new File(localMedia.getPath());
            }
            if (file == null) {
                continue;
            }
            // Wraps the file in a content URI under the Constants.URI_FOR_FILE authority so the
            // receiving app can read it; that authority must match a FileProvider declared in the
            // manifest.
            Uri contentUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
            uriList.add(contentUri);
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        emailIntent.setType("image/*");
        // The chooser intent returned here is not kept; the startActivity below launches
        // emailIntent itself.
        Intent.createChooser(emailIntent, "Choose Email Client");
        // False when any check in readPhoneState failed; the intent is then dropped and the user
        // only sees the toasts.
        if (isSend) {
            startActivity(emailIntent);
        }
    }

    /* 获取设备状态信息 ； <>手机品牌,型号</>
     * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    private String readPhoneState() {

        if (checkPermission()) {
            String describe = etMessage.getText().toString().trim();
            // The checks do not stop at the first failure, so every missing field shows its own
            // toast and the body is still built.
            if (describe.isEmpty()) {
                Toast.makeText(FeedbackActivity.this, R.string.tip_describe, Toast.LENGTH_SHORT).show();
                isSend = false;
            }
            String version = etModel.getText().toString().trim();
            if (version.isEmpty()) {
                Toast.makeText(FeedbackActivity.this, R.string.tip_firmware, Toast.LENGTH_SHORT).show();
                isSend = false;
            }
            if (isORuunning()) {
                // The brand is read from the field only while the cache is empty, as noted at the
                // devicebrad field.
                if (devicebrad.equals("")) {
                    devicebrad = etBrand.getText().toString().trim();
                }
                if (devicebrad.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, R.string.tip_device_brand, Toast.LENGTH_SHORT).show();
                    isSend = false;
                }
            }

            // Field section: an optional brand line, then "<devicetype label>:\t<name> V<model>",
            // then the issue label, a newline and the description.
            StringBuilder stringBuilder = new StringBuilder();
            if (isORuunning()) {
                stringBuilder.append(UIUtils.getResources().getString(R.string.feedback_brand) + ":\t");
                stringBuilder.append(devicebrad);
                stringBuilder.append("\n");
            }
            stringBuilder.append(UIUtils.getResources().getString(R.string.feedback_devicetype) + ":\t");
            stringBuilder.append(devicename + " V" + version);
            stringBuilder.append("\n");
            stringBuilder.append(UIUtils.getResources().getString(R.string.feedback_issue) + ":\t" + "\n" + describe);
            stringBuilder.append("\n");
            // The app, phone, OS and language block comes first, then the section built above.
            return getSplicingMessage() + "\n" + stringBuilder.toString();
        }
        return "";

    }

    //检查权限
    private Boolean checkPermission() {
        // A one-element array lets the anonymous callback write the result. b[0] is read right
        // after subscribe, so it holds the callback's value only if it ran by then; otherwise it
        // stays true.
        Boolean[] b = {true};
        RxPermissions.getInstance(UIUtils.getContext())
                .requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        b[0] = permission.granted;
                    }
                });
        return b[0];
    }

    // 获取本地的APP,Android系统OS，文字语言信息。
    private String getSplicingMessage() {
        // Joined as name, version name and build code, e.g. "App,2.0,Build:20".
        String appName = Utils.getAppName(FeedbackActivity.this)
                + "," + Utils.getVersionName(FeedbackActivity.this)
                + ",Build:" + Utils.getVersionCode(FeedbackActivity.this);
        String deviceName = UIUtils.getResources().getString(R.string.feedback_devicename) + ":"
                + "\t";
        String deviceBrand = ReadPhoneStateUtil.getDeviceBrand()
                + " " + ReadPhoneStateUtil.getDeviceModel();
        String systemOS = UIUtils.getResources().getString(R.string.feedback_system_os) + ":" + "\t";
        String androidVersion = "Android "
                + ReadPhoneStateUtil.getDeviceAndroidVersion();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("APP:\t" + appName).append("\n");
        stringBuilder.append(deviceName).append(deviceBrand).append("\n");
        stringBuilder.append(systemOS).append(androidVersion).append("\n");
        // The language label is a literal, not a string resource like the other labels.
        stringBuilder.append("Language：\t");
        stringBuilder.append(ReadPhoneStateUtil.getDeviceDefaultLanguage());

        return stringBuilder.toString();
    }

    // toolbar返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // The call still goes to super after finish.
        return super.onOptionsItemSelected(item);
    }

    // 相册及拍照
    private void addImage() {
        // Opens the gallery for exactly one image, with the camera and cropping allowed; the
        // result returns to onActivityResult with request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部：PictureMimeType.ofAll()、图片：.ofImage()、视频：.ofVideo()、音频：.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .selectionMode(1)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间
                .setOutputCameraPath("")// 自定义拍照保存路径
                .enableCrop(true)
                .compress(false)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音,true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(188);//结果回调onActivityResult code

    }

    //结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                //图片选择结果回调
                case 188:
                    // The new result replaces any earlier pick, and initRecycle builds a fresh
                    // adapter for it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                    }
                    initRecycle(selectList);
                    break;
            }
        }
    }

    /**
     * Clicks arrive through FeedbackActivity_ViewBinding's debouncing listeners.
     */
    @OnClick({R.id.cd_submit, R.id.iv_addpic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cd_submit:
                sendMail(selectList);
                break;
            case R.id.iv_addpic://添加图片
                addImage();
                break;
            default:
                break;
        }
    }

    //判断当前包名是否为 com.dradanor.osportplus
    public boolean isORuunning() {
        Context context = UIUtils.getContext();
        // Compares the runtime package name with this literal; the brand row and brand check
        // depend on it.
        if (context.getPackageName().equals("com.dradanor.osportplus")) {
            return true;
        }
        return false;
    }
}
