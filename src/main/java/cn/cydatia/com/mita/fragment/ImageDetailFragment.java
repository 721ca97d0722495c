/*
 * Shows one image fetched by URL and closes the hosting activity when the image is tapped.
 * newInstance puts the URL into the fragment's arguments, and onCreate reads it back into url.
 * onCreateView inflates the layout and wraps the ImageView in a PhotoViewAttacher that has a tap
 * listener. onActivityCreated runs after onCreateView, so the views exist when Picasso loads url
 * into imageView.
 */
package cn.cydatia.com.mita.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.PhotoViewAttacher;

import com.squareup.picasso.Picasso;

public class ImageDetailFragment extends Fragment {

    private String url;
    private ImageView imageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher photoAttacher;

    /**
     * The URL goes into the arguments bundle under "url" rather than a field, so it comes back
     * when the system recreates the fragment. onCreate reads the same key.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the no-arg constructor has no arguments, so url stays null.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // The attacher owns the image view's touch handling. Its tap callback finishes the whole
        // activity, not just this fragment.
        photoAttacher = new PhotoViewAttacher(imageView);
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(url).into(imageView);
        progressBar.setVisibility(View.GONE);
    }


}
