/*
 * Shows web pages in one WebView inside a navigation drawer, with a banner ad and a full-screen
 * interstitial ad. onCreate wires everything: the WebView settings, a WebViewClient that drives
 * the swipe-refresh spinner and an error button, the ads, the drawer toggle, and a menu listener
 * that loads one of many fixed pages into the same WebView or handles rate, share and exit. The
 * WebView, the interstitial and the drawer are shared fields. The listeners, the Back key handler
 * and the options-menu handler reach them after onCreate has run. Callbacks that touch btnError
 * and proRefresh rely on onCreate assigning both before it returns.
 */
package maxed.mobileapps.webtoapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Every field is assigned in onCreate and read later by anonymous listeners without null checks,
 * so each callback assumes onCreate has completed.
 */
public class website extends AppCompatActivity {
    private AdView mAdView;
    private WebView proWebView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;
    private InterstitialAd mInterstitialAd;
    /**
     * Made visible when a page load fails and hidden again when the next load starts; a click
     * reloads the current page.
     */
    Button btnError;
    /**
     * Wraps the WebView; its spinner follows page loads through onPageStarted and onPageFinished,
     * not only the swipe gesture.
     */
    SwipeRefreshLayout proRefresh;
    NavigationView mNavigationView;
    /**
     * Set true by onReceivedError and set back to false whenever any page finishes loading.
     */
    boolean error = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        proWebView = findViewById(R.id.webview);
        setSupportActionBar(findViewById(R.id.tolbar));

        // The URL is requested before the WebViewClient below is installed. WebView callbacks run
        // on the UI thread only after onCreate returns, so btnError and proRefresh are assigned in
        // time even though that happens further down.
        proWebView.loadUrl(getResources().getString(R.string.websiteURl));
        // With JavaScript on, a wide viewport and overview mode, pages are laid out at their own
        // width and then fitted to the screen.
        proWebView.getSettings().setJavaScriptEnabled(true);
        proWebView.setWebChromeClient(new WebChromeClient());
        proWebView.getSettings().setBuiltInZoomControls(true);
        proWebView.getSettings().setUseWideViewPort(true);
        proWebView.getSettings().setLoadWithOverviewMode(true);
        // The argument is a percentage, so 200 starts each page at twice its normal size instead
        // of the scale WebView would compute.
        proWebView.setInitialScale(200);
        proWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        proWebView.setVerticalScrollBarEnabled(false);
        proWebView.setHorizontalScrollBarEnabled(false);
        // Installing a WebViewClient keeps link navigation inside this WebView rather than passing
        // URLs to another app. Its three callbacks tie every load to the spinner and the error
        // button.
        proWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload reports failures of the main page load. For a failed load, error
                // becomes true and the button appears. onPageFinished then still runs, which stops
                // the spinner and resets error to false, while the button stays visible until the
                // next onPageStarted.
                error = true;
                btnError.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after successful and failed loads alike, so the spinner never stays on
                // after a load completes.
                proRefresh.setRefreshing(false);
                error = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every load passes here, whether it comes from a menu item, the error button, a
                // swipe or a tapped link. The spinner starts and any earlier error button is
                // hidden before the new attempt.
                proRefresh.setRefreshing(true);

