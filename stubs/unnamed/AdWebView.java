// Stand-in for the ad SDK's web view: a plain WebView that reports page start, load progress,
// main-page errors and page finish to its listener.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets a WebViewClient and a WebChromeClient at construction that pass page start, progress,
 * main-frame errors and page finish to the listener; errors on subresources are dropped.
 */
public class AdWebView extends WebView {

    public interface WebViewListener {

        void onPageStarted(String url);

        void onProgressChanged(int progress);

        void onPageError(String url);

        void onPageFinished(String url);
    }

    public AdWebView(Context context, final WebViewListener listener) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.onPageError(request.getUrl().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(newProgress);
            }
        });
    }
}
