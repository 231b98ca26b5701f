/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which can't be had here: only the
 * members that the sign-in and binding screens call. There is no SDK to set up; getPlatform gives
 * the stand-in platform of that name (Wechat, QQ, SinaWeibo), or null for another name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		return null;
	}
}
