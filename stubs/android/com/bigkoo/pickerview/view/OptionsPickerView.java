// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first column's items (by getPickerViewText(), else toString()) as a plain dialog list under
 * the title; choosing one calls the listener with its index and closes the dialog.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final int dividerColor;
    private List<T> options1Items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int dividerColor) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.dividerColor = dividerColor;
    }

    /**
     * This stub ignores the second and third columns, and the listener always gets 0 for them,
     * unlike Android-PickerView, which shows linked wheels for those lists.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? new ArrayList<>() : options1Items;
    }

    /**
     * Shows a plain dialog list and reports a choice as soon as it is tapped, where
     * Android-PickerView shows scrolling wheels and reports on its confirm button.
     */
    public void show() {
        String[] labels = new String[options1Items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = options1Items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setItems(labels, (d, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
                    }
                })
                .create();
        dialog.show();
        ListView listView = dialog.getListView();
        if (listView != null && dividerColor != 0) {
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
        }
    }
}
