/*
 * Hosts one WebView, which loads either an asset page named by an intent extra or a configured
 * start page. Link clicks go through AppWebViewClient, which hands non-web schemes to other apps
 * and, in external URL mode, opens non-internal links in a browser. AppWebChromeClient answers
 * geolocation prompts; when it must ask for runtime location permission, it stores the prompt's
 * callback, and onRequestPermissionsResult completes it later. Page start and finish expand and
 * collapse the refresh action view, and a failed load of the current URL shows a retry dialog. The
 * pause and resume hooks are forwarded to the WebView and to cookie syncing.
 */
package com.mivorio.dev518376.app501098;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646784 extends MivorioActivity {

	/**
	 * Both location permissions are requested together with request code 1, which
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	WebView webView;
	/**
	 * -1 means the theme is not resolved yet; onCreate fills it in once.
	 */
	int themeId = -1;
	MenuItem refreshItem;
	private int pendingRequestCode = -1;
	/**
	 * True between onResume and onPause; the offline dialog opens only while this holds.
	 */
	private boolean resumed;
	/**
	 * When true, sms and smsto links are not sent to a messaging app, and links that are not
	 * internal open in an external browser instead of the WebView.
	 */
	private boolean externalUrlMode = false;
	private boolean pageLoading = false;
	/**
	 * The last non-blank URL whose load began; refresh and retry use it, and it decides whether a
	 * load error shows the offline dialog.
	 */
	private String currentUrl;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Held while a permission rationale dialog or a permission request is in progress, then
	 * completed and cleared in onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Returns true if the decoded path of the given URL contains a ".." segment.
	 */
	private static boolean hasParentSegment(String url) {
		// Uri decodes each segment, so an encoded %2E%2E segment also counts as "..".
		for (String segment : Uri.parse(url).getPathSegments()) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls the named no-argument WebView method through reflection, ignoring failures.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				// getMethod finds only public methods, so the call works whenever the WebView has
				// a public no-argument method of that name.
				Method m = WebView.class.getMethod(method);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	final class AppWebChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the page's estimate; for example, an estimated 5 MB raises the quota
			// to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// The prompt is allowed at once only if both permissions are already granted;
				// retain is false, so the WebView does not remember the answer.
				if (ContextCompat.checkSelfPermission(Website646784.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(Website646784.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored so the dialog listeners and onRequestPermissionsResult can answer the
					// prompt later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website646784.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website646784.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Only the positive button triggers the system request;
										// its answer arrives in onRequestPermissionsResult with
										// code 1.
										ActivityCompat.requestPermissions(Website646784.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public final void onCancel(DialogInterface dialog) {
								// Dismissing the dialog without pressing a button denies the
								// prompt, so the page still gets an answer.
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website646784.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
						dialogBuilder.setOnCancelListener(cancelListener);
						dialogBuilder.create().show();
					} else {
						// When no rationale is needed, the system permission dialog is requested
						// directly.
						ActivityCompat.requestPermissions(Website646784.this, locationPermissions, 1);
					}
				}
			} else {
				// With geolocation turned off, every origin is denied.
				callback.invoke(origin, false, false);
			}
		}
	}

	final class AppWebViewClient extends WebViewClient {

		/**
		 * The last URL that was handed to another app or allowed to load; an about:blank
		 * navigation uses it to retry or reload that target.
		 */
		String lastUrl = "";

		private void showOfflineDialog(final WebView view, String url) {
			// Only a failure of the page currently shown triggers the dialog; errors for other
			// URLs, such as subresources, are ignored.
			if (currentUrl != null && currentUrl.equals(url)) {
				// The failed page is replaced with a blank one, which onPageFinished then clears
				// from history.
				view.loadUrl("about:blank");
				// The dialog is skipped for a paused or finishing activity; the blank page still
				// loads.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Website646784.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if (currentUrl != null) {
								// Reloads the URL that failed; the blank page did not overwrite
								// currentUrl, because onPageStarted ignores about:blank.
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies to storage after each page finishes.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				// Keeps the error placeholder out of Back navigation.
				view.clearHistory();
			}
		}

		private boolean launchIntentForUri(Uri uri, String scheme) {
			Intent intent;
			// Recorded before the launch, so a later about:blank navigation can retry this target.
			lastUrl = uri.toString();
			try {
				// Any exception, including a missing activity, becomes a toast and a false result.
				intent = IntentLauncher.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		private boolean launchAction(String action, Uri uri, int errorMessageId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// An errorMessageId of zero means a failure shows no toast.
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Returns true when the WebView must not load the URI itself (it was handed off, retried
		 * or blocked) and false when the WebView should load it normally. Branches are tried in
		 * order: app links, tel, sms and smsto outside external mode, mailto, geo, market,
		 * YouTube, external mode, the asset root, about:blank, and last, ordinary URLs.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UrlUtils.isAppLink(uri)) {
				if (!IntentLauncher.openAppLink(Website646784.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				launchAction(Intent.ACTION_DIAL, IntentFactory.withFlags(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
			} else if ((!externalUrlMode) && ("sms".equals(scheme) || ("smsto".equals(scheme)))) {
				launchIntentForUri(IntentFactory.withFlags(uri, 5432), scheme);
			} else if ("mailto".equals(scheme)) {
				launchAction(Intent.ACTION_VIEW, IntentFactory.withFlags(uri, 5418), R.string.no_email_clients_configured);
			} else if ("geo".equals(scheme)) {
				launchAction(Intent.ACTION_VIEW, IntentFactory.withFlags(uri, 5418), R.string.no_app_found_to_open_map_location);
			} else if ("market".equals(scheme)) {
				launchAction(Intent.ACTION_VIEW, IntentFactory.withFlags(uri, 5432), R.string.no_app_found_to_open_market_link);
			} else if ("vnd.youtube".equals(scheme)) {
				launchAction(Intent.ACTION_VIEW, IntentFactory.withFlags(uri, 5383), R.string.no_app_found_to_open_url);
			} else if (externalUrlMode) {
				Uri newUri = null;
				String newUrl = null;
				try {
					// Internal URLs still load in the WebView, even in external mode.
					if (UrlUtils.isInternalUrl(uri)) {
						lastUrl = url;
						return false;
					}

					// Any exception from here on falls to the toast chain below; an
					// ActivityNotFoundException from the browser launch is caught on its own and
					// still returns true.
					newUri = IntentFactory.toExternalUri(uri);
					newUrl = newUri.toString();
					try {
						IntentLauncher.openInBrowser(view.getContext(), newUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = newUrl;
					return true;
				} catch (Exception e) {
					// Falls through to the failure message below.
				}
				// Reached only after an exception in the try block. If the conversion had already
				// produced newUri, the toast names the converted address; otherwise it names the
				// original. Every path here returns true, so the WebView does not load the link.
				if (UrlUtils.isInternalUrl(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.formatDisplayUrl(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
				} else if (newUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
					lastUrl = newUrl;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// about:blank is treated as a re-navigation. If lastUrl used one of the listed
				// schemes, handleUrl hands it off again; otherwise the WebView loads lastUrl. For
				// example, a tel: lastUrl launches the dialer again, and an https lastUrl reloads
				// that page.
				Uri oldUri = Uri.parse(lastUrl);
				boolean callHandleUrl = false;
				if (oldUri != null) {
					String oldScheme = oldUri.getScheme();
					callHandleUrl = "mivorio".equals(oldScheme) || "tel".equals(oldScheme) || "mailto".equals(oldScheme) || "geo".equals(oldScheme) || "market".equals(oldScheme)
							|| "vnd.youtube".equals(oldScheme) || "sms".equals(oldScheme) || "smsto".equals(oldScheme);
				}
				if (callHandleUrl) {
					handleUrl(view, oldUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Ordinary URLs are remembered and left to the WebView.
				lastUrl = url;
				return false;
			}

			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are blocked and recorded as lastUrl.
			if (url != null && (!url.equals(""))) {
				return handleUrl(view, Uri.parse(url));
			}
			lastUrl = url;
			return true;
		}

		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request form goes through the same routing as the string form.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks share the same currentUrl check in showOfflineDialog.
			showOfflineDialog(view, failingUrl);
		}

		@TargetApi(24)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showOfflineDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system the app handled the renderer loss, so the app keeps
			// running. The activity then has no WebView; refresh, Back, state saving and the
			// lifecycle hooks check webView for null.
			if (webView != null) {
				// Drop the WebView whose renderer is gone.
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so the error placeholder never replaces the URL that refresh
			// and retry use.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			updateRefreshItem();
		}
	}

	/**
	 * The expanded action view serves as the loading indicator; onPageFinished collapses it again.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website646784_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent reachability is asked of the shared helper with the fixed key "material".
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeId == -1) {
			themeId = ThemeResolver.resolveThemeId(this);
		}
		setToolbarTitle(R.string.Website646784_activity_title);

		// createInstance must run before the CookieSyncManager.getInstance calls in
		// onPageFinished, onPause and onResume.
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new AppWebChromeClient());
		// The WebView setting follows the same flag the chrome client checks before answering
		// prompts.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new AppWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		if (Build.VERSION.SDK_INT >= 21) {
			// From API 21, HTTP content on HTTPS pages is allowed in compatibility mode and
			// third-party cookies are accepted.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives every zoom setting; the on-screen zoom buttons stay hidden, while pinch
		// zoom follows zoomEnabled.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A download is handed to an app that can view the URL with its MIME type; if
				// there is none, the URL opens in a browser.
				Intent remoteDownloadIntent = new Intent(Intent.ACTION_VIEW);
				remoteDownloadIntent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(remoteDownloadIntent);
				} catch (ActivityNotFoundException activityNotFoundException) {
					IntentLauncher.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String navPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.mivorio.dev518376.app501098" + ".NAVIGATION_PAGE");
		}
		if ((navPage != null) && (!navPage.equals("")) && !hasParentSegment("file:///android_asset/" + "Website646784" + navPage)) {
			String navFile = "file:///android_asset/" + "Website646784" + navPage;
			webView.loadUrl(navFile);
		} else {
			if (savedInstanceState != null) {
				// Saved history is restored only when no navigation page is given; a valid extra
				// takes precedence.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website646784_webview_content));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// The menu may be built after a page has already started loading, so the loading indicator
		// is applied here as well.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; the activity handles it only when there is no
		// history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Refresh loads the last non-blank URL that started, which still works after an
				// error has replaced the page with about:blank; reload() is used only before any
				// page has started.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView through reflection and stops cookie syncing; clearing resumed keeps
		// the offline dialog from opening while the activity is paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the location request (code 1) with a pending prompt is handled here; any other
		// result goes to the parent.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allow = true;
			// Location is allowed only when every result is granted; an empty result array, as
			// when the request is interrupted, counts as denial.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allow = false;
						break;
					}
				}
			} else {
				allow = false;
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
			// Cleared so a later permission result cannot answer the same prompt twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (webView != null) {
			// Writes the WebView's history into the bundle, where restoreState in onCreate reads
			// it back.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// Supplies the layout holding the R.id.webView1 view that onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
