/*
 * WebViewClient for WebViewActivity that tracks page loading and turns the site's custom link
 * schemes into app actions. onPageStarted shows a loading dialog and clears the failure flag, and
 * onReceivedError sets that flag. onPageFinished reads the flag to set the header title, header
 * visibility and selected footer button, then dismisses the dialog. shouldOverrideUrlLoading tests
 * the URL against a long chain of substrings, where the first match wins, and then calls an
 * activity method, opens an intent or dialog, or loads the URL itself; it always returns true. The
 * shop id given at construction goes into built URLs and into every dialog and activity opened
 * from here.
 */
package com.sytalix.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.db.ShopInfo;
import com.sytalix.android.dialog.StampAuthDialog;
import com.sytalix.android.dialog.TicketUseDialog;
import com.sytalix.android.dialog.TicketConfirmDialog;
import com.sytalix.android.dialog.UserInfoDialog;
import com.sytalix.android.ta00019.R;

/**
 * WebViewのページ読み込み周りを処理するクライアントクラスです。
 * 
 */
public final class WebViewPageClient extends WebViewClient {

	/** WebViewActivityです。 */
	private WebViewActivity activity = null;
	
	/** ページの読込が失敗したかどうかです。 */
	private boolean pageLoadFailed = false;
	
	/** ローディング中のプログレスダイアログです。 */
	private LoadingDialog loadingDialog = null;
	
	/** ショップIDです。 */
	private String shopId = null;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param webViewActivity WebViewActivityです。
	 * @param shopId ショップIDです。
	 */
	public WebViewPageClient(final WebViewActivity webViewActivity,
			                 final String shopId) {
		this.activity = webViewActivity;
		// One loading dialog is created per client and reused for every load: it is shown in
		// onPageStarted and dismissed in onPageFinished or when a ticket-use link opens its
		// dialog.
		this.loadingDialog = new LoadingDialog(this.activity);
		this.shopId = shopId;
	}
	
