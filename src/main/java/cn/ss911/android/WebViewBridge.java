/*
 * Shows a full-window web page over the game with a header bar and reports each loaded page's
 * title back to a Lua callback. openWebView records the button text and builds the views on the UI
 * thread. The outer layout carries TAG, so removeWebView, reached from closeWebView or the back
 * button, can find it and remove it from the window root. After each page finishes, the
 * WebViewClient injects a script that calls the "HtmlViewer" interface. Its onPageLoad then sends
 * the title to Lua on the GL thread.
 */
package cn.ss911.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridge {

    public static final String TAG = "tag_web_layout";
    
    /**
     * Shared across calls; each openWebView overwrites it before the view is built, so the button
     * shows the text from the latest call.
     */
    private static String buttonName = "返回"; 
    
    public static void openWebView(int listener,final String url, final String title, final String btnName){
        Log.d("--", "openview: " + url);
        buttonName = btnName;
        final iKillerAndroid activity = (iKillerAndroid) iKillerAndroid.getContext();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                showWebView( activity,  listener, url, title);
            }

        });
    }

    public static void closeWebView(){
        removeWebView();
    }

    private static void showWebView( final iKillerAndroid activity, final int listener, final String url, final String title){
        /**布局相关代码块**/

        WebSettings webSettings;

        // Outer vertical layout: a black header FrameLayout on top, then a RelativeLayout holding
        // the WebView with a centred spinner.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation( LinearLayout.VERTICAL );
        linearLayout.setBackgroundColor( 0xff000000 );
        FrameLayout ll = new FrameLayout( activity);
        linearLayout.addView(ll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final WebView webView = new WebView(activity);

        // back button
        Button backButton = new Button(activity);
        backButton.setText( buttonName );
        backButton.setTextSize(21.f);
        backButton.setTextColor(Color.parseColor("#1D50D5"));
        // Clearing the background alpha leaves only the button text visible over the black header.
        backButton.getBackground().setAlpha(0);

        FrameLayout.LayoutParams backButtonLayoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backButtonLayoutParam.leftMargin = convertDipToPix( activity,8);
        backButtonLayoutParam.topMargin = backButtonLayoutParam.bottomMargin = convertDipToPix(activity,4);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl( "" );
                        // WebView.onPause exists only from API 11, so older devices skip straight
                        // to removing the overlay.
                        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
                            webView.onPause();
                        }
                        removeWebView();
                    }
                }
        );
        ll.addView(backButton, backButtonLayoutParam);

        TextView viewTitle = new TextView(activity);
        viewTitle.setTextSize(24);
        // Titles longer than 10 characters are cut to their first 9 plus "...": a 12-character
        // title shows 9 characters and the dots, while one of exactly 10 is shown whole. The title
        // must not be null.
        if( title.length() > 10 ){
            viewTitle.setText(title.substring(0, 9) + "...");
        }else{
            viewTitle.setText(title);
        }
        viewTitle.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER;
        ll.addView(viewTitle, titleLP);

        linearLayout.setTag(TAG);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Stops the WebView from offering to save passwords entered in forms.
        webSettings.setSavePassword(false);

        // Exposed to page script as the object "HtmlViewer"; on newer Android versions only
        // methods marked JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface( new WebJSInterfaceListener(){

            @JavascriptInterface
            @Override
            public void showHtml(String html) {
                Log.d("html",html);
            }

            @JavascriptInterface
            @Override
            public void scriptResult(String html) {
            }

            @JavascriptInterface
            @Override
            public void onPageLoad(String title) {
                // js call back
                Log.d("--","title:" + title );
                // Cocos2d-x Lua calls must run on the GL thread, so the title is wrapped there as
                // {"cmd":"WebViewCallBack","obj":title} and passed to the listener given to
                // openWebView.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jObj = new JSONObject();
                        try{
                            jObj.put( "cmd" , "WebViewCallBack" );
                            jObj.put( "obj" , title );
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,jObj.toString());
                        }catch ( JSONException e ){
                            e.printStackTrace();
                        }
                    }
                });
            }

        } , "HtmlViewer");

        webView.loadUrl( url );

        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = new RelativeLayout(activity);
        linearLayout.addView(rl, contentLP);

        RelativeLayout.LayoutParams reContentLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.addView(webView, reContentLP);

        final ProgressBar pb = new ProgressBar(activity);
        pb.setIndeterminate( true );
        RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // The spinner sits centred over the WebView and is hidden in onPageFinished.
        pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(pb, pbLP);

        webView.setWebViewClient( new WebViewClient() {

            // Every link opens inside this WebView instead of another app; returning true marks
            // the navigation as handled.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("--","onPageFinished... url:" + url);
                pb.setVisibility( View.GONE );
                // The guard keeps the injected javascript: URL from itself triggering another
                // injection.
                if (!url.startsWith("javascript:")) {
                    view.loadUrl("javascript:HtmlViewer.onPageLoad(document.title)");
                }
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient( new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Requests focus on each progress update so the page can take input.
                webView.requestFocus();
                super.onProgressChanged(view,progress);
            }
        });

        // Adds the overlay to the window's root view, covering the whole window above the game
        // content.
        ViewGroup rootView =  (ViewGroup)activity.findViewById(android.R.id.content).getRootView();
        rootView.addView(linearLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT ));
    }

    private static void removeWebView(){
        final iKillerAndroid activity = (iKillerAndroid) iKillerAndroid.getContext();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView =  (ViewGroup)activity.findViewById(android.R.id.content).getRootView();
                // Only the first view carrying TAG is removed per call, and the call does nothing
                // if none is attached. Views tagged by WebViewDlg match too.
                ViewGroup self = rootView.findViewWithTag(TAG);
                if( self != null ){
                    rootView.removeView(self);
                    self.destroyDrawingCache();
                    activity.focus();
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels, truncating: 8 dp at density 2.75 gives 22 px.
     */
    private static int convertDipToPix( Context ctx, int dip ){
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dip * density);
    }

    /**
     * Callbacks the page script can invoke through the "HtmlViewer" bridge; onPageLoad is the one
     * that reaches Lua.
     */
    public interface WebJSInterfaceListener{
        /**
         * display html string
         * @param html
         */
        public void showHtml( String html );

        public void scriptResult( String result );

        public void onPageLoad(String title) ;

    }
}
