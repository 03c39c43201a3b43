/*
 * Holds a list position paired with a native ad ID string, both set by the constructor and read
 * back through two getters.
 */
package helper;

public class NativeAdInitializer
{
    int positionInList;
    String nativeAD_ID;

    public NativeAdInitializer(int positionInList, String nativeAD_ID)
    {
        this.positionInList = positionInList;
        this.nativeAD_ID = nativeAD_ID;
    }

    public int getPositionInList()
    {
        return positionInList;
    }

    public String getNativeAD_ID()
    {
        return nativeAD_ID;
    }
}