	/**
	 * ユーザ情報が空の場合は、表示回数に応じてユーザ情報入力ダイアログを表示します。
	 * 
	 * @param view WebViewです。
	 */
	private void showProfilePromptIfNeeded(final View view) {
		// The prompt logic runs only while the stored name or birth date is empty; once both are
		// set, the counter is left untouched.
		String name = AppPrefs.getName(view.getContext());
		String birthdate = AppPrefs.getBirthDate(view.getContext());
		SharedPreferences preference = view.getContext()
				.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
		// The counter is read from the "SharedData" preferences under "profile_count" and defaults
		// to 0 when absent.
		int profileCount = preference.getInt("profile_count", 0);
		if (name.length() == 0 || birthdate.length() == 0) {
			// A read of 0 shows the dialog and writes 1, reads of 1, 2 and 3 write the next
			// number, and a read of 4 writes 0. Reads of 0,1,2,3,4 therefore give one prompt in
			// five calls.
			if (profileCount == 0) {
				UserInfoDialog dialog = new UserInfoDialog();
				Bundle args = new Bundle();
				args.putString("shopId", WebViewPageClient.this.shopId);
				dialog.setArguments(args);
				FragmentManager manager = WebViewPageClient.this.activity.getSupportFragmentManager();
				// A fragment already tagged "dialog" blocks a second one, and the count still
				// advances even when nothing is shown.
				if (manager.findFragmentByTag("dialog") == null) {
					dialog.show(manager, "dialog");
				}
				AppPrefs.setProfileCount(view.getContext(), profileCount + 1);
			} else {
				// 5回に1回だけ表示するようにカウントを戻します
				if (profileCount >= 4) {
					AppPrefs.setProfileCount(view.getContext(), 0);
				} else {
					AppPrefs.setProfileCount(view.getContext(), profileCount + 1);
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		// This override only forwards to the base class and adds no handling for each resource.
		super.onLoadResource(view, url);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		// The flag set by onReceivedError during this load chooses between a real title with
		// footer state and a blank title.
		if (!this.pageLoadFailed) {
			
			TextView lblTitle = 
					(TextView) this.activity.findViewById(R.id.lblHeaderTitle);
			lblTitle.setText(view.getTitle());
			
			ImageButton targetButton = null;
			// The home check needs this shop id and the stored UUID in the query. A match selects
			// the home footer button and hides the header; every other page shows the header.
			if (url.contains(String.format("http://mobile.portal.example/sp/top-menu?sid=%1$s&uid=%2$s",
					this.shopId,
					AppPrefs.getUuid(this.activity)))) {
				targetButton = (ImageButton) this.activity.findViewById(
						R.id.btnFooterHome);
				this.activity.hideHeader();
			} else {
				// Order matters here: the notice URL with this shop and UUID selects the notice
				// button, and any other notice URL falls through to select the inquiry button.
				if (url.contains(String.format("http://mobile.portal.example/sp/notice?sid=%1$s&uid=%2$s",
						this.shopId,
						AppPrefs.getUuid(this.activity)))) {
					targetButton = (ImageButton) this.activity.findViewById(
							R.id.btnFooterNotice);
					
				} else if (url.contains("http://mobile.portal.example/sp/notice")) {
					targetButton = (ImageButton) this.activity.findViewById(
							R.id.btnFooterInquiry);
					
				} else if (url.contains(String.format("http://mobile.portal.example/sp/setting?sid=%1$s",
						this.shopId))) {
					// The setting page matches on the shop id alone and selects the tel footer
					// button.
					targetButton = (ImageButton) this.activity.findViewById(
							R.id.btnFooterTel);
				}
				this.activity.showHeader();
			}
			
			// Pages that match none of these leave the footer selection as it was.
			if (targetButton != null) {
				this.activity.resetFooterSelection();
				targetButton.setSelected(true);
			}
		} else {
			TextView lblTitle = 
					(TextView) this.activity.findViewById(R.id.lblHeaderTitle);
			lblTitle.setText("");
		}
		// The dialog is dismissed whether or not the load failed, so the spinner shown in
		// onPageStarted ends here.
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Each new load clears the failure flag before errors can set it again, so one failed page
		// does not blank the titles of later pages.
		this.pageLoadFailed = false;
		this.loadingDialog.show();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceivedError(
			final WebView view,
			final int errorCode,
			final String description,
			final String failingUrl) {
		// This only records the failure and asks the activity to check the network; the title is
		// cleared later in onPageFinished.
		this.activity.checkNetworkConnection();
		this.pageLoadFailed = true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldOverrideUrlLoading(
			final WebView view,
			final String url) {
		
		if (url.contains("top-menu-push:")) {
			this.activity.OnClickTopPush(
					this.activity.findViewById(R.id.btnFooterNotice));
			return true;
			
		} else if (url.contains("top-menu-event://?page_id")) {
		
			Uri uri = Uri.parse(url);
			String event_id = uri.getQueryParameter("page_id");
			this.activity.showEventDetail(event_id);
			return true;
			
		} else if (url.contains("top-menu-event:")) {
			
			Uri uri = Uri.parse(url);
			// The whole query string, not a single parameter, is passed on as the category, and a
			// link with no query opens the event tab without a category.
			String event_category_id = uri.getQuery();
			if (event_category_id == null) {
				this.activity.OnClickTopEvent(
						this.activity.findViewById(R.id.btnFooterEvent));
			} else {
				this.activity.OnClickTopEvent(
						this.activity.findViewById(R.id.btnFooterEvent),
						event_category_id);				
			}
			return true;
			
		} else if (url.contains("top-menu-coupon://?page_id")) {

			Uri uri = Uri.parse(url);
			String coupon_id = uri.getQueryParameter("page_id");
			this.activity.showCouponDetail(coupon_id);
			return true;
			
		} else if (url.contains("top-menu-coupon:")) {
			// The coupon and stamp menus may first prompt for profile data, then open their page
			// either way.
			this.showProfilePromptIfNeeded(view);
			this.activity.showCouponPage();
			return true;
			
		} else if (url.contains("top-menu-stamp:")) {
			this.showProfilePromptIfNeeded(view);
			this.activity.showStampPage();
			return true;
			
		} else if (url.contains("top-menu-house:")) {
			this.activity.showHousePage();
			return true;
			
		} else if (url.contains("top-menu-photo:")) {
			this.activity.showPhotoPage();
			return true;
			
		} else if (url.contains("top-menu-movie:")) {
			this.activity.showMoviePage();
			return true;
			
		} else if (url.contains("top-menu-live:")) {
			this.activity.showLivePage();
			return true;
			
		} else if (url.contains("top-menu-enterprise:")) {
			this.activity.showEnterprisePage();
			return true;
			
		} else if (url.contains("top-menu-map:")) {
			this.activity.showMapPage();
			return true;
			
		} else if (url.contains("inquiry:")) {
			// Branches without their own return still reach the final return true.
			this.activity.OnClickInquiry(
					this.activity.findViewById(R.id.btnFooterInquiry));
			
		} else if (url.contains("top-menu-info://?mypage_flg")) {
			this.activity.showMyPage();
			return true;
			
		} else if (url.contains("top-menu-info:")) {
			this.activity.showSettingPage();
					
		} else if (url.contains("top-menu-guid:")) {
			this.activity.showGuidePage();
			return true;
		
		} else if (url.contains("top-menu-tel:")) {
			this.activity.OnClickTel(
					this.activity.findViewById(R.id.btnFooterTel));
		
		} else if (url.substring(0, 4).equals("tel:")) {
			// Reached only when the first four characters are exactly "tel:", so the scheme must
			// start the URL.
			Intent intent = new Intent(
					Intent.ACTION_DIAL, Uri.parse(url));
			view.getContext().startActivity(intent);
			
		} else if (url.contains("couponuse:")) {
			Uri uri = Uri.parse(url);
			String coupon_id = uri.getQueryParameter("coupon_id");
			this.activity.useCoupon(coupon_id);
			
		} else if (url.contains("movie-link:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A youtube_key of "abc" gives "vnd.youtube:abc"; if no app can handle it, a short
			// error toast is shown instead.
			intent.setData(
					Uri.parse("vnd.youtube:" + uri.getQueryParameter("youtube_key")));
			try {
				view.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.activity, R.string.msg_error_page, Toast.LENGTH_SHORT).show();
			}
			return true;
			
		} else if (!url.contains("http://mobile.portal.example/sp/house/detail")
				&& !url.contains("http://mobile.portal.example/sp/live/detail")
				&& !url.contains("http://mobile.portal.example/sp/enterprise/detail")
				&& !url.contains("http://mobile.portal.example/sp/access-map/detail")
				&& !url.contains("http://mobile.portal.example/sp/guid/detail")) {
			
			// This block is reached only for URLs outside the five detail-page paths; detail pages
			// go to loadUrlWithUid in the final else.
			if (url.contains("link://?page_id")) {
				Uri uri = Uri.parse(url);
				// The page_id value itself is used as the URL that CasaWebViewActivity opens.
				String couponland_url = uri.getQueryParameter("page_id");
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", couponland_url);
				this.activity.startActivity(intent);
				
			} else if (url.contains("top-menu-linklist:")) {
				this.activity.showSettingLink();
				
			} else if (url.contains("house-link:")) {
				// The house, live, enterprise, map and guide links each open their "url" parameter
				// in CasaWebViewActivity, then log the access under their own type with the "mid"
				// parameter.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", uri.getQueryParameter("url"));
				this.activity.startActivity(intent);
				this.activity.logAccess(
						"house", uri.getQueryParameter("mid"));
			} else if (url.contains("live-link:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", uri.getQueryParameter("url"));
				this.activity.startActivity(intent);
				this.activity.logAccess(
						"live", uri.getQueryParameter("mid"));
			} else if (url.contains("enterprise-link:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", uri.getQueryParameter("url"));
				this.activity.startActivity(intent);
				this.activity.logAccess(
						"enterprise", uri.getQueryParameter("mid"));
			} else if (url.contains("map-link:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", uri.getQueryParameter("url"));
				this.activity.startActivity(intent);
				this.activity.logAccess(
						"map", uri.getQueryParameter("mid"));
				
			} else if (url.contains("guide-link:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						view.getContext(),
						CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", uri.getQueryParameter("url"));
				this.activity.startActivity(intent);
				this.activity.logAccess(
						"guide", uri.getQueryParameter("mid"));
				
			} else if (url.contains("top-menu-shop:")) {
				this.activity.OnClickHome(this.activity.findViewById(R.id.btnFooterHome));
				return true;
			
			} else if (url.contains("top-menu-menu:")) {
				this.activity.showMenuPage();
				return true;
				
			} else if (url.contains("stamp:")) {
				// Plain "stamp:" is tested only after "top-menu-stamp:" was ruled out above, and
				// "stampreset:" does not contain "stamp:", so it gets its own branch.
				this.activity.trackScreen(this.activity.getString(R.string.navi_title_stamp));
				this.activity.showStampList();
			
			} else if (url.contains("stampreset:")) {
				this.activity.showNewStampDialog();
				return true;
				
			} else if (url.contains("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				view.getContext().startActivity(intent);
				
			} else if (url.contains("coupon:")) {
				this.activity.showCouponList();
			
			} else if (url.contains("setting:")) {
				// The setting link switches the visible panels, hiding the web and map layers and
				// showing the settings layer, without loading anything.
				FrameLayout layWebview = 
						(FrameLayout) this.activity.findViewById(R.id.layWebview);
				FrameLayout layMap = 
						(FrameLayout) this.activity.findViewById(R.id.layMap);
				FrameLayout laySetting = 
						(FrameLayout) this.activity.findViewById(R.id.laySetting);
				layWebview.setVisibility(View.INVISIBLE);
				layMap.setVisibility(View.INVISIBLE);
				laySetting.setVisibility(View.VISIBLE);
				
			} else if (url.contains("reserve:")) {
				ShopInfo shopInfo = this.activity.loadShopInfo();
				// The reserve link does nothing when no shop info is returned or its reserve URL
				// is empty.
				if (shopInfo != null) {
					if (shopInfo.getReserveUrl().length() != 0) {
						Intent intent = new Intent(
								view.getContext(),
								CasaWebViewActivity.class);
						intent.putExtra("shop_id", WebViewPageClient.this.shopId);
						intent.putExtra("couponland_url", shopInfo.getReserveUrl());
						this.activity.startActivity(intent);
					}
				}
			
			} else if (url.contains("complete:")) {
				this.activity.requestStampTicket();
			
			} else if (url.contains("stampauth:")) {
				StampAuthDialog dialog = new StampAuthDialog();
				Bundle args = new Bundle();
				args.putString("shopId", WebViewPageClient.this.shopId);
				dialog.setArguments(args);
				FragmentManager manager = WebViewPageClient.this.activity.getSupportFragmentManager();
				if (manager.findFragmentByTag("dialog") == null) {
					dialog.show(manager, "dialog");
				}
			
			} else if (url.contains("ticketlist:")) {
				this.activity.showStampComplete();
				
			} else if (url.contains("ticketuse://")) {
				// The loading dialog is closed before the ticket dialog opens, so it does not stay
				// over it.
				if (this.loadingDialog.isShowing()) {
					this.loadingDialog.dismiss();
				}

				Uri uri = Uri.parse(url);
				String tid = uri.getQueryParameter("tid");
				
				Bundle args = new Bundle();
				args.putString("shopId", WebViewPageClient.this.shopId);
				args.putString("tid", tid);
				args.putString("ticket_status", "use");
				
				TicketUseDialog dialog = new TicketUseDialog();
				dialog.setArguments(args);
				FragmentManager manager = WebViewPageClient.this.activity.getSupportFragmentManager();
				if (manager.findFragmentByTag("dialog") == null) {
					dialog.show(manager, "dialog");
				}
				
			} else if (url.contains("ticketdelete://")) {
				Uri uri = Uri.parse(url);
				String tid = uri.getQueryParameter("tid");
				
				Bundle args = new Bundle();
				args.putString("shopId", WebViewPageClient.this.shopId);
				args.putString("tid", tid);
				args.putString("ticket_status", "delete");
				
				TicketConfirmDialog dialog = new TicketConfirmDialog();
				dialog.setArguments(args);
				FragmentManager manager = WebViewPageClient.this.activity.getSupportFragmentManager();
				if (manager.findFragmentByTag("dialog") == null) {
					dialog.show(manager, "dialog");
				}
				
			} else if (url.contains("profile:")) {
				UserInfoDialog dialog = new UserInfoDialog();
				Bundle args = new Bundle();
				args.putString("shopId", WebViewPageClient.this.shopId);
				dialog.setArguments(args);
				FragmentManager manager = WebViewPageClient.this.activity.getSupportFragmentManager();
				if (manager.findFragmentByTag("dialog") == null) {
					dialog.show(manager, "dialog");
				}
			
			} else if (url.contains("modelchange:")) {
				Intent intent = new Intent(
					view.getContext(),
					ModelChangeActivity.class);
				intent.putExtra("shopId", WebViewPageClient.this.shopId);
				intent.putExtra("showType", "change");
				// Both model-change links open the same activity with request code 0 and differ
				// only in showType, "change" or "show".
				this.activity.startActivityForResult(intent, 0);
				
			} else if (url.contains("myid:")) {
				Intent intent = new Intent(
					view.getContext(),
					ModelChangeActivity.class);
				intent.putExtra("shopId", WebViewPageClient.this.shopId);
				intent.putExtra("showType", "show");
				this.activity.startActivityForResult(intent, 0);
			
			} else if (url.contains("sns:")) {
				this.activity.shareApp();
				
			} else if (url.contains("inquiryevent:")) {
				Uri uri = Uri.parse(url);
				String eventId = uri.getQueryParameter("eid");
				this.activity.showInquiryForEvent(eventId);
				
			} else if (url.contains("push://")) {
				Uri uri = Uri.parse(url);
				String key = uri.getQueryParameter("pk");
				this.activity.handlePushKey(key);
				
			} else if (url.contains(String.format("http://mobile.portal.example/sp/movie?sid=%1$s",
					this.shopId))) {
				// For this shop's movie list, the footer selection is cleared, the header share
				// button is hidden, and the page loads in this view.
				this.activity.resetFooterSelection();
				ImageButton headerShare = (ImageButton) this.activity.findViewById(R.id.btnHeaderShare);
				headerShare.setVisibility(View.GONE);
				view.loadUrl(url);
			} else if (url.contains(String.format("http://mobile.portal.example/sp/setting?sid=%1$s",
					this.shopId))) {

	            // The shop's setting page is not loaded here but routed through OnClickOther with
	            // the tel footer button.
	            this.activity.OnClickOther(
	                    this.activity.findViewById(R.id.btnFooterTel));

	        } else if (url.contains("youtube.com")) {
				Uri uri = Uri.parse(url);
				// youtube.com links take the video key from the "v" parameter and get the same
				// error toast when no app handles the intent.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(
						Uri.parse("vnd.youtube:" + uri.getQueryParameter("v")));
				try {
					view.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this.activity, R.string.msg_error_page, Toast.LENGTH_SHORT).show();
				}

	        } else if (url.contains("navistart://")) {

	            Uri uri = Uri.parse(url);
	            String lat = uri.getQueryParameter("lat");
	            String lng = uri.getQueryParameter("lng");
	            String shopName = uri.getQueryParameter("name");
	            // Navigation is handed to the activity with the lat, lng and name strings as read
	            // from the link.
	            this.activity.navigateToShop(lat,lng,shopName);
			
			} else if (!url.contains("http://mobile.portal.example")) {

				// URLs outside the portal host reach this branch and open in CasaWebViewActivity,
				// while portal URLs not matched above load in this view in the else.
				Intent intent = new Intent(
					view.getContext(),
					CasaWebViewActivity.class);
				intent.putExtra("shop_id", WebViewPageClient.this.shopId);
				intent.putExtra("couponland_url", url);
				this.activity.startActivity(intent);
			} else {

				view.loadUrl(url);			
			}
			
		} else {
			// 詳細ページはアクティビティ側で表示します
			this.activity.loadUrlWithUid(url);
		}
		// Every path ends in true, so the WebView never navigates by itself; pages load only
		// through the explicit loadUrl calls.
		return true;
	}
}
