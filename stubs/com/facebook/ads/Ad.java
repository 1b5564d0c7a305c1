// Stand-in for the Facebook Audience Network SDK: what every ad is, handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
