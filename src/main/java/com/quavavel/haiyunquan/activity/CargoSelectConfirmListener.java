/*
 * Reads the pair chosen on two linked wheels, plus an optional typed entry, and builds a display
 * string from them. It writes that string into one of three activity fields, chosen by type and
 * position, then closes the dialog. The second wheel's row is looked up under the first wheel's
 * current row, so both wheels must be showing these same arrays.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * @Title: CargoSelectConfirmListener
 * @Type: CargoSelectConfirmListener
 * @描述: 货品选择确定按钮监听器
 */
class CargoSelectConfirmListener implements View.OnClickListener {

    private final WheelView firstWheel;

    private final String[] items;

    private final String[][] subItems;

    private final WheelView secondWheel;

    private final EditText customInput;

    private final String type;

    private final Dialog dialog;

    private final String position;

    final CargoSelectActivity activity;

    /**
     * type picks between the category field and the start/end fields; position is read only for
     * the area-port type, and only "start" or "end" leads to a write.
     */
    CargoSelectConfirmListener(CargoSelectActivity act, String[] items,
                               WheelView firstWheel, String[][] subItems,
                               WheelView secondWheel, EditText customInput,
                               String type, String position, Dialog cargo_select_dialog) {
        activity = act;
        this.items = items;
        this.firstWheel = firstWheel;
        this.subItems = subItems;
        this.secondWheel = secondWheel;
        this.customInput = customInput;
        this.type = type;
        this.position = position;
        this.dialog = cargo_select_dialog;
    }

    @Override
    public void onClick(View view) {
        String item0 = items[firstWheel.getCurrentItem()];
        // subItems needs an inner array for every entry of items, and the second wheel's row must
        // lie inside that inner array, or the lookup throws ArrayIndexOutOfBoundsException.
        String item1 = subItems[firstWheel.getCurrentItem()][secondWheel
                .getCurrentItem()];
        String item2 = customInput.getText().toString();
        if (type.equals(CargoSelectActivity.CATEGORY)) {
            // The custom entry replaces the sub item with the typed text, so "A" with typed "xyz"
            // gives "A xyz".
            if (item1.equals("自定义")) {
                activity.met_cargo_select_kinds1.setText(item0 + " " + item2);
            } else if (item1.equals(" ")) {
                activity.met_cargo_select_kinds1.setText(item0 + item1);
            } else {
                activity.met_cargo_select_kinds1.setText(item0 + " " + item1);
            }

        } else if (type.equals(CargoSelectActivity.AREA_PORT)) {
            if (item1.equals("自定义")) {
                if (position.equals("start")) {
                    activity.met_cargo_select_start1.setText(item0 + " "
                            + item2);
                } else if (position.equals("end")) {
                    activity.met_cargo_select_end1.setText(item0 + " " + item2);
                }
            } else if (item1.equals(" ")) {
                if (position.equals("start")) {
                    activity.met_cargo_select_start1.setText(item0 + item1);
                } else if (position.equals("end")) {
                    activity.met_cargo_select_end1.setText(item0 + item1);
                }
            } else {
                if (position.equals("start")) {
                    activity.met_cargo_select_start1.setText(item0 + " "
                            + item1);
                } else if (position.equals("end")) {
                    activity.met_cargo_select_end1.setText(item0 + " " + item1);
                }
            }

        }

        // Runs in every branch, so an unknown type or position closes the dialog without writing
        // any field.
        dialog.dismiss();
    }
}