                super.onPageStarted(view, url, favicon);
                btnError.setVisibility(View.INVISIBLE);
            }
        }
        );
        //webview


        mAdView = findViewById(R.id.adView);
        // The banner requests its ad once, when the activity is created.
        mAdView.loadAd(new AdRequest.Builder().build());
        // The interstitial starts loading here so it has a chance to be ready before a menu item
        // calls show.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A shown interstitial is used up: load the next one when it closes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        //appbar
        mDrawerLayout = findViewById(R.id.drawer_layout);

        btnError = findViewById(R.id.btneror);
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading the current URL runs onPageStarted again, which hides this button
                // until the retry fails.
                proWebView.reload();
            }
        });


        // The toggle links the drawer to the toolbar icon; the two string resources are only
        // accessibility descriptions for open and close.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState must follow addDrawerListener so the icon matches whether the drawer is
        // currently open or closed.
        actionBarDrawerToggle.syncState();
        // The home-as-up icon shows the toggle's drawable, and taps on it arrive in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white2));

        //navigationtabs
        mNavigationView = findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        //Closing drawer on item click
                        mDrawerLayout.closeDrawers();
                        // Checking the item highlights it in the drawer as the current page.
                        menuItem.setChecked(true);

                        //Check to see which item was being clicked and perform appropriate action
                        switch (menuItem.getItemId()) {

                            // Each city item loads the same widget page into the existing WebView,
                            // differing only in its ville query value, then shows the interstitial
                            // over it. Returning true keeps the item displayed as selected.
                            case R.id.oujda:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=2");
                                mInterstitialAd.show();
                                return true;


                            case R.id.sale:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=69");
                                mInterstitialAd.show();

                                return true;
                            case R.id.nador:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=8");
                                mInterstitialAd.show();

                                return true;
                            case R.id.khemissat:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=55");
                                mInterstitialAd.show();


                                return true;
                            case R.id.safi:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=92");
                                mInterstitialAd.show();

                                return true;
                            case R.id.tetouan:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=40");
                                mInterstitialAd.show();

                                return true;
                            case R.id.meknes:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=43");
                                mInterstitialAd.show();


                                return true;
                            case R.id.kenitra:
                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=67");
                                mInterstitialAd.show();


                                return true;
                            // Exit closes the activity without showing an ad.
                            case R.id.exit:
                                finish();


                                return true;

                            case R.id.rabat:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=1");
                                mInterstitialAd.show();


                                return true;
                            case R.id.fes:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=32");
                                mInterstitialAd.show();


                                return true;
                            case R.id.taza:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=17");
                                mInterstitialAd.show();


                                return true;
                            case R.id.ifrane:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=35");
                                mInterstitialAd.show();


                                return true;
                            case R.id.khenifra:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=45");
                                mInterstitialAd.show();


                                return true;
                            case R.id.bnimlal:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=62");
                                mInterstitialAd.show();


                                return true;
                            case R.id.khouribga:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=70");
                                mInterstitialAd.show();


                                return true;
                            case R.id.agadir:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=95");
                                mInterstitialAd.show();


                                return true;
                            case R.id.larache:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=57");
                                mInterstitialAd.show();


                                return true;
                            case R.id.marrakech:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=84");
                                mInterstitialAd.show();


                                return true;
                            case R.id.eljadida:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=88");
                                mInterstitialAd.show();


                                return true;
                            case R.id.mohammedia:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=76");
                                mInterstitialAd.show();


                                return true;
                            case R.id.laayoune:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=103");
                                mInterstitialAd.show();


                                return true;
                            case R.id.essaouira:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=97");
                                mInterstitialAd.show();


                                return true;
                            case R.id.ouarzazate:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=71");
                                mInterstitialAd.show();


                                return true;
                            case R.id.tanger:

                                proWebView.loadUrl("http://www.habous.gov.ma/horaire%20de%20priere/widgets/portrait/horaire-2.php?ville=48");
                                mInterstitialAd.show();


                                return true;
                            // Returns to the start page from the string resource, the same URL
                            // onCreate first loaded.
                            case R.id.gohome:

                                proWebView.loadUrl(getResources().getString(R.string.websiteURl));
                                mInterstitialAd.show();


                                return true;
                            case R.id.rate:

                                // The package name identifies this app's store listing for both
                                // the store link and the browser link.
                                String packagename = getApplicationContext().getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="+packagename)));
                                } catch (ActivityNotFoundException e) {
                                    // No store app: open the same page in the browser.
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="+packagename)));
                                }
                                // The interstitial is shown after the store or browser activity
                                // has been requested.
                                mInterstitialAd.show();


                                return true;
                            // Share sends a plain-text link to this app's store page through any
                            // app that accepts ACTION_SEND, and shows no ad.
                            case R.id.share:

                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                                share.setType("text/plain");
                                startActivity(share);

                                return true;


                            // Unlisted ids are still reported as handled, so the drawer marks them
                            // selected with no other effect.
                            default:

                                return true;

                        }
                    }
                });


//refresh
        proRefresh = findViewById(R.id.refresh);
        // A swipe reloads the current page; the spinner is turned off by onPageFinished, not here.
        proRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        proWebView.reload();


                    }
                }
        );


    }
    void webviewcontrol() {}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's own history first, for example from a city page back to the
        // start page. Only when there is nothing to go back to does it close the activity.
        // Returning true stops the system from handling Back a second time.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (proWebView.canGoBack()) {
                proWebView.goBack();
            } else {
                finish();
            }
            return true;
        }

        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home icon to open or close the drawer; any other item
        // falls through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }
}
