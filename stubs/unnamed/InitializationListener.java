// Stand-in for the Google Mobile Ads SDK: the listener handed to its initialiser (zzxw.zza), which the stand-in never calls.
package unnamed;

public interface InitializationListener {
}
