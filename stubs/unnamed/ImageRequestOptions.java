// Stand-in for the image-loading library's request options: only the signature key a request is cached under.
package unnamed;

public class ImageRequestOptions {
    public ImageLoadKey signature;

    public ImageRequestOptions signature(ImageLoadKey signature) {
        this.signature = signature;
        return this;
    }
}
