/*
 * Backs a grid of local image file paths: one cell per path, plus a trailing add-button cell while
 * fewer than BitmapSampler.maxPhotos are chosen. Cells are recycled through GridViewHolder, and
 * path cells show a downsampled bitmap decoded from the file.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.BitmapSampler;

import java.io.IOException;
import java.util.List;

public class PublishImageAdapter extends BaseAdapter {

    private int selected = -1;
    private LayoutInflater inflater;
    private Context context;
    private List<String> paths;

    public PublishImageAdapter(Context context, List<String> paths) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // One extra cell holds the add button until paths reaches maxPhotos. At the limit
        // there is no add cell. For example, with a threshold of 9, 3 paths give 4 cells and 9
        // paths give 9.
        return paths.size() == BitmapSampler.maxPhotos
                ? BitmapSampler.maxPhotos
                : paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; cells are built from paths by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A recycled cell already holds its GridViewHolder in the view tag, so findViewById runs
        // only when a cell is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new GridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.del);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // 最后一格为添加按钮
        if (position == paths.size()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageBitmap(AppUtils.decodeRawBitmap(context, R.mipmap.jiahao));
            if (position == BitmapSampler.maxPhotos){
                holder.image.setVisibility(View.GONE);
            }
        } else {
            try {
                // BitmapSampler.decodeSampled reads the file at that path; if it throws
                // IOException the trace is printed and this call sets no image.
                holder.image.setImageBitmap(BitmapSampler.decodeSampled(paths.get(position), 1000));
                holder.deleteButton.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }

    /**
     * Caches the cell's image and delete views; stored as the cell's tag.
     */
    public class GridViewHolder {
        public ImageView image, deleteButton;
    }


}
