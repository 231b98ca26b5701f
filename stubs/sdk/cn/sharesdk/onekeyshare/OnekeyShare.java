/*
 * Stand-in for ShareSDK's one-key share sheet (cn.sharesdk.onekeyshare.OnekeyShare), which can't
 * be had here: only the members that the share buttons call. There are no third-party apps to
 * share to, so show() shows nothing, and the content set before it goes nowhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	public OnekeyShare() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
	}
}
