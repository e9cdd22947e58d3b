/*
 * Opens share boards and single-platform shares through the Umeng social SDK for an Activity.
 * share builds a target URL from a content type and id. It reports both success and cancel to a
 * SharedCallBack kept in a static field, and shows a toast on errors. shareApp and shareToTA share
 * fixed pages with a bundled image, and shareToTA also finishes two release pages held by
 * ActivityTools when sharing succeeds or its board is dismissed. createShare goes straight to one
 * platform chosen by a numeric flag.
 */
package com.jalvano.onebook.thirdparty;

import android.app.Activity;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.component.MToast;
import com.jalvano.onebook.tools.ActivityTools;
import com.jalvano.onebook.tools.PropertiesUrlTools;

public class ShareUtils {

	/**
	 * Shared by the share boards in this class except shareToTA's, which keeps its dismiss
	 * listener on a config of its own.
	 */
	private static ShareBoardConfig config=new ShareBoardConfig();

	/**
	 * A type of "1", "2" or "3" picks the letter, guide or book page under BASE_URL with id
	 * appended; any other type, including null, leaves url as "" and the board still opens.
	 */
	public static void share(final Activity context, final String title, final String detail,
                                   String cover, String type, String id, final SharedCallBack sharedCallBack) {
		String url = "";
		// Kept in a static field and read only when a result arrives, so a newer share call
		// replaces the callback that an earlier board will invoke.
		ShareUtils.sharedCallBack = sharedCallBack;
		if ("1".equals(type)) { // 书信
			url = PropertiesUrlTools.BASE_URL + "bookview/_letter/" + id;
		} else if ("2".equals(type)) { // 导读
			url = PropertiesUrlTools.BASE_URL + "bookview/_content/" + id;
			Log.e("CHAO", "share: "+url );
		} else if ("3".equals(type)) { // 书籍
			url = PropertiesUrlTools.BASE_URL + "bookview/_bookcontent/" + id;
		}
		Log.e("CHAO", "share: "+url);
		ShareAction shareAction = new ShareAction(context);
		// The title is wrapped in book-title marks, so "Foo" is shown as 《Foo》. cover goes to
		// UMImage as given, and the four listed platforms are the only board entries.
		shareAction.withTitle("《" + title + "》").withMedia(new UMImage(context, cover))
				.withText(detail)
				.withTargetUrl(url)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						// Success and cancel both call the callback with "", so a caller cannot
						// tell them apart; onError only shows a toast and does not call it.
						if (ShareUtils.sharedCallBack != null) {
							ShareUtils.sharedCallBack.callBack("");
						}
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						MToast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
						if (throwable != null) {
							Log.e("throw", "throw:" + throwable.getMessage());
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						if (ShareUtils.sharedCallBack != null) {
							ShareUtils.sharedCallBack.callBack("");
						}
					}
				}).open(config.setIndicatorVisibility(false));
	}

	/**
	 * id goes to UMImage the same way R.mipmap.logo does in shareToTA, as a resource id; the link
	 * is the fixed download page under releaseBaseUrl.
	 */
	public static void shareApp(final Activity context, final String title, final String detail, int id) {
        ShareAction shareAction = new ShareAction(context);
        String url = PropertiesUrlTools.releaseBaseUrl + "h5/banner/bookdownload.html";
        shareAction.withTitle("《" + title + "》").withText(detail)
                .withTargetUrl(url)
                .withMedia(new UMImage(context, id))
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
					// Success and cancel are ignored here; only errors reach the user, as a toast.
					@Override
					public void onResult(SHARE_MEDIA share_media) {
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						MToast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
						if (throwable != null) {
							Log.e("throw", "throw:" + throwable.getMessage());
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				}).open(config.setIndicatorVisibility(false));
    }

	public static void shareToTA(final Activity context) {
		final ShareBoardConfig config = new ShareBoardConfig();
		new ShareAction(context).withTitle("荐给TA").withText(" ")
				.withTargetUrl("http://www.baidu.com")
				.withMedia(new UMImage(context, R.mipmap.logo))
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						// These names must match the ones the release pages passed to
						// ActivityTools.addAty; for a name that is not registered, removeAty does
						// nothing and returns false.
						ActivityTools.removeAty("ReleaseDeatilActivity");
						ActivityTools.removeAty("ReleaseRecommentActivity");
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						MToast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
						if(throwable != null){
							Log.e("throw","throw:"+throwable.getMessage());}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				}).open(config.setIndicatorVisibility(false));
		// Registered after open() on this board's own config, so dismissing this board also finishes
		// the release pages.
		config.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ActivityTools.removeAty("ReleaseDeatilActivity");
				ActivityTools.removeAty("ReleaseRecommentActivity");
			}
		});

	}

	/**
	 * 创建分享方法
	 *
	 * @param flag 分享目标:1--微信,2--微博,3--微信朋友圈,4--QQ
     */
	public static void createShare(final Activity context, int flag) {
		// Flag 2 maps to SINA and 1 to WEIXIN; any value outside 1 to 4 leaves p null, and that
		// null is passed to setPlatform unchanged.
		SHARE_MEDIA p = null;
		switch (flag) {
			case 1:
				p = SHARE_MEDIA.WEIXIN;
				break;
			case 2:
				p = SHARE_MEDIA.SINA;
				break;
			case 3:
				p = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case 4:
				p = SHARE_MEDIA.QQ;
				break;
		}
		final ShareAction shareAction = new ShareAction(context);
		// Unlike the board methods, share() starts at once on the chosen platform and sets no
		// title, text, link or media; every outcome, including cancel, is shown as a toast.
		shareAction.setPlatform(p).setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				MToast.makeText(context, "分享成功啦!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				MToast.makeText(context, "分享失败!", Toast.LENGTH_SHORT).show();
				if(throwable != null){
					Log.e("throw","throw:"+throwable.getMessage());}
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				MToast.makeText(context, "分享取消啦!", Toast.LENGTH_SHORT).show();
			}
		}).share();
	}

	/**
	 * Never reset, so it holds the latest callback after that share finishes, until the next share
	 * call replaces it.
	 */
	private static SharedCallBack sharedCallBack;
	/**
	 * ShareUtils.share always passes "" as the argument.
	 */
	public interface SharedCallBack {
		void callBack(Object o);
	}
}
