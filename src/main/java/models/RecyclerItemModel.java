/*
 * Tags a list item with the view type a recycler adapter should use. Each enum constant carries a
 * fixed integer that can serve as the adapter's numeric view type.
 */
package models;

public class RecyclerItemModel {
    //1.) Current recycler view type
    protected RECYCLER_VIEW_TYPE recycler_view_type;

    public RECYCLER_VIEW_TYPE getRecycler_view_type() {
        return recycler_view_type;
    }

    public void setRecycler_view_type(RECYCLER_VIEW_TYPE recycler_view_type) {
        this.recycler_view_type = recycler_view_type;
    }

    public enum RECYCLER_VIEW_TYPE {
        WALLPAPER_ITEM_TYPE(0), NATIVE_AD_ITEM_TYPE(1);
        private final int value;

        private RECYCLER_VIEW_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
