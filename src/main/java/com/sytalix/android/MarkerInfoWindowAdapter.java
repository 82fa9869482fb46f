/*
 * Supplies the view for a map marker's info window. One layout is inflated once in the constructor
 * and reused for every marker. Each call to a refills it with the launcher icon, the marker's
 * first string in red and its second string as plain text.
 */
package com.sytalix.android;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalix.android.ta00019.R;

/**
 * 地図マーカー
 *
 */
final class MarkerInfoWindowAdapter implements com.google.android.gms.maps.g {

    final WebViewActivity activity;
    private final View infoView;

    MarkerInfoWindowAdapter(WebViewActivity wva) {
        this.activity = wva;
        // The layout is inflated with a null parent, so the root's layout parameters from the XML
        // are not applied. The same view object is returned for every marker.
        this.infoView = activity.getLayoutInflater().inflate(
                R.layout.maker_info_window, null);
    }

    @Override
    public final View a(com.google.android.gms.maps.model.Marker marker) {
        ImageView image = (ImageView) infoView.findViewById(R.id.badge);
        image.setImageResource(R.drawable.ic_launcher);

        String title = marker.a();
        TextView titleText = ((TextView) infoView.findViewById(R.id.title));
        // A null title becomes empty text, so the reused view never keeps the previous marker's
        // title.
        if (title != null) {
            SpannableString titleStr = new SpannableString(title);
            titleStr.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleStr.length(), 0);
            titleText.setText(titleStr);
        } else {
            titleText.setText("");
        }

        String snippet = marker.b();
        TextView snippetText = (TextView) infoView
                .findViewById(R.id.snippet);
        SpannableString snippetStr = new SpannableString(snippet != null ? snippet : "");
        snippetText.setText(snippetStr);

        return infoView;
    }
}
