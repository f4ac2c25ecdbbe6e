/*
 * Lets the user replace the portrait with a camera shot or a gallery image. The presenter builds
 * the camera and crop intents and hands them back through setActivityForResult. onActivityResult
 * feeds each picked picture into a 480-pixel crop and remembers where the crop will be written.
 * When the crop returns, it asks the presenter to load and show that file. Save asks the presenter
 * to store the picture and then closes the screen.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;

/**
 * Picks the user's portrait from the camera or the gallery; both go through the crop request
 * (code 2) before the picture is shown, and the toolbar's save text stores it.
 */
public class PortraitSetActivity extends BaseActivity implements PortraitSetContract.View {
    /**
     * The presenter starts the camera and the crop through setActivityForResult, so these codes
     * have to match the ones it passes; only the gallery request is started here.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CROP = 2;
    private static final int CROP_SIZE = 480;

    private PortraitSetContract.Presenter presenter;
    private ImageView imgPortrait;
    private Uri cameraUri;
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_set);
        // presenter is assigned only through setPresenter, so the new PortraitSetPresenter has to
        // register itself that way before createStart below runs.
        new PortraitSetPresenter(this);
        initView();
        presenter.createStart();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.portrait_title);
        TextView save = findViewById(R.id.toolbar_main_right_menu);
        save.setText(R.string.save);
        save.setOnClickListener(v -> {
            presenter.savePortraitToLocal();
            finish();
        });
        imgPortrait = findViewById(R.id.img_portrait_set);
        findViewById(R.id.bt_portrait_camera).setOnClickListener(v -> cameraUri = presenter.takePicture());
        findViewById(R.id.bt_portrait_gallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves the shown picture, cameraUri and cropPath
        // unchanged.
        if (resultCode != RESULT_OK) return;
        // The camera result is read from cameraUri, which was kept when the capture started, not
        // from data. A null uri means no capture was set up, and the result is then ignored.
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            cropPath = presenter.startPhotoZoom(cameraUri, CROP_SIZE);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            cropPath = presenter.startPhotoZoom(data.getData(), CROP_SIZE);
        } else if (requestCode == REQUEST_CROP) {
            presenter.setCustomPortraitView(cropPath);
        }
    }

    @Override
    public void setPresenter(PortraitSetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPortrait(Bitmap bitmap) {
        imgPortrait.setImageBitmap(bitmap);
    }

    @Override
    public void setActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
