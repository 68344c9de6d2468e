/*
 * WebViewClient that shows the given progress bar while a page loads and hides it when loading
 * ends. onPageStarted and onPageFinished switch its visibility and do nothing when no bar is set.
 * Request interception is left to WebView's default loading.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsavik.messages.util.StoreProgressBar

class StoreProgressWebViewClient(activity: Context, progressBar: StoreProgressBar?) : WebViewClient() {
    var progressBar: StoreProgressBar? = null
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
        }
    }

    @TargetApi(21)
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    @TargetApi(20)
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return null
    }

    init {
        // Copies the constructor argument into the mutable field, which callers may later replace
        // or set to null.
        this.progressBar = progressBar
    }
}
