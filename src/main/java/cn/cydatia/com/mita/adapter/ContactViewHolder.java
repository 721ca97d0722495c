/*
 * Holds the views of one address row for a RecyclerView, looked up once when the row view is
 * created so binding code can reuse them instead of calling findViewById each time.
 */
package cn.cydatia.com.mita.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

class ContactViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView phoneText;
    ImageView deleteIcon;
    ImageView selectIcon;
    ImageView editIcon;
    TextView addressText;
    TextView statusText;

    public ContactViewHolder(View view) {
        super(view);

        nameText = (TextView) view.findViewById(R.id.name);
        phoneText = (TextView) view.findViewById(R.id.phone);
        // addressText is bound to the view with id tel, and phoneText to the one with id phone.
        addressText = (TextView) view.findViewById(R.id.tel);
        selectIcon = (ImageView) view.findViewById(R.id.xuanze);
        deleteIcon = (ImageView) view.findViewById(R.id.scimg);
        statusText = (TextView) view.findViewById(R.id.tvs);
        editIcon = (ImageView) view.findViewById(R.id.edit);

    }
}
