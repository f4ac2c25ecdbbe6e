/*
 * Shows a blocking notice built from the CompanyName and CompanyUrl intent extras, with an OK
 * button that opens MainActivity. onCreate sets the layout before initView looks up views in it.
 * initView sets up the toolbar, builds the message through formartStr and wires the click
 * handlers. When both extras are non-empty, the reversed company name is shown underlined in blue,
 * and tapping the message opens WebViewActivity with the URL.
 */
package com.dradanor.osportplus.function.shield

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.dradanor.osportplus.Exception.Slog
import com.dradanor.osportplus.R
import com.dradanor.osportplus.base.BaseActivity
import com.dradanor.osportplus.function.web.WebViewActivity
import com.dradanor.osportplus.main.MainActivity
import com.dradanor.osportplus.utils.Constants
import com.dradanor.osportplus.view.ThemeTextView

/**
 *description 屏蔽
 */
class ShieldActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shield)

        initView()
    }

    private fun initToobar() {
        //初始化ActionBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        findViewById<ImageView>(R.id.toolbar_main_img_left_menu).visibility = View.GONE
        toolbar.title = ""
        val title = findViewById<TextView>(R.id.toolbar_main_title)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.mipmap.back)
    }

    override fun initView() {
        initToobar()
        val companyName = intent.getStringExtra("CompanyName")
        val companyUrl = intent.getStringExtra("CompanyUrl")
        Slog.d("initView  CompanyName $companyName  CompanyUrl  $companyUrl")
        // Without both extras the message view keeps its layout text and gets no click listener;
        // only the OK button is wired.
        if (!companyName.isNullOrEmpty()) {
            if (!companyUrl.isNullOrEmpty()) {
                // The name is reversed, e.g. "Abc" becomes "cbA", and the same reversed value goes
                // to formartStr so its indexOf finds it inside the formatted tip.
                val tip = String.format(getString(R.string.shield_tip), companyName.reversed())
                findViewById<ThemeTextView>(R.id.tv_message).text =
                    formartStr(tip, companyName.reversed())

                // The listener is on the whole view, so a tap anywhere in the message opens the
                // URL, not only on the styled part.
                findViewById<ThemeTextView>(R.id.tv_message).setOnClickListener {
                    Slog.d("点击事件")
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra(Constants.Intent_URI, companyUrl)
                    startActivity(intent)
                }

            }
        }
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Styles the first occurrence of url in tip; e.g. tip "Blocked by cbA" with url "cbA" gives
     * start 11 and end 14, and those three characters get all three spans.
     */
    private fun formartStr(tip: String, url: String): SpannableString {

        val start = tip.indexOf(url)
        val end = start + url.length
        Slog.d("tip ${tip}   url  $url  start $start  end  $end")
        val spanString = SpannableString(tip)
        //Span的监听点击事件
        val span: ClickableSpan = object : ClickableSpan() {
            // Left empty, so this span only marks the range; navigation comes from the listener
            // set in initView.
            override fun onClick(widget: View) {
            }
        }
        spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //Span的下划线
        spanString.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //Span的文字颜色
        spanString.setSpan(
            ForegroundColorSpan(Color.BLUE), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        Slog.d("")
        return spanString
    }
}
