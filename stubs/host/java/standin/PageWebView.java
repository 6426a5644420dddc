/*
 * Part of the phone host (see AppHost): the web engine's picture of a page. Robolectric's web view has no engine, so
 * WebView.capturePicture() gave nothing; here it gives a picture of the view's size with the page's white ground (the
 * host renders no page content; AppHost prints the page's text instead). Registered in robolectric.properties.
 */
package standin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        // A view with width or height 0 still gives a 1×1 white picture, where Android's WebView
        // records the drawn page.
        Canvas canvas = picture.beginRecording(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()));
        canvas.drawColor(Color.WHITE);
        picture.endRecording();
        return picture;
    }
}
