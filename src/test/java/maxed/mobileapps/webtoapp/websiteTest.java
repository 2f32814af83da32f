/*
 * Drives the website activity under Robolectric to check what a user would see and trigger. It
 * covers the start page and its web settings, and the drawer entries that load city pages or start
 * rate, share and exit actions. It also covers the toolbar drawer toggle, swipe-to-refresh, the
 * retry button after a load error, and the back key. Each test starts from an activity launched
 * fresh in launch(). The choose and settle helpers sit between a menu action and the assertions so
 * that posted work and drawer movement finish first. The assertions read the shadow WebView, which
 * records the last loaded URL and counts reload and goBack calls.
 */
package maxed.mobileapps.webtoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class websiteTest {
    /**
     * Prefix of every city page: each city entry appends its own number after ville=, so the fes
     * entry is expected to load this prefix followed by "32".
     */
    private static final String CITY_PAGE =
            "http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=";

    private website activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private DrawerLayout drawer;
    private NavigationView navigation;
    private String startPage;

    @Before
    public void launch() {
        // Launching through the app's own launch intent starts the activity as the launcher would.
        // setup() takes it through create, start and resume, which the first test confirms as
        // RESUMED.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(website.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        shadowWebView = shadowOf(webView);
        drawer = activity.findViewById(R.id.drawer_layout);
        navigation = activity.findViewById(R.id.navigation_view);
        // Read from the string resource rather than written out, so the expected start page
        // follows that resource.
        startPage = activity.getString(R.string.websiteURl);
    }

    /**
     * Runs one second of virtual time on the main looper so posted and delayed work runs.
     * computeScroll then lets the drawer's drag helper advance, and a final idle runs anything
     * that step posted. Without this, isDrawerOpen can still report the state from before the
     * action.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires a drawer menu item as a tap would, with no flags, and returns whether the item's
     * listener reported it handled, read before settling.
     */
    private boolean choose(int id) {
        boolean handled = navigation.getMenu().performIdentifierAction(id, 0);
        settle();
        return handled;
    }

    @Test
    public void startShowsTheStartPageWithTheToolbarAsActionBar() {
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(startPage, shadowWebView.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());
        ActionBar actionBar = activity.getSupportActionBar();
        // Masks out the home-as-up bit alone, since other display option bits may also be set.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = activity.findViewById(R.id.tolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(actionBar.getTitle(), toolbar.getTitle());
    }

    @Test
    public void cityEntryLoadsItsPageClosesTheDrawerAndIsChecked() {
        // Opens without animation, so the drawer is fully open before the entry runs, and the
        // closed state asserted below can only come from the entry itself.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(choose(R.id.fes));
        assertEquals(CITY_PAGE + "32", shadowWebView.getLastLoadedUrl());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(navigation.getMenu().findItem(R.id.fes).isChecked());
        // Later entries need no reopened drawer; each load replaces the last loaded URL, so only
        // the most recent page is compared.
        choose(R.id.sale);
        assertEquals(CITY_PAGE + "69", shadowWebView.getLastLoadedUrl());
        choose(R.id.rabat);
        assertEquals(CITY_PAGE + "1", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void homeEntryGoesBackToTheStartPage() {
        // A city page is loaded first so that returning to the start page is a visible change.
        choose(R.id.tanger);
        assertEquals(CITY_PAGE + "48", shadowWebView.getLastLoadedUrl());
        choose(R.id.gohome);
        assertEquals(startPage, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() throws Exception {
        choose(R.id.rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=maxed.mobileapps.webtoapp", intent.getDataString());

        // With no store app, only a browser, the same page opens on the web.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an unresolvable intent fail, so the market: intent
        // no longer goes through. The made-up browser registers a VIEW filter for the https scheme
        // only, so only the web fallback resolves.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        choose(R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=maxed.mobileapps.webtoapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkAsText() {
        choose(R.id.share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only the end of the text is checked, so any wording placed before the link may change
        // freely.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=maxed.mobileapps.webtoapp"));
    }

    @Test
    public void exitClosesTheActivity() {
        choose(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownDrawerEntryLoadsNoPage() {
        // An id that no drawer case handles: the listener still reports it handled, yet no page
        // loads, no activity starts and the activity keeps running.
        navigation.getMenu().add(0, 12345, 0, "Other");
        assertTrue(choose(12345));
        assertEquals(startPage, shadowWebView.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toolbarHomeButtonOpensThenClosesTheDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.tolbar);
        View home = null;
        // Finds the navigation button by scanning the toolbar's children for an ImageButton; if
        // several exist the last one wins, and if none exists home stays null and the click
        // throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) home = toolbar.getChildAt(i);
        }
        home.performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void swipeRefreshReloadsAndSpinsFromPageStartToFinish() throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and onRefresh is called as a swipe would call it. A rename of that
        // field in the support library makes this fail with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shadowWebView.getReloadInvocations());
        // The shadow runs no real page load, so the client's callbacks are called directly: the
        // spinner must turn on at page start and off at page finish.
        WebViewClient client = shadowWebView.getWebViewClient();
        client.onPageStarted(webView, startPage, null);
        assertTrue(refresh.isRefreshing());
        client.onPageFinished(webView, startPage);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void loadErrorShowsRetryWhichReloadsUntilTheNextPageStarts() {
        // The retry button starts INVISIBLE, becomes VISIBLE after an error, reloads once when
        // clicked, and hides again once the next page starts.
        View retry = activity.findViewById(R.id.btneror);
        assertEquals(View.INVISIBLE, retry.getVisibility());
        WebViewClient client = shadowWebView.getWebViewClient();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", startPage);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, shadowWebView.getReloadInvocations());
        client.onPageStarted(webView, startPage, null);
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }

    @Test
    public void backWalksTheHistoryThenClosesAndOtherKeysGoToTheDefault() {
        // Back with history goes back one page and consumes the key. Another key returns false to
        // the default handling without touching history. Back with no history consumes the key and
        // finishes the activity; the count staying at 1 shows no second goBack is tried.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowWebView.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        KeyEvent other = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, other));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
