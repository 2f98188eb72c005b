/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls. */
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        public InitParams build() {
            return new InitParams();
        }
    }
}
