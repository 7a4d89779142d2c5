/*
 * Robolectric tests of the web page overlay that WebViewBridge and WebViewDlg put over the game.
 * Each test opens a page, finds the overlay anywhere in the window by WebViewBridge.TAG, and
 * checks the title, the button text and the URL the shadowed WebView loaded. Each test ends by
 * closing the overlay and checking the tag can no longer be found. The first test also plays the
 * page finishing and the page's JavaScript interface, to check that the document title reaches the
 * Lua handler passed to openWebView.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

public class WebViewTest extends GameTest {

    /**
     * Searches from the window's root view rather than the content frame, so the whole window is
     * covered.
     */
    private ViewGroup root() {
        return (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
    }

    /** The first view under view whose class is exactly type. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getClass() == type) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void webViewLoadsTheUrlAndTellsLuaTheTitle() throws Exception {
        WebViewBridge.openWebView(50, "https://example.com/notice", "Notice 123", "Back");
        View overlay = root().findViewWithTag(WebViewBridge.TAG);
        assertEquals("Back", find(overlay, Button.class).getText().toString());
        assertEquals("Notice 123", find(overlay, TextView.class).getText().toString());
        WebView webView = find(overlay, WebView.class);
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Robolectric fires no page events by itself, so the client's onPageFinished is called by
        // hand; it answers by loading a javascript: URL that hands document.title to the
        // HtmlViewer interface.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/notice");
        assertEquals("javascript:HtmlViewer.onPageLoad(document.title)", shadowOf(webView).getLastLoadedUrl());
        WebViewBridge.WebJSInterfaceListener page =
                (WebViewBridge.WebJSInterfaceListener) shadowOf(webView).getJavascriptInterface("HtmlViewer");
        // No JavaScript runs under Robolectric, so the registered interface is called directly, as
        // the page would call it.
        page.onPageLoad("Notice of the week");
        assertEquals("Notice of the week", awaitCmd(50, "WebViewCallBack").getString("obj"));

        // Focus is moved into the WebView first, so the check below shows that closing gives focus
        // back to the first plain View under the content frame.
        webView.requestFocus();
        find(overlay, Button.class).performClick();
        assertNull(root().findViewWithTag(WebViewBridge.TAG));
        assertTrue(find(activity.findViewById(android.R.id.content), View.class).isFocused());
    }

    @Test
    public void longTitlesAreCutAndCloseWebViewRemovesIt() {
        WebViewBridge.openWebView(51, "https://example.com/rules", "Tournament rules", "Back");
        View overlay = root().findViewWithTag(WebViewBridge.TAG);
        // "Notice 123" (10 characters) was kept whole, while "Tournament rules" (16) is cut to its
        // first nine characters plus "...".
        assertEquals("Tournamen...", find(overlay, TextView.class).getText().toString());
        WebViewBridge.closeWebView();
        assertNull(root().findViewWithTag(WebViewBridge.TAG));
    }

    @Test
    public void dialogShowsThePageUntilClosed() {
        // The dialog uses the same tag as the overlay, but its parts are reached by layout id
        // rather than by class.
        WebViewDlg.showDlg("https://example.com/help", "Help");
        View dialog = root().findViewWithTag(WebViewBridge.TAG);
        assertEquals("Help", ((TextView) dialog.findViewById(R.id.ss_ttf_title)).getText().toString());
        WebView webView = dialog.findViewById(R.id.ss_webview);
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
        dialog.findViewById(R.id.ss_web_close_btn).performClick();
        assertNull(root().findViewWithTag(WebViewBridge.TAG));
    }
}
