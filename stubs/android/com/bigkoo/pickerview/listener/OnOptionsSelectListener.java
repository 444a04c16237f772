// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each picker column (only the first column is used: the others are 0). */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
