/*
 * An ad backed by HTML. loadHtml stores non-empty markup and may append a noscript fallback;
 * applyStyle wraps the markup in a styled body; createLayout builds the view once and reuses it.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.text.TextUtils;

import com.nexage.android.internal.NexageAdLayout;

	/**
	 * base class for ads that are backed by html content.
	 */
	public class HtmlAd extends AbstractAd {
		protected HtmlAd() {
		    super(null, null);
		}

		private String content;
		
		boolean hasContent() {
			return content != null; 
		}
		
		public String getContent() {
			return content;
		}
		
		@Override
		public int loadHtml(String contents) {
			// Returns -1 for null or empty input and leaves html unchanged; otherwise returns 1.
			int result = TextUtils.isEmpty(contents)
					? -1
					: 1;
			if (result == 1) {
				super.html = contents;
				
				// Tag-based JavaScript gets a noscript fallback appended.
				final String typeJS = "type=\"text/javascript\"";
				final String noscript = "<noscript>";
				// Example: markup containing <script type="text/javascript"> and no <noscript>
				// gets the fallback paragraph appended, while markup that already has a <noscript>
				// is kept as it is.
				String tb = ((html.indexOf(typeJS) > 0) && (html.indexOf(noscript) < 0)) ? 
				"<noscript><p>No JavaScript support, or turned off.</p></noscript>" : "";
				html = html + tb;
			}
		return result;
		}
		
		@Override
		public AdLayout createLayout(Activity context) {
			// Built on the first call and reused after that, so the context passed on later calls
			// is ignored.
			if (adLayout == null) {
				adLayout = new NexageAdLayout(this, context).getLayout();
			}
			return adLayout;
		}
		@Override
		public void applyStyle(Integer background, Integer foreground, String align)
		{
			// Example: background 0xFFFFFF with null foreground and null align yields <body
			// style="margin:0;padding:0;background-color:#FFFFFF">markup</body>, with no color or
			// link attribute.
			StringBuffer body = new StringBuffer();
			body.append("<body style=\"margin:0;padding:0;");
			appendColor(body, "background-color:", background);
			appendColor(body, ";color:", foreground);
			appendColor(body, "\" link=\"", foreground);
			body.append("\">");
			if (align != null)
			{
				body.append("<div align=\"" + align + "\">");
			}
			// adSettings and its network must be non-null here.
			boolean iJavascriptAd = adSettings.network.equals("ADTECH");
			if (iJavascriptAd) {
				body.append("<script language=\"Javascript\" type=\"text/javascript\">");
			}
			body.append(html);
			if (iJavascriptAd) {
				body.append("</script>");
			}
			if (align != null)
			{
				body.append("</div>");
			}
			body.append("</body>");
			
			super.html = body.toString();
		}
	}
