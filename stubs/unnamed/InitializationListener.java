// Stand-in for the Google Mobile Ads SDK: the listener handed to its initialiser (MobileAds.initialize), which the stand-in never calls.
package unnamed;

public interface InitializationListener {
}
