/*
 * Fills rows of shared-experience entries with a cover image, title and content text.
 * RecyclerView's create and bind callbacks cast and forward to inflateViewHolder and
 * bindViewHolder. There is no click listener, so rows only display.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.ExpeShareinfo;

import java.util.List;
import com.squareup.picasso.Picasso;

public class ProjectBidingAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ExpeShareinfo.ExpeShareinfos> projects;

    public ProjectBidingAdapter(Context context, List<ExpeShareinfo.ExpeShareinfos> projects) {
        this.context = context;
        // Kept by reference; getItemCount returns its size and each bind indexes into it, so any
        // position passed in must stay below that size.
        this.projects = projects;
    }

    public ProjectViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are kept.
        View view = LayoutInflater.from(this.context).inflate(R.layout.projec_item, parent, false);
        return new ProjectViewHolder(view);
    }

    public void bindViewHolder(final ProjectViewHolder holder, int position) {
        // Loaded at full size with Picasso's default caching, unlike the product adapters, which
        // resize and skip the memory cache.
        Picasso.with(context).load(projects.get(position).getHeadPic()).into(holder.coverImage);
        holder.titleText.setText(projects.get(position).getExpeTitle());
        holder.contentText.setText(projects.get(position).getExpeContent());
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView contentText;
        TextView taskText;
        TextView browseText;
        TextView timeText;

        /**
         * Looks up six views by id; bindViewHolder writes to the cover, title and content ones.
         */
        public ProjectViewHolder(View view) {
            super(view);

            coverImage  = (ImageView)view.findViewById(R.id.images);
            titleText   = (TextView)view.findViewById(R.id.proname);
            contentText = (TextView)view.findViewById(R.id.miaos);
            taskText    = (TextView)view.findViewById(R.id.renwutv);
            browseText  = (TextView)view.findViewById(R.id.liulatv);
            timeText    = (TextView)view.findViewById(R.id.shijain);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
