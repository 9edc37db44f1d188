// Stand-in for Google's ad request (an ad service, not rebuilt here), which AdView.loadAd takes.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
