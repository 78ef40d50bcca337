package com.talsanex.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.R;

/**
 * The app's view of the shared store, plus the teaser pages' items.
 */
public class AppUtils extends com.localmafiyacore.utils.AppUtils {

    /**
     * One teaser page: an image resource and a title.
     */
    public static class LibraryObject {

        private final int res;
        private final String title;

        public LibraryObject(int res, String title) {
            this.res = res;
            this.title = title;
        }
    }

    /**
     * Shows the page's image and title in a view inflated from layout item.
     */
    public static void setupItem(View view, LibraryObject libraryObject) {
        ((ImageView) view.findViewById(R.id.img_item)).setImageResource(libraryObject.res);
        ((TextView) view.findViewById(R.id.txt_item)).setText(libraryObject.title);
    }
}
