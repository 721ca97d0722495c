package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the options picker of com.airsaid.pickerviewlibrary (OptionsPickerView): a dialog at the bottom of the screen with a title, a cancel and a
 * confirm button and three linked columns (NumberPickers). With linkage, column 2 shows the items
 * of the item chosen in column 1, and column 3 those of the items chosen in columns 1 and 2.
 * Confirm tells the {@link OnOptionsSelectListener} the three positions and closes the dialog.
 */
public class OptionsPickerView extends Dialog {

    /** The positions chosen in the three columns. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final TextView cancelView;
    private final TextView titleView;
    private final TextView confirmView;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final boolean[] cyclic = new boolean[3];
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        cancelView = barText(context, "取消", padding);
        titleView = barText(context, "", padding);
        confirmView = barText(context, "确定", padding);
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            NumberPicker column = new NumberPicker(context);
            column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            columns[i] = column;
            fill(i, null, 0);
            wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    showColumn2(newVal, columns[1].getValue());
                    showColumn3(newVal, columns[1].getValue(), columns[2].getValue());
                }
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    showColumn3(columns[0].getValue(), newVal, columns[2].getValue());
                }
            }
        });
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionsSelectListener != null) {
                    onOptionsSelectListener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue());
                }
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The title shown between the cancel and the confirm button. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /** Text size of the columns, in sp. */
    public void setTextSize(float size) {
        // Below Android 10 (API 29) this stub ignores the size and leaves the columns at their
        // default text size, because NumberPicker.setTextSize exists only from API 29; the
        // library's own picker applies the size on every Android version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getContext().getResources().getDisplayMetrics());
            for (NumberPicker column : columns) {
                column.setTextSize(px);
            }
        }
    }

    /** Whether all three columns wrap around. */
    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    /** Whether each column wraps around. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < columns.length; i++) {
            columns[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    /**
     * The items of the three columns. Without linkage, columns 2 and 3 show the first lists of theirs whatever is chosen in column 1.
     */
    public <T> void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                      ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        columns[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        columns[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    /** The positions selected in the three columns; positions out of range are clamped. */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, options1Items, option1);
        showColumn2(columns[0].getValue(), option2);
        showColumn3(columns[0].getValue(), columns[1].getValue(), option3);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    private void showColumn2(int option1, int select) {
        fill(1, child(options2Items, linkage ? option1 : 0), select);
    }

    private void showColumn3(int option1, int option2, int select) {
        List<? extends List<?>> lists = child(options3Items, linkage ? option1 : 0);
        fill(2, child(lists, linkage ? option2 : 0), select);
    }

    private static <L> L child(List<L> lists, int position) {
        return lists == null || position < 0 || position >= lists.size() ? null : lists.get(position);
    }

    /** Shows items in a column (an empty column shows one blank row) and selects a position. */
    private void fill(int index, List<?> items, int select) {
        String[] values;
        if (items == null || items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.valueOf(items.get(i));
            }
        }
        NumberPicker column = columns[index];
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.length - 1);
        column.setDisplayedValues(values);
        column.setValue(Math.max(0, Math.min(select, values.length - 1)));
        column.setWrapSelectorWheel(cyclic[index]);
    }

    private static TextView barText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }
}
