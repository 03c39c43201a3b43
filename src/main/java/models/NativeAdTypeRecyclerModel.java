package models;

/**
 * A native ad slot of the main list.
 */
public class NativeAdTypeRecyclerModel extends RecyclerItemModel {
    public NativeAdTypeRecyclerModel() {
        recycler_view_type = RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE;
    }
}
