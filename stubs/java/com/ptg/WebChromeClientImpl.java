// Stand-in for the PTG ad SDK's com.ptg.WebChromeClientImpl (not served): the platform's default chrome client.
package com.ptg;

import android.webkit.WebChromeClient;

public class WebChromeClientImpl extends WebChromeClient {
}
