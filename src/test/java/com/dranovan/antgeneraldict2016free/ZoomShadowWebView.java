package com.dranovan.antgeneraldict2016free;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** Test helper: Robolectric's WebView does not scale, so this one keeps the product of the zooms. */
@Implements(WebView.class)
public class ZoomShadowWebView extends ShadowWebView {
    private float zoom = 1f;

    @Implementation
    protected void zoomBy(float zoomFactor) {
        zoom *= zoomFactor;
    }

    static float zoomOf(WebView webView) {
        return ((ZoomShadowWebView) Shadow.extract(webView)).zoom;
    }
}
