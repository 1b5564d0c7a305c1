// Stand-in for the image-loading library's cache key (the signature a request is stored under); this stand-in caches nothing.
package unnamed;

public class ImageLoadKey {
}
