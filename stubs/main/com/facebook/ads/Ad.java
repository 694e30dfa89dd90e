// Stand-in for Facebook Audience Network's Ad: a marker for any ad object.
package com.facebook.ads;

public interface Ad {
}
