// Stand-in for the Google Mobile Ads SDK's ad sizes: only the smart banner (screen-wide, 50dp high).
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
