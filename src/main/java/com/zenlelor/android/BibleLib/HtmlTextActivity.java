/*
 * Subclasses supply only the HTML; onCreate wraps it in a TextView built in code.
 */
package com.zenlelor.android.BibleLib;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the HTML that getHtml() returns.
 */
public abstract class HtmlTextActivity extends AppCompatActivity {
    protected abstract String getHtml();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used: the view is made here with 32 pixels of padding on each side.
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(Html.fromHtml(getHtml()));
        setContentView(text);
    }
}
