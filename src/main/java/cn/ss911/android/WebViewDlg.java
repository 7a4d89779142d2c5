/*
 * Shows a web page in a dialog inflated from the ss_webviewdlg layout and added over the whole
 * window from the UI thread. The dialog view is tagged with WebViewBridge.TAG, so
 * WebViewBridge.closeWebView can also remove it. Its own close button removes it directly. Unlike
 * WebViewBridge, it has no progress spinner and sends nothing back to Lua.
 */
package cn.ss911.android;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewDlg {

    public static void showDlg(final String url, final String title){

        final Activity activity = iKillerAndroid.iKA;
        activity.runOnUiThread( new Runnable(){
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with no parent; layout params are supplied when it is added to the root
                // view below.
                final View webViewDlg = inflater.inflate(R.layout.ss_webviewdlg, null);
                webViewDlg.setTag(WebViewBridge.TAG);
                WebView webView = webViewDlg.findViewById(R.id.ss_webview);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(false);
                ImageButton closeButton = webViewDlg.findViewById(R.id.ss_web_close_btn);
                TextView titleText = webViewDlg.findViewById(R.id.ss_ttf_title);

                titleText.setText(title);

                webView.setWebViewClient( new WebViewClient() {

                    // Every link stays inside this WebView; returning true marks the navigation as
                    // handled.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                        // Load errors only show a short toast with the error description; the
                        // dialog stays open.
                        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d("--","onPageFinished... url:" + url);
                        super.onPageFinished(view, url);
                    }
                });

                webView.setWebChromeClient( new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        webView.requestFocus();
                        super.onProgressChanged(view,progress);
                    }
                });

                webView.loadUrl(url);
                // Root view of the window, also captured by the close listener to remove this
                // dialog.
                final ViewGroup rootView =  (ViewGroup)activity.findViewById(android.R.id.content).getRootView();
                rootView.addView(webViewDlg, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT ));
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Removes this exact dialog instance, without the tag lookup WebViewBridge
                        // uses.
                        rootView.removeView(webViewDlg);
                    }
                });
                // A transparent WebView background lets the dialog layout behind it show through
                // until the page paints.
                webView.setBackgroundColor(0x00000000);

            }
        });

    }
}
