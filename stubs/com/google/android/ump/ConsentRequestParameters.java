// Stand-in for the consent SDK's com.google.android.ump.ConsentRequestParameters (UMP is not served).
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
