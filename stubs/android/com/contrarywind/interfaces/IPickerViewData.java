// Stand-in for Android-PickerView's com.contrarywind.interfaces.IPickerViewData (Android-PickerView is not served).
package com.contrarywind.interfaces;

/** An item that a picker shows by this text. */
public interface IPickerViewData {

    String getPickerViewText();
}
