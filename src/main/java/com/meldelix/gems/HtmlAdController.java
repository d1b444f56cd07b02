/*
 * Holds an HTML ad's markup, shows it through an OrmmaAdLayout built on first request, and wraps
 * the markup in a script element for the ADTECH network.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.text.TextUtils;

import com.nexage.android.internal.OrmmaAdLayout;

public class HtmlAdController extends AbstractAd {

    public HtmlAdController(AdController controller, AdReport report) {
        super(controller, report);
    }

    @Override
    public int loadHtml(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        html = source;
        if (html.indexOf("type=\"text/javascript\"") > 0 && html.indexOf("<noscript>") < 0) {
            html += "<noscript><p>No JavaScript support, or turned off.</p></noscript>";
        }
        return 1;
    }

    @Override
    public AdLayout createLayout(Activity activity) {
        if (adLayout == null) {
            OrmmaAdLayout oaLayout = new OrmmaAdLayout(this, activity);
            adLayout = oaLayout.getLayout();
        }
        return adLayout;
    }

    @Override
    public void applyStyle(Integer width, Integer height, String behavior) {
        StringBuffer buffer = new StringBuffer("");
        boolean isAdtech = adSettings.network.equals("ADTECH");
        if (isAdtech) {
            buffer.append("<script language=\"Javascript\" type=\"text/javascript\">");
        }

        buffer.append(html);
        if (isAdtech) {
            buffer.append("</script>");
        }
        html = buffer.toString();
    }
}
