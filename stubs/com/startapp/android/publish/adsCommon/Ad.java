// Stand-in for the StartApp SDK: what every ad is, handed to the listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
