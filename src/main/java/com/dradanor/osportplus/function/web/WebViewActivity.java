/*
 * Sets up a toolbar with a back icon, then loads the address passed in the starting intent into a
 * WebView. The toolbar's home button closes the screen.
 */
package com.dradanor.osportplus.function.web;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.Constants;

/**
 * Shows the web page whose address comes in the Constants.Intent_URI extra; links open in the
 * same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        initView();
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, a tapped link is handed to an outside browser; the default
        // client keeps navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.Intent_URI));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back icon arrives as android.R.id.home because the toolbar was installed as the
            // support action bar.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
