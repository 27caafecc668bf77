/* Stand-in for Audience Network's ad type; Facebook's ad servers are not reachable here. */
package com.facebook.ads;

public interface Ad {
}
