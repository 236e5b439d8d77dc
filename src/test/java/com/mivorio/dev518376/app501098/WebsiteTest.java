/*
 * Tests the web screen by driving the callbacks of its WebView clients directly. Each test starts
 * from an activity built with a null navigation page and keeps its WebView and the WebViewClient
 * that was installed on it. Results are read from Robolectric shadows: the last loaded URL, the
 * next started activity, the latest toast or dialog, the options menu and the finishing state. The
 * open helper rebuilds the activity, and follow asserts that a URL is intercepted before returning
 * the started intent.
 */
package com.mivorio.dev518376.app501098;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

	/**
	 * A web URL that the client does not intercept, so the WebView loads it itself.
	 */
	private static final String PAGE = "https://example.com/page";

	private Application app;
	private Website646784 website;
	private WebView web;
	private WebViewClient client;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		open(null);
	}

	private void open(String navigationPage) {
		// A null value still puts the extra key in the intent. setUp opens the screen this way,
		// with no navigation page.
		Intent intent = new Intent(app, Website646784.class).putExtra("com.mivorio.dev518376.app501098.NAVIGATION_PAGE", navigationPage);
		website = Robolectric.buildActivity(Website646784.class, intent).setup().get();
		web = website.findViewById(R.id.webView1);
		// Read after setup, so this is the client the activity installed while it was created.
		// Calling open again replaces all three fields.
		client = shadowOf(web).getWebViewClient();
	}

	private String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	private Intent follow(String url) {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started.
		assertTrue(client.shouldOverrideUrlLoading(web, url));
		return shadowOf(website).getNextStartedActivity();
	}

	@Test
	public void showsUpAndUpReturnsToTheGallery() {
		// Checks the up flag within the action bar's display option bits.
		assertTrue((website.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		website.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(Gallery67361.class.getName(), shadowOf(website).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void opensTheBundledPageOrItsNavigationPageButNeverAboveIt() {
		String bundled = website.getString(R.string.Website646784_webview_content);
		assertEquals(bundled, loaded());
		open("/other.html");
		assertEquals("file:///android_asset/Website646784/other.html", loaded());
		open("/../Gallery67361/gallery_0/photo_1.jpg");
		assertEquals(bundled, loaded());
	}

	@Test
	public void linksGoToTheAppsThatTakeThemAndWebLinksStayInThePage() {
		Intent dial = follow("tel:555-0100");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:555-0100"), dial.getData());
		// Robolectric records these starts without resolving a handler, so no app needs to be
		// installed for the intents to be checked.
		for (String url : new String[] {"mailto:someone@example.com", "geo:0,0?q=park", "market://details?id=x", "vnd.youtube:abc", "sms:555-0100"}) {
			Intent view = follow(url);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		assertEquals(Intent.ACTION_SENDTO, follow("smsto:555-0100").getAction());
		// Returning false leaves web links to the WebView itself.
		assertFalse(client.shouldOverrideUrlLoading(web, PAGE));
	}

	@Test
	public void linksThatNoAppTakesSayWhy() {
		// Makes startActivity throw when nothing resolves, so the screen's fallbacks run and
		// follow returns null.
		shadowOf(app).checkActivities(true);
		String[] urls = {"tel:555", "mailto:a@example.com", "geo:0,0", "market://details?id=x", "vnd.youtube:abc", "sms:555"};
		// Paired by index with urls; YouTube and sms links share one message.
		int[] messages = {R.string.dialer_not_available, R.string.no_email_clients_configured, R.string.no_app_found_to_open_map_location,
				R.string.no_app_found_to_open_market_link, R.string.no_app_found_to_open_url, R.string.no_app_found_to_open_url};
		for (int i = 0; i < urls.length; i++) {
			assertNull(follow(urls[i]));
			assertEquals(website.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void appLinksOpenTheirScreenOrSayTheyFailed() {
		// The host is taken as a screen name: a known one opens that activity, and an unknown one
		// starts nothing and shows a toast with the URL.
		assertEquals(Gallery67361.class.getName(), follow("mivorio://Gallery67361").getComponent().getClassName());
		assertNull(follow("mivorio://Nothing"));
		assertEquals(website.getString(R.string.failed_to_open_url, "mivorio://Nothing"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlankPageDispatchesTheLastLinkAgain() {
		// After an intercepted tel link, about:blank dispatches it again. Once PAGE has passed
		// through uncaught, about:blank starts nothing and PAGE ends up loaded instead.
		follow("tel:555");
		assertEquals(Intent.ACTION_DIAL, follow("about:blank").getAction());
		client.shouldOverrideUrlLoading(web, PAGE);
		assertNull(follow("about:blank"));
		assertEquals(PAGE, loaded());
	}

	@Test
	public void anErrorOnThePageOffersRetryWhichReloadsIt() {
		client.onPageStarted(web, PAGE, null);
		// An error for a sub-resource such as an image shows no dialog. Only an error for the page
		// that was started blanks the view and offers a retry.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/image.png");
		assertNull(ShadowDialog.getLatestDialog());
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
		assertEquals("about:blank", loaded());
		AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work posted by the click before the reload is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, loaded());
	}

	@Test
	public void refreshShowsLoadingAndReloadsTheCurrentPage() {
		MenuItem refresh = shadowOf(website).getOptionsMenu().findItem(R.id.refresh);
		// A page start expands the refresh item's loading view. A start and finish for about:blank
		// collapse it, yet refresh still reloads PAGE and not the blank page.
		client.onPageStarted(web, PAGE, null);
		assertTrue(refresh.isActionViewExpanded());
		client.onPageStarted(web, "about:blank", null);
		client.onPageFinished(web, "about:blank");
		assertFalse(refresh.isActionViewExpanded());
		website.onOptionsItemSelected(refresh);
		assertEquals(PAGE, loaded());
	}

	@Test
	public void backWalksThePageHistoryBeforeLeaving() {
		// With history, back calls goBack once and keeps the screen open. Without history, goBack
		// stays at one call and the screen finishes.
		shadowOf(web).setCanGoBack(true);
		pressBack();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(website.isFinishing());
		shadowOf(web).setCanGoBack(false);
		pressBack();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(website.isFinishing());
	}

	@Test
	public void backLeavesOnceThePageRendererIsGone() {
		// The callback must report the renderer loss as handled, and back then finishes the
		// activity.
		assertTrue(client.onRenderProcessGone(web, null));
		pressBack();
		assertTrue(website.isFinishing());
	}

	private void pressBack() {
		// Sends both halves of a full key press.
		website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void locationIsRefusedAndDownloadsAreHandedOn() {
		// The flag starts true, so the check passes only if the prompt callback is invoked with
		// allow set to false.
		boolean[] answer = {true};
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answer[0] = allow);
		assertFalse(answer[0]);

		String file = "https://example.com/file.pdf";
		// A known type is handed on as an intent with that type. For an unknown type,
		// checkActivities plus an installed https viewer let the bare URL be opened with no type.
		shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "", "application/pdf", 10);
		Intent viewer = shadowOf(website).getNextStartedActivity();
		assertEquals("application/pdf", viewer.getType());
		shadowOf(app).checkActivities(true);
		TestSupport.installAppFor(Intent.ACTION_VIEW, "https");
		shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "", "application/x-unknown", 10);
		Intent browser = shadowOf(website).getNextStartedActivity();
		assertEquals(file, browser.getDataString());
		assertNull(browser.getType());
	}
}
